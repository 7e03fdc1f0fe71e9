/*
 * Shows the server event log in a table and loads it in pages from a CGI request whose query is
 * built from the current message filter. The constructor builds the menus and table and loads the
 * first page. "More" asks for the next page using the `more` token from the previous reply.
 * "Rewind" and a changed filter clear the table and the token, then reload. numRows, more, sortCol
 * and sortOrder are shared across these calls. Selecting a row opens a read-only detail dialog
 * whose message text is word-wrapped to the width of its text area.
 */
package logview;

import admin.Admin;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.admin.avm.base.SORT_ORDER;
import sunw.admin.avm.base.Table;
import sunw.admin.avm.base.TableView;

import util.AuthURL;
import util.Debug;
import util.Message;
import util.Sublet;
import util.Util;
import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;

public class SEventView extends Panel implements Sublet, TableView, ModalDialogInterface
{
 /**
  * Three table columns; the third, RESERVED, gets an empty label and stays null in every row
  * because evlogField maps only two log fields.
  */
 public static final int NUM_EVENTLOG_COLS = 3;
 public static final int EVENTTIME = 0;
 public static final int EVENTMSG = 1;
 public static final int RESERVED = 2;
 static final int ROWDIALOG_WIDTH = 45;
 static final String EVENTLOGREQ= "/sws-administration/cgi/eventlog";

 // Maps each tab-separated field of a log line to its table column
 int[]        evlogField = {EVENTTIME,EVENTMSG};
 String[]     headings = {"Time","Event/Message"};
 Table        evtbl;
 File	      logFile;
 URL    url;
 DataInputStream din;
 DataOutputStream dout;
 boolean network = true;
 Panel logpanel;
 Panel choicepanel;
 GridBagLayout gridbag = new GridBagLayout();
 ModalDialog  rowDialog;
 TextComponent rowTimeField;
 TextComponent rowEventField;
 int numRows;
 /**
  * Paging token from the last reply's "more=" or "eofl=" line, sent back as &more= on the next
  * request; null makes the request start from the beginning.
  */
 String more;
 boolean eofReached = false;
 MsgFilterInfo msgFilter = new MsgFilterInfo();
 MsgFilterDialog dlgFilter;
 SORT_ORDER sortOrder;
 int sortCol;
 AuthURL auth;
 ModalDialog  messageDlg;

 static Color background;
 static Color foreground;

 Panel menu;

 public SEventView()
 {
   background = new Color(0x999999);
   foreground = new Color(0xc0c0c0);
   initLayout();
   // numRows starts as the count of rows loaded by this first request.
   numRows = refreshEventLog();
   if (numRows == 0 ) {
       messageDlg = Message.info("No entries found in SWS event log for the current filter.");
   }
   show();
 }
  
 public String name() 
 {
    return "Event Log";
 }

 public void init()
 {
 }

 public String status()
 {
     return name();
 }

  private AuthURL open()
  {
    // The query is the filter text plus, once a token exists, "&more=" and the token, e.g.
    // "?<filter>&more=1234".
    String mt = "";

    if (more != null) mt = mt + "&more=" + more;

    Debug.println(EVENTLOGREQ + "?" + msgFilter.toString() + mt);

    return new AuthURL(Util.home,
		      EVENTLOGREQ + "?" + msgFilter.toString() + mt,
                      "GET",
                      null);
  }

  public void cleanup()
  {
     // Closes whichever of the three dialogs has been created.
     if (messageDlg != null ) messageDlg.closeDialog();
     if (rowDialog !=null) rowDialog.closeDialog();
     if (dlgFilter !=null) dlgFilter.closeDialog();
  }


  public synchronized boolean moreAction(Event e, Object arg)
  {
      // Hides rather than closes the row dialog, so updateRowDialog can show it again; always
      // reports the event handled.
      if (rowDialog !=null) rowDialog.hide();
      return true;
  }

