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
 * @param l  form text label
 * @param req  does this field need a value
 * @param sec  field type (whether its a Server, Host, or Port section)
 * @param k  the Waiter's internal representation
 * @param u the user interface information
 */

RootField(String l, boolean req, int sec, String k, int u) {
	super(l,req,sec,k,u);
}
/**
 * Constructor.
 * @param l  column text label
 * @param req  does this column need a value
 * @param sec  column type (whether its a Server, Host, or Port column)
 * @param k  the Waiter's internal representation
 * @param u the user interface information
 * @param c number of columns associated with this field
 */

RootField(String l, boolean req, int sec, String k, int u, int c) {
	super(l,req,sec,k,u,c);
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
