package logview;

import java.util.Hashtable;

import util.Field;

//////////////////////////////////////////////////////////////////////////////
//
//	class	DateTimeField
//

class DateTimeField extends Field {

    /**
     * Holds the composite day/month/year and time panel built by DateTime.
     */
    DateTime dt;

    public
    DateTimeField(String prompt, boolean visible, int type,
		     String key, int widthVal, DateTime dt) {
	super(prompt, visible, type, key, widthVal);
	this.dt = dt;
    }

    /**
     * The values are read from the panel's own text fields, so there is nothing to load.
     */
    public void
    load(Hashtable table, boolean copy, boolean verbose) {
	// Nothing
    }

    public void
    widget() {
	w = dt.createDateTimePanel();
    }
}
