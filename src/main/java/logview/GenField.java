/*
 * A plain field whose load ignores the table; FilterDialog fills its widget directly.
 */
package logview;

import java.util.Hashtable;

import util.Field;

//////////////////////////////////////////////////////////////////////////////
//
//	class	GenField
//

class GenField extends Field {

    public
    GenField(String label, boolean enable, int wtype, String key,
	     int type, int width) {
	super(label, enable, wtype, key, type, width);
    }

    /**
     * Empty, so loading with a null table has no effect.
     */
    public void
    load(Hashtable table, boolean editable, boolean reload) {
    }
}
