package util;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

import util.modal.ModalDialog;

/**
 * A message box: the text, one line for each "\n", above an OK button.
 */
public class Message {
    /**
     * Only the last dialog shown is kept, so closeDialog can close just that one.
     */
    static ModalDialog dialog;

    public Message(String title, String text) {
	show(title, text);
    }

    public static ModalDialog info(String text) {
	return show("Message", text);
    }

    /**
     * Closes the message showing, if any.
     */
    public static void closeDialog() {
	if (dialog != null) {
	    dialog.closeDialog();
	}
    }

    static ModalDialog show(String title, String text) {
	Panel body = new Panel();
	// Zero rows lets the single column grow by one row per line.
	body.setLayout(new GridLayout(0, 1));
	// Empty lines are dropped: "a\n\nb" gives two labels.
	StringTokenizer st = new StringTokenizer(text, "\n");
	while (st.hasMoreTokens()) {
	    body.add(new Label(st.nextToken()));
	}
	String ok[] = {"OK"};
	dialog = new ModalDialog(title, body, ok, null);
	dialog.show();
	return dialog;
    }
}
