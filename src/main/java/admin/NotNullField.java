/*
 * A text field that must hold a non-empty value without spaces; load sets the text and
 * editability, and store writes the text back as typed.
 */
package admin;

import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

import util.Field;
import util.FieldValidationException;

class NotNullField extends Field {
   NotNullField(String label, boolean enable, int wtype,
	    String key, int type) {
	super(label, enable, wtype, key, type);
   }
   NotNullField(String label, boolean enable, int wtype,
	    String key, int type, int width) {
       super(label, enable, wtype, key, type, width);
   }
   public void load(Hashtable h, boolean enable, boolean refresh) {
       	String val = (String)h.get(key);
	((TextField)w).setText(val);
	((TextComponent)w).setEditable(enable);
   }
   public void store(Hashtable h) {
	String text = ((TextComponent)w).getText();
	h.put(key, text);
   }
   public void validateInput(Hashtable h) throws FieldValidationException {
	String s = ((TextField)w).getText();
	// Emptiness is checked first, so "" reports empty and "a b" reports spaces.
	if(s.length() == 0) {
	    throw new FieldValidationException(label + " cannot be empty.");
	}
	if(s.indexOf(" ") >= 0) {
	    throw new FieldValidationException(label + " cannot contain spaces.");
	}
    }
}
