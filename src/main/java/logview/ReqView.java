/*
 * Fetches web server request log records from the logserver CGI through AuthURL and shows them as
 * a sortable table on a "Detail" tab, with summary counts on a "Stats" tab. detailLoad reads the
 * reply line by line, splits each line into tokens and passes them to mapClfToView or
 * mapElfToView, chosen by lFormat, which fill a nine-slot row vector; each complete row is added
 * to the table and counted by updateStats. A "more=" or "eofl=" token at the end of a reply is
 * kept in more and sent with the next request, so refresh continues from where the last load
 * stopped. Changing the filter or calling reload clears the table, the counters and that token
 * before loading again. Clicking rows opens or updates a detail dialog, and clicking column
 * headings re-sorts the table.
 */
package logview;

import admin.Admin;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.DataOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.admin.avm.base.SORT_ORDER;
import sunw.admin.avm.base.Table;
import sunw.admin.avm.base.TableView;

import util.AuthURL;
import util.Debug;
import util.Field;
import util.Group;
import util.GroupedPanel;
import util.Message;
import util.TFolder;
import util.Util;
import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;

/**
 * The table is created with this object as its view, so row and column clicks come back through
 * onRowSelect and onColumnSelect.
 */
class ReqView extends TFolder implements TableView, ModalDialogInterface
{

    /**
     * The Detail tab's component: detailBuild returns this table as the tab panel.
     */
    Table  logtbl;
    /**
     * Count of rows held in logtbl. detailLoad lowers it when it trims old rows, and the caller
     * adds the rows it returns.
     */
    int    numRows;
    static final String LOGSERVER = "/sws-administration/cgi/logserver";
    /**
     * Maps each ELF token index to a table column. Index 7 (client IP) and index 8 (client host)
     * both land in column 6.
     */
    int[] elfMapping = {
	CONNOPEN, CONNOPEN, METHOD, URLSTR,
	STATUS, DURATION, BYTES, CLIENTIP,
	CLIENTHOST };

    /**
     * Maps each CLF token index to a table column. A value of -1 marks a token that mapClfToView
     * skips; indices 3 and 4 are handled by its time branch instead.
     */
    int[] clfMapping = {
	CLIENTIP, -1, REMOTEUSER, CONNOPEN, 
	CONNOPEN, METHOD, URLSTR, 
	-1, STATUS, BYTES };

    public static final int LOGF_UNKNOWN	= 0;
    public static final int LOGF_CLF	= 1;
    public static final int LOGF_BCLF	= 2;
    public static final int LOGF_ELF	= 3;

    /**
     * The order matches the LOGF_ constants, so the index mapLogFormat finds is the constant
     * itself.
     */
    static String [] logFormats =
	{ "", "CLF", "BCLF", "ELF" };

    public static final int ELF_CONN_CLOSE_DATE = 0;  /* Indices of columns */
    public static final int ELF_CONN_CLOSE_TIME = 1;  /* in ELF log			*/
    public static final int ELF_METHOD          = 2;
    public static final int ELF_URLSTR          = 3;
    public static final int ELF_STATUS          = 4;
    public static final int ELF_CONN_DURATION   = 5;
    public static final int ELF_BYTES           = 6;
    public static final int ELF_CLIENTIP        = 7;
    public static final int ELF_CLIENTHOST      = 8;

    public static final int CLF_CLIENTIP        = 0;
    public static final int CLF_REMOTE_LOGNAME  = 1;
    public static final int CLF_REMOTE_USER     = 2;
    public static final int CLF_CONN_OPEN_TIME  = 3;
    public static final int CLF_CONN_OPEN_ZONE  = 4;
    public static final int CLF_METHOD          = 5;
    public static final int CLF_URLSTR          = 6;
    public static final int CLF_HTTPVERSION     = 7;
    public static final int CLF_STATUS          = 8;
    public static final int CLF_BYTES           = 9;

    /**
     * Size of every row vector. detailLoad also accepts a line only after at least this many
     * tokens have been taken.
     */
    public static final int NUM_LOGTBL_COLS     = 9;

    public static final int URLSTR		= 0;
    public static final int METHOD		= 1;
    public static final int CONNOPEN		= 2;
    public static final int DURATION		= 3;
    public static final int BYTES		= 4;
    public static final int STATUS		= 5;
    public static final int CLIENTIP		= 6;
    /**
     * Same column as CLIENTIP, so a client host name from an ELF line replaces the IP in that cell
     * unless the host token is "-".
     */
    public static final int CLIENTHOST		= 6;
    public static final int REMOTEUSER		= 7;

