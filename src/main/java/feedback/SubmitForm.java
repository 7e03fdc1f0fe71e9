/*
 * A form panel that sends Submit and Reset back to its Feedback owner, naming the folder tab that
 * is current.
 */
package feedback;

import java.awt.Button;
import java.awt.Event;

import util.FieldValidationException;
import util.Group;
import util.GroupedPanel;
import util.Message;
import util.Util;

class SubmitForm extends GroupedPanel {
    Feedback feedback;

    SubmitForm(String title, Feedback f, Group[] grps, String[] cmds) {
	super("Feedback", title, grps, true, cmds);
	feedback = f;
    }

    /**
     * Action handles two buttons in this form.
     */

    public boolean
    action(Event e, Object o) {
	String action = (String) e.arg;
	String folder = feedback.getCurrentFolder();

	// Submit counts only when it comes from a Button, while Reset is accepted from any target.
	if ((e.target instanceof Button) && action.equals("Submit")) {
	    Util.setBusy(true, this);
	    try {
		// On a validation failure the busy state is cleared and nothing is mailed.
		store();
	    } catch (FieldValidationException ex) {
		Util.setBusy(false, this);
		Message.info(ex.getMessage() + " Mail not sent.");
		return true;
	    }
	    // store() runs before this so that the field values are in place when the message body is
	    // built.
	    feedback.cmdSubmit(folder);
	    Util.setBusy(false, this);
	    Message.info("Delivered your feedback to comments@vendor.example");
	    return true;

	} else if (action.equals("Reset")) {
	    feedback.cmdReset(folder);
	    return true;
	}

	return false;
    }
}
