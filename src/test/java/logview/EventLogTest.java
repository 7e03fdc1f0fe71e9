package logview;

import java.awt.Dialog;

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
        Screen.answer("Login Incorrect", "OK");
        s.login("admin", "admin");
        s.waitLabel("Configuration");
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
        assertEquals(2, t.getNumRows());
        String both = message(t, 0) + "\n" + message(t, 1);
        assertTrue(both.contains("Refused login for user admin"), both);
        assertTrue(both.contains("Server started with configuration httpd.conf"), both);

        filter("1", false);
        Screen.waitFor("one row", () -> t.getNumRows() == 1 && message(t, 0).startsWith("Server started"));
        Screen.choose(s.applet, "View", "More");
        Screen.waitFor("the next event", () -> message(t, 0).startsWith("Refused login"));
        assertEquals(1, t.getNumRows());
        Screen.choose(s.applet, "View", "Rewind");
        Screen.waitFor("the first event again", () -> message(t, 0).startsWith("Server started"));

        Screen.settle();
        RequestLogTest.click(t, 0, 0, 2);
        Dialog row = Screen.dialog("Row Details");
        assertTrue(Screen.find(row, java.awt.TextArea.class, a -> true).getText().startsWith("Server started"));
        Screen.press(row, "OK");

        filter("100", false);
        Screen.waitFor("both events", () -> t.getNumRows() == 2);
        RequestLogTest.click(t, -1, SEventView.EVENTMSG, 1);
        Screen.waitFor("events sorted by message", () -> message(t, 0).startsWith("Refused") && message(t, 1).startsWith("Server"));

        filter("100", true);
        Screen.answer("No new entries found", "OK");
        assertEquals(0, t.getNumRows());
    }
}