    public static final String STR_ASCENDING	= "Ascending";
    public static final String STR_DESCENDING	= "Descending";

    public static final String STR_URLCOL	= "URL";
    public static final String STR_CONNOPEN	= "Open";
    public static final String STR_DURATION	= "Secs";
    public static final String STR_BYTES	= "Bytes";
    public static final String STR_CLIENTIP	= "Client";

    public static final String STR_LOGMENU	= "Log";
    public static final String STR_MENUSORT	= "Sort";
    public static final String STR_MENUFILTER	= "Filter...";
    public static final String STR_MENUSTATS	= "Statistics...";
    public static final String STR_MENUREFRESH  = "Refresh";
    public static final String STR_CGIPREFIX	= "/cgi-bin/";

    public static final String STR_TITLE_LOG_STATISTICS = 
    "SunWeb Server Request Log Statistics";

    /**
     * Keys shared by the Field definitions in buildStats and the Hashtable built in loadStats. A
     * key must match in both places for its value to show.
     */
    public static final String STR_LOG_START    = "log_start_time";
    public static final String STR_LOG_FINISH   = "log_finish_time";
    public static final String STR_TOTAL_HITS   = "total_hits";
    public static final String STR_CGI_REQUESTS = "cgi_requests"; 
    public static final String STR_DOC_REQUESTS = "doc_requests";
    public static final String STR_OK_RESPONSES = "ok_resp"; 
    public static final String STR_AUTH_FAILS   = "auth_fails";  
    public static final String STR_NOTOK_RESPONSES = "notok_resp";
    public static final String STR_GET_REQUESTS = "get_reqs";
    public static final String STR_POST_REQUESTS = "post_reqs";

    ModalDialog rowDialog;

    static final int ROWDIALOG_WIDTH		= 45;
    static final int ROWDIALOG_WIDTH_SHORT	= 40;

    /**
     * Labels for the row dialog. Index i labels row column i, for columns 0 to 7.
     */
    String headings[] = {
	STR_URLCOL, "Op", STR_CONNOPEN, 
	"Sec", STR_BYTES, "Code", "Client", "User" };

    TextComponent[] rowField	= new TextComponent[ headings.length];

    List loglst;
    int logfmt;
    URL s;
    File f;
    DataOutputStream dout;
    /**
     * Static, so these are shared by every ReqView instance. They hold the date and time tokens of
     * the line being parsed until a later token of the same line completes the Open cell.
     */
    static String elfCloseTime = "";
    static String elfCloseDate = "";
    static String clfOpenTime  = "";
    String sdate = "";
    String edate = "";
    int sumHits;
    int sumCGIs;
    int sumDocs;
    int sumOk;
    int authFails;
    int sumFails;
    int sumGets;
    int sumPosts;
    String prefix;
    int lFormat;
    GroupedPanel spanel;
    /**
     * Continuation token from the last reply. open() sends it, and resetAndLoadDetailLog clears it
     * so the next load starts from the beginning.
     */
    String more;
    boolean eofReached = false;

    RequestLogFilterInfo logFilter = new RequestLogFilterInfo();

    FilterDialog dlgFilter;

    ModalDialog messageDlg;

    // sort info. default: Open descending
    SORT_ORDER sortOrder;
    /**
     * sortCol and sortOrder record the table's current sort, so refresh and onColumnSelect can
     * skip a sort that would change nothing.
     */
    int sortCol;

    AuthURL auth;

    public ReqView( String prefix, int lFormat )
    {
	this.prefix = prefix;
	this.lFormat = lFormat;
	// detailBuild must run before loadStats, because loading the first rows is what fills the
	// counters that loadStats displays.
	add( "Detail", detailBuild());
	add( "Stats", spanel= buildStats());
	loadStats( spanel);
	if ( numRows == 0) {
	    messageDlg = Message.info(
	    "No request records found for the current log filter");
	}
    }

    public boolean folderTabCheck(String tabName)
    {
	return Admin.helpChk( "Request", tabName, null);
    }

