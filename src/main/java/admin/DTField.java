/*
 * A checkbox field (an XCheckbox) that keeps a fixed-size list of other fields; setDependent
 * registers them in order and enableDependents switches all their widgets on or off together.
 */
package admin;

import java.util.Hashtable;

import util.Field;

// A boolean which when on changes other widgets' state
class DTField extends Field {
   Field dependent[];
   int numFields;
   int dependentCount;

   DTField(String label, boolean enable, int wtype,
	    String key, int type, int numFields) {
	super(label, enable, wtype, key, type);
	this.numFields = numFields;
	// Capacity is fixed here; registering more than numFields dependents overflows the array.
	dependent = new Field[this.numFields];
   }

   DTField(String label, boolean enable, int wtype,
	    String key, int type, int width, int numFields) {
	super(label, enable, wtype, key, type, width);
	this.numFields = numFields;
	dependent = new Field[this.numFields];
   }

   public void widget() {
       w = new XCheckbox(this);
   }

   void setDependent(Field f) {
       dependent[dependentCount++] = f;
   }

   void enableDependents(boolean v) {
       // Walks all numFields slots, so every slot must have been filled by setDependent first.
       for(int i = 0; i < numFields; i++) {
	   dependent[i].w.enable(v);
       }
   }

   public void load(Hashtable h, boolean enable, boolean refresh) {
	String val = (String)h.get(key);
	// Only the exact value "yes" checks the box.
	boolean status = val.equals("yes");
	((XCheckbox)w).setState(status);
	w.enable(enable);
   }
}
