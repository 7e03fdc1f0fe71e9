/*
 * Runs an admin applet with a banner and navigator strip at the top, a folder list on the left and
 * a card panel in the center, which holds one sublet per folder. Picking a folder goes through
 * handleEvent to folderUpdate. That method cleans up the current sublet, stores pending
 * configuration form edits, builds the target sublet on first use, shows its card and puts the
 * sublet's status in the label. The configuration sublet is built in init, and init blocks until
 * its first load is done. Static fields let other classes ask for help, change the label, or flag
 * a restart that drops the cached non-configuration sublets.
 */
package admin;

import feedback.Feedback;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.Vector;

import logview.LogCmd;
import logview.SEventView;

import util.AuthURL;
import util.Debug;
import util.FatList;
import util.Help;
import util.ImageMap;
import util.Message;
import util.SenseLabel;
import util.StandardFonts;
import util.Sublet;
import util.Util;
import util.modal.ChildDialog;
import util.modal.WaiterBase;

public class Admin extends Applet
{
		CardLayout cardLayout = new CardLayout();
		Panel folder;
        FatList folderList;
        static SenseLabel folderLabel;
		private boolean initialized = false;
        static Panel nsw, ns;
        SenseLabel nswl;
        CmdEdit folderConfig;
        /**
         * Cached sublet per folder, indexed by the CONFIG..STATS constants; a null slot means not
         * built yet, and folderUpdate fills it on first use.
         */
        Sublet sublets[] = new Sublet[7];
        /**
         * These values index sublets, not folders: apart from CONFIG = 0 they do not follow the
         * folders array's order, which is why folderEnum maps labels to them.
         */
        private final static int CONFIG = 0, FEEDBACK = 1,
                ERRLOG = 2, LOG = 3, STATS = 4;
        /**
         * Labels must match the strings tested in folderEnum; currentConfigOK compares
         * "Configuration" without its trailing spaces.
         */
        String folders[] = {"Configuration   ",  "Request Log", "Event Log", "Server Stats", "Feedback",};
        /**
         * Label of the card on screen; init sets it to "" so the first folderUpdate is not skipped
         * as a repeat and cleans up no earlier sublet.
         */
        String currentFolder;
        int    currentSublet;
        private static Help help;
        private ImageMap imageMap;
        static Hashtable helpHash;
		
        public final static String server = "/sws-administration/";
		
        /**
         * Re-adds the navigator panel and resets its purple background each time the applet is
         * started again, then redisplays the applet.
         */
        public void start()
        {
            Debug.println("Start.. "+ initialized);

			ns.remove(nsw);
			ns.add(nsw);
            ns.setBackground(new Color(0x663399));
            ns.repaint();
			Util.applet.show();
		}

