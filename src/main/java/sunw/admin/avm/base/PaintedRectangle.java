package sunw.admin.avm.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A shadowed rectangle.  The shading direction can be controlled.  While
 * the rectangle does not currently support curved corners, it does support
 * multiple shadow thicknesses.
 */
public class PaintedRectangle extends Rectangle 
{
	private static String _sccsID = "@(#)PaintedRectangle.java\t1.7    96/09/21 SMI";
	protected Component drawInto;
	private int thick = 2;  // Border thickness
	private SHADOW shadow = SHADOW.RAISED;  
	private Color dark;
	private Color light;

	/**
	 * Component constructor.
	 *
	 * @param	drawInto	Component into which the rectangle is painted.
	 */
	public PaintedRectangle(Component drawInto) 
	{
		// A zero-size rectangle paints nothing until it is resized.
		this(drawInto, 0, 0, 0, 0);
	}

	/**
	 * Component, and shape constructor.
	 *
	 * @param	drawInto	Component into which the rectangle is painted.
	 * @param	x	Top left corner x-axis posititon.
	 * @param	y	Top left corner y-axis posititon.
	 * @param	width	Width of the rectangle.
	 * @param	height	Height of the rectangle.
	 */
	public PaintedRectangle(Component drawInto, int x, int y, int width, int height) 
	{
		this.drawInto = drawInto;
		reshape(x, y, width, height);
	}

	/**
	 * Component, shadow, thickness, and shape constructor.
	 *
	 * @param	drawInto	Component into which the rectangle is painted.
	 * @param	x	Top left corner x-axis posititon.
	 * @param	y	Top left corner y-axis posititon.
	 * @param	width	Width of the rectangle.
	 * @param	height	Height of the rectangle.
	 * @param	shadow	Shadow direction (<code>INSET</code>, <code>FLAT</code> or <code>RAISED</code>).
	 * @param	thickness	Shadow thickness in pixels.
	 */
	public PaintedRectangle(Component drawInto, int x, int y, int width, int height, SHADOW shadow, int thickness)
	{
		this.drawInto = drawInto;
		// Thickness is not checked; zero draws no border and negative values give an inner bounds
		// larger than the rectangle.
		this.thick = thickness;
		this.shadow = shadow;
		reshape(x, y, width, height);
	}

	/**
	 * Get the shadow direction.
	 * 
	 * @return	The shadow direction.
	 */
	public SHADOW getShadow() 
	{
		return shadow;
	}

	/**
	 * Set the shadow thickness.
	 * 
	 * @param	thickness	The new shadow thickness.
	 */
	public void setThickness(int thickness) 
	{
		this.thick=thickness;
	}

	/**
	 * Get the shadow thickness.
	 * 
	 * @return	The shadow thickness.
	 */
	public int getThickness() 
	{
		return thick;
	}

	/**
	 * Clear the shaded exterior and interior.
	 */
	public void clear()
	{
		clearExterior();
		clearInterior();
	}

	/**
	 * Clear the shaded exterior.
	 */
	public void clearExterior() 
	{
		Graphics g = drawInto.getGraphics();
		Color clear = drawInto.getBackground();

		if (g != null) {
			drawTopLeftLines(g, clear);
			drawBottomRightLines(g, clear);
			// The recorded shadow becomes FLAT only when a graphics context existed and the border
			// was actually erased.
			shadow = SHADOW.FLAT;
			g.dispose();
		}
	}

	/**
	 * Clear the interior.
	 */
	public void clearInterior()
	{
		Graphics g = drawInto.getGraphics();
		if (g != null) {
			Rectangle r = getInnerBounds();
			g.setColor(drawInto.getBackground());
			// Fills only the area inside the border, so the shadow lines are left untouched.
			g.fillRect(r.x, r.y, r.width, r.height);
			g.dispose();
		}
	}

	/**
	 * Paint using the current shadow direction.
	 */
	public void paint() 
	{
		// Passing the field keeps the current direction, since paint(SHADOW) records whatever it
		// draws.
		paint(shadow);
	}