    public void closeDialogs()
    {
	if ( dlgFilter != null)
	    dlgFilter.closeDialog();
	if ( messageDlg != null)
	    messageDlg.closeDialog();
	if ( rowDialog != null) 
	    rowDialog.closeDialog();
    }

    /**
     * Hides the row dialog rather than closing it, so onRowSelect can later show the same dialog
     * again through updateRowDialog.
     */
    public synchronized boolean moreAction( Event evt, Object arg )
    {
	if ( rowDialog != null)	
	    rowDialog.hide();
	return true;
    }

    public void doReqLogFilter()
    {
	dlgFilter = new FilterDialog( this);
	dlgFilter.showDialog();
    }

    public void setLogFilter( RequestLogFilterInfo logFilter)
    {
	// An equivalent filter causes no reload. Any other filter replaces the current one and
	// triggers a full reload of table and stats.
	if ( this.logFilter.isSameAs( logFilter))
	    return;
	Debug.println( logFilter.toString());
	this.logFilter = logFilter;
	resetAndLoadDetailLog();
    }

    /**
     * Clears the table, counters, continuation token and row count, so refresh fetches from the
     * start of the log under the current prefix and filter.
     */
    void resetAndLoadDetailLog()
    {
	logtbl.clear();
	resetStats();
	more			= null;
	numRows			= 0;
	refresh();
    }

    void reload( String prefix, int lFormat)
    {
	this.prefix = prefix;
	this.lFormat = lFormat;
	resetAndLoadDetailLog();
    }

    void refresh()
    {
	int rows;

	// refresh should get the latest from the top of the log, so sort descending
	if ( sortCol != CONNOPEN || sortOrder != SORT_ORDER.DESCENDING) {
	    sortCol		= CONNOPEN;
	    sortOrder	= SORT_ORDER.DESCENDING;
	    logtbl.setSortColumn( sortCol);
	    logtbl.sort( sortOrder);
	}
	// detailLoad has already updated the counters for the new rows, so loadStats here shows totals
	// over everything loaded since the last reset.
	rows = detailLoad();
	loadStats( spanel);
	if ( rows == 0) {
	    messageDlg = Message.info(
		"No new request records found with the current log filter");
	} else {
	    show( getCurrentFolder());
	    logtbl.repaint();
	    repaint();
	}
	// Added after detailLoad returns, because detailLoad may have lowered numRows while trimming
	// rows to stay within maxRecs.
	numRows += rows;
	Debug.println( "Refresh: numRows=" + numRows);
    }

    /*
     * Request Detail Log and Statistics tabbed panel.
     */
    Panel detailBuild()
    {
	detailSetup();
	numRows = detailLoad();
	return logtbl;
    }

    /**
     * Builds a GET request of the form LOGSERVER?prefix=<prefix><filter text>, with
     * "&more=<token>" appended only when a continuation token is held. The filter's toString text
     * goes in right after the prefix.
     */
    private AuthURL open()
    {
	String extra = "";

	if ( more != null) {
	    extra += "&more=" + more;
	}
	Debug.println( LOGSERVER + "?prefix=" + prefix+logFilter.toString()+extra);
	return	new AuthURL( Util.home, LOGSERVER + "?prefix=" 
		+ prefix+logFilter.toString() + extra, "GET", null);
    }

	/**
	 * Reads fixed positions of "yyyy-mm-dd hh:mm:ss": year at 0-4, month at 5-7, day at 8-10,
	 * hour, minute and second after that. A part that is not numeric reads as 0. A year below 1900
	 * or a month outside 1 to 12 gives the current time instead.
	 */
	public Date ConvertElfDate( String s)
    {
		int year = getIntValue( s.substring( 0, 4));
		int month = getIntValue( s.substring( 5, 7));
		int day = getIntValue( s.substring( 8, 10));
		int hour = getIntValue( s.substring( 11, 13));
		int minute = getIntValue( s.substring( 14, 16));
		int sec = getIntValue( s.substring( 17, 19));

		Date dt;
		// sanity check
		if (year < 1900 || month < 1  || month > 12)
			dt = new Date();
		else
		{
			// The Date constructor used here takes years counted from 1900 and months counted from
			// 0. A parsed month of 3, for example, is passed as 2.
			year -= 1900;
			month--;
			dt = new Date( year, month, day, hour, minute, sec);
		}
		return dt;
    }
	
