/*
 * Draws a text label on a canvas that, when clicked, passes its folder, card and group names to
 * Admin.helpChk and, if built around a Field, moves keyboard focus for that field. Sizes cached
 * from font metrics in addNotify drive the preferred size, minimum size and painting.
 */
package util;

import admin.Admin;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class SenseLabel extends Canvas {
    String label;
    Field input;			// label-ed field, if any
    String folder, card, group;
    FontMetrics fm;
    int width, margin_width, height, margin_height, ascent;

    public SenseLabel(String folder, String card, String group) {
	this(folder, card, group, (String)null);
    }

    public SenseLabel(String folder, String card, String group,
		       String label) {
	setupHelp(folder, card, group);
	input = null;
	this.label = label;
    }

    public SenseLabel(String folder, String card, String group, Field input) {
	setupHelp(folder, card, group);
	this.input = input;
	label = input.label;
    }

    private void setupHelp(String folder, String card, String group) {
	this.folder = folder;
	this.card = card;
	this.group = group;
    }

    public void setText(String label) {
	this.label = label;
	// Before addNotify there are no metrics, so width is left for addNotify to compute.
	if (fm != null) width = fm.stringWidth(label);
    }

    public String getText() {
	return label;
    }

    public boolean mouseDown(Event event, int x, int y) {
	Admin.helpChk(folder, card, group);

	if (input != null) {
	    int wtype = input.wtype;
	    // A Choice widget is forced to type 2, so it falls to the default case and the label, not
	    // the Choice, takes focus.
	    if (input.w instanceof Choice) wtype = 2;
	    Component w;
	    // widget types 0 and 3 take focus themselves; others focus the label
	    switch (wtype) {
	    case 0:
	    case 3:
		w = input.w;
		break;
	    default:
		w = this;
	    }
	    w.requestFocus();
	    // Returning true consumes the click only for a label bound to a field.
	    return true;
	} else {
	    return false;
	}
    }

    public void addNotify() {
	super.addNotify();
	fm = getFontMetrics(getFont());
	if (fm == null) return;
	height = fm.getHeight();
	ascent = fm.getAscent();
	width = fm.stringWidth(label);
    }

    public Dimension preferredSize() {
	return new Dimension(width + 2*margin_width, height + 2*margin_height);
    }

    public Dimension minimumSize() {
	return new Dimension(width, height);
    }

    public void paint(Graphics g) {
	Dimension d = size();
	// Centers the baseline vertically: a 30-pixel canvas with 16-pixel text and ascent 12 gives y
	// = 12 + 7 = 19.
	int y = ascent + (d.height - height)/2;
	g.drawString(label, margin_width, y);
    }
}
