/*
 * After a Confirm dialog closes, forwards its result and the untouched arg, followup and caller to
 * the confirm callback.
 */
package util;

import util.modal.ModalDialog;
import util.modal.WaiterBase;

class ConfirmWaiter extends WaiterBase {
    Confirm r;
    Object arg;
    Object caller;

    ConfirmWaiter(ModalDialog dialog, Confirm r, Object arg, Object caller) {
        super(dialog, null);
        this.r = r;
        this.arg = arg;
	this.caller = caller;
    }

    public void doit(Object v) {
        r.inter.confirmed(r.posted, arg, r.more, caller);
    }
}
