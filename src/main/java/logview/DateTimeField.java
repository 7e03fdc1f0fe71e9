/*
 * A field whose widget is the day, month, year and time panel of one DateTime.
 */
package logview;

import java.util.Hashtable;

import util.Field;

//////////////////////////////////////////////////////////////////////////////
//
//	class	DateTimeField
//

class DateTimeField extends Field {

    DateTime dt;

    public
    DateTimeField(String label, boolean enable, int wtype,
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
	// Builds the text fields and choice that DateTime.initDateAndTime later fills.
	w = dt.createDateTimePanel();
    }
}
