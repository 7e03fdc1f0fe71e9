/*
 * A WaiterBase whose doit casts its argument to AuthURL and calls askUser.
 */
package util;

import util.modal.ModalDialog;
import util.modal.WaiterBase;

class
TryAgainWaiter extends WaiterBase {
    TryAgainWaiter(ModalDialog md, Object o) {
        super (md, o);
    }
    public void
    doit (Object o) {
        ((AuthURL)o).askUser();
    }
}
