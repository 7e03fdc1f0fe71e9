package logview;

import java.awt.Checkbox;
import java.awt.Event;

/***
*
* Checkbox that remembers creating instance of Dialog (DateTime)
*
***/
class  XCheckbox extends Checkbox {

 DateTime dt;

 public XCheckbox(DateTime dt) {
    this.dt = dt;
 }

 /**
  * Returns false so the event keeps propagating after the date fields are enabled.
  */
 public boolean action(Event e, Object arg)
 {
     if (e.target == dt.inOption) dt.enableDateFields();
     return false;
 }
}