	/**
	 * Adds a leading zero only below 10: 7 gives "07" and 12 gives "12".
	 */
	public static String Int2String(int i, int width)
	{
		if ( i < 10)
			return "0" + i;  // 1-digit
		else
			return Integer.toString(i);
	}
	
	/**
	 * The month from getMonth is counted from 0, so one is added. A month value of 0 prints as
	 * "01".
	 */
	public static String DateStr( Date dt)
	{
		String year = Integer.toString( dt.getYear() + 1900);
		String month = Int2String( dt.getMonth() + 1, 2);
		String day = Int2String( dt.getDate(), 2);
		String dateStr = year + "-" + month + "-" + day;
		return dateStr;
	}

	public static String TimeStr( Date dt)
	{
		String hour = Int2String( dt.getHours(), 2);
		String minutes = Int2String( dt.getMinutes(), 2);
		String sec = Int2String( dt.getSeconds(), 2);
		String timeStr = hour + ":" + minutes + ":" + sec;
		return timeStr;
	}
	
	/**
	 * Produces "yyyy-mm-dd hh:mm:ss", the same layout ConvertElfDate reads, so each method's
	 * output can be fed to the other.
	 */
	public String DateToElfString( Date dt)
	{	
		String dateStr = DateStr( dt);
		String timeStr = TimeStr( dt);

		String ElfStr = dateStr + " " + timeStr;
		return ElfStr;	
	}

    /**
     * Any text Integer.parseInt rejects, including an empty string, becomes 0.
     */
    public static int getIntValue( String s)
    {
	int num;
	try {
	    num = Integer.parseInt(s);
	} catch ( NumberFormatException ex) {
	    num = 0;
	}
	return num;
    }
    /**
     * Boxed counterpart of getIntValue. It lets the BYTES and DURATION cells hold Integer objects
     * rather than strings.
     */
    protected Integer getInteger( String s)
    {
	Integer num;
	try {
	    num = new Integer(s);
	} catch ( NumberFormatException ex) {
	    num = new Integer(0);
	}
	return num;
    }

    /**
     * Returns false for any token past index 8, which ends the token loop in detailLoad. Otherwise
     * it stores the token and returns true.
     */
    public boolean mapElfToView( Vector row, int index, String inputItem)
    {
	if ( index > ELF_CLIENTHOST)
	    return false;
	if ( index == ELF_CONN_CLOSE_DATE) {
	    elfCloseDate = inputItem;
	} else if ( index == ELF_CONN_CLOSE_TIME) {
	    elfCloseTime = inputItem;
	} else {
	    if ( index == ELF_CONN_DURATION) {
		// The duration token comes after the date and time tokens, so the Open cell is written
		// here from both saved values.
		String closeTime = elfCloseDate + " " + elfCloseTime;
		row.setElementAt( closeTime, CONNOPEN);
	    }
	    if ( index == ELF_CLIENTHOST && inputItem.equals("-")) 
		;  // ignore client host if '-'
	    else if ( index != ELF_BYTES && index != ELF_CONN_DURATION)
		row.setElementAt( inputItem, elfMapping[index]);
	    else
		row.setElementAt( getInteger(inputItem), elfMapping[index]);
	}
	return true;
    }

    /**
     * Turns a CLF time such as "dd/Mon/yyyy:hh:mm:ss zone" into "yyyy-mm-dd hh:mm:ss" by fixed
     * substring positions. The zone after position 20 is dropped. For example, "Mar" matches at
     * i=2 and becomes "03".
     */
    String
	toElfTime( String logTime)
	{
	    String monthNames[] = {
		"Jan", "Feb", "Mar", "Apr", "May", "Jun", 
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
	    };
	    String date, monthStr, timeStr, yearStr, outputTime;
	    int i, month;

	    date = logTime.substring( 0, 2);
	    monthStr = logTime.substring( 3, 6);
	    for ( i=0; i<12; i++) {
		if ( monthNames[i].compareTo( monthStr) == 0) 
		    break;
	    }
	    // When no month name matches, the loop ends at i=12, so the month becomes 13.
	    month = i+1;
	    yearStr = logTime.substring( 7, 11);
	    timeStr = logTime.substring( 12, 20);
	    outputTime = 
		yearStr + "-" + Int2String( month,2) + "-" + date + " " + timeStr;
	    return outputTime;
	}

