/*
 * Draws a two-pixel etched rule: with etching IN the top line is darker than the background and
 * the bottom one lighter, which looks sunken; any other etching swaps the two shades.
 */
package util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An etched horizontal line across its width.
 */
public class Separator extends Canvas {
    Etching etching = Etching.IN;

    public Dimension preferredSize() {
	// The height fits the two lines paint draws; the width is only a preference, since paint spans
	// whatever width the layout gives.
	return new Dimension(10, 2);
    }

    public void paint(Graphics g) {
	Dimension d = size();
	boolean in = (etching == Etching.IN);
	g.setColor(in ? getBackground().darker() : getBackground().brighter());
	g.drawLine(0, 0, d.width, 0);
	g.setColor(in ? getBackground().brighter() : getBackground().darker());
	g.drawLine(0, 1, d.width, 1);
    }
}
