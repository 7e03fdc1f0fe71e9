/*
 * Another plain field whose load ignores the table.
 */
package logview;

import java.util.Hashtable;

import util.Field;

class MSGenField extends Field {

    public
    MSGenField(String label, boolean enable, int wtype, String key,
		    int type, int width) {

	super(label, enable, wtype, key, type, width);
    }

    /**
     * Does nothing, so any value shown comes from code that sets the widget directly.
     */
    public void
    load(Hashtable table, boolean editable, boolean reload) {
    }
}
