/*
 * After the new-configuration dialog, asks for a file name and, if one is given, creates a
 * ConfigEdit from that name and the [builtin] config and hands it to SaveAsWaiter.okNew.
 */
package admin;

import util.modal.ModalDialog;
import util.modal.WaiterBase;

class NewWaiter extends WaiterBase {
    NewWaiter(ModalDialog md, CmdEdit ce) {
	super(md, ce);
    }
    public void doit(Object object) {
	CmdEdit cmd = (CmdEdit)object;
	cmd.checkText = null;
	if(!cmd.posted) {
	    // cancel
	    return;
	}
	String newFileName = SaveAsWaiter.getFileName(cmd, this);
	if(newFileName != null) {
	    ConfigList configList = cmd.configList;
	    // The one-argument lookup also runs the template.
	    ConfigEdit template = configList.lookup("[builtin]");
	    SaveAsWaiter.okNew(cmd, new ConfigEdit(newFileName, template));
	}
    }
}
