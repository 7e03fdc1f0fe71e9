/*
 * Tests the Config menu's file commands in order on one session: New, then Save creating the file,
 * Open, Save As with an empty name and then a real one, Undo back to the saved value, and Delete
 * of the open file.
 */
package admin;

import java.awt.Dialog;
import java.awt.TextComponent;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class FilesTest extends LoggedIn {

    /**
     * Fills the first text field of the titled dialog and presses the given button; it waits for
     * the field because the dialog can show before its contents do.
     */
    static void name(String title, String name, String button) {
        Dialog d = Screen.dialog(title);
        Screen.type(Screen.waitFor("the name field", () -> Screen.find(d, TextComponent.class, t -> true)), name);
        Screen.press(d, button);
    }

    @Test
    void newOpenSaveAsUndoAndDelete() {
        Screen.choose(s.applet, "Config", "New...");
        name("Name a New Configuration", "site", "New");
        s.waitLabel("Configuration site.conf");
        // New only names the configuration in the applet; the file does not exist until Save.
        assertFalse(s.conf("site.conf").exists());
        Screen.choose(s.applet, "Config", "Save");
        Screen.waitFor("site.conf on the server", () -> s.conf("site.conf").exists());
        assertTrue(s.read("conf/site.conf").contains("comment\tNew configuration cloned from [builtin]"));
        // The server logs which configuration the new one was cloned from.
        assertTrue(s.read("events.log").contains("Configuration site.conf created from [builtin]"));

        Screen.choose(s.applet, "Config", "Open...");
        Screen.press(Screen.pick("Open a Configuration", "httpd.conf"), "Open");
        s.waitLabel("Configuration httpd.conf");
        assertEquals("Configuration the server runs at start", s.field("Comment").getText());

        Screen.choose(s.applet, "Config", "Save As...");
        name("Save a Configuration", "", "Save");
        // An empty name is refused with a prompt, and the same titled dialog then takes a second
        // try.
        Screen.answer("Please make a selection or press Cancel", "OK");
        name("Save a Configuration", "copy", "Save");
        s.waitLabel("Configuration copy.conf");
        assertTrue(s.read("conf/copy.conf").contains("server_user\tnobody"));

        Screen.type(s.field("Server User"), "someone");
        Screen.choose(s.applet, "Config", "Undo");
        Screen.answer("Undo changes since last save to copy.conf?", "Undo");
        // Undo reloads the last saved values, so Server User goes back to "nobody".
        Screen.waitFor("the saved value back", () -> s.field("Server User").getText().equals("nobody"));

        Screen.choose(s.applet, "Config", "Delete...");
        Screen.press(Screen.pick("Delete a Configuration", "copy.conf"), "Delete");
        Screen.answer("Delete copy.conf ?", "Confirm");
        // Deleting the configuration that is open returns the applet to httpd.conf.
        s.waitLabel("Configuration httpd.conf");
        assertFalse(s.conf("copy.conf").exists());
    }
}
