/*
 * A rating field whose widget is a drop-down holding "?" followed by the numbers 1 to 7.
 */
package feedback;

import java.awt.Choice;
import java.util.Hashtable;

import util.Field;

class FeedbackField extends Field {
    public
    FeedbackField(String label, boolean enable, int wtype,
		  String key, int type) {
	super(label, enable, wtype, key, type);
    }

    public void
    widget() {
	Choice choice = new Choice();

	// "?" sits at index 0, so the number n sits at index n.
	choice.addItem("?");
	for (int i = 1; i <= 7; i++) {
	    choice.addItem(String.valueOf(i));
	}
	w = choice;
    }

    public void
    load(Hashtable t, boolean editable, boolean reload) {
	((Choice) w).select("?");
	((Choice) w).repaint();
    }
}
