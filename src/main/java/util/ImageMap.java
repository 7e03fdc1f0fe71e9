package util;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The help button: draws images/imageName from the applet's code base, and a click turns help
 * mode on or off, with the hand cursor showing while it is on.
 */
public class ImageMap extends Canvas {
    Image image;
    int width, height;
    boolean helpMode;

    public ImageMap(Applet applet, String imageName, int width, int height) {
	// getImage returns at once and the image loads later; paint redraws it through this component
	// as observer.
	image = applet.getImage(applet.getCodeBase(), "images/" + imageName);
	this.width = width;
	this.height = height;
    }

    /**
     * This keeps the cursor in step with the mode. Help.link calls it with false after opening a
     * page.
     */
    void setHelpMode(boolean on) {
	helpMode = on;
	Util.setHandCursor(on);
    }

    /**
     * Returning true marks the click as handled.
     */
    public boolean mouseDown(Event e, int x, int y) {
	setHelpMode(!helpMode);
	return true;
    }

    public Dimension preferredSize() {
	return new Dimension(width, height);
    }

    public void paint(Graphics g) {
	g.drawImage(image, 0, 0, width, height, this);
    }
}
