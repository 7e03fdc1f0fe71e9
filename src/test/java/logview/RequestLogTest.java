/*
 * Checks the request log view against the access log in the work folder. Before the view opens,
 * thirty requests stamped at today's midnight are put ahead of the file's own lines. The test then
 * scrolls to the end and compares the Stats tab with the table. It filters images three at a time
 * with More and Rewind, opens row details and sorts by bytes. Finally it switches to the intranet
 * host, whose log is in common log format. A second test checks that a filter ending before its
 * start is refused.
 */
package logview;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.TextComponent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import admin.LoggedIn;
import sunw.admin.avm.base.Table;
import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class RequestLogTest extends LoggedIn {
    /**
     * Path under the work folder. EventLogTest also reads it, to count requests made for the event
     * log.
     */
    static final String LOG = "logs/var/http/logs/access";
    /**
     * Today's date with the time 00:00:00: the stamp of each injected line and the value Log Start
     * must show.
     */
    static final String MIDNIGHT = new java.text.SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new java.util.Date());
    static LogCmd log;

    @BeforeAll
    static void openFolder() throws Exception {
        // requests of the night come first in the log, more than the table shows at once
        Screen.settle();
        File file = new File(s.work, LOG);
        // Writes thirty lines before the file's old content. Split on spaces, each line gives
        // date, time, method, URL, status and further fields, the layout images() reads.
        Files.writeString(file.toPath(), (MIDNIGHT + " GET /old.html 200 0 10 127.0.0.1 localhost\n").repeat(30) + Files.readString(file.toPath()));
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

    /** The Open time and URL of each row, or of the logged image requests from..to, sorted. */
    static List<String> rows(Table t) {
        // Joins each row's open time and URL, then sorts, so the comparison ignores the table's
        // row order.
        List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getNumRows(); i++) l.add(t.getItem(i, ReqView.CONNOPEN) + " " + t.getItem(i, ReqView.URLSTR));
        java.util.Collections.sort(l);
        return l;
    }

    /**
     * Field 0 and 1 are the date and time, field 3 the URL. Image requests are kept in file order,
     * the slice from..to (exclusive) is taken, and the result is sorted to match rows().
     */
    static List<String> images(int from, int to) {
        List<String> l = new ArrayList<>();
        for (String line : s.lines(LOG)) {
            String[] f = line.split(" ");
            if (f[3].startsWith("/admin/images/")) l.add(f[0] + " " + f[1] + " " + f[3]);
        }
        l = new ArrayList<>(l.subList(from, to));
        java.util.Collections.sort(l);
        return l;
    }

    /** Clicks the table's row, or its column header when row is -1. */
    static void click(Table t, int row, int col, int count) {
        Component header = null, viewport = null;
        for (Component c : t.getComponents())
            if (c instanceof sunw.admin.avm.base.ViewPanel) {
                // Of the table's ViewPanels, the topmost becomes header and the other becomes
                // viewport. A higher panel found later pushes the old header into viewport.
                if (header == null || c.getY() < header.getY()) { viewport = header; header = c; } else viewport = c;
            }
        // x starts at 12 and steps past each earlier column plus 10 pixels: for col 2 with widths
        // 50 and 80, 12+60+90 = 162. Rows are taken as 20 pixels tall and clicked 5 pixels below
        // their top; the header is clicked at y 3.
        int x = 12;
        for (int i = 0; i < col; i++) x += 10 + t.getColumnWidth(i);
        Screen.click(row < 0 ? header : viewport, x, row < 0 ? 3 : row * 20 + 5, count);
    }

    @Test
    void theHostsRequestsWithStatsFilterMoreRewindDetailsAndSorting() throws Exception {
        ReqView v = log.view;
        Table t = v.logtbl;
        assertTrue(t.getNumRows() > 0);
        assertTrue(column(t, ReqView.URLSTR).contains("/sws-administration/"));
        assertTrue(column(t, ReqView.STATUS).contains("401"));

        // the scrollbar's thumb dragged to the end brings the last rows into view
        java.awt.Scrollbar bar = Screen.find(t, java.awt.Scrollbar.class, b -> b.getOrientation() == java.awt.Scrollbar.VERTICAL);
        // Moves the thumb on the event thread and sends the adjustment event a user's drag
        // produces, so the table's listener scrolls. idle() then waits for it.
        java.awt.EventQueue.invokeLater(() -> {
            bar.setValue(bar.getMaximum());
            bar.dispatchEvent(new java.awt.event.AdjustmentEvent(bar, java.awt.event.AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                                 java.awt.event.AdjustmentEvent.TRACK, bar.getValue()));
        });
        Screen.idle();
        // At the end, the first shown row plus the rows that fit equals the row count.
        assertEquals(t.getNumRows(), bar.getValue() + t.getVisibleRows());

        Screen.tab(v, "Stats");
        assertEquals(Integer.toString(t.getNumRows()), Screen.field(s.applet, "Total Hits").getText());
        List<String> opens = column(t, ReqView.CONNOPEN);
        assertEquals(MIDNIGHT, Screen.field(s.applet, "Log Start").getText());
        // The column is sorted, so its last element is the latest open time.
        assertEquals(opens.get(opens.size() - 1), Screen.field(s.applet, "Log Finish").getText());
        Screen.tab(v, "Detail");

        Screen.choose(s.applet, "Log", "Filter...");
        Dialog d = Screen.dialog("Request Log Filter");
        Screen.type(v.dlgFilter.inclUrls, "/admin/images/");
        Screen.type(v.dlgFilter.maxRecs, "3");
        Screen.press(d, "Apply");
        // Only URLs starting with /admin/images/ pass, three at most, so the table should hold the
        // file's first three image requests.
        Screen.waitFor("the first three images", () -> rows(t).equals(images(0, 3)));

        // the images loaded after the first three come next, without going past the limit
        Screen.choose(s.applet, "View", "More");
        Screen.waitFor("the next three images", () -> rows(t).equals(images(3, 6)));
        Screen.choose(s.applet, "View", "Rewind");
        Screen.waitFor("the first rows again", () -> rows(t).equals(images(0, 3)));

        Screen.settle();
        click(t, 0, 0, 2);
        Dialog row = Screen.dialog("Row Details");
        assertEquals(t.getItem(0, ReqView.URLSTR), Screen.find(row, java.awt.TextArea.class, a -> true).getText());
        Screen.press(row, "OK");

        // A single click on the Bytes header. The wait checks that the values never decrease down
        // the rows.
        click(t, -1, ReqView.BYTES, 1);
        Screen.waitFor("rows sorted by bytes", () -> {
            for (int i = 1; i < t.getNumRows(); i++)
                if ((Integer)t.getItem(i - 1, ReqView.BYTES) > (Integer)t.getItem(i, ReqView.BYTES)) return false;
            return true;
        });

        // the intranet host logs in the common log format; the filter still keeps only images
        java.util.Date now = new java.util.Date();
        File intranet = new File(s.work, "logs/var/http/logs/intranet");
        // Overwrites the intranet log with one CLF line timed now. The US locale keeps the month
        // abbreviation in English.
        Files.writeString(intranet.toPath(), "10.0.0.7 - ann [" + new java.text.SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss Z", java.util.Locale.US).format(now)
            + "] \"GET /admin/images/intranet.gif HTTP/1.0\" 404 512\n");
        Screen.choose(s.applet, "Hosts", "intranet");
        s.waitLabel("Request Log for intranet");
        Screen.waitFor("the intranet request", () -> t.getNumRows() == 1);
        // The CLF time must appear in the same date-time form the access log uses.
        assertEquals(List.of(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " /admin/images/intranet.gif"), rows(t));
        assertEquals(List.of("10.0.0.7", "GET", "404", "ann", "512"), List.of(t.getItem(0, ReqView.CLIENTIP), t.getItem(0, ReqView.METHOD),
            t.getItem(0, ReqView.STATUS), t.getItem(0, ReqView.REMOTEUSER), t.getItem(0, ReqView.BYTES).toString()));
        // The file holds only that one record, so More finds nothing new.
        Screen.choose(s.applet, "View", "More");
        Screen.answer("No new request records found", "OK");
    }

    @Test
    void anEndBeforeTheStartIsRefused() {
        Screen.choose(s.applet, "Log", "Filter...");
        Dialog d = Screen.dialog("Request Log Filter");
        FilterDialog f = log.view.dlgFilter;
        // Unchecks the end option and sets the end year to 2000, so the end comes before the
        // start. The dialog must stay open after the error is answered.
        Screen.check(f.endDate.inOption, false);
        Screen.type(f.endDate.year, "2000");
        Screen.press(d, "Apply");
        Screen.answer("Please make sure end-time is after start-time or till end of log.", "OK");
        assertTrue(d.isShowing());
        Screen.press(d, "Cancel");
    }
}
