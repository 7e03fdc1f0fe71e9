/*
 * Wraps an XGroupedPanel, which is handed this panel when built, and forwards loading, storing,
 * event handling and focus calls to it. This panel keeps the current Hashtable and enable flag,
 * plus stale and dirty flags: setTable marks the data stale without loading it, load() passes the
 * enable flag to the inner panel and clears both flags, and store() clears dirty only when the
 * inner store succeeds.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Panel;
import java.util.Hashtable;

public class GroupedPanel extends Panel implements TabbedFocusInterface
{
    XGroupedPanel inner;
    public Hashtable table;
    boolean enable;
    public boolean stale, dirty;

    public GroupedPanel(String title, String cmdLabel, Group[] gArray) {
        inner = new XGroupedPanel(title, cmdLabel, this, gArray);
        setLayout(new BorderLayout());
        // North keeps the inner panel at its preferred height instead of stretching it to fill
        // this panel.
        add("North", inner);
    }
    public GroupedPanel(String title, String cmdLabel, 
                        Group[] gArray, boolean last, String[] titles) {
        inner = new XGroupedPanel(title, cmdLabel, this, gArray, last, titles);
        setLayout(new BorderLayout());
        add("North", inner);
    }
    public void setTable(Hashtable table, boolean enable) {
	this.table = table;
        this.enable = enable;
        stale = true;
    }
    public void store() throws FieldValidationException {
        inner.store();
        // Skipped if inner.store throws FieldValidationException, so a failed store leaves dirty
        // unchanged.
        dirty = false;
    }
    public void load(Hashtable table, boolean enable) {
	// setTable sets stale and load() then clears it, so stale is false after this call.
	setTable(table, enable);
        load();
    }
    public void load() {
	inner.load(enable);
        dirty = false;
        stale = false;
    }
    // 
    // The 'table' object changes, so update all component's
    // tables. Clears the 'dirty' flag.
    // 
    public void reload(Hashtable newTable, boolean enable) {
        // Unlike setTable, this leaves the enable field and the stale flag unchanged.
        this.table = newTable;
        inner.reload(enable);
        dirty = false;
    }
    /**
     * Event handler
     */
    public boolean handleEvent(Event evt) {
        return(inner.handleEvent(evt));
    }
    //-----------------------------------------------------
    // Does nothing by default
    public void buttonPress(String action) {
    }
    //-----------------------------------------------------

    public void requestTabFocus(boolean shiftDown) {
        inner.requestTabFocus(shiftDown);
    }
    //-----------------------------------------------------

    public void setPeerFocusPanel(TabbedFocusInterface peerFocusPanel) {
        inner.setPeerFocusPanel(peerFocusPanel);
    }

    //-----------------------------------------------------

    public void setCmdPanel(CmdPanelInterface cmdPanel) {
        inner.setCmdPanel(cmdPanel);
    }

    public void setFocus(String fieldName) {
        inner.setFocusOnField(fieldName);
    }

}