    /**
     * Returns false past CLF index 9, which ends the token loop in detailLoad. BCLF lines use this
     * mapper as well.
     */
    public boolean mapClfToView( Vector row, int index, String inputItem)
    {
	if ( index > CLF_BYTES)
	    return false;
	if ( index == CLF_CONN_OPEN_TIME) {
	    // The time token still carries its opening "[". A space is added so that the zone token,
	    // which carries the closing "]", can be appended next.
	    clfOpenTime= inputItem;
	    clfOpenTime += " ";
	} else if ( index == CLF_CONN_OPEN_ZONE) {
	    clfOpenTime += inputItem;
	    /* remove the []'s from the time string */
	    if ( clfOpenTime.startsWith( "[")) { 
		int len;
		len = clfOpenTime.length();
		// substring(1, len-1) strips the "[" and "]" before conversion. A time without brackets is
		// stored as it was joined.
		row.setElementAt( 
		    toElfTime( clfOpenTime.substring( 1, len-1)), CONNOPEN);
	    } else {
		row.setElementAt( clfOpenTime, CONNOPEN);
	    }
	} else {
	    // Drops the leading quote that starts the request part of a CLF line, so the method token
	    // "\"GET" is stored as "GET".
	    if ( inputItem.startsWith( "\"")) 
		inputItem = inputItem.substring( 1, inputItem.length());
	    if ( clfMapping[index] < 0)
		return true;
	    // set all num. values to int; else set to String
	    if ( index == CLF_BYTES)
		row.setElementAt( getInteger( inputItem), clfMapping[index]);
	    else
		row.setElementAt( inputItem, clfMapping[index]);
	}
	return true;
    }

    /**
     * Exact, case-sensitive match: "ELF" gives 3. An unmatched value, and the empty string, give
     * LOGF_UNKNOWN.
     */
    private int mapLogFormat( String value)
    {
	for ( int i=0; i<logFormats.length; i++) {
	    if ( logFormats[i].compareTo( value) == 0) 
	    return i;
	}
	return LOGF_UNKNOWN;
    }

    /**
     * Maps a column label back to its column index. Any unknown label falls back to CONNOPEN.
     */
    private int mapColumnNames( String value)
    {
    	if ( value.compareTo( STR_URLCOL) == 0)
    	    return URLSTR;
    	else if ( value.compareTo( STR_CONNOPEN) == 0)
    	    return CONNOPEN;
    	else if ( value.compareTo( STR_DURATION) == 0)
    	    return DURATION;
    	else if ( value.compareTo( STR_CLIENTIP) == 0)
    	    return CLIENTIP;
    	else if ( value.compareTo( STR_BYTES) == 0)
    	    return BYTES;
    	else
    	    return CONNOPEN;
    }

    private void detailSetup()
    {
	logtbl = new Table( 17, this);
	logtbl.setNumColumns( NUM_LOGTBL_COLS);
	logtbl.setColumnWidthInChars( URLSTR, 3);
	logtbl.setColumnWidthInChars( METHOD, 2);
	logtbl.setColumnWidthInChars( CONNOPEN, 12);
	logtbl.setColumnWidthInChars( DURATION, 4);
	logtbl.setColumnWidthInChars( BYTES, 5);
	logtbl.setColumnWidthInChars( STATUS, 4);
	logtbl.setColumnWidthInChars( CLIENTHOST, 16);
	// insertElementAt needs an index no greater than the current size, so the labels must be
	// inserted in ascending column order, 0 through 7.
	Vector cl = new Vector( NUM_LOGTBL_COLS);
	cl.insertElementAt( STR_URLCOL, URLSTR);
	cl.insertElementAt( "Op", METHOD);
	cl.insertElementAt( STR_CONNOPEN, CONNOPEN);
	cl.insertElementAt( STR_DURATION, DURATION);
	cl.insertElementAt( STR_BYTES, BYTES);
	cl.insertElementAt( "Code", STATUS);
	cl.insertElementAt( STR_CLIENTIP, CLIENTIP);
	cl.insertElementAt( "User", REMOTEUSER);
	logtbl.setColumnLabels( cl);
    }

