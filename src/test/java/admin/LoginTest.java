/*
 * Tests the Authenticate dialog: the realm is shown read-only, a wrong password is refused and
 * logged and the dialog comes back, and the right one opens httpd.conf.
 */
package admin;

import java.awt.Dialog;
import java.awt.TextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class LoginTest {
    Session s;

    @AfterEach
    void close() {
        // Each test starts its own server and applet, so each one is closed after its test.
        s.close();
    }

    @Test
    void wrongPasswordAsksAgainAndTheRightOneOpensTheRunningConfiguration() throws Exception {
        s = Session.start();
        Dialog d = Screen.dialog("Authenticate");
        TextComponent realm = Screen.field(d, "Realm");
        assertEquals("Web Server Administration", realm.getText());
        assertFalse(realm.isEditable());

        s.login("admin", "wrong");
        Screen.answer("Login Incorrect", "OK");
        // The server writes the refused attempt to events.log.
        assertTrue(s.read("events.log").contains("Refused login for user admin"));

        s.login("admin", "admin");
        s.waitLabel("Configuration httpd.conf");
        assertEquals("nobody", s.field("Server User").getText());
    }
}
