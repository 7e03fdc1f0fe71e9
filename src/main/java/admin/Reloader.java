package admin;

import util.FollowupInterface;

/**
 * Reloader class to reload the config and redraw its associated card.
 */

class Reloader implements FollowupInterface {

View v;
CmdEdit cmd;

Reloader(View v, CmdEdit cmd) {
	super();
	this.v = v; this.cmd = cmd;
}
/**
 * A cancelled followup leaves the view unchanged.
 */
public void followup(boolean cancelled)
{
	// Reapplying the current config reloads its cards from memory and drops unsaved form edits on
	// the current host.
	if (cancelled) return;

	// reverse changes to current host
	v.changeConfig(v.config);
	// update folder label
	Admin.folderLabelUpdate(cmd.status());
}
}
