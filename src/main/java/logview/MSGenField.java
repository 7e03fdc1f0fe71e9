package logview;

import java.util.Hashtable;

import util.Field;

/**
 * Its table values are never read, so load does nothing.
 */
class MSGenField extends Field {

    public
    MSGenField(String prompt, boolean visible, int type, String key,
		    int defVal, int widthVal) {

	super(prompt, visible, type, key, defVal, widthVal);
    }

    public void
    load(Hashtable table, boolean constructing, boolean restore) {
    }
}
