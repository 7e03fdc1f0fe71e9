/*
 * Builds a tabbed feedback folder with three forms (Usability, Suggestion, Bug) and mails a
 * submitted form as plain text. init() builds each SubmitForm from groups made by
 * formBegin/formEnd, gives it a fresh value table from hashNew, and adds it as a folder tab. The
 * forms call back into cmdSubmit and cmdReset with the current folder name. Both find that
 * folder's table through folderIx in the shared tables array, which lines up index for index with
 * formNames and forms.
 */
package feedback;

import admin.Admin;

import java.util.Hashtable;

import util.Email;
import util.Field;
import util.Group;
import util.Sublet;
import util.TFolder;
import util.Util;

/**
 * Feedback Form
 */

public
class Feedback extends TFolder implements Sublet {
    /**
     * Paired by index with idKey, so both arrays must keep the same length and order.
     */
    String[] idLabel = {
	"Your Name:",
	"Email:",
	"Phone:"
    };

    String[] idKey = { "name", "email", "phone" };

    static final String TO = "comments@vendor.example";

    /**
     * Paired by index with choiceKey; cmdSubmit numbers these questions Q1 to Q5 in this order.
     */
    String[] choiceLabel = {
	"Software minimizes install and admin efforts:",
	"Documentation is easy to understand and helpful:",
	"The product has a consistent look and feel:",
	"Error messages were meaningful and helpful:",
	"Software assists in solving problems:"
    };

    String[] choiceKey = {
	"effort", "easy", "consistent", "messages", "assists"
    };

    String[] formNames = {
	"Usability",
	"Suggestion",
	"Bug"
    };

    /**
     * One value table per form, indexed like formNames; hashNew replaces an entry on each load or
     * reset.
     */
    Hashtable[] tables = new Hashtable[formNames.length];

    SubmitForm[] forms = new SubmitForm[formNames.length];

    public
    Feedback(boolean keepState) {
	super(false);
	// Runs the superclass setup first, so the folder exists before init() adds the form tabs.
	super.init();
	init();
    }

    public boolean
    folderTabCheck(String tab) {
	return Admin.helpChk("Feedback", tab, null);
    }

    private boolean initDone = false;

    public String
    name() {
	return "Feedback";
    }

    public String
    status() { return name(); }

    public synchronized void
    init() {
	// Guards against a second call, which would add duplicate tabs.
	if (initDone) {
	    return;
	}
	forms[0] = formUsability();

	// Suggestion and Bug get only the "From" group; only Usability has the extra rating group.
	forms[1] = formEnd(formNames[1], formBegin(0));

	forms[2] = formEnd(formNames[2], formBegin(0));

	for (int i = 0; i < forms.length; i++) {
	    forms[i].load(hashNew(formNames[i]), true);
	}
	for (int i = 0; i < forms.length; i++) {
	    add(formNames[i], forms[i]);
	}
	initDone = true;
    }

    private int
    folderIx(String folder) {
	for (int i = 0; i < formNames.length; i++) {
	    if (folder.equals(formNames[i])) {
		return i;
	    }
	}
	// An unknown folder name falls back to index 0, the Usability slot.
	return 0;
    }

    Hashtable
    table(String folder) {
	return tables[folderIx(folder)];
    }

    /**
     * Create the field values table.
     * Must build it new each time.
     */

    Hashtable
    hashNew(String folder) {
	Hashtable table = new Hashtable();

	for (int i = 0; i < idLabel.length; i++) {
	    table.put(idKey[i], "");
	}

	// Only the Usability table gets the rating keys, so get() returns null for them on the other
	// forms.
	if (folder.equals("Usability")) {
	    for (int i = 0; i < choiceLabel.length; i++) {
		table.put(choiceKey[i], "");
	    }
	}

	table.put("comment", "");

	// Registers the new table before returning it, so cmdSubmit later reads the same table the
	// form was loaded with.
	tables[folderIx(folder)] = table;
	return table;
    }

    private SubmitForm
    formUsability() {
	Group[] groups = formBegin(1);

	Field[] fields = new Field[choiceLabel.length];
	for (int i = 0; i < fields.length; i++) {
	    fields[i] =
		new FeedbackField(choiceLabel[i], true, 2,
				  choiceKey[i], 0);
	}

	groups[1] = new Group("Please choose a rating from 1 to 7 (7 is most positive)", "Criteria",
			      fields, fields.length);

	return formEnd(formNames[0], groups);
    }

    private Group[]
    formBegin(int extraGroups) {
	Group[] groups = new Group[1 + extraGroups];

	Field[] f = new Field[3];
	f[0] = new Field(idLabel[0], true, 0, idKey[0], 5, 25);
	f[1] = new Field(idLabel[2], true, 0, idKey[2], 5, 25);
	// The Email field comes third, after Phone, although idLabel lists it second.
	f[2] = new Field(idLabel[1], true, 0, idKey[1], 0, 25);
	groups[0] = new Group("From", f, f.length);

	return groups;
    }

    private SubmitForm
    formEnd(String folder, Group[] groups) {
	String[] cmds = {"Submit", "Reset"};
	return new SubmitForm(folder, this, groups, cmds);
    }

    private String
    get(Hashtable table, String key) {
	return (String) table.get(key);
    }

    void
    cmdSubmit(String folder) {
	// Reads the table that hashNew registered for this folder.
	Hashtable table = tables[folderIx(folder)];

	String email = get(table, "email");
	String body;

	body = "NAME:  " + get(table, "name") + "\n";
	body += "EMAIL: " + email + "\n";
	body += "PHONE: " + get(table, "phone") + "\n";
	body += "COMMENTS: " + get(table, "comment") + "\n";

	// For example, a rating of 5 on the first question adds the line "Q1 Software minimizes
	// install and admin efforts: 5".
	if (folder.equals("Usability")) {
	    for (int i = 0; i < choiceLabel.length; i++) {
		body += "Q" + (i + 1) + " " + choiceLabel[i] + ": " + get(table, choiceKey[i]) + "\n";
	    }
	}
	body += "END OF MESSAGE.";

	(new Email(Util.home.getHost(), TO, email, folder, body))
	    .sendInBackground();

    }

    void
    cmdReset(String folder) {
	int i = folderIx(folder);

	// A fresh table clears all values, because the old table is replaced and not emptied.
	forms[i].reload(hashNew(folder), true);
    }
}
