package logview;

import java.awt.Choice;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

import util.Debug;
import util.Field;
import util.Group;
import util.GroupedPanel;
import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;

/**
 * Filter dialog panel. It edits a private copy of the view's filter, so the view's filter changes
 * only when the waiter sees posted set after "Apply".
 */
class MsgFilterDialog
    extends Panel
    implements ModalDialogInterface
{
    public static final String STR_EVENTLOG_FILTERS = "SWS Event Log Filter";

    /* =========================================================================
     * constructor/initialization
     * ========================================================================= */
    public MsgFilterDialog(SEventView msgView)
    {   this.msgView = msgView;
        // The filter is copied by value so that a cancelled dialog leaves msgView.msgFilter
        // untouched.
        msgFilter = new MsgFilterInfo(); // filter used locally to set values
        msgFilter.setMsgFilter(msgView.msgFilter); // set as current filter
    }

    /* =========================================================================
     * task
     * ========================================================================= */
    public void
    showDialog()
    {   dialog(this); // build and show the modal dialog
        show(); // call java.awt.Component
    }

    public void
    closeDialog()
    {   dlg.closeDialog(); // call ModalDialog closeDialog()
    }

    /*.h=====================================================================
     *  $Description# Reads entered info. and validates it. On an error sets notOKMsg
     *  $ and returns false. Otherwise, returns true.
     *  ========================================================================= */
    boolean
    readLogFilterInfo()
    {   // start date
        // A true date option means the open end ("Beginning") was chosen, and that is stored as a
        // null sdate.
        if (startDate.getDateOption()) // beginning set
            msgFilter.sdate=null;
        else {
            msgFilter.sdate = startDate.getLogDate(); // use specific 
            // getLogDate returns null when the entered date cannot be read. The field's own
            // message becomes the dialog error.
            if (msgFilter.sdate == null) { // check for error
                notOKMsg = startDate.getErrorMsg(); return false; // move out
            }
            /*debug*/ Debug.println(msgFilter.sdate.toString());
        }
        // end date
        if (endDate.getDateOption()) // end of log set
            msgFilter.edate=null;
        else {
            msgFilter.edate = endDate.getLogDate(); // use specific
            if (msgFilter.edate == null) { // check for error
                notOKMsg = endDate.getErrorMsg(); return false; // move out
            }
        }

        // check if any specific dates set (in case either start or end had
        // either a specific date or just "beginning"/"end" set)
        if (startDate.getDateOption()==false
            && endDate.getDateOption()==false
            && msgFilter.sdate != null
            && msgFilter.edate != null
            && msgFilter.edate.before(msgFilter.sdate))
        {   notOKMsg = dialogErrors[APP_ERR_ENDDATE]; return false;
        }
        // save max msgs
        msgFilter.maxMsgs = ReqView.getIntValue(maxMsgs.getText());
        // Accepted range is 1..1000 inclusive. For example, 0, -5 and 1001 are all rejected with
        // APP_ERR_MAXMSGS.
        if (msgFilter.maxMsgs <= 0 || msgFilter.maxMsgs > 1000) { // invalid
            notOKMsg = dialogErrors[APP_ERR_MAXMSGS]; return false; // move out
        }
        // done
        /*debug*/ Debug.println(msgFilter.toString());
        // Reaching this point means msgFilter holds validated values, though they are not yet
        // passed to msgView.
        return true;
    }

    /*h.=====================================================================
     *  $Description# Method posts a filter request
     *  $Returns# true if the filter request was fine, false otherwise
     *  ========================================================================= */
    public synchronized boolean
    moreAction(Event event, Object arg)
    {   posted = ((String)arg).equals("Apply"); // "Apply", "Cancel"
        // Only "Apply" sets posted. Any other button label counts as cancel, so the waiter leaves
        // the view's filter alone.
        if (posted) { // apply
            /*debug*/Debug.println("Reading event log filter info");
            if (!readLogFilterInfo()) {
                /*debug*/Debug.println(notOKMsg);
                // Clearing posted after a failed read keeps the waiter from pushing a half-read
                // filter.
                posted = false;
                dlg.setNotOKMessage(notOKMsg);
                // A false return tells the modal dialog to stay open and show notOKMsg.
                return false; // "Apply" selected and cannot read info
            } else {
                return true; // Apply fine
            }
        } else { // cancel
            return true;
        }
    }

    /*.h=====================================================================
     *  $Description# Method passes the filter read from the dialog to msgView.
     *  ========================================================================= */
    public void
    setMsgFilterInfo()
    {   msgView.setMsgFilter(msgFilter); // set msg view
    }

    /* =========================================================================
     * GUI
     * ========================================================================= */
    GroupedPanel
    formFilterPanel()
    {   int i=0;
        // The array size must match the three groups added below (start, end, other).
        Group grps[] = new Group[3]; // results in grps[]

        // dates
        startDate = new DateTime(msgFilter.sdate, "Start Time ", "Beginning");
        // The DateTime widgets are built from the local copy, so they show the current filter's
        // dates.
        grps[i++] = startDate.getDateTimeGroup();
        endDate = new DateTime(msgFilter.edate, "End Time ", "End of Log");
        grps[i++] = endDate.getDateTimeGroup();

        //
        otherFields = new Field[1]; // max results
        // This single field is read back by initFilterPanel through otherFields[0].w and cast to
        // TextField.
        otherFields[0] = new MSGenField("Maximum Messages To View",
                                        true,  // use label
                                        0,
                                        "filter_maxmsgs",
                                        1,
                                        20   // width
                                        );
        grps[i++] = new Group("Other ", "OtherFilter", otherFields, 2);

        // group: "Filters" (the actual "Group")
        GroupedPanel grpPnl = new GroupedPanel("Event Log", "Filter", grps);
        // No values dictionary is passed. Initial values are set afterwards by initFilterPanel.
        grpPnl.load(null, true); // no values dictionary

        return grpPnl;
    }

    /*h.=====================================================================
     *  $Description# Method sets initial values for GUI elements
     *  ========================================================================= */
    void
    initFilterPanel()
    {   // initialize values
        // This must run after formFilterPanel, because startDate, endDate and otherFields are
        // created there.
        startDate.initDateAndTime();
        endDate.initDateAndTime();
        // The cast relies on MSGenField's widget being a TextField.
        maxMsgs = (TextField)otherFields[0].w;
        maxMsgs.setText(Integer.toString(msgFilter.maxMsgs));
    }

    /*h.=====================================================================
     *  $Description# Builds and shows the modal filter dialog, then starts a
     *  $ 'Waiter' which, once a button is selected, calls its 'doit()' with
     *  $ this panel to pass the new filter on.
     *  ========================================================================= */
    ModalDialog
    dialog(ModalDialogInterface mdi)
    {   // create panel,  initialize fields, create and start modal dialog and its waiter
        String buttons[] = { "Apply", "Cancel" };
        GroupedPanel filter = formFilterPanel();
        // The panel must be formed before its fields are initialized.
        initFilterPanel();
        // create a modal dialog
        dlg = new ModalDialog(STR_EVENTLOG_FILTERS, filter, buttons, mdi, notOKMsg);
        dlg.show(); // make appear/activate/"go modal".
        // The waiter is started after show(). Its doit() receives this panel once a button is
        // chosen.
        new MsgFilterWaiter(dlg, this).go(); // runs after user selects button
        return dlg;
    }

    /* names  ================================================================= */
    static String dialogErrors[]= {
        "",
        "Please check the start-time for the request log view.",
        "Please check the end-time for the request log to view.",
        "Please make sure end-time is after start-time or till end of log.", // APP_ERR_ENDDATE
        "Specify an appropriate value for maximum number of records to fetch." // APP_ERR_MAXMSGS
    };
    /**
     * These indices point into dialogErrors. Index 0 holds an empty message.
     */
    static final int APP_ERR_ENDDATE=3, APP_ERR_MAXMSGS=4;

    /* data
     * ========================================================================= */
    SEventView msgView;
    /**
     * This is set by moreAction and read by MsgFilterWaiter to decide whether to apply the filter.
     */
    public boolean posted;
    MsgFilterInfo msgFilter;
    DateTime startDate, endDate;
    TextField maxMsgs;
    Choice httpReqs;
    Field urlFields[], otherFields[];
    String notOKMsg;
    ModalDialog dlg;
}
