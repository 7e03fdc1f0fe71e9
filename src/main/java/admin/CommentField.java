package admin;

import java.util.Hashtable;

import util.Field;
import util.FieldValidationException;

/**
 * Field whose validation failures are swallowed, so a comment may be blank or otherwise fail the
 * base checks.
 */
class CommentField extends Field {
    CommentField(String tag, boolean rw, int type,
		 String desc, int num) {
	super(tag, rw, type, desc, num);
    }

    CommentField(String tag, boolean rw, int type,
		 String desc, int max, int min) {
	super(tag, rw, type, desc, max, min);
    }

    public void
    validateInput(Hashtable h) throws FieldValidationException {
	// Any FieldValidationException from the base check is discarded, so this never rejects input.
	try {
	    super.validateInput(h);
	} catch (FieldValidationException e) {
	    // Comments are optional
	}
    }
}