  /**
   * Greedy word wrap by pixel width: words are split on spaces and a newline goes before any word
   * that would make the line reach the limit. Needs rowEventField to exist, so it is only valid
   * after initRowDialog.
   */
  public String formatEventField(String str)
  {
    if (str != null ) {      
      Graphics g = Util.applet.getGraphics();
      FontMetrics fm = g.getFontMetrics();
      g.dispose();
      int maxWidth = rowEventField.size().width;
      StringBuffer sbuf = new StringBuffer();
      StringTokenizer st = new StringTokenizer(str, " ");
      int width=0;
      int oldWidth=0;
      String tok;

      // Leaves a 7-pixel margin inside the text area.
      maxWidth=maxWidth-7;
    
      while (st.hasMoreElements()) {
           oldWidth=width;
           tok = (String) st.nextElement();           
           width += fm.stringWidth(tok + " ");

           // With a limit of 100 and words 40, 40 and 30 wide, the third brings width to 110, so a
           // newline is added and width restarts at 110-80=30. A word that alone reaches the limit
           // is never split, and a too-wide first word gets a newline before it.
           if (width >= maxWidth) {
             // the wrapped word starts the new line
             width=width-oldWidth;
             sbuf.append("\n"); 
           }
           // Every word, the last included, keeps a trailing space.
           sbuf.append(tok + " ");
      }
      str = sbuf.toString();
    }
   return str; 
  }

  public  boolean helpChk(String Name)
  {
    return Admin.helpChk("Event",Name,null);

  }
 
 public void doMsgFilter()
 {

   dlgFilter = new MsgFilterDialog(this);
   dlgFilter.showDialog();
 }

  public void setMsgFilter(MsgFilterInfo mi)
  {
    // Skips the reload when msgFilter.isSameAs reports the new settings match.
    if (msgFilter.isSameAs(mi)) return;
    Debug.println(mi.toString());
    msgFilter = mi;
    resetAndLoadEventLog();

  }

 void resetAndLoadEventLog()
 {
  evtbl.clear();
  // Clearing the token makes the next request start over, and zeroing numRows makes the row limit
  // count from an empty table.
  more = null;
  numRows=0;
  refresh();
 }


 void refresh()
 {
   int newRows;
   
   // Puts the table back in time-descending order before loading, so the positions refreshEventLog
   // passes to addRow and deleteRow refer to that order.
   if (sortCol != EVENTTIME || sortOrder != SORT_ORDER.DESCENDING ) {
       sortCol = EVENTTIME;
       sortOrder = SORT_ORDER.DESCENDING; 
       evtbl.setSortColumn(sortCol);
       evtbl.sort(sortOrder);
   }      
   newRows = refreshEventLog();
   // With no new rows numRows is unchanged and only a message is shown.
   if (newRows == 0) {
        messageDlg = Message.info("No new entries found in SWS system event/error log for the current filter.");
   } else {
        evtbl.repaint();
        this.repaint();
   }
   numRows += newRows;
   Debug.println("Refresh: numRows=" + numRows);
 }


 private void eventViewSetup() 
 {
    Vector cols;

    // The view itself is passed as the TableView.
    evtbl = new Table(17, this);
    evtbl.setNumColumns(NUM_EVENTLOG_COLS);
    cols = new Vector(NUM_EVENTLOG_COLS);
    // Labels are padded with spaces; the columns are set to 16 and 32 characters wide.
    cols.insertElementAt( headings[EVENTTIME] + "                ", EVENTTIME);
    cols.insertElementAt( headings[EVENTMSG] + "                       ", EVENTMSG);
    cols.insertElementAt("", RESERVED);

    evtbl.setColumnLabels(cols);
    evtbl.setColumnWidthInChars(EVENTTIME, 16);
    evtbl.setColumnWidthInChars(EVENTMSG, 32);
 }

