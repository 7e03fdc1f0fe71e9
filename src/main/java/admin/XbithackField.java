package admin;

import java.awt.Choice;
import java.util.Hashtable;

import util.Field;

/**
 * A field that tests if a parent field is enabled
 * before enabling itself.
 */
class XbithackField extends Field {
    Field dependsOn;

    XbithackField(String label, boolean enable,
	      int wtype, String key, int type, Field dependsOn) {
	super(label, enable, wtype, key, type);
	this.dependsOn = dependsOn;
    }

    /**
     * The order of the entries matters, since select() in load() picks an entry by its stored
     * string.
     */
    public void widget() {
	Choice w = new Choice();
	w.addItem("off");
	w.addItem("on");
	w.addItem("full");
	w.enable(enable);
	this.w = w;
    }

    public void load(Hashtable h, boolean editable, boolean reload) {
	// Enabled only when the parent field is set to "yes"
	String v = (String)h.get(key);
	// The parent key must be present in the table, or the equals() call throws a
	// NullPointerException.
	boolean check = ((String)h.get(dependsOn.key)).equals("yes");
	((Choice)w).select(v);
	w.enable(check);
    }

    public void store(Hashtable h) {
	String value = ((Choice)w).getSelectedItem();
	h.put(key, value);
    }
}
