/*
 * An AWT List whose preferred width fits its longest item, with min as an optional lower bound.
 * Items added through addItemChk are tracked, and the width is fixed when done() is called. Tab
 * hands focus to a peer panel, and a list action event fires the command panel's confirm command.
 */
package util;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.List;

public class FatList extends List implements TabbedFocusInterface {
    private int width;
    private int nrows;
    private FontMetrics fm;
    private String max;
    private int min;
    private TabbedFocusInterface peerFocusPanel;
    private CmdPanelInterface cmdPanel;

    public FatList(int rows, boolean multi, FontMetrics m, int min) {
	super(rows, multi);
	fm = m;
	nrows = rows;
	max = "";
	this.min = min;
    }

    public FatList(int rows, boolean multi, FontMetrics m) {
        this(rows, multi, m, 0);
    }

    /** This function must be called before GroupedPanel of which it is a
      * component is laid out.
      */
    public void done() {
        // Only items added through addItemChk are measured. The width is the text width plus 12
        // and stays 0 until this runs.
        width = fm.stringWidth(max) + 12;
    }

    public void addItemChk(String s) {
        // Longest by character count; on a tie the earlier item is kept.
        if (s.length() > max.length()) {
            max = s;
        }
        addItem(s);
    }

    public Dimension preferredSize() {
        Dimension d = preferredSize(nrows);
        // With min 100 and width 80 this gives 100. min 0 means no lower bound, so before done()
        // the width is 0.
        if (min != 0) {
            d.width = width < min ? min : width;
        } else {
            d.width = width;
        }
        return(d);
    }

    public void requestTabFocus(boolean shiftDown) {
        requestFocus();
    }

    public void setPeerFocusPanel(TabbedFocusInterface peerFocusPanel) {
        this.peerFocusPanel = peerFocusPanel;
    }

    public void setCmdPanel(CmdPanelInterface cmdPanel) {
        this.cmdPanel = cmdPanel;
    }

    public boolean keyDown(Event e, int key) {
        // Without a peer, Tab is returned unhandled to default processing.
        if (key == Event.TAB && peerFocusPanel != null) {
            peerFocusPanel.requestTabFocus(e.shiftDown());
            return true;
        } else {
            return false;
        }
    }

    public boolean action(Event e, Object what) {
        if (e.target instanceof List && cmdPanel != null) {
            cmdPanel.handleEnterAsConfirmCmd();
            return true;
        } else {
            return false;
        }
    }
}
