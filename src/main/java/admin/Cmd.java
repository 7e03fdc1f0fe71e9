/*
 * Base panel for folder command screens: a left-aligned row of Choice menus in the north, plus a
 * View that subclasses fill in. handleEvent passes Choice actions to action(); when that declines,
 * or when a Choice gets focus, the event is taken as a help request tagged with the menu's first
 * item. moreAction gates a dialog's expected button on a selection in checkList or text in
 * checkText.
 */
package admin;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;

import util.modal.ModalDialogInterface;

public class Cmd extends Panel implements ModalDialogInterface
{
	View view;
	String folder;
	Panel menu;
	Choice choice[];
	String expectedAction;
	List checkList;
	TextField checkText;
	boolean posted;

	Cmd(String folder)
	{
		setLayout(new BorderLayout());
		this.folder = folder;
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		menu = new Panel();
		menu.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add("West", menu);
		add("North", p);
	}

	/**
	 * Each element must be a host Hashtable; a Choice entry is appended for each one.
	 */
	static void choiceHosts(Enumeration es, Choice h)
	{
		while (es.hasMoreElements()) {
			Hashtable t = (Hashtable)es.nextElement();
			h.addItem(Config.hostname(t));
		}
	}

	public static void choiceHostsFromStringList(Enumeration es, Choice h)
	{
		while (es.hasMoreElements()) {
			String hn = (String)es.nextElement();
			h.addItem(Config.hostname(hn));
		}                                
	}

	public boolean handleEvent(Event e)
	{
		if (e.target instanceof Choice)
        {		    
			String itemTag;
			if (e.id == Event.ACTION_EVENT) {
				if (action(e, e.arg))
					return true;
			} else if (e.id != Event.GOT_FOCUS)
				return false;
			// request was for help in some sense
			itemTag = ((Choice)e.target).getItem(0);
            Admin.helpChk(folder, itemTag, null);
			if (e.id == Event.GOT_FOCUS)
				return gotFocus(e,e.arg);
			return true;
		}
		if (e.id == Event.ACTION_EVENT) {
			return action(e, e.arg);
		}
		return false;
	}

	public synchronized boolean moreAction (Event e, Object arg)
	{
		// posted records whether the pressed button is the expected action. For that button, false
		// comes back while checkList has no selection or, when no list is set, while checkText is
		// empty; any other button yields true.
		if (posted = ((String) arg).equals(expectedAction)) {
			/*
			 * Disable action button until a selection is made.
			 */
			if  (checkList != null) {
				if (checkList.getSelectedIndex() < 0)
					return false;
			} else if (checkText != null) {
				if (checkText.getText().length() == 0)
					return false;
			}
		}

		return true;
	}
}
