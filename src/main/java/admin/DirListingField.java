/*
 * A drop-down offering off, simple and fancy; load selects the table's value and store writes the
 * chosen label back under the same key without translation.
 */
package admin;

import java.awt.Choice;
import java.util.Hashtable;

import util.Field;

// Directory browsing mode: off, simple or fancy
class DirListingField extends Field {

   DirListingField(String label, boolean enable, int wtype,
	    String key, int type) {
	super(label, enable, wtype, key, type);
   }

    public void widget() {
	Choice dirListing = new Choice();
	dirListing.addItem("off");
	dirListing.addItem("simple");
	dirListing.addItem("fancy");
	// Starts in the field's own enabled state; load later overrides it with its argument.
	dirListing.enable(enable);
	w = dirListing;
   }

   public void load(Hashtable h, boolean enable, boolean refresh) {
	String val;
	val = (String)h.get(key);
	((Choice)w).select(val);
	w.enable(enable);
   }

    public void store(Hashtable h) {
	String choice = ((Choice)w).getSelectedItem();
	h.put(key, choice);	
   }
}
