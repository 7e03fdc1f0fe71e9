/*
 * A drop-down of log formats that stores short codes but shows readable names: load turns clf,
 * bclf and elf into common, binary common and extended, and store reverses it, so "bclf"
 * round-trips unchanged. Like DTField it also keeps a fixed-size list of dependent fields.
 */
package admin;

import java.awt.Choice;
import java.util.Hashtable;

import util.Field;

class LogTypeField extends Field {
   Field dependent[];
   int numFields;
   int dependentCount;

   LogTypeField(String label, boolean enable, int wtype,
	    String key, int type, int numFields) {
	super(label, enable, wtype, key, type);
	this.numFields = numFields;
	dependent = new Field[this.numFields];
   }

   public void widget() {
       XChoice logType = new XChoice(this);
       logType.addItem("common");
       logType.addItem("binary common");
       logType.addItem("extended");
       logType.addItem("none");

       logType.enable(enable);
       w = logType;    
   }

   void setDependent(Field f) {
       dependent[dependentCount++] = f;
   }

   void enableDependents(boolean v) {
       // Expects all numFields dependents registered; the list is switched as a whole.
       for(int i = 0; i < numFields; i++) {
	   dependent[i].w.enable(v);
       }
   }

   public void load(Hashtable h, boolean enable, boolean refresh) {
	String val;
	
	val = (String)h.get(key);
	// Any other value, such as "none", is selected as it stands.
	if(val.equals("clf")) {
	    val = "common";
	} else {
	    if(val.equals("bclf")) {
		val = "binary common";
	    } else {
		if(val.equals("elf")) {
		    val = "extended";
		}
	    }
	}
	((XChoice)w).select(val);
	w.enable(enable);
   }

   public void store(Hashtable h) {
       String val = ((Choice)w).getSelectedItem();
	if(val.equals("common")) {
	    val = "clf";
	} else {
	    if(val.equals("binary common")) {
		val = "bclf";
	    } else {
		if(val.equals("extended")) {
		    val = "elf";
		}
	    }
	}
	h.put(key, val);
   }
}
