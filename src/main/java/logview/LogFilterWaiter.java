package logview;

import util.modal.ModalDialog;
import util.modal.WaiterBase;

/**
 * Runs after the filter dialog closes.
 */
class LogFilterWaiter extends WaiterBase {

    /**
     * Create a Waiter object.
     */

    LogFilterWaiter(ModalDialog d, FilterDialog f) {
	super(d, f);
    }

    /**
     * When dialog is done, apply the filter if it was posted.
     */

    public void
    doit(Object target) {
	// The filter is applied to the view only when Apply passed validation.
	FilterDialog filter = (FilterDialog) target;
	if (filter.posted) {
	    filter.setLogFilterInfo();
	}
    }
}
