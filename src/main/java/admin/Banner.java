/*
 * Paints the top banner: it fills its area with purple, draws the left image at the origin and the
 * right image right-aligned with a 5-pixel margin, 10 pixels down. Its preferred size is 60 pixels
 * high and as wide as the applet was when the banner was built. A click asks for the "Banner" help
 * entry.
 */
package admin;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

import util.Util;

class Banner extends Canvas
{
	Image left;
	Image right;
	int width;
	
	Banner(String left, String right)
	{
		this.left =  Util.applet.getImage(Util.applet.getCodeBase(), "images/"+left);
		this.right = Util.applet.getImage(Util.applet.getCodeBase(), "images/"+right);
		Dimension d = Util.applet.size();
		width =  d.width;
	}
	
	public Dimension preferredSize()
	{
		Dimension pref = new Dimension();
		pref.width = width;
		pref.height = 60;
		return pref;
	}
	
	
	public void paint(Graphics g)
	{
		Dimension d = size();

		g.setColor(new Color(0x663399));
   		g.fillRect(0, 0, d.width, d.height);

		g.drawImage(left, 0, 0, this);
		g.drawImage(right, d.width - right.getWidth(this) - 5, 10, this);
	}

	public boolean mouseDown(Event e, int x, int y)
	{
	    Admin.helpChk("Banner", null, null);
		return true;
	}
}
