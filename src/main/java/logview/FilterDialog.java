/*
 * Modal dialog for editing the request-log filter. dialog() builds the panel and fills it with the
 * current filter values, then shows it and starts a LogFilterWaiter. On Apply, moreAction checks
 * the input through readLogFilterInfo; a failure keeps the dialog open and shows the message. Once
 * the dialog is done, the waiter calls setLogFilterInfo when posted is set, which hands the
 * working filter to ReqView.
 */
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

class FilterDialog extends Panel implements ModalDialogInterface {
    public static final String STR_REQLOG_FILTERS = "Request Log Filter";
    public boolean posted;

    /**
     * Indexed like the httpReqs items added in initFilterPanel: "All Requests" maps to "All",
     * "Successful" to "Oks" and "Failures" to "Fails".
     */
    static String[] httpSelection = {
	"All",
	"Oks",
	"Fails"
    };

    static String[] dialogErrors = {
	"",
	"Please check the start-time for the request log view.",
	"Please check the end-time for the request log to view.",
	"Please make sure end-time is after start-time or till end of log.",
	"The URL patterns to include and exclude are same; could you please verify the URL prefixes to match.",
	"Specify an appropriate value for maximum number of records to fetch."
    };

    ReqView	reqView; // parent view
    RequestLogFilterInfo logFilter;
    DateTime	startDate;
    DateTime	endDate;

    TextField	inclUrls;
    TextField	exclUrls;
    TextField	maxRecs;
    Choice	httpReqs;

    Field[] urlFields;
    Field[] otherFields;

    String	notOKMsg;

    ModalDialog dlg;

    //
    // Public members
    //

    public
    FilterDialog(ReqView view) {

	reqView = view;
	// A separate working filter, loaded from the view's filter, so edits reach the view only
	// through setLogFilterInfo.
	logFilter = new RequestLogFilterInfo();
	logFilter.setLogFilter(view.logFilter);
    }

    public void
    showDialog() {
	dialog(this);
	show();
    }

    public void
    closeDialog() {
	dlg.closeDialog();
    }

    boolean
    readLogFilterInfo() {

	// Checks in a fixed order (start, end, their order, URLs, record count) and stops at the first
	// failure, leaving its message in notOKMsg.
	if (startDate.getDateOption()) {
	    logFilter.sdate = null;
	}
	else {
	    if ((logFilter.sdate = startDate.getLogDate()) == null) {
		notOKMsg = startDate.getErrorMsg();
		return false;
	    }
	    Debug.println(logFilter.sdate.toString());
	}

	if (endDate.getDateOption()) {
	    logFilter.edate = null;
	}
	else {
	    if ((logFilter.edate = endDate.getLogDate()) == null) {
		notOKMsg = endDate.getErrorMsg();
		return false;
	    }
	}

	// The end time must not come before the start time; equal times pass.
	if (!startDate.getDateOption() && !endDate.getDateOption() &&
		logFilter.sdate != null && logFilter.edate != null &&
		    (logFilter.edate.before(logFilter.sdate))) {
	    notOKMsg =
	    dialogErrors[3];
	    return false;
	}

	logFilter.inurl = inclUrls.getText();
	logFilter.exurl = exclUrls.getText();

	// Rejects identical include and exclude prefixes only when both are non-empty.
	if (logFilter.inurl != null && logFilter.exurl != null &&
	    logFilter.inurl.length() > 0 && logFilter.exurl.length() > 0 &&
	    (logFilter.inurl.compareTo(logFilter.exurl) == 0)) {
	    notOKMsg = dialogErrors[4];
	    return false;
	}

	logFilter.resp = httpSelection[httpReqs.getSelectedIndex()];

	logFilter.maxRecs = ReqView.getIntValue(maxRecs.getText());

	// The accepted record count is 1 to 1000.
	if (logFilter.maxRecs <= 0 || logFilter.maxRecs > 1000) {
	    notOKMsg = dialogErrors[5];
	    return false;
	}

	Debug.println(logFilter.toString());
	return true;

    }

    public synchronized boolean
    moreAction(Event e, Object action) {

	// Any command other than "Apply" clears posted, so the waiter applies nothing.
	posted = ((String) action).equals("Apply");

	if (posted) {
	    Debug.println("Reading request log filter info");
	    if (!readLogFilterInfo()) {
		Debug.println(notOKMsg);
		posted = false;
		dlg.setNotOKMessage(notOKMsg);
		// Returning false keeps the dialog open with the error message.
		return false; // put back the dialog
	    }
	}

	return true;
    }

    public void
    setLogFilterInfo() {
	reqView.setLogFilter(logFilter);
    }

    GroupedPanel
    formFilterPanel() {
	Group[] groups = new Group[4];

	// A null date in the filter starts that side of the range as "don't care".
	startDate = new DateTime(logFilter.sdate, "Start Time ", "Beginning");
	groups[0] = startDate.getDateTimeGroup();

	endDate = new DateTime(logFilter.edate, "End Time ", "End of Log");
	groups[1] = endDate.getDateTimeGroup();

	urlFields = new Field[2];
	urlFields[0] = new GenField("Include ",
					  true, 0,
					  "filter_incl_urls",
					  0, 20);
	urlFields[1] = new GenField("Exclude ",
					  true, 0,
					  "filter_excl_urls",
					  0, 20);

	groups[2] = new Group("Match URL Prefix",
			      "URLFilter",
			      urlFields, urlFields.length);

	otherFields = new Field[2];
	otherFields[0] = new GenField("Completion Status",
					    true, 2,
					    "filter_resp",
					    0, 0);
	otherFields[1] = new GenField("Maximum Records To View",
					    true, 0,
					    "filter_maxrecs",
					    1, 20);

	groups[3] = new Group("Other ", "OtherFilter",
			      otherFields, otherFields.length);

	GroupedPanel panel = new GroupedPanel("Request Log", // name of ..
					      "Filter", // title of ...
					      groups);

	// Loads the panel with no table; GenField and the DateTime fields ignore the table.
	panel.load(null, true);
	return panel;
    }

    void
    initFilterPanel() {
	startDate.initDateAndTime();
	endDate.initDateAndTime();

	inclUrls = (TextField) urlFields[0].w;
	exclUrls = (TextField) urlFields[1].w;
	httpReqs = (Choice) otherFields[0].w;
	maxRecs = (TextField) otherFields[1].w;

	inclUrls.setText(logFilter.inurl);
	exclUrls.setText(logFilter.exurl);

	httpReqs.addItem("All Requests");
	httpReqs.addItem("Successful");
	httpReqs.addItem("Failures");

	maxRecs.setText(Integer.toString(logFilter.maxRecs));

	int i;
	// Finds the index of the stored response kind so that the matching item is selected.
	for (i = 0; i < 3; i++) {
	    if (httpSelection[i].compareTo(logFilter.resp) == 0) {
		break;
	    }
	}
	httpReqs.select(i);
    }

    ModalDialog
    dialog(ModalDialogInterface mdif) {
	String cmds[] = {"Apply", "Cancel"};
	GroupedPanel panel = formFilterPanel();
	// Must come after formFilterPanel, because it reads the w widgets of the fields built there.
	initFilterPanel();
	ModalDialog dialog = new ModalDialog(STR_REQLOG_FILTERS, // title
					    panel,
					    cmds,
					    mdif,
					    notOKMsg);
	dlg = dialog;
	dialog.show();

	(new LogFilterWaiter(dialog, this)).go();

	return dialog;
    }
}
