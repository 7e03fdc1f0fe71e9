package util;

/**
 * Implemented by panels that run a default command when Enter is pressed.
 */
public interface CmdPanelInterface {
    /* enter/return for a cmd panel's default cmd */
    public void handleEnterAsConfirmCmd();
}
