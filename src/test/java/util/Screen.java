package util;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * What a user does on the screen, done through the toolkit's own events on the event thread,
 * and waits for what the screen then shows.
 */
public class Screen {
    /**
     * 30 seconds for every wait.
     */
    static final long WAIT = 30000;

    /** Waits until the supplier gives something other than null or false. */
    public static <T> T waitFor(String what, Supplier<T> s) {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            T t;
            // Lets the event thread handle what the last action queued before the widgets are
            // read.
            idle();
            try {
                t = s.get();
            } catch (RuntimeException e) {
                // Widgets that are still being built may throw; that counts as not ready yet.
                t = null;
            }
            // Only null and Boolean.FALSE keep the wait going. Any other value ends it, including
            // the Integer 0 that tab gives for the first tab.
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt stops the wait, and the test then fails.
                break;
            }
        }
        fail("waited in vain for " + what);
        // Never reached, because fail throws.
        return null;
    }

    public static List<Component> all(Container c) {
        List<Component> list = new ArrayList<>();
        for (Component k : c.getComponents()) {
            list.add(k);
            if (k instanceof Container) list.addAll(all((Container)k));
        }
        return list;
    }

    public static <T> T find(Container c, Class<T> type, Predicate<T> p) {
        // Only showing components match, so widgets on hidden cards are skipped.
        for (Component k : all(c)) if (type.isInstance(k) && k.isShowing() && p.test(type.cast(k))) return type.cast(k);
        return null;
    }

    /** The labels of a window, one line each. */
    public static String text(Container c) {
        StringBuilder b = new StringBuilder();
        for (Component k : all(c)) if (k instanceof Label) b.append(((Label)k).getText()).append('\n');
        return b.toString();
    }

    /** The showing dialog whose title or labels hold the text. */
    public static Dialog dialog(String text) {
        return waitFor("a dialog with " + text, () -> showingDialog(text));
    }

    public static boolean showing(String text) {
        return showingDialog(text) != null;
    }

    static Dialog showingDialog(String text) {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing() && (text.equals(((Dialog)w).getTitle()) || text(w).contains(text)))
                return (Dialog)w;
        return null;
    }

    public static Button button(Container c, String label) {
        return waitFor("button " + label, () -> find(c, Button.class, b -> b.getLabel().equals(label)));
    }

    /** Presses the button; what it starts may block the event thread in a dialog, so no wait. */
    public static void press(Button b) {
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    public static void press(Container c, String label) {
        press(button(c, label));
    }

    /** Answers the dialog that shows the text with its button. */
    public static String answer(String text, String button) {
        Dialog d = dialog(text);
        String shown = text(d);
        press(d, button);
        // Waits for the close so the next lookup cannot find this same dialog.
        waitFor("the dialog to close", () -> !d.isShowing());
        return shown;
    }

    public static void choose(Choice c, String item) {
        EventQueue.invokeLater(() -> {
            // Choice.select fires no ItemEvent, so the event a user's choice makes is dispatched
            // by hand.
            c.select(item);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
    }

    public static void choose(Container c, String menu, String item) {
        // A menu is a Choice whose first item is the menu's name.
        choose(waitFor("menu " + menu, () -> find(c, Choice.class, ch -> ch.getItemCount() > 0 && ch.getItem(0).equals(menu))), item);
    }

    public static void select(java.awt.List l, int index, boolean twice) {
        EventQueue.invokeLater(() -> {
            l.select(index);
            l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(index), ItemEvent.SELECTED));
            // The ActionEvent is what a double click on a List sends.
            if (twice) l.dispatchEvent(new ActionEvent(l, ActionEvent.ACTION_PERFORMED, l.getItem(index)));
        });
    }

    /** Selects the item of the list in the dialog that shows the text. */
    public static Dialog pick(String text, String item) {
        Dialog d = dialog(text);
        java.awt.List l = waitFor("a list", () -> find(d, java.awt.List.class, x -> true));
        // null while the item is absent, so the wait continues. Index 0 is a valid answer.
        int i = waitFor(item + " in the list", () -> java.util.Arrays.asList(l.getItems()).indexOf(item) >= 0 ? java.util.Arrays.asList(l.getItems()).indexOf(item) : null);
        select(l, i, false);
        return d;
    }

    public static void check(Checkbox c, boolean on) {
        EventQueue.invokeLater(() -> {
            // setState fires no ItemEvent, so one is dispatched here.
            c.setState(on);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /** Types over the text, with the key press that tells the form it changed. */
    public static void type(TextComponent t, String text) {
        EventQueue.invokeLater(() -> {
            t.setText(text);
            // setText sends no key event. The posted KEY_PRESS marks the form as changed, and its
            // 'x' is never typed.
            t.postEvent(new Event(t, System.currentTimeMillis(), Event.KEY_PRESS, 0, 0, 'x', 0));
        });
        // Returns only after the text is set, so the next read sees it.
        idle();
    }

    /** A click at x, y of the component. */
    public static void click(Component c, int x, int y, int count) {
        EventQueue.invokeLater(() -> {
            long now = System.currentTimeMillis();
            for (int i = 1; i <= count; i++) {
                // The click count rises with each press, so the second press is seen as a double
                // click.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, 0, x, y, i, false, MouseEvent.BUTTON1));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, i, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Clicks the tab of a folder. */
    public static void tab(TFolder f, String label) {
        int i = waitFor("tab " + label, () -> {
            for (int j = 0; j < f.nCards; j++) if (f.labels[j].equals(label)) return j;
            return null;
        });
        // The click is computed from the widths, so it waits until the folder counts this tab as
        // laid out.
        waitFor("the tabs laid out", () -> f.vCards > i);
        int x = TFolder.leftTabIndent;
        for (int j = 0; j < i; j++) x += f.widths[j] + TFolder.tabCornerWidth;
        // x walks past each earlier tab's width plus a corner, then aims at the middle of the tab.
        click(f, x + TFolder.tabCornerWidth + f.widths[i] / 2, TFolder.tabHeight / 2, 1);
    }

    /** Gives the screen the moment it takes to paint what changed, as a user's eye does. */
    public static void settle() {
        try {
            Thread.sleep(700);
        } catch (InterruptedException e) {
        }
        idle();
    }

    /** Waits until the event thread has handled what came before. */
    public static void idle() {
        try {
            // An empty task returns once every earlier event is handled. invokeAndWait throws when
            // called on the event thread itself.
            EventQueue.invokeAndWait(() -> { });
        } catch (Exception e) {
            fail(e);
        }
    }

    /** The text field beside the label, in the window. */
    public static TextComponent field(Container c, String label) {
        return (TextComponent)widget(c, label);
    }

    /** True when the widget of the label stands on the label's row, to its right. */
    public static boolean beside(Container c, String label) {
        Component w = widget(c, label);
        for (Component k : all(c))
            if (k instanceof SenseLabel && ((SenseLabel)k).input != null && ((SenseLabel)k).input.w == w) {
                java.awt.Point l = k.getLocationOnScreen(), p = w.getLocationOnScreen();
                int middle = p.y + w.getHeight() / 2;
                // True when the widget starts right of the label and its vertical middle falls
                // within the label's height.
                return p.x > l.x && middle >= l.y && middle <= l.y + k.getHeight();
            }
        return false;
    }

    public static Component widget(Container c, String label) {
        return waitFor("widget " + label, () -> {
            for (Component k : all(c))
                if (k instanceof SenseLabel && k.isShowing() && label.equals(((SenseLabel)k).getText()) && ((SenseLabel)k).input != null)
                    return ((SenseLabel)k).input.w;
            return null;
        });
    }
}
