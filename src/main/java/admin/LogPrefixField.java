/*
 * A text field greyed whenever the field it depends on holds "none"; its check asks for text only
 * while that field's live selection is not "none".
 */
package admin;

import java.awt.Choice;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

import util.Field;
import util.FieldValidationException;

class LogPrefixField extends DependentField {

   LogPrefixField(String label, boolean enable, int wtype,
	    String key, int type, Field f) {
	super(label, enable, wtype, key, type, f);
   }

   LogPrefixField(String label, boolean enable, int wtype,
	    String key, int type, int width, Field f) {
	super(label, enable, wtype, key, type, width, f);
   }

   public void load(Hashtable h, boolean enable, boolean refresh) {
	String val;
	
	val = (String)h.get(key);
	String dependsOnVal = (String)h.get(dependsOn.key);
	((TextField)w).setText(val);
	((TextComponent)w).enable(!dependsOnVal.equals("none"));
	((TextComponent)w).setEditable(enable);
    }

    /**
     * Overrides the inherited checks, so the space test and the acl_file path test are not applied
     * here.
     */
    public void validateInput(Hashtable h) throws FieldValidationException {
	String str = ((TextField)w).getText();
	if(str.length() == 0) {
	    if(!((Choice)dependsOn.w).getSelectedItem().equals("none"))
		throw new FieldValidationException(label + " cannot be empty if " + dependsOn.label + " is not \"none\" .");
	}
    }
}
