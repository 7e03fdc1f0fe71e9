package logview;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.TextComponent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import admin.LoggedIn;
import sunw.admin.avm.base.Table;
import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class RequestLogTest extends LoggedIn {
    static LogCmd log;

    @BeforeAll
    static void openFolder() {
        s.folder(1);
        s.waitLabel("Request Log for [default]");
        log = Screen.waitFor("the request log", () -> Screen.find(s.applet, LogCmd.class, l -> true));
    }

    static List<String> column(Table t, int col) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getNumRows(); i++) l.add(String.valueOf(t.getItem(i, col)));
        java.util.Collections.sort(l);
        return l;
    }

    /** Clicks the table's row, or its column header when row is -1. */
    static void click(Table t, int row, int col, int count) {
        Component header = null, viewport = null;
        for (Component c : t.getComponents())
            if (c instanceof sunw.admin.avm.base.ViewPanel) {
                if (header == null || c.getY() < header.getY()) { viewport = header; header = c; } else viewport = c;
            }
        int x = 12;
        for (int i = 0; i < col; i++) x += 10 + t.getColumnWidth(i);
        Screen.click(row < 0 ? header : viewport, x, row < 0 ? 3 : row * 20 + 5, count);
    }

    @Test
    void theHostsRequestsWithStatsFilterMoreRewindDetailsAndSorting() {
        ReqView v = log.view;
        Table t = v.logtbl;
        assertTrue(t.getNumRows() > 0);
        assertTrue(column(t, ReqView.URLSTR).contains("/sws-administration/"));
        assertTrue(column(t, ReqView.STATUS).contains("401"));

        Screen.tab(v, "Stats");
        assertEquals(Integer.toString(t.getNumRows()), Screen.field(s.applet, "Total Hits").getText());
        Screen.tab(v, "Detail");

        Screen.choose(s.applet, "Log", "Filter...");
        Dialog d = Screen.dialog("Request Log Filter");
        Screen.type(v.dlgFilter.inclUrls, "/admin/images/");
        Screen.type(v.dlgFilter.maxRecs, "3");
        Screen.press(d, "Apply");
        Screen.waitFor("the filtered rows", () -> t.getNumRows() == 3);
        for (String url : column(t, ReqView.URLSTR)) assertTrue(url.startsWith("/admin/images/"), url);

        // the images loaded after the first three come next, without going past the limit
        List<String> first = column(t, ReqView.URLSTR);
        Screen.choose(s.applet, "View", "More");
        Screen.waitFor("more rows", () -> !column(t, ReqView.URLSTR).equals(first));
        assertEquals(3, t.getNumRows());
        Screen.choose(s.applet, "View", "Rewind");
        Screen.waitFor("the first rows again", () -> column(t, ReqView.URLSTR).equals(first));

        Screen.settle();
        click(t, 0, 0, 2);
        Dialog row = Screen.dialog("Row Details");
        assertEquals(t.getItem(0, ReqView.URLSTR), Screen.find(row, java.awt.TextArea.class, a -> true).getText());
        Screen.press(row, "OK");

        click(t, -1, ReqView.BYTES, 1);
        Screen.waitFor("rows sorted by bytes", () -> {
            for (int i = 1; i < t.getNumRows(); i++)
                if ((Integer)t.getItem(i - 1, ReqView.BYTES) > (Integer)t.getItem(i, ReqView.BYTES)) return false;
            return true;
        });

        Screen.choose(s.applet, "Hosts", "intranet");
        Screen.answer("No new request records found", "OK");
        s.waitLabel("Request Log for intranet");
        assertEquals(0, t.getNumRows());
    }

    @Test
    void anEndBeforeTheStartIsRefused() {
        Screen.choose(s.applet, "Log", "Filter...");
        Dialog d = Screen.dialog("Request Log Filter");
        FilterDialog f = log.view.dlgFilter;
        Screen.check(f.endDate.inOption, false);
        Screen.type(f.endDate.year, "2000");
        Screen.press(d, "Apply");
        Screen.answer("Please make sure end-time is after start-time or till end of log.", "OK");
        assertTrue(d.isShowing());
        Screen.press(d, "Cancel");
    }
}
