package admin;

import java.awt.Component;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import util.AuthURL;
import util.AuthURLInterface;
import util.Confirm;
import util.ConfirmInterface;
import util.Debug;
import util.FatList;
import util.FollowupInterface;
import util.Message;
import util.StandardFonts;
import util.Util;
import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;
import util.modal.Waiter;

/**
 * Holds the loaded configs, with "[running]" always first, and mediates open, restart, delete and
 * save-on-switch dialogs; it answers its own save/discard confirms.
 */
class ConfigList implements ConfirmInterface {    
   AuthURL admin;    
   Vector configs;
   String prev;
   String config_dir;
   private String originOfRunning;
   FatList openList;
   Component comp;
   ModalDialog messageDlg;
   Waiter from;

   ConfigList(Component c) {
       comp = c;
   }

   /**
    * Builds a GET request to the administration path on Util.home; loadConfigs reads the reply
    * through the same admin object.
    */
   int connect(AuthURLInterface callback) {
	   admin = new AuthURL(Util.home, "/sws-administration/",
	      "GET", callback);	      	   
	   return admin.connect();
   }

    public void disposeAuthDialog() {
	if (admin != null) {
	    AuthURL.disposeAuthDialog();
	}
	if (messageDlg != null) {
	    messageDlg.closeDialog();
	}
    }
    public void authDoit(boolean hasLogin) {
	loadConfigs();
    }

   /**
    * Rebuilds the list from scratch: "[running]" at index 0, then each name from the server not
    * already present, so duplicates are dropped.
    */
   void loadConfigs() {

       // create a config for [running]
       configs = new Vector();
       ConfigEdit running = new ConfigEdit("[running]", false);
       configs.addElement(running);

       String name;
       Config c;

       // Any read failure ends the loop quietly, keeping whatever names were read so far; admin is
       // closed either way.
       try {
           // first line is the configuration directory
           config_dir = admin.readLine();
           
           c = null;
           while ((name = admin.readLine()) != null) {
               Debug.println("name = " + name);

               // remember the last name in the list
               c = lookup(name, false);
               // didn't find it, so add it
               if (c == null) {
                   c = new ConfigEdit(name, false);
                   configs.addElement(c);
               }
           }
           // Find the name of the file in which the running
           //config originated, this is the last config file in the list
           if (c == null) {
               // With no names after the directory line, the running config is taken to come from
               // "httpd.conf".
               originOfRunning = "httpd.conf";
           } else {
               // c ends as the config for the last name read, even when that name was a duplicate
               // of an earlier entry.
               originOfRunning = c.name;
           }

       } catch (Exception e) {
           /* catch-all for socket exceptions and stuff */
       }
       admin.close();
   }

   /* Just add a new config to configs. */
    void configAdd(Config c) { configs.addElement(c); }

   /* Just remove a config from configs. */
    void configRemove(Config c) { configs.removeElement(c); }

   /* Get the name of the config file from which the running config originated. */
    String getOriginOfRunning() { return originOfRunning; }

   /* Return the config with the given name if it exists, otherwise
      return null.  Runs the found config only if run is true */
    ConfigEdit lookup(String name, boolean run) {
       ConfigEdit c;
       
       for (int i = 0; i < configs.size(); i++) {
           c = (ConfigEdit)configs.elementAt(i);

           if (c.name.equals(name)) {
               if (run) {
		   c.run();
	       }
	       return c;
	   }
	}
       return null;
   }

    /**
     * This overload runs the config it finds; callers that only need the object pass false.
     */
    ConfigEdit lookup(String name) { return lookup(name, true); }

   /* Restart the selected config.  If it exists, return status. */
    int restart(String name, AuthURLInterface callback) {
       ConfigEdit c;

       c = lookup(name, false);
       return c.restart(callback);
   }

    void handleRestartError(String name) {
	ConfigEdit c;
	c = lookup(name, false);
	c.handleRestartError();
    }

