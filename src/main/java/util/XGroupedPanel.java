/*
 * Lays out a form card from an array of field groups: each group gets its own grid-bag panel,
 * stacked down column 1, with an optional comment area and a button row below. Widgets map back to
 * their Field (widget2field) and each Field to its Group (field2group), which keyDown uses to move
 * focus with Tab and Shift+Tab across fields and groups. When focus runs off either end, keyDown
 * hands it to a peer panel. store and xload copy values between the fields and the parent
 * GroupedPanel's table, and other keys and choice or checkbox changes set the parent's dirty flag.
 */
package util;

import admin.Admin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

public class XGroupedPanel extends Panel {
	int             nrows;
	Group groups[];
	Panel           groupPanels[];
	Field			comment;

	GridBagLayout  gridbag;
	static Font     headingFont = new Font("Helvetica", Font.BOLD, 12);

	GroupedPanel parent;
	String folder, card;
	/**
	 * Maps each widget, including the comment area, to its Field so that an event can be traced
	 * back to the field it came from.
	 */
	Hashtable       widget2field = new Hashtable();
	/**
	 * Maps each Field to its Group; the comment Field is never added here.
	 */
	Hashtable       field2group = new Hashtable();
	/**
	 * Shared by every call to constrain; GridBagLayout.setConstraints stores a copy, so reusing
	 * one object does not tie components' positions together.
	 */
	static GridBagConstraints c = new GridBagConstraints();
	
	/**
	 * Receives focus when Tab moves past the last group or Shift+Tab moves before the first; while
	 * null, focus wraps within this panel.
	 */
	private TabbedFocusInterface peerFocusPanel;
	/**
	 * Gets handleEnterAsConfirmCmd when Enter is pressed in the last enabled text field.
	 */
	private CmdPanelInterface cmdPanel;
	private Field firstField;
	private Field lastField;

	public XGroupedPanel(String folder, String card, GroupedPanel parent, Group[] groups) {
	    super();
	    this.parent = parent;
	    this.groups = groups;
	    this.folder = folder;
	    this.card = card;

	    setLayout(gridbag = new GridBagLayout());
	    layoutCard();
	  	// Computed after layoutCard because getLastEnabledField tests each field's widget type,
	  	// and widget() builds those widgets during layout.
	  	firstField = getFirstEnabledField();
	  	lastField = getLastEnabledField();
	}

	/**
	 * Example: with 3 groups, the groups fill rows 0-2, the comments label row 3, the text area
	 * row 4 and the buttons row 5; the button row is added even when commentP is false.
	 */
	public XGroupedPanel(String folder, String card, GroupedPanel parent, Group[] groups, boolean commentP, String[] buttons) {
	    this(folder, card, parent, groups);
	    if (commentP) {
		constrain(this, new Label("Comments:"), 1, groups.length, GridBagConstraints.WEST);
		TextComponent w = new TextArea(5, 37);
		    w.setEditable(true);
		constrain(this, w, 1, groups.length+1, GridBagConstraints.CENTER);
		comment = new Field("", true, 4, "comment", 0);
	  	comment.w = w;
		// Registering the area lets action and keyDown recognise it; store saves it through
		// comment.validateAndStore.
		widget2field.put(w, comment);
	    }
	    Panel p = new Panel();
	    for (int i = 0; i < buttons.length; i++) {
		p.add(new Button(buttons[i]));
	    }
	    constrain(this, p, 1, groups.length+2, GridBagConstraints.CENTER);
	}

	/**
	 * The inner panel uses the group's own GridBagLayout, and a heading wraps it in a BorderLayout
	 * panel. groupPanels keeps the inner panel, while group.w keeps the outer one actually placed,
	 * whose bounds mouseDown and paint use.
	 */
	private void layoutCard() {
		groupPanels = new Panel[groups.length];
		for (int i = 0; i < groups.length; i++) {
			Group group = groups[i];
			Panel groupPanel = new Panel();
			Panel panelToDisplay = groupPanel;
			if (group.heading != null) {
				panelToDisplay = new Panel();
				panelToDisplay.setLayout(new BorderLayout());
				Panel headingPanel = new Panel();
				headingPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
				Label heading = new Label(group.heading);
				heading.setFont(headingFont);
				headingPanel.add(heading);
				panelToDisplay.add("North", headingPanel);
				panelToDisplay.add("Center", groupPanel);
			}
			groupPanel.setLayout(group.gridbag);
			groupPanels[i] = groupPanel;
			layoutFields(groupPanel, group);
			constrain(this, panelToDisplay, 1, i, GridBagConstraints.CENTER);
			group.w = panelToDisplay;
		}
	}

