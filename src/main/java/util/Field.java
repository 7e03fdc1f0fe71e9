package util;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

/**
 * One form field: a label, a widget and the key of its value in the form's Hashtable. wtype picks
 * the widget: 0 text, 1 checkbox, 2 choice, 3 password text, 4 text area. type is the kind of
 * input: 1 a whole number, checked here; 3 a path, checked by subclasses; others any text.
 */
public class Field {
    public String label;
    public boolean enable;
    public int wtype;
    public String key;
    public Component w;
    int type;
    int width;

    /**
     * Text widgets default to 10 columns.
     */
    public Field(String label, boolean enable, int wtype, String key, int type) {
	this(label, enable, wtype, key, type, 10);
    }

    public Field(String label, boolean enable, int wtype, String key, int type, int width) {
	this.label = label;
	this.enable = enable;
	this.wtype = wtype;
	this.key = key;
	this.type = type;
	this.width = width;
    }

    /**
     * This must run before load, store or validateAndStore, which all use w. Any wtype outside 1
     * to 4 gets a plain text field.
     */
    public void widget() {
	switch (wtype) {
	case 1:
	    w = new Checkbox();
	    break;
	case 2:
	    w = new Choice();
	    break;
	case 3:
	    TextField t = new TextField(width);
	    t.setEchoCharacter('*');
	    w = t;
	    break;
	case 4:
	    w = new TextArea(5, width);
	    break;
	default:
	    w = new TextField(width);
	}
    }

    /**
     * Shows the value under key; editable only when both editable and enable allow it.
     */
    public void load(Hashtable h, boolean editable, boolean reload) {
	String val = (String)h.get(key);
	boolean on = editable && enable;
	// A checkbox is on only for "yes"; null or other text turns it off. store writes back "yes" or
	// "no".
	if (w instanceof Checkbox) {
	    ((Checkbox)w).setState("yes".equals(val));
	    w.enable(on);
	} else if (w instanceof Choice) {
	    // A null value leaves the choice's current selection as it was.
	    if (val != null) {
		((Choice)w).select(val);
	    }
	    w.enable(on);
	} else {
	    ((TextComponent)w).setText(val == null ? "" : val);
	    ((TextComponent)w).setEditable(on);
	}
    }

    public void store(Hashtable h) {
	if (w instanceof Checkbox) {
	    h.put(key, ((Checkbox)w).getState() ? "yes" : "no");
	} else if (w instanceof Choice) {
	    h.put(key, ((Choice)w).getSelectedItem());
	} else {
	    h.put(key, ((TextComponent)w).getText());
	}
    }

    public void validateInput(Hashtable h) throws FieldValidationException {
	// Only type 1 on a text widget is checked here. Non-digits and numbers outside the int range
	// both fail.
	if (type == 1 && w instanceof TextComponent) {
	    try {
		Integer.parseInt(((TextComponent)w).getText());
	    } catch (NumberFormatException e) {
		throw new FieldValidationException(label + " must be a whole number.");
	    }
	}
    }

    /**
     * A text widget that load left non-editable is neither checked nor stored.
     */
    public void validateAndStore(Hashtable h) throws FieldValidationException {
	// This keeps text that load made read-only from being written back over the stored value.
	if (w instanceof TextComponent && !((TextComponent)w).isEditable()) {
	    return;
	}
	// The check runs first, so a failing field leaves the Hashtable unchanged.
	validateInput(h);
	store(h);
    }
}
