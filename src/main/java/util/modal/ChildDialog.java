/*
 * Top-level window that serves as a dialog for an owner component, taking the owner's font and
 * colours and centring over the owner's frame when shown. When modal, it disables the owner while
 * shown and re-enables it on close or any action. When a popup, any action also hides it, and each
 * action is re-posted to the owner as a new event.
 */
package util.modal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import util.Util;

public class ChildDialog extends Frame {
	
	private boolean popup;
	private boolean modal;
	protected Component owner;
	protected Frame frame;
	protected boolean moved;

	/**
	 * Owner used by the Frame-based constructor, set through setOwner.
	 */
	private static Component defaultOwner;
	public static void setOwner(Component component) {
		defaultOwner = component;
	}
	
	/**
	 * Builds a non-modal popup owned by defaultOwner, so setOwner must have been called first.
	 */
	public ChildDialog(Frame owner, String title, boolean modal) {
		this(defaultOwner, title, false, true);
	}

	public ChildDialog(Component owner, String title, boolean modal, boolean popup) {
		super(title);
		this.owner = owner;
		this.frame = Util.getFrame(owner);
		this.modal = modal;
		this.popup = popup;
		setFont(owner.getFont());
		setBackground(owner.getBackground());
		setForeground(owner.getForeground());
		moved = false;
	}
	
	public ChildDialog(Component owner, String title) {
		this(owner, title, false, false);
	}

	public boolean isPopup() {
	    return popup;
	}

	public void setPopup(boolean flag) {
	    popup = flag;
	}

    /**
     * Fixed insets reserve 40 pixels at the top, 20 at the bottom and 10 on each side for laid-out
     * children.
     */
    public Insets insets() {        
        return new Insets(40, 10, 20, 10);
    }
    
	public void toFront() {
		if (!isVisible()) {
			super.show();
		}
		super.toFront();
	}

	public void show() {
		if (modal) {
			owner.enable(false);
		}
		if (moved) {
			// moved by the user: keep the current position
			super.show();
			return;
		}
		// get original values of the object we're locating ourselves with regards to
		Point p = frame.location();
		Dimension dFrame = frame.size();
		Dimension dme = this.size();
		int x = 0;
		int y = 0;
		if (p.x == 0 && p.y == 0) {
			// owner frame not placed: center on the screen
			Toolkit toolkit = this.getToolkit();
			Dimension d = toolkit.getScreenSize();
			x = (d.width - dme.width)/2;
			y = (d.height - dme.height)/2;
		} 
		else {
			// Example: an owner frame at (100, 50) sized 800x600 and this window sized 400x300
			// gives (300, 200), centred over the owner.
			x = p.x + (dFrame.width - dme.width)/2;
			y = p.y + (dFrame.height - dme.height)/2;
		}
		move(x, y);
		super.show();
		moved = false;
    }
    public boolean handleEvent(Event e) {
		// A close re-enables a modal owner.
		if (e.id == Event.WINDOW_DESTROY) {
			if (modal) {
				this.owner.enable(true);
			}
			hide();
	    }
		else if (e.id == Event.WINDOW_MOVED) {
			// A user move makes the next show keep the current position.
			moved = true;
		}
    	return super.handleEvent(e);
    }

	public boolean action(Event e, Object arg) {
		if (modal) {
			owner.enable(true);
		}
		if (isPopup()) {
			hide();
		}
		// The new event has this window as target and keeps the original argument, so the owner
		// can tell which dialog answered.
		Event e2 = new Event(this, Event.ACTION_EVENT, arg);
		owner.postEvent(e2);
		return true;
	}

	private void debug(String string) {
		if (debugging) {
			System.err.println("ChildDialog: " + string);
		}
	}

	private boolean debugging = false;

}