	/**
	 * Labels fill even columns and widgets the odd column to their right, each column holding
	 * group.nrows rows. Example: 5 fields with nrows 2 put labels at (0,0), (0,1), (2,0), (2,1),
	 * (4,0) and widgets one column further right. Since y is tested only after incrementing, an
	 * nrows of 0 or less never starts a new column.
	 */
	private void layoutFields(Container panel, Group group) {
	    int x = 0, y = 0;
		for (int i = 0; i < group.fields.length; i++) {
			Field f = group.fields[i];
		    constrain(panel, new SenseLabel(folder, card, group.name, f), x, y, GridBagConstraints.EAST);
		    y++;
		    if (y == group.nrows) {
			x+=2;
			y=0;
		    }
		}

		// The second pass restarts at column 1 so each widget sits beside the label placed for it
		// in the first pass.
		x = 1;
		y = 0;
		for (int i = 0; i < group.fields.length; i++) {
			Field f = group.fields[i];
		    f.widget();
		    constrain(panel, f.w, x, y);
		    widget2field.put(f.w, group.fields[i]);
		    field2group.put(f, group);
		    y++;
			if (y == group.nrows) {
				x+=2;
				y = 0;
		    }
		}
	}

	/**
	 * Validates and stores group by group, then the comment. The first FieldValidationException
	 * propagates at once, so earlier fields have already gone through validateAndStore and later
	 * ones have not.
	 */
	public void store() throws FieldValidationException {
		for (int i = 0; i < groups.length; i++) {
			Group group = groups[i];
			for (int j = 0; j < group.fields.length; j++) {
				Field field = group.fields[j];
					field.validateAndStore(parent.table);
			}
		}
		if (comment != null) {
			comment.validateAndStore( parent.table);
		}
	}

    public void load(boolean editable) {
	xload(editable, false);
	}
    
    public void reload(boolean editable) {
	xload(editable, true);
	}
    
	/**
	 * load and reload differ only in the reload flag passed on to each Field.load.
	 */
	public void xload(boolean editable, boolean reload) {
	    for (int i = 0; i < groups.length; i++) {
		Group group = groups[i];
		for (int j = 0; j < group.fields.length; j++) {
			Field field = group.fields[j];
		    // re-add choice widgets to their container, with the constraints that remove drops
		    if (field.w instanceof Choice) {
			Container cont = field.w.getParent();
			GridBagLayout layout = (GridBagLayout)cont.getLayout();
			GridBagConstraints place = layout.getConstraints(field.w);
			cont.remove(field.w);
			layout.setConstraints(field.w, place);
			cont.add(field.w);
		    }
		    field.load( parent.table, editable, reload);
		}
	    }
	    // The comment bypasses Field.load and takes the table's "comment" value directly.
	    if (comment != null) {
		TextArea w = (TextArea)comment.w;
		w.setText((String)parent.table.get("comment"));
	    }
	}

	/**
	 * Focus entering a text field is handled like a click at the event's coordinates, so it can
	 * run the group help check.
	 */
	public boolean gotFocus(Event e, Object arg) {
	    if (e.target instanceof TextField) {
		return mouseDown(e, e.x, e.y);
	    }
	return false;
	}
	/**
	 * Returns the help check result for the first group containing the point; group.w, the panel
	 * with any heading, is the one placed in this panel.
	 */
	public boolean mouseDown(Event e, int x, int y) {
	    for (int i = 0; i < groupPanels.length; i++) {
	 	Panel groupPanel = groups[i].w;
		if (groupPanel.inside(x, y)) {
			Group group = groups[i];
		    return Admin.helpChk(folder, card, group.name);
		}
	    }
	return false;
	}

	/**
	 * Tab moves to the next field in the group, then to the first field of the next group,
	 * wrapping from the last group to the first; Shift+Tab mirrors this. Example: with groups A (2
	 * fields) and B (3), Tab from A's second field goes to B's first, and Tab from B's third goes
	 * to A's first, or to the peer if one is set.
	 */
	public boolean keyDown(Event e, int key) {
	  if (key == Event.TAB) {
		  Field field = (Field)widget2field.get(e.target);
		  // Unregistered widgets leave the Tab unconsumed.
		  if (field == null) {
			  return false;
		  }
		  Group group = (Group)field2group.get(field);
		  // The comment Field has no group entry, so a Tab inside it is not consumed here.
		  if (group == null) {
			  return false;
		  }
		  int fieldIx = 0;
		  while ((fieldIx < group.fields.length) && (!group.fields[fieldIx].equals(field))) {
			  fieldIx++;
		  }
		  // groupIx stays 0 unless the move crosses a group boundary, which is how the checks
		  // below tell a wrap past either end from a move inside a group.
		  int groupIx = 0;
		  if (e.shiftDown()) {
			  fieldIx--;
			  if (fieldIx < 0) {
				  while ((groupIx < groups.length) && (!groups[groupIx].equals(group))) {
					  groupIx++;
				  }
				  // Stepping back from the first group gives -1, which wraps to the last group and
				  // also marks that the start was passed.
				  groupIx--;
				  if (groupIx < 0) {
					  group = groups[groups.length - 1];
				  }
				  else {
					  group = groups[groupIx];
				  }
				  fieldIx = group.fields.length - 1;
			  }
			  
			  // Only a wrap past the first group sends focus to the peer; otherwise the chosen
			  // field's widget gets it.
			  if (groupIx < 0 && peerFocusPanel != null) {
				  peerFocusPanel.requestTabFocus(e.shiftDown());
			  }
			  else {
				  group.fields[fieldIx].w.requestFocus();
			  }
		  }
		  else {
			  fieldIx++;
			  if (fieldIx >= group.fields.length) {
				  fieldIx = 0;
				  while ((groupIx < groups.length) && (!groups[groupIx].equals(group))) {
					  groupIx++;
				  }
				  groupIx++;
				  if (groupIx >= groups.length) {
					  group = groups[0];
				  }
				  else {
					  group = groups[groupIx];
				  }
			  }
			  if (groupIx >= groups.length && peerFocusPanel != null) {
				  peerFocusPanel.requestTabFocus(e.shiftDown());
			  }
			  else {
				  group.fields[fieldIx].w.requestFocus();
			  }
		  }
		  return true;
	  }
	  // Any other key counts as an edit: the parent is marked dirty and the key passes through.
	  parent.dirty = true;
	  return false;
	}
	