 /**
  * Reads reply lines until a "." line, a blank line, an "ERROR" line or the end of the reply,
  * skipping "#" lines. Each line is split on tabs into a row, then one more line is read for the
  * paging token. Returns the number of rows added by this call.
  */
 public int refreshEventLog()
 {
    StringTokenizer st;
    String line;
    int col;
    Vector data;

    int ccnt = 0;


    Util.setBusy(true, this);
    auth = this.open();
    auth.connectOrFatal();

    try {
       while ( (line = auth.readLine())!= null) {       
            if (line.startsWith("#")) continue; 
            if (line.startsWith("ERROR"))
            {
               Util.applet.showStatus(line);
               break;
            }
            if (line.startsWith(".")|| line.length()==0) break;
            st = new StringTokenizer(line, "\t");
            col =0;
            data = new Vector(NUM_EVENTLOG_COLS);
            data.setSize(NUM_EVENTLOG_COLS); 
            while (st.hasMoreTokens()) {
                // A line with more than two tab fields indexes past evlogField; the resulting
                // exception is caught below and rows already added stay.
                data.setElementAt(st.nextToken(),evlogField[col]);
                col++;
            }  
            ccnt++;
            // Keeps the table at maxMsgs rows: with maxMsgs 100 and numRows 100, the first new
            // line gives 101 > 100, so row 99 is deleted and numRows becomes 99 before the new row
            // goes in at 0.
            if ((numRows+ccnt) > msgFilter.maxMsgs ) {
                evtbl.deleteRow(ccnt+numRows-2);
                numRows--;
            }
            evtbl.addRow(data,ccnt-1);
       }
       // This extra read happens however the loop ended, including after an ERROR line.
       String ls = auth.readLine();

      if (ls!=null) { 
           Debug.println(ls);
           // Both prefixes are five characters long, so more gets the rest of the line either way;
           // eofReached is assigned only when the line does not start with "more=".
           if (ls.startsWith("more=") || (eofReached = ls.startsWith("eofl="))) {
                 more = ls.substring(5); 
            }
        }

   } catch (Exception ex) {
       // Any failure while reading shows its message in the status bar; the busy state and
       // connection are still released below because those calls sit outside the try.
       Util.applet.showStatus(ex.getMessage());
   }

   Util.setBusy(false, this);
   auth.close();

   // The sort is reset only when rows were added.
   if ( ccnt > 0) {
       evtbl.setSortColumn(EVENTTIME);
       evtbl.sort(SORT_ORDER.DESCENDING);  
       sortCol = EVENTTIME;
       sortOrder = SORT_ORDER.DESCENDING; 
   }
   return ccnt;
 }

 public void closeDialogs()
 {
   // Unlike cleanup, closes only the message dialog.
   if (messageDlg != null) messageDlg.closeDialog();
 }


 public void initLayout()
 {

    // The order matters: choiceBuild adds to menu, so menu must exist first, and eventViewSetup
    // must create evtbl before it is added.
    setLayout(new BorderLayout());
    setBackground(foreground);
 
    // Menu bar holding the choice menus
    menu = new Panel();
    menu.setLayout(new FlowLayout(FlowLayout.LEFT));
    add("North", menu);

    choiceBuild();

    eventViewSetup();
    add("Center", evtbl);

 }

 // Each entry holds the menu title followed by its items
 private void choiceBuild() {
     // The first item of each Choice is the menu title, so selecting it again after an action
     // makes the Choice act as a pull-down menu.
     String ChoiceTable[][][] = {
         { {"Log"},
           {"Filter..."}
         },
         { {"View"},
           {"More",
            "Rewind"
           }
         }
     };

   choice = new Choice[ChoiceTable.length];
   for (int i = 0; i < ChoiceTable.length; i++) {
     choice[i] = new Choice();
     menu.add(choice[i]);
     choice[i].addItem(ChoiceTable[i][0][0]);
     for (int j = 0; j < ChoiceTable[i][1].length; j++)
       choice[i].addItem(ChoiceTable[i][1][j]);
   }
 }

 Choice choice[];

 /**
  * Indices into choice, in the same order as the rows of ChoiceTable.
  */
 private static final int
     ChoiceLog = 0,      //Log
     ChoiceView = 1;
              

 public boolean action(Event e, Object obj)
 {
   String action = (String)obj;
   boolean status = false;

   // Each branch resets the Choice to its title item so that the same entry can be picked again;
   // unknown items return false.
   if (e.target == choice[ChoiceLog]) {
     // First choice is menu "Log"
     choice[ChoiceLog].select(0);
     if (action.equals("Filter...")) {
        doMsgFilter();
        status=true;
    }
    else
      return false;
   } 
   else if (e.target == choice[ChoiceView]) {
     // Second choice is menu "View"
     choice[ChoiceView].select(0);
     if (action.equals("More")) {
       refresh();
       status=true;
     } else if (action.equals("Rewind")) {
       resetAndLoadEventLog();
       status=true;
     }
     else
       return false;
     
   }
   return status;
 }