	/**
	 * Paint using a specific shadow direction and set this direction 
	 * as the <code>current</code> direction.
	 * 
	 * @param	shadow	The specific shadow direction.
	 */
	public void paint(SHADOW shadow) 
	{
		Graphics g = drawInto.getGraphics();
		if (g != null) {
			// Shading colors are recomputed on every paint so they follow changes to the component
			// background.
			setShadingColors();

			// A SHADOW value other than the three constants draws nothing and leaves the current
			// direction unchanged.
			if (shadow == SHADOW.INSET) {
				drawTopLeftLines(g, dark);
				drawBottomRightLines(g, light);
				this.shadow = SHADOW.INSET;
				
			} else if (shadow == SHADOW.FLAT) {
				drawTopLeftLines(g, dark);
				drawBottomRightLines(g, dark);
				this.shadow = SHADOW.FLAT;

			} else if (shadow == SHADOW.RAISED) {
				drawTopLeftLines(g, light);
				drawBottomRightLines(g, dark);
				this.shadow = SHADOW.RAISED;
			}
			g.dispose();
		}
	}

	/**
	 * Get the inner bounds.  This differs from <code>insets</code> in
	 * that the coordinates are absolute, not relative to the rectangle.
	 * 
	 * @return	The inner rectangle bounds.
	 */
	public Rectangle getInnerBounds() 
	{
		// Example: x=0, width=20, thick=2 gives an inner rectangle at x=2 with width 16.
		return new Rectangle(x + thick,
			y + thick,
			width - 2 * thick,
			height - 2 * thick);
	}

	/** 
	 * Utility method for returning this rectangle as a string.
	 *
	 * @return	A string representation of the rectangle.
	 */
	public String toString() 
	{
		StringBuffer buf = new StringBuffer(getClass().getName());
		buf.append("  Bounds:  ");
		buf.append(super.toString());
		buf.append(" Thickness:  ");
		buf.append(thick);
		return buf.toString();
	}

	/**
	 * Utility method for drawing the top and left edges.  The lines only
	 * run the height/width of the rectangle (one top line, one left line), 
	 * but the thickness can be set. 
	 *
	 * @param	g	The graphics context.
	 * @param	c	The color to draw in.
	 */
	protected void drawTopLeftLines(Graphics g, Color c) 
	{
		g.setColor(c);
		// Each pass draws one pixel further inward, so ring z runs from offset z to width-(z+1) on
		// the top edge.
		for (int z = 0; z < thick; z++) {
			g.drawLine(x + z,
				y + z,
				x + width - (z + 1),
				y + z);
			// The left line starts one pixel below the top line so the corner pixel is not drawn
			// twice.
			g.drawLine(x + z,
				y + z + 1,
				x + z,
				y + height - (z + 1));
		}
	}

	/**
	 * Utility method for drawing the bottom and right edges.  The lines only
	 * run the height/width of the rectangle (one bottom line, one right line), 
	 * but the thickness can be set. 
	 *
	 * @param	g	The graphics context.
	 * @param	c	The color to draw in.
	 */
	protected void drawBottomRightLines(Graphics g, Color c) 
	{
		g.setColor(c);
		// Counting from 1 puts the outermost ring on the last pixel row and column, width-1 and
		// height-1.
		for (int z = 1; z <= thick; z++) {
			g.drawLine(x + z - 1,
				y + height - z,
				x + width - z,
				y + height - z);
			g.drawLine(x + width - z,
				y + z - 1,
				x + width - z,
				y + height - z);
		}
	}

	/**
	 * Utility method for seting colors used in shadowing.  The colors
	 * are derived from the containing components background color.
	 */
	private void setShadingColors() 
	{
		Color background = drawInto.getBackground();
		// Called with no null check, so drawInto must always report a background color.
		dark = background.darker();
		light = background.brighter();
	}

	/** 
	 * Get the class version.
	 *
	 * @return	The class version.
	 */
	public String getClassVersion()
	{
		return _sccsID;
	}
}