	/**
	 * A button's label goes to the help check first; when that returns false, the event goes to
	 * the enclosing container.
	 */
	public boolean action(Event e, Object arg) {
	    if (e.target instanceof Button) {
		if (Admin.helpChk(folder, (String)arg, null)) {
		    return true;
		}
		return getParent().action(e, arg);
	    }
	    if (e.target instanceof TextField) {
		// Enter in the last enabled text field confirms through the command panel; in any other
		// text field it acts like Tab.
		if (e.target == lastField.w && cmdPanel != null) {
			cmdPanel.handleEnterAsConfirmCmd();
			return true;
		}
	    return keyDown(e, Event.TAB);
	    }
	    // Returns false so the change keeps propagating after the parent is marked dirty.
	    if (e.target instanceof Choice || e.target instanceof Checkbox) {
		parent.dirty = true;
	    }
	return false;
	}

	/**
	 * Fills a raised 3D rectangle in the background colour, one pixel larger on each side than
	 * every group's outer panel, framing each group.
	 */
	public void paint(Graphics g) {
		g.setColor(getBackground());
		for (int i = 0; i < groups.length; i++) {
			Rectangle r = groups[i].w.bounds();
		    g.fill3DRect(r.x-1, r.y-1, r.width+2, r.height+2, true);
		}
	}
	/**
	 * Every component gets 3-pixel insets and padding and fills its cell; only position and anchor
	 * vary per call.
	 */
	static void constrain(Container cont, Component comp, 
			      int x, int y, int anchor) {
	    c.insets = new Insets(3,3,3,3);
	    c.fill = GridBagConstraints.BOTH;
	    c.ipadx = 3;
	    c.ipady = 3;
	    c.gridx = x;
	    c.gridy = y;
	    c.anchor = anchor;
	    ((GridBagLayout)cont.getLayout()).setConstraints(comp, c);
	    cont.add(comp);
	}
	static void constrain(Container cont, Component comp, int x, int y) {
		constrain(cont, comp, x, y,  GridBagConstraints.WEST);
    }
	
	/**
	 * Returns the first field with enable set, in group-then-field order and of any widget type;
	 * null when none is enabled.
	 */
	private Field getFirstEnabledField() {
		for (int gi = 0; gi < groups.length; gi++) {
			Group group = groups[gi];
			for (int fi = 0; fi < group.fields.length; fi++) {
				Field field = group.fields[fi];
				if (field.enable) {
					return field;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the last enabled field whose widget is a TextField, so Enter there confirms; null
	 * when there is none.
	 */
	private Field getLastEnabledField() {
		Field result = null;
		for (int gi = 0; gi < groups.length; gi++) {
			Group group = groups[gi];
			for (int fi = 0; fi < group.fields.length; fi++) {
				Field field = group.fields[fi];				
				if (field.enable && field.w instanceof TextField) {
					result = field;
				}
			}
		}
		return result;
	}
	
	/**
	 * @see util.TabbedFocusInterface#requestTabFocus(boolean)
	 */
	public void requestTabFocus(boolean shiftDown) {
		// Called when focus is tabbed in from the peer: Shift+Tab lands on the last enabled text
		// field, plain Tab on the first enabled field, and nothing happens when there is none.
		Field fieldToFocus;
		if (shiftDown) {
			fieldToFocus = getLastEnabledField();
		}
		else {
			fieldToFocus = getFirstEnabledField();
		}
		if (fieldToFocus != null && fieldToFocus.w != null) {
			fieldToFocus.w.requestFocus();
		}
	}
	
	public void setPeerFocusPanel(TabbedFocusInterface peerFocusPanel) {
		this.peerFocusPanel = peerFocusPanel;
	}	
	
	public void setCmdPanel(CmdPanelInterface cmdPanel) {
		this.cmdPanel = cmdPanel;
	}
	
	/**
	 * Focuses the first enabled field whose label equals fieldLabel; does nothing when none
	 * matches.
	 */
	public void setFocusOnField(String fieldLabel) {
		for (int gi = 0; gi < groups.length; gi++) {
			Group group = groups[gi];
			for (int fi = 0; fi < group.fields.length; fi++) {
				Field field = group.fields[fi];
				if (field.enable && field.label.equals(fieldLabel)) {
					field.w.requestFocus();
					return;
				}
			}
		}
	}
}
