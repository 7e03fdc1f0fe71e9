/*
 * A field whose widget is enabled or greyed according to another field's value in the same table:
 * a checkbox master enables it on "yes", any other master unless its value is "none". Validation
 * adds checks that apply only while a checkbox master is ticked, plus a path check for the
 * acl_file key.
 */
package admin;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

import util.Field;
import util.FieldValidationException;

// A field enabled or disabled according to the value of another field
class DependentField extends Field {

   Field dependsOn;

   DependentField(String label, boolean enable, int wtype,
	    String key, int type, Field f) {
	super(label, enable, wtype, key, type);
	this.dependsOn = f;
   }

   DependentField(String label, boolean enable, int wtype,
	    String key, int type, int width, Field f) {
	super(label, enable, wtype, key, type, width);
	this.dependsOn = f;
   }

   public void load(Hashtable h, boolean enable, boolean refresh) {
	String val;
	
	val = (String)h.get(key);
	String dependsOnVal = (String)h.get(dependsOn.key);
	boolean f;
	// widget types: 0 text box, 1 checkbox, 2 choice
	switch(dependsOn.wtype) {
	  // E.g. a checkbox master holding "no" gives f false, so the widget is greyed.
	  case 1:
	     f = dependsOnVal.equals("yes");
	     break;
          default:
	     f = !dependsOnVal.equals("none");
	  	
	}
	// Widget types outside 0 to 2 leave the widget untouched.
	switch(wtype) {
	  // For text, f greys the box while enable separately controls whether it can be edited.
	  case 0:
	    ((TextField)w).setText(val);
	    ((TextComponent)w).enable(f);
	    ((TextComponent)w).setEditable(enable);
	    return;
	  case 1:
	    boolean bval = val.equals("yes");
	    ((Checkbox)w).enable(f);
	    ((Checkbox)w).setState(bval);
	    return;
	  case 2:
	    ((Choice)w).select(val);
	    w.enable(f);
	    return;
	}
    }

    public void store(Hashtable h) {
	super.store(h);
    }
	

    public void validateInput(Hashtable h) throws FieldValidationException {
	switch(dependsOn.wtype) {
	  case 1:
	      super.validateInput(h);
	      if(wtype == 0) {
		  String str = ((TextField)w).getText();
		  if(str.length() == 0) {
		      // Reads the master's live checkbox state, so an unsaved toggle already counts.
		      if(((Checkbox)(dependsOn.w)).getState())
			   throw new FieldValidationException(label + " cannot be empty if " + dependsOn.label + " is turned on.");
		  }
		  if(str.indexOf(" ") >= 0) {
		      if(((Checkbox)(dependsOn.w)).getState())
			   throw new FieldValidationException(label + " cannot contain spaces.");
		  }
	      }
	 }

	 // Applies whatever the master's type; a value without any '/' is rejected.
	 if(key.equals("acl_file")) {
	    String s = ((TextField)w).getText();
	    if(s.indexOf('/') < 0)  {
	         throw new FieldValidationException(
		     label + " does not have a valid path.");
	    }
	 }
    }
}
