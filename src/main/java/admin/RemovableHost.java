package admin;

import java.awt.Button;
import java.awt.Event;

import util.Confirm;
import util.ConfirmInterface;
import util.FollowupInterface;
import util.Group;
import util.GroupedPanel;

/**
 * RemovableHost class used in the admin user interface.
 */

@SuppressWarnings("unchecked")
class RemovableHost extends GroupedPanel implements ConfirmInterface {

    ViewEdit viewEdit;

    /** Host remove button */
    private static final String[] cmds = { "Remove Host" };

    /**
     * RemovableHost Constructor.
     */

    RemovableHost(ViewEdit viewEditor, Group[] groups) {
        super("Configuration", "Host", groups, false, cmds);
        this.viewEdit = viewEditor;
    }

    /**
     * Host action handler. Remove a host from a config.
     * @param evt Event object
     * @param arg Object passed into the event
     */
 
    public boolean action(Event evt, Object arg) {
        boolean handled = false;

        // Any button counts as handled, even when read-only suppresses the prompt, so the event is
        // never passed on.
        if (evt.target instanceof Button) {
            if (!viewEdit.readonly()) {
                // The removal itself runs later in confirmed, after the user answers.
                new Confirm("Remove Host?", this);
            }
            handled = true;
        }

        return handled;
    }

    /**
     * Handle user's callback:
     *
     *  - If yes, 
     *      - updated in memory config view hashTables
     *      - set this config's dirty flag
     *
     *  - If no ignore.
     *
     * @param yes boolean
     * @param object user object  
     * @param followup handler associated with the confirmation event 
     * @param ud contains a static user defined answer 
     */

    public void confirmed(boolean yes, Object object, FollowupInterface followup, Object ud) {

        // A "no" answer leaves both the host and the dirty flag untouched.
        if (yes) {
            // The dirty flag is set after removal so the config is marked as needing a save.
            viewEdit.hostRemove();
            ((ConfigEdit)viewEdit.config).dirty = true;
        }
    }

}