    /**
     * Loads one reply from the logserver into the table and returns the number of rows accepted
     * from it.
     */
    private int detailLoad()
    {
	int rows;
	String str;
	Vector row;
	int colIndex;
	boolean continuation;
	StringTokenizer st;

	rows = 0;

	Util.setBusy( true, this);
	auth = open();
	auth.connectOrFatal();
	try
	{
	    while ( (str = auth.readLine()) != null) { 
		// "#" lines are skipped. A line starting with "ERROR" is shown in the status bar, and a
		// "." or empty line ends the record list.
		if (str.startsWith( "#"))
		    continue;

		if ( str.startsWith("ERROR")) {
		    Util.applet.showStatus( str);
		    break;
		}
		if ( str.startsWith(".") || str.length() == 0)
		    break;
	   	
		/*
		 * row[0] = URL
		 * row[1] = method
		 * row[2] = connopen
		 * row[3] = duration
		 * row[4] = bytes
		 * row[5] = status
		 * row[6] = client
		 * row[7] = remote user
		 */

		st = new StringTokenizer( str); 
		colIndex = 0;
		row = new Vector( NUM_LOGTBL_COLS);
		// setSize fills all nine slots with null, so the mappers can use setElementAt at any
		// column. That call would fail on an index past the vector's size.
		row.setSize( NUM_LOGTBL_COLS);
		continuation = true;
		while (continuation && st.hasMoreTokens()) {
		    // An assignment, not a comparison: the mapper of the log's format returns false past
		    // its last column, which ends this line's loop. colIndex only moves forward on an
		    // accepted token.
		    if (continuation = (lFormat == LOGF_CLF || lFormat == LOGF_BCLF)
			    ? mapClfToView( row, colIndex, st.nextToken())
			    : mapElfToView( row, colIndex, st.nextToken()))
			colIndex++;
		}
		// A line is accepted only if the mapper never refused a token and at least nine tokens
		// were taken. An ELF line with a tenth token, or any line with fewer than nine tokens, is
		// dropped. Example with maxRecs 100 and numRows 100: the first new row gives 101 > 100, so
		// index 99 is deleted, numRows becomes 99, and the row goes in at index 0.
		if (continuation && (colIndex >= NUM_LOGTBL_COLS)) {
		    rows++;
		    // The new row goes in at index rows-1, below the rows added before it. Once
		    // numRows+rows passes logFilter.maxRecs the last row (index rows+numRows-2, the new
		    // row not in yet) is dropped first. numRows is lowered so the count stays at or
		    // under the cap.
		    if ( numRows+rows > logFilter.maxRecs) { // delete old row at end
			logtbl.deleteRow( rows+numRows-2);
			numRows--;
		    }
		    logtbl.addRow( row, rows-1);
		    updateStats( row);
		}
	    }
	    // process "more=" record
	    str = auth.readLine();
	    if ( str != null) {
		Debug.println( str);
		if ( str.startsWith( "more=")) {
		    more = str.substring( 5);  // ignore 'more=' at the begin.
		} else if ( eofReached = str.startsWith( "eofl=")) {
		    more = str.substring( 5);  // ignore 'eofl=' at the begin.
		}
	    }
	} catch( Exception ex) {
	    Util.applet.showStatus( ex.getMessage());
	}
	// added rows sorted by Open Time in descending order
	if ( rows > 0) {
	    sortCol = CONNOPEN;
	    sortOrder = SORT_ORDER.DESCENDING;
	    logtbl.setSortColumn( sortCol);
	    logtbl.sort( sortOrder);
	}

	Util.setBusy( false, this);
	auth.close();

	return rows;
    }

    void updateStats( Vector row)
    {
	// sdate keeps the earliest Open time of the rows fed in since the last reset, and edate the
	// latest. Open times read "yyyy-mm-dd hh:mm:ss", so they compare as strings.
	String open = (String)row.elementAt( CONNOPEN);
	if (sdate.compareTo( "") == 0 || open.compareTo( sdate) < 0) /* 1st time through loop */
	    sdate = open;
	if (open.compareTo( edate) > 0)
	    edate = open;

	sumHits++;

	if (((String)row.elementAt( URLSTR)).startsWith( STR_CGIPREFIX))
	    sumCGIs++;
	else
	    sumDocs++;

	// Every counted row falls into exactly one of ok (status starting with "2"), auth failure
	// ("401") or other failure. Methods other than GET and POST are counted in neither method
	// total.
	if (((String)row.elementAt( STATUS)).startsWith("2"))
	    sumOk++;
	else if (((String)row.elementAt( STATUS)).equals("401"))
	    authFails++;
	else sumFails++;

	if (((String) row.elementAt( METHOD)).equals( "GET"))
	    sumGets++;
	else if (((String) row.elementAt( METHOD)).equals( "POST"))
	    sumPosts++;
    }

