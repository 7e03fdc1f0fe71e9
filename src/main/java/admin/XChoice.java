package admin;

import java.awt.Choice;
import java.awt.Event;

/**
 * A choice that manages the enablings of the
 * dependent fields of a log type field.
 */
class XChoice extends Choice {
    LogTypeField dt;

    public XChoice(LogTypeField dt) {
	this.dt = dt;
    }

    public boolean action(Event evt, Object arg) {
	if (evt.target == dt.w) {
	    // Only the choice "none" turns logging off. Every other format enables the dependent log
	    // fields.
	    if (((XChoice)dt.w).getSelectedItem().equals("none")) {
		// Non-logging
		dt.enableDependents(false);
	    } else {
		// Loggable
		dt.enableDependents(true);
	    }
	}
	// Returning false lets other handlers see the event as well.
	return false;
    }
}
