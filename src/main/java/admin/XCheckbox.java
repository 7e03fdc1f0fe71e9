package admin;

import java.awt.Checkbox;
import java.awt.Event;

/**
 * A checkbox that manages the enablings of
 * a dependent field. Only checkbox's which
 * are not in tables use this implementation.
 */
class XCheckbox extends Checkbox {
    DTField dt;

    public XCheckbox(DTField dt) {
	this.dt = dt;
    }

    public boolean action(Event evt, Object arg) {
	// Reacts only to events from the field's own widget, and returns false so the event keeps
	// propagating.
	if (evt.target == dt.w) {
	    // Enable dependent fields if necessary
	    dt.enableDependents(this.getState());
	}
	return false;
    }
}