    /**
     * Clearing sdate to "" lets updateStats take the first row's Open time as the earliest time.
     */
    private void resetStats()
    {
	sdate			= "";
	edate			= "";
	sumOk			= 0;
	sumDocs			= 0;
	sumCGIs			= 0;
	sumHits			= 0;
	sumPosts		= 0;
	sumGets			= 0;
	sumFails		= 0;
	authFails		= 0;
    }

    /**
     * Each Field's key ties it to the value loadStats puts under the same key.
     */
    GroupedPanel buildStats()
    {
	Debug.println( "Start Date: " + sdate + "End Date: " + edate +
	    "Total Hits: " + sumHits + "Total CGIs: " + sumCGIs +    
	    "Total Docs: " + sumDocs +  "Total Oks: " + sumOk +  
	    "Total Fails:" + sumFails + "Total Gets: " + sumGets +  
	    "Total Posts:" + sumPosts);

	int numGroups = 5;
	Group groups[] = new Group[numGroups];
	Field fields[];

	int numFields = 2;
	fields = new Field[numFields];
	fields[0] = new Field( "Log Start", false, 0, STR_LOG_START, 0, 20);
	fields[1] = new Field( "Log Finish", false, 0, STR_LOG_FINISH, 0, 20);
	groups[0] = new Group( "Time", fields, numFields);

	numFields = 1;
	fields = new Field[numFields];
	fields[0] = new Field( "Total Hits", false, 0, STR_TOTAL_HITS, 0, 6);
	groups[1] = new Group( "Hits", fields, numFields);

	numFields = 2;
	fields = new Field[numFields];
	fields[0] = new Field( "Document Requests", false, 0, 
	    STR_DOC_REQUESTS, 0, 6);
	fields[1] = new Field( "CGI Requests", false, 0, 
	    STR_CGI_REQUESTS, 0, 6);
	groups[2] = new Group( "Requests", fields, 1);

	numFields = 2;
	fields = new Field[numFields];
	fields[0] = new Field( "Successful Responses", false, 0, 
	    STR_OK_RESPONSES, 0, 6);
	fields[1] = new Field( "Failures", false, 0, 
	    STR_NOTOK_RESPONSES, 0, 6);
	groups[3] = new Group( "Status", fields, 1);

	numFields = 2;
	fields = new Field[numFields];
	fields[0] = new Field( "GET Requests", false, 0, 
		STR_GET_REQUESTS, 0, 6);
	fields[1] = new Field( "POST Requests", false, 0, 
		STR_POST_REQUESTS, 0, 6);
	groups[4] = new Group( "Method", fields, 1); 

	spanel = new GroupedPanel("Request Log", "Stats", groups);
	return spanel;
    }

    private void loadStats( GroupedPanel spanel)
    {
	Hashtable keyVals = new Hashtable();
	keyVals.put( STR_LOG_START, sdate);
	keyVals.put( STR_LOG_FINISH, edate);
	keyVals.put( STR_TOTAL_HITS, Integer.toString(sumHits));
	keyVals.put( STR_CGI_REQUESTS, Integer.toString(sumCGIs));
	keyVals.put( STR_DOC_REQUESTS, Integer.toString(sumDocs));
	keyVals.put( STR_OK_RESPONSES, Integer.toString(sumOk));
	keyVals.put( STR_AUTH_FAILS, Integer.toString(authFails));
	keyVals.put( STR_NOTOK_RESPONSES, Integer.toString(sumFails));
	keyVals.put( STR_GET_REQUESTS, Integer.toString(sumGets));
	keyVals.put( STR_POST_REQUESTS, Integer.toString(sumPosts));
	// Puts the current counters into the stats panel. The dates are the raw Open strings, empty
	// until a row has been counted.
	spanel.load( keyVals, true);
    }

