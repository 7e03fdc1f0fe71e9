/*
 * A field whose widget is the "don't care" checkbox of one DateTime.
 */
package logview;

import java.util.Hashtable;

import util.Field;

//////////////////////////////////////////////////////////////////////////////
//
//	class	DTOptionField
//

class DTOptionField extends Field {

    DateTime dt;

    public
    DTOptionField(String label, boolean enable, int wtype,
		     String key, int type, DateTime dt) {
	super(label, enable, wtype, key, type);
	this.dt = dt;
    }

    public void
    load(Hashtable table, boolean editable, boolean reload) {
	// Nothing
    }

    public void
    widget() {
	// DateTime.initDateAndTime later casts this widget to Checkbox.
	w = new XCheckbox(dt);
    }
}
