package admin;

import java.awt.Choice;
import java.awt.Event;

/**
 * A choice that manages the enablings of the
 * dependent fields of a log type field.
 */
class XChoice extends Choice {
    LogTypeField logType;

    public XChoice(LogTypeField logType) {
	this.logType = logType;
    }

    public boolean action(Event evt, Object arg) {
	if (evt.target == logType.w) {
	    // Only the choice "none" turns logging off. Every other format enables the dependent log
	    // fields.
	    if (((XChoice)logType.w).getSelectedItem().equals("none")) {
		// Non-logging
		logType.enableDependents(false);
	    } else {
		// Loggable
		logType.enableDependents(true);
	    }
	}
	// Returning false lets other handlers see the event as well.
	return false;
    }
}