    TextField makeRowTextField( String heading, String value, GridBagConstraints gbc,
	GridBagLayout gbl, Panel rowPanel, int ord)
    {
    	Label  lbl  = new Label( heading+":", Label.LEFT);
    	TextField fld  = new TextField( value, ROWDIALOG_WIDTH_SHORT);
    	fld.setEditable( false);
    	rowPanel.add( lbl);
    	rowPanel.add(fld);
    	// Rows 0 to 2 hold the URL label, the URL area and a spacer, so item ord goes on grid row
    	// ord+2. The label goes in column 0 and the field in column 1; for ord=1 that is row 3.
    	gbc.gridy = 1+ord+1;
    	gbc.gridx = 0;
    	gbc.anchor = GridBagConstraints.WEST;
    	gbl.setConstraints( lbl, gbc);
    	gbc.gridx = 1;
    	gbl.setConstraints( fld, gbc);
    	return fld;
    }
    
    public void initRowDialog( Vector r)
    {
	Panel pnl = new Panel();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();

	pnl.setLayout( gbl);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 2;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTH;
	Label  lbl  = new Label( headings[URLSTR], Label.LEFT);
	// The URL gets a text area spanning both columns. Every other column gets a one-line field,
	// and a null cell gives a field with null text.
	rowField[0] = new TextArea( 1, ROWDIALOG_WIDTH);
	rowField[0].setEditable( false);
	rowField[0].setText( (String) r.elementAt( URLSTR));
	pnl.add(lbl);
	pnl.add(rowField[0]);

	gbl.setConstraints( lbl, gbc);
	gbc.gridy = 1;
	gbl.setConstraints( rowField[0], gbc);
	Label spacer= new Label( " ", Label.LEFT);
	pnl.add(spacer);
	gbc.gridy = 2;
	gbl.setConstraints( spacer, gbc);
	gbc.gridwidth = 1;

	for ( int i=1; i<headings.length; i++) {
	    String field;
	    if ( r.elementAt( i) != null)
	    	field = r.elementAt( i).toString();
		else field= null;
	    rowField[i] = makeRowTextField( headings[i], field, gbc, gbl, pnl, i);
	}	
	String bl[] = {"OK"};
	// The dialog is kept in rowDialog so later selections reuse it instead of building a new one.
	ModalDialog dlg = new ModalDialog( "Row Details", pnl, bl, this, false);
	rowDialog = dlg;
	dlg.noted = true;
	dlg.show();
    }

    /**
     * Refreshes all eight fields, URL included, from the row and brings the dialog forward. It
     * does nothing before initRowDialog has run.
     */
    public void updateRowDialog( Vector r)
    {
	if ( rowDialog != null) {
	    String field; 
	    for ( int i=0; i<headings.length; i++) {
	    	if ( r.elementAt( i) == null) 
	    		field= null;
	    	else 
	    		field = r.elementAt( i).toString();
	    	rowField[i].setText( field);
	    }
	    rowDialog.show();
	    rowDialog.toFront();
	}
    }

    public void onRowSelect( int row, int clicks)
    {
	Vector r = logtbl.getRow( row);
	// A single click updates the dialog only while it is visible. Otherwise it only shows a hint
	// in the status bar. Any other click count creates the dialog or updates it.
	if ( clicks == 1) {
	    if ( rowDialog == null || !rowDialog.isVisible()) {
			Util.applet.showStatus( "Double-click on the row to see the details");
			return;
	    }
	    updateRowDialog( r);
	    return;
	} 
	if ( rowDialog == null) {
	    initRowDialog( r);
	} else {
	    updateRowDialog( r);
	}
    }

    /* Sort Function *********************************************/
    public void onColumnSelect( int column, int modifiers)
    {
    	// Clicks on the Op and Code columns never sort.
    	if ( column == METHOD || column == STATUS)
    	    return;
    
    	SORT_ORDER nextSortOrder;
    	// Shift-click sorts descending and a plain click sorts ascending. Repeating the current
    	// sort is skipped.
    	if ( ( modifiers&Event.SHIFT_MASK) != 0)
    	    nextSortOrder = SORT_ORDER.DESCENDING;
    	else
    	    nextSortOrder = SORT_ORDER.ASCENDING;
    
    	if ( sortCol == column && sortOrder == nextSortOrder)
    	    return;
    
    	logtbl.setSortColumn( column);
    	Util.setBusy( true, this);
    	logtbl.sort( nextSortOrder);
    	Util.setBusy( false, this);
    	sortCol		= column;
    	sortOrder	= nextSortOrder;
    }
}
