/*
 * Fills in the Feedback form, submits it and reads back the single mail file that appears under
 * the work folder's mail directory. It checks the recipient, the subject, the name, the comment
 * (whose lone "." line must survive) and the answer to question five. Reset must then empty the
 * name and set the rating back to "?".
 */
package feedback;

import java.awt.Choice;
import java.awt.TextArea;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import admin.LoggedIn;
import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class FeedbackTest extends LoggedIn {

    @BeforeAll
    static void openFolder() {
        s.folder(4);
        s.waitLabel("Feedback");
    }

    @Test
    void submitMailsTheFormAndResetClearsIt() {
        Screen.type(s.field("Your Name:"), "Ann Smith");
        Screen.type(s.field("Email:"), "ann@localhost");
        Screen.choose((Choice)Screen.widget(s.applet, "Software assists in solving problems:"), "6");
        Screen.type(Screen.find(s.applet, TextArea.class, a -> true), "Clear screens\n.\nand menus");
        Screen.press(s.applet, "Submit");
        Screen.answer("Delivered your feedback", "OK");
        // Polls until the mail folder lists exactly one file. A missing folder (a null listing) or
        // a second message keeps the wait going until it fails after thirty seconds.
        File[] mail = Screen.waitFor("the mail", () -> {
            File[] f = new File(s.work, "mail").listFiles();
            return f != null && f.length == 1 ? f : null;
        });
        // The file can be seen before its writer has finished, so it is read again until the
        // closing marker is present.
        String text = Screen.waitFor("the whole message", () -> {
            String t = s.read("mail/" + mail[0].getName());
            return t.contains("END OF MESSAGE.") ? t : null;
        });
        assertTrue(text.contains("RCPT TO: comments@vendor.example"), text);
        assertTrue(text.contains("Subject: Usability"), text);
        assertTrue(text.contains("NAME:  Ann Smith"), text);
        // a line of only "." stays in the body and does not end the message
        assertTrue(text.contains("COMMENTS: Clear screens\n.\nand menus\n"), text);
        assertTrue(text.contains("Q5 Software assists in solving problems:: 6"), text);

        Screen.press(s.applet, "Reset");
        Screen.waitFor("the form cleared", () -> s.field("Your Name:").getText().isEmpty());
        assertEquals("?", ((Choice)Screen.widget(s.applet, "Software assists in solving problems:")).getSelectedItem());
    }
}
