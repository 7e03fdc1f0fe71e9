package logview;

import java.util.Hashtable;

import util.Field;

//////////////////////////////////////////////////////////////////////////////
//
//	class	GenField
//

class GenField extends Field {

    public
    GenField(String prompt, boolean visible, int type, String key,
	     int defVal, int widthVal) {
	super(prompt, visible, type, key, defVal, widthVal);
    }

    /**
     * Values are set directly on the widgets by FilterDialog, so loading is a no-op.
     */
    public void
    load(Hashtable table, boolean copy, boolean verbose) {
    }
}
