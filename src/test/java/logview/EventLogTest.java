/*
 * Logs in first with a wrong password and then with the right one, appends four events dated now
 * to the work folder's events.log and opens the event view. It then checks the table against that
 * file. An unchanged Apply must send no request, More and Rewind page three events at a time, a
 * double click opens the row details, and a header click sorts by message. A filter starting next
 * year finds nothing.
 */
package logview;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import admin.Session;
import sunw.admin.avm.base.Table;
import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class EventLogTest {
    static Session s;
    static SEventView events;

    @BeforeAll
    static void open() throws Exception {
        s = Session.start();
        s.login("admin", "secret");
        // The refused login is what puts the "Refused login" event into the log, which the test
        // looks for later.
        Screen.answer("Login Incorrect", "OK");
        s.login("admin", "admin");
        s.waitLabel("Configuration");
        // four more events of the day, so that More has a full page of three to show
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Each line is a 19-character date and time, a tab and the message. That layout is what
        // logged() cuts at character 20.
        for (int i = 1; i <= 4; i++)
            Files.writeString(new File(s.work, "events.log").toPath(), now + "\tEvent " + i + "\n", StandardOpenOption.APPEND);
        s.folder(2);
        s.waitLabel("Event Log");
        events = Screen.waitFor("the event log", () -> Screen.find(s.applet, SEventView.class, v -> true));
    }

    @AfterAll
    static void close() {
        s.close();
    }

    static String message(Table t, int row) {
        return (String)t.getItem(row, SEventView.EVENTMSG);
    }

    /** The messages of the table, or of the logged events from..to, sorted. */
    static List<String> messages(Table t) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getNumRows(); i++) l.add(message(t, i));
        return sorted(l);
    }

    /**
     * Lines from..to of events.log as list indices, so to is exclusive, each without its timestamp
     * and tab.
     */
    static List<String> logged(int from, int to) {
        List<String> l = new ArrayList<>();
        for (String line : s.lines("events.log").subList(from, to)) l.add(line.substring(20));
        return sorted(l);
    }

    static List<String> sorted(List<String> l) {
        Collections.sort(l);
        return l;
    }

    /**
     * Sets the message limit and, when fromTomorrow is set, a start year one past the current one.
     * Date.getYear counts from 1900, so adding 1901 gives next year.
     */
    static void filter(String max, boolean fromTomorrow) {
        Screen.choose(s.applet, "Log", "Filter...");
        Dialog d = Screen.dialog("SWS Event Log Filter");
        MsgFilterDialog f = events.dlgFilter;
        Screen.type(f.maxMsgs, max);
        if (fromTomorrow) Screen.type(f.startDate.year, Integer.toString(new java.util.Date().getYear() + 1901));
        Screen.press(d, "Apply");
    }

    @Test
    void theEventsWithFilterMoreRewindDetailsAndSorting() {
        Table t = events.evtbl;
        assertEquals(logged(0, 6), messages(t));
        assertTrue(messages(t).contains("Refused login for user admin"));
        assertTrue(messages(t).contains("Server started with configuration httpd.conf"));

        // the filter applied as it stands is the same filter, so the log is not asked for again
        long asked = s.lines(RequestLogTest.LOG).stream().filter(l -> l.contains("cgi/eventlog")).count();
        Screen.choose(s.applet, "Log", "Filter...");
        Dialog d = Screen.dialog("SWS Event Log Filter");
        Screen.press(d, "Apply");
        Screen.waitFor("the filter dialog to close", () -> !d.isShowing());
        // settle() gives any request the Apply might have sent time to reach the request log
        // before it is counted again.
        Screen.settle();
        assertEquals(asked, s.lines(RequestLogTest.LOG).stream().filter(l -> l.contains("cgi/eventlog")).count());

        filter("3", false);
        // A poll is needed because press() only queues the button event, so the table fills some
        // time after the call returns.
        Screen.waitFor("the first three events", () -> messages(t).equals(logged(0, 3)));
        Screen.choose(s.applet, "View", "More");
        Screen.waitFor("the next three events", () -> messages(t).equals(logged(3, 6)));
        Screen.choose(s.applet, "View", "Rewind");
        Screen.waitFor("the first events again", () -> messages(t).equals(logged(0, 3)));

        // Waits for the rows to be painted so that the double click on row 0 lands on a drawn row.
        Screen.settle();
        RequestLogTest.click(t, 0, 0, 2);
        Dialog row = Screen.dialog("Row Details");
        assertTrue(Screen.find(row, java.awt.TextArea.class, a -> true).getText().startsWith(message(t, 0)));
        Screen.press(row, "OK");

        filter("100", false);
        Screen.waitFor("all events", () -> t.getNumRows() == 6);
        // Row -1 clicks the message column's header. Sorted ascending, "Event 1" comes first and a
        // "Server ..." message last among the six.
        RequestLogTest.click(t, -1, SEventView.EVENTMSG, 1);
        Screen.waitFor("events sorted by message", () -> message(t, 0).equals("Event 1") && message(t, 5).startsWith("Server"));

        // With the start a year ahead, no logged event qualifies, so the view reports no new
        // entries and empties the table.
        filter("100", true);
        Screen.answer("No new entries found", "OK");
        assertEquals(0, t.getNumRows());
    }
}
