package admin;

import util.Message;
import util.modal.ModalDialog;
import util.modal.WaiterBase;

/**
 * Waiter to handle an "Open" request.
 */

class OpenWaiter extends WaiterBase {

OpenWaiter(ModalDialog m, CmdEdit v) { super(m, v); }

public void doit(Object z) {
	// Clearing the check list first keeps the closing dialog from raising a check-confirm prompt
	// partway through the open.
	CmdEdit v = (CmdEdit) z;
	// disable further checking since disappearing can cause a check confirm dialog
	v.checkList = null;
	if (v.posted) {
        String sel = v.configList.openList.getSelectedItem();
		// Reopening the open config is refused only when it is writable; a read-only config of the
		// same name is loaded again.
		if (!v.view.config.readonly && sel.equals(v.view.config.name)) {
			// already open
			Message.info("Already open."); return;
		}
        ConfigEdit newConfig = v.configList.lookup(sel);

		// change config 
		v.view.changeConfig(newConfig);

		// update folder label
		Admin.folderLabelUpdate(v.status());
	}
}

}