 public boolean handleEvent(Event e)
 {
   // For a Choice, an action event that action declines, or a focus event, falls through to the
   // help check for the selected item, after which focus goes on to gotFocus and other cases
   // return true.
   if (e.target instanceof Choice) {
     if (e.id == Event.ACTION_EVENT) {
       if (action(e, e.arg)) {
         return true;
       }
     } else if (e.id != Event.GOT_FOCUS ) {
         return false;
     }
    
       helpChk(((Choice)e.target).getSelectedItem());
       if (e.id == Event.GOT_FOCUS)
       return gotFocus(e, e.arg);
       else
       return true;
   }

   // Events from anything else reach action only as action events, and action returns false for
   // targets other than the two Choices.
   if (e.id == Event.ACTION_EVENT)
       return action(e, e.arg);
   else
       return false;
 }
  
 public void initRowDialog(Vector rowdata)
 {   
   Container namePanel = new Panel();
   GridBagLayout layout = new GridBagLayout();       
   GridBagConstraints constraints = new GridBagConstraints();

   namePanel.setLayout(layout);

   // Label and field pairs are stacked in one column, rows 0 to 3.
   int c=0; int r=0;
   constraints.fill = GridBagConstraints.HORIZONTAL;
   constraints.gridx = c;
   constraints.gridy = r;
   constraints.anchor = GridBagConstraints.NORTH;        
  
   // Add field label
   Label lab = new Label(headings[EVENTTIME]);
         lab.setAlignment(Label.LEFT);
         namePanel.add(lab); 
 
   rowTimeField = new TextField((String)rowdata.elementAt(EVENTTIME),ROWDIALOG_WIDTH);
   rowTimeField.setEditable(false);
   namePanel.add(rowTimeField);
   layout.setConstraints(lab, constraints);
   constraints.gridy++;
   layout.setConstraints(rowTimeField, constraints);
      
   // Display the Message field (event or error)
   lab = new Label(headings[EVENTMSG]);
   lab.setAlignment(Label.LEFT);
   rowEventField = new TextArea(5,ROWDIALOG_WIDTH);
   rowEventField.setEditable(false);
   namePanel.add(lab);
   namePanel.add(rowEventField);
  
   constraints.gridy++;
   layout.setConstraints(lab, constraints);
   constraints.gridy++;
   layout.setConstraints(rowEventField, constraints);
   String buttons[] = { "OK" };
   ModalDialog dlg = new ModalDialog("Row Details", namePanel, buttons, this, false);    
   rowDialog = dlg;
   rowDialog.noted=true;
   dlg.show();
   // Set after dlg.show() so the text area has its laid-out width when formatEventField measures
   // it.
   rowEventField.setText(formatEventField((String)rowdata.elementAt(EVENTMSG))); 
 }

 public void updateRowDialog(Vector rowdata)
 {
   if (rowDialog != null) { 
       // Does nothing unless initRowDialog has already created the dialog and its fields.
       rowTimeField.setText((String) rowdata.elementAt(EVENTTIME));
       rowEventField.setText(formatEventField((String)rowdata.elementAt(EVENTMSG))); 
       rowDialog.show(); 
       rowDialog.toFront();
   }   
 }

 public void onRowSelect(int row, int clicks) 
 {  
    Vector rowdata;

    rowdata = evtbl.getRow(row); 
    // A single click only refreshes a detail dialog that is already open; a double click opens or
    // updates the dialog.
    if (clicks == 1) {
       if (rowDialog != null && rowDialog.isVisible()) {
        updateRowDialog(rowdata);
       } else {
        Util.applet.showStatus("Double-click on the row to see the details");
      }
    } else {
      if (rowDialog == null ) {
           initRowDialog(rowdata);
      } else { 
           updateRowDialog(rowdata);
      }
    }
 }

    public void onColumnSelect(int column, int modifier)
    {
	SORT_ORDER newOrder;

	// Shift-click sorts descending and a plain click ascending; an unchanged column and order skip
	// the sort.
	if ((modifier & Event.SHIFT_MASK) != 0) {
	    newOrder = SORT_ORDER.DESCENDING;
	} else {
	    newOrder = SORT_ORDER.ASCENDING;
	}

	if (!(sortCol == column && sortOrder == newOrder)) {
	    evtbl.setSortColumn(column);
	    Util.setBusy(true, this);
	    evtbl.sort(newOrder);
	    Util.setBusy(false, this);
	    sortCol = column;
	    sortOrder = newOrder;
	}
    }

}