		/**
		 * Applet initializer.
		 * Builds the entire UI.
		 */
        public void init() 
        {
            Debug.println("Init.. "+initialized);
			// At this point currentSublet is 0 and its slot is still null on a first init, so only
			// the shared auth and message dialogs get closed.
			cleanupDialogs();

            // The applet is registered as owner before any sublet exists, because the CmdEdit
            // constructor below may already open dialogs.
            Util.init(this);
            ChildDialog.setOwner(this);
            WaiterBase.setOwner(this);

            // Image map
            imageMap = new ImageMap(this, "sws-question.gif", 25, 25);
            help = new Help("adminTOC.html", imageMap);

            // Banner
            Banner banner = new Banner("sws-edgebarnew1.gif",
                    "sws-sunlogo.gif");
			Panel bannerPanel = new Panel();
			bannerPanel.setLayout(new BorderLayout());
			bannerPanel.add("North", banner);
            
			// Navigator Stuff
            ns = new Panel();
            ns.setLayout(new BorderLayout());
            nsw = new Panel();
			Panel nse = new Panel();
            nsw.setLayout(new BorderLayout());
            nse.setLayout(new BorderLayout());
            nse.add("East", imageMap);

            // Menu
            nswl = new SenseLabel("FolderList", null, null, "Folders          ");
			Font fontBold = new Font("Helvetica", Font.BOLD, 14);
            nswl.setFont(fontBold);
			folderLabel = new SenseLabel("FolderLabel", null, null);
            folderLabel.setFont(fontBold);

            // List
			Font font = StandardFonts.getSystemFont();
            // Metrics for the system font let FatList size its entries.
            FontMetrics fm = getGraphics().getFontMetrics(font);
            folderList = new FatList(36, false, fm);

            for (int i = 0; i < folders.length; i++)
            {
                folderList.addItemChk(folders[i]);
            }
            folderList.done();

            // Panel of folder cards (sublets)
            folder = new Panel();
            // The constructor starts connecting to the server through its ConfigList.
            folderConfig = new CmdEdit();
            sublets[CONFIG] = folderConfig;

            folder.setLayout(cardLayout);
            folder.add(folders[CONFIG], folderConfig);
            
            // Folder Label
            ns.setBackground(new Color(0x663399));
            ns.setForeground(Color.white);

			// Blocks until CmdEdit.authDoit calls wakeup; folderUpdate below calls status(), which
			// reads view.config, and view is only set in authDoit.
			folderConfig.sleep();           // wait for first load
            currentFolder = "";
            currentSublet = CONFIG;
            folderUpdate(folders[CONFIG]);  // install first sublet
            folderList.select(0);

            nsw.add("West", nswl);
            nsw.add("Center", folderLabel);
            ns.add("West", nsw);
            ns.add("East", nse);
            bannerPanel.add("South", ns);
			
			// Main Panel
            setLayout(new BorderLayout());
            add("North", bannerPanel);   // Banner & Navigator
            add("West", folderList);  // Menu
            add("Center", folder);    // Folders (sublets)
			imageMap.repaint();
			initialized = true;
        }

		public void stop()
		{
			Debug.println("Stop.. ");
			// Stores the on-screen configuration form if it is showing; the result is not used
			// here.
			currentConfigOK();
			cleanupDialogs();
		}

		public void destroy()
		{
			Debug.println("Destroy.. ");
          
			// save any user config info changes
			boolean ok = folderConfig.configList.flush(null);
			if (ok && currentConfigOK()) {
				ok = folderConfig.configList.flush(null);
			}
			if (!ok) {
				Message.info("Unable to save all changes");
			}
			cleanupDialogs();
		}

		private void cleanupDialogs()
		{
			if (sublets != null && sublets[currentSublet] != null) {
				Debug.println("Cleaning up.. " + folders[currentSublet]);
				sublets[currentSublet].cleanup();
			}
			AuthURL.disposeAuthDialog();
			Message.closeDialog();
		}


        /**
         * Handle requests for help for one UI element.
         *
         * The help tag is formed from the first words of:
         *   the sublet,
         *   the major submenu head,
         *   and the minor submenu item,
         * combined with dots between them, and is looked up
         * in the help table of contents.
         **/
        public static boolean helpChk(String folderTag, String headTag, String itemTag)
        {
           // Tags nest: headTag counts only when folderTag is given and itemTag only when headTag
           // is too; with a null folderTag, help.link gets null. Callers treat a true result as
           // the request having been handled as help.
           String helpTag =  null;
           if (folderTag != null) {
		      helpTag = Util.firstToken(folderTag);
              if (headTag != null) {
                  helpTag = helpTag + "." +  Util.firstToken(headTag);
                  if (itemTag != null) {
                      helpTag = helpTag + "." +  Util.firstToken(itemTag);
				  }
			  }
           }
		   return help.link(helpTag);
        }

        private boolean currentConfigOK()
        {
            // trim removes the padding in "Configuration   "; a false result from storeCurrentForm
            // makes folderUpdate keep the current folder.
            if (currentFolder.trim().equals("Configuration"))
              return ((ViewEdit)folderConfig.view).storeCurrentForm();
            return true;
        }        

