package admin;

import util.FollowupInterface;
import util.modal.ModalDialog;
import util.modal.WaiterBase;

// writes the config once the dialog is posted, then
// reports the result to the followup, if any.
class LostUpdateWaiter  extends WaiterBase {
    FollowupInterface more;
    LostUpdateWaiter(ModalDialog md, ConfigEdit c) {
	super(md, c);
    }
    void setFollowup(FollowupInterface more) {
	this.more = more;
    }
    /**
     * Writes only if the dialog was posted; an unposted dialog or a failed write reports false. A
     * non-null result from write(true) counts as failure.
     */
    public void doit(Object object) {
	ConfigEdit cf = (ConfigEdit)object;
	boolean value = cf.posted;
	if(value) {
	    if(cf.write(true) != null) {
		value = false;
	    }
	}
	if (more != null) {
	    more.followup(value);
	}
    }
}
