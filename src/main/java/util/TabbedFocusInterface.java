/*
 * Declares a tab-focus request with a shift flag, and setters for peer and command panels.
 */
package util;

public interface TabbedFocusInterface {
    public abstract void requestTabFocus(boolean shiftDown);
    public abstract void setPeerFocusPanel(TabbedFocusInterface peer);
    public abstract void setCmdPanel(CmdPanelInterface c);
}
