/*
 * Input field whose validation never fails: anything the base check rejects is accepted, because
 * its FieldValidationException is dropped.
 */
package admin;

import java.util.Hashtable;

import util.Field;
import util.FieldValidationException;

class CommentField extends Field {
    CommentField(String label, boolean enable, int wtype,
		 String key, int type) {
	super(label, enable, wtype, key, type);
    }

    CommentField(String label, boolean enable, int wtype,
		 String key, int type, int width) {
	super(label, enable, wtype, key, type, width);
    }

    public void
    validateInput(Hashtable h) throws FieldValidationException {
	try {
	    super.validateInput(h);
	} catch (FieldValidationException e) {
	    // Comments are optional
	}
    }
}