        private  void buildLog()
		{
			// Builds one entry per host of the "[running]" configuration in three parallel
			// vectors, so index c in names, types and prefixes refers to the same host.
			Config config = folderConfig.configList.lookup("[running]");
			Vector names = new Vector(), prefixes = new Vector(),
                   types = new Vector();
			for (int c = 0; c < config.hosts.size(); c++) {
				Hashtable h = (Hashtable) config.hosts.elementAt(c);
				names.addElement(Config.hostname(Config.getHostName(h)));
			    types.addElement(h.get("log_type"));
			    prefixes.addElement(h.get("log_prefix"));
			}

			sublets[LOG] = new LogCmd(names, prefixes, types);
        }

        private int folderEnum(String f)
        {
           if (f.equals("Request Log"))
             return LOG;
           else if (f.equals("Event Log"))
             return ERRLOG;
           else if (f.equals("Feedback"))
             return FEEDBACK;
           else if (f.equals("Server Stats"))
             return STATS;
           // Any other label, including the padded configuration label, yields CONFIG.
           return CONFIG;
        }

        /**
         * Invoke the "sublet" for "folder".
         * Sublets must implement the Sublet interface.
         **/
        void folderUpdate(String name)
        {
			// Selecting the folder already on screen does nothing.
			if (name.equals(currentFolder))
				return;

			if (!currentFolder.equals("")) {
				if (sublets[currentSublet] != null)
					sublets[currentSublet].cleanup();
			}

			// Save current config edits
			if (!currentConfigOK()) {
				folderList.select(0);
				return;
			}

			currentFolder = name;

			// Has config been restarted?
			if (Admin.restarted)
			{
				Admin.restarted = false;
				for (int i = 1; i < sublets.length; ++i) {
					sublets[i] = null;
				}
			}

			int i = folderEnum(name);
    
			// Build sublet if first use
			if (sublets[i] == null)
			{
				switch (i) {
				case FEEDBACK:
					sublets[FEEDBACK] = new Feedback(true);
					break;
				case ERRLOG:
					sublets[ERRLOG] = new SEventView();
					break;
				case LOG:
					buildLog();
					break;
				case STATS:
					sublets[STATS] = new CmdStats(folderConfig);
					break;
				}
				folder.add(name, (Component) sublets[i]);
				sublets[i].init();
			}

			cardLayout.show(folder, name);
			imageMap.repaint();
			currentSublet = i;
			folderLabelUpdate(sublets[i].status());
        }

		/**
		 * Static so that sublets can update it; removing and re-adding the label and validating it
		 * makes the layout take the new text width.
		 */
		public static void folderLabelUpdate(String label)
		{
			nsw.remove(folderLabel);
			folderLabel.setText(label);
			nsw.add("Center", folderLabel);
			folderLabel.invalidate();
			folderLabel.validate();
			folderLabel.repaint();
			Util.applet.show();
		}

        /**
         * Set by restart() and cleared by the next folderUpdate.
         */
        private static boolean restarted;
        static void restart()
        {
			restarted = true;
		}

        public boolean handleEvent(Event e) 
        {
			boolean handled = false;

            if (e.target == folderList && (e.id == Event.LIST_SELECT || e.id == Event.ACTION_EVENT))
            {
                String folderName;
				// LIST_SELECT carries the index into folders, while ACTION_EVENT carries the label
				// string itself.
				if (e.id == Event.LIST_SELECT) 
					folderName = folders[((Number)e.arg).intValue()];
				else
					folderName = (String)e.arg;

				// When a selection is taken as a help request, the folder is not switched.
				if (e.id == Event.LIST_SELECT && helpChk(folderName, null, null))
					return false;
                Util.setBusy(true,this);
				folderUpdate(folderName);
                Util.setBusy(false,this);
				handled = true;
			} else if (e.target == nswl) {
				// A click on the "Folders" heading asks for its help entry.
				if (e.id == Event.MOUSE_DOWN)
                  helpChk("FolderList", null, null);
			}
            return handled;
        }

		public boolean imageUpdate(Image img, int flgs, int x, int y, int w, int h)
		{
			// The image map is repainted whenever the applet gets image data, so its icon appears
			// once it has loaded.
			boolean status = super.imageUpdate(img,flgs,x,y,w,h);
			imageMap.repaint();
			return status;
		}

}
