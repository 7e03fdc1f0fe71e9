/*
 * Callback that approves or rejects a dialog button press; false keeps it open.
 */
package util.modal;

import java.awt.Event;

public interface ModalDialogInterface
{
    boolean moreAction(Event e, Object arg);
}
