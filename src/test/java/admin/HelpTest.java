/*
 * Tests help mode: the question-mark image turns it on, the next click opens a page in the "help"
 * window instead of acting, and a tag missing from the table of contents falls back to shorter
 * tags or to the table itself.
 */
package admin;


import org.junit.jupiter.api.Test;

import util.ImageMap;
import util.Screen;
import util.SenseLabel;

import static org.junit.jupiter.api.Assertions.*;

class HelpTest extends LoggedIn {

    /**
     * The start of what AppletHost prints when asked to show a document in the "help" target.
     */
    static String help = "showDocument help http://localhost:";

    /** Turns help mode on with the question mark, clicks, and gives the page opened, if any. */
    static String helpFor(Runnable click, boolean helpMode) {
        // Notes how much output came before, so that only what the click prints is examined.
        int before = s.printed().length();
        if (helpMode) Screen.click(Screen.find(s.applet, ImageMap.class, m -> true), 5, 5, 1);
        click.run();
        Screen.settle();
        String after = s.printed().substring(before);
        return after.contains(help) ? after.substring(after.indexOf(help) + help.length()).replaceFirst("\\d+", "").trim() : null;
    }

    static Runnable label(String text) {
        return () -> Screen.click(Screen.find(s.applet, SenseLabel.class, l -> text.equals(l.getText())), 2, 2, 1);
    }

    @Test
    void theNextClickInHelpModeOpensItsPage() {
        assertEquals("/admin/help.html#eventlog", helpFor(() -> Screen.select(s.applet.folderList, 2, false), true));
        // In help mode the click on the folder list opens help and does not switch folder.
        assertTrue(s.label().startsWith("Configuration"));
        assertEquals("/admin/help.html#banner", helpFor(() -> Screen.click(Screen.find(s.applet, Banner.class, b -> true), 5, 5, 1), true));
        // The same click with help mode off opens no page.
        assertNull(helpFor(() -> Screen.click(Screen.find(s.applet, Banner.class, b -> true), 5, 5, 1), false));

        java.awt.Choice menu = Screen.find(s.applet, java.awt.Choice.class, c -> c.getItem(0).equals("Config"));
        assertEquals("/admin/help.html#configuration",
                     helpFor(() -> java.awt.EventQueue.invokeLater(() -> menu.postEvent(new java.awt.Event(menu, java.awt.Event.GOT_FOCUS, null))), true));
        util.XGroupedPanel form = Screen.find(s.applet, util.XGroupedPanel.class, f -> true);
        assertEquals("/admin/help.html#configuration", helpFor(() -> Screen.click(form.getComponent(0), 1, 1, 1), true));
    }

    @Test
    void aTagTheTableLacksFallsBackToItsShorterFormsOrTheTable() {
        // "Server User" has no entry of its own, so Help.link drops trailing dotted parts until a
        // tag matches, ending on the configuration page.
        assertEquals("/admin/help.html#configuration", helpFor(label("Server User"), true));
        // When no form of the tag matches, the table of contents opens.
        assertEquals("/admin/adminTOC.html", helpFor(label(Admin.folderLabel.getText()), true));

        s.folder(4);
        s.waitLabel("Feedback");
        util.TFolder forms = Screen.waitFor("the feedback forms", () -> Screen.find(s.applet, feedback.Feedback.class, f -> true));
        assertEquals("/admin/help.html#feedback", helpFor(() -> Screen.tab(forms, "Bug"), true));
        // The tab click in help mode opens help, so Usability stays the current form.
        assertEquals("Usability", forms.getCurrentFolder());
    }
}
