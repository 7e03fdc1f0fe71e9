package admin;

import java.awt.TextField;
import java.util.Hashtable;

import util.FieldValidationException;

/**
 * Field that must hold a path.
 */

class RootField extends NotNullField {

/**
 * Constructor.
 * @param label  form text label
 * @param enable  whether the field may be edited
 * @param wtype  widget type
 * @param key  key of the field's value in the table
 * @param type  kind of input
 */

RootField(String label, boolean enable, int wtype, String key, int type) {
	super(label,enable,wtype,key,type);
}
/**
 * Constructor.
 * @param label  form text label
 * @param enable  whether the field may be edited
 * @param wtype  widget type
 * @param key  key of the field's value in the table
 * @param type  kind of input
 * @param width  number of columns associated with this field
 */

RootField(String label, boolean enable, int wtype, String key, int type, int width) {
	super(label,enable,wtype,key,type,width);
}
/**
 * Make sure the field is not null and holds a path.
 * @param v  key--value pair of data
 */


public void validateInput(Hashtable v) throws FieldValidationException { 
	// The not-null check runs first, so an empty field fails with that error before the path test.
	super.validateInput(v);

	String val = ((TextField) w).getText();
	// The text counts as a path only if it has a '/' somewhere; "www" fails and "a/b" passes.
	if (val.indexOf('/') < 0) {
		throw new FieldValidationException(
		label + " does not have a valid path");
	}

}

}
