package admin;

import java.awt.Button;
import java.awt.Event;
import java.util.Hashtable;

import util.Confirm;
import util.ConfirmInterface;
import util.FollowupInterface;
import util.Group;
import util.GroupedPanel;

/**
 * RemovablePort class used in the admin user interface.
 */

@SuppressWarnings("unchecked")
class RemovablePort extends GroupedPanel implements ConfirmInterface {

    ViewEdit viewEdit;
    Hashtable port;

    /** port remove button */
    private static final String[] cmds = { "Unlink Port from Host" };

    /**
     * RemovablePort Constructor.
     */

    RemovablePort(ViewEdit viewEditor, Group[] groups, Hashtable port) {
        super("Configuration", "Port", groups, false, cmds);
        this.viewEdit = viewEditor;
        this.port = port;
    }

    /**
     * Port action handler. Remove a port from a config.
     * @param evt Event object
     * @param arg Object passed into the event
     */
 
    public boolean action(Event evt, Object arg) {
        boolean handled = false;

        // Every button press is consumed, so read-only views swallow the click without prompting.
        if (evt.target instanceof Button) {
            if (!viewEdit.readonly()) {
                // The prompt names both the port and the current host, so the user can see which
                // link goes.
                new Confirm("Unlink " + Config.portGetId(port) + " from host " + Config.hostname(viewEdit.curhost) + "?", this);
            }
            handled = true;
        }

        return handled;
    }

    /**
     * Handle user's callback:
     *
     *  - If yes, unlink port from host
     *  - If no ignore.
     *
     * @param yes boolean
     * @param object user object  
     * @param followup handler associated with the confirmation event 
     * @param ud contains a static user defined answer 
     */

    public void confirmed(boolean yes, Object object, FollowupInterface followup, Object ud) {

        // Only the link to the current host is broken here; the flag then marks the config as
        // needing a save.
        if (yes) {
            viewEdit.portUnlink(port,this);
            ((ConfigEdit)viewEdit.config).dirty = true;
        }
    }

}