   /* Brings up a dialog showing names of the loaded configs.
      actions gives the labels for the buttons. */
    ModalDialog
    dialog(String[] actions, ModalDialogInterface mdi,
	   boolean noReadOnly, boolean noRunning, boolean noBuiltin) {
	Graphics g = comp.getGraphics();
	FontMetrics fm = g.getFontMetrics(StandardFonts.getSystemFont());
	g.dispose();
       // The list shows at most five rows; with 8 configs it shows 5 and scrolls.
       int num = Math.min(configs.size(), 5);
       openList = new FatList(num, false, fm, 160);
       ConfigEdit c;
       int n = 0;
       // n counts only added rows, so select(n) uses the row's position in the list, not its index
       // in configs.
       for (int i = 0; i < configs.size(); i++) {
           c = (ConfigEdit)configs.elementAt(i);
           
	   if(noBuiltin && c.name.equals("[builtin]")) {
	       continue;
	   }
	   if(noReadOnly && c.readonly) {
	       continue;
	   }
	   if(noRunning && c.name.equals("[running]")) {
	       continue;
	   }
	   // disallow access to files that have been "new"ed
	   // but haven't been saved yet.
	   if(c.newNotSaved && !c.name.equals("[builtin]") && 
	      !c.name.equals("[running]")) {
	       continue;
	   }
	   openList.addItemChk(c.name);
		
	   // mdi must be a CmdEdit; the entry matching its current view is preselected.
	   String current = ((CmdEdit)mdi).view.config.name;
	   if(c.name.equals(current)) {
	       openList.select(n);
	   }
           n++;
       }
       openList.done();
       if(n == 0) {
	   messageDlg = Message.info("No configurations to " + 
					   actions[0]);
	   return null;
       }
       String title;
       if(actions[0].equals("Restart")) {
	   title = "Restart Server";
       } else {
	   title = actions[0] + " a Configuration";
       }
       ModalDialog md = new ModalDialog(title, 
										 openList, actions, mdi);
	   // moreAction checks the selection while show blocks
	   ((CmdEdit)mdi).checkList = openList;
	   md.show();
	   // Sends a synthetic expose event right after show so the dialog paints itself.
	   md.deliverEvent(new Event(md, System.currentTimeMillis(), Event.WINDOW_EXPOSE, 
				     0, 0, 0, 0, null));

       return md;
   }

    boolean flush(FollowupInterface m) {
	return flush(m, null);
    }

    /**
     * Returns false as soon as a dirty, saved config needs a confirm; the save goes on later in
     * confirmed(). With m null every dirty config is written without asking.
     */
    boolean flush(FollowupInterface m, Waiter from) {
       ConfigEdit c;
       boolean no_message = (m == null);
       boolean status = true;
       this.from = from;
       for (int i = 0; i < configs.size(); i++) {
	   c = (ConfigEdit)configs.elementAt(i);
	   if(!c.dirty) {
	       continue;
	   }
	   
	   // If you created a new config, then decided not to 
	   // save it when you were asked, just throw it away
	   // rather than writing it out.
	   if(!c.newNotSaved) {
	       if(!no_message) {
		   String[] actions = { "Save", "Discard"};
		   new Confirm("Save un-saved changes to " + c.name + "?", actions, this, c, m);
		   return false;
	       }
	       status &=   (c.write() == null);
	   } else {
	       // Unsaved new configs are dropped; i-- keeps the next element from being skipped after
	       // the removal shifts the vector.
	       configs.removeElement(c);
	       i--;
	   }
       }	
       return status;
   }
    /**
     * m must be a CmdEdit. Clears dirty before acting so a later flush won't ask again.
     */
    public void confirmed(boolean save, Object object, 
				   FollowupInterface m, Object data) {
	ConfigEdit c = (ConfigEdit)object;
	Waiter w;
	c.dirty = false;
	if(save) {
	    // save it
	    if((w = c.write()) != null) {
		((LostUpdateWaiter)w).setFollowup(m);
		w.go();
		return;
	    }
	} else {
	    // discard it...
	    c.setStale();
	    // lie to the followup and tell it that we saved
	    // it, so that the destination will change
	    View v = ((CmdEdit)m).view;
	    ((CmdEdit)m).confirmed(true, v, m, null);
	}
	((CmdEdit)m).followupCaller(true, from);
    }
}
