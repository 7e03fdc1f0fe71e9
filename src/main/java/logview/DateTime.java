/*
 * Builds and reads one date-and-time input: a "don't care" checkbox plus day, month, year, hour,
 * minute and second fields. The constructor makes the group of two fields, and building the
 * widgets calls createDateTimePanel. initDateAndTime must come after that, since it fills the text
 * fields it created. getLogDate checks the input and returns a Date, or null with errorMsg set.
 */
package logview;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Date;

import util.Debug;
import util.Field;
import util.Group;

class DateTime {
    Field[] fields;
    Group dtGroup;
    Checkbox inOption;
    boolean opState;

    TextField day;
    Choice monthList;
    TextField year;

    TextField hour;
    TextField min;
    TextField sec;

    Date date;
    String title;
    String errorMsg;

    DateTime(Date defValue, String gtitle, String optionMsg) {
	// A null default means the checkbox starts checked and the fields show the current time.
	if (defValue != null) {
	    opState = false;	// initialization
	} else {
	    defValue = new Date(System.currentTimeMillis());
	    opState = true;
	}
	date = defValue;
	title = gtitle;
	buildDateTime(gtitle, optionMsg);
    }

    private int
    isLeap(int year) {
	// Returns 1 when the year divides by 4, or else 0, and is used as the row index into
	// daySchema.
	if (year % 4 == 0) return 1;
	return 0;
    }

    public void
    enableDateFields() {
	// The date fields are enabled only while the checkbox is unchecked.
	boolean state = !inOption.getState();
	day.enable(state);
	monthList.enable(state);
	year.enable(state);

	hour.enable(state);
	min.enable(state);
	sec.enable(state);
    }

    private void
    buildDateTime(String title, String optionMsg) {
	fields = new Field[2];
	fields[0] = new DTOptionField(optionMsg,
					    true, 1,
					    "dt_option",
					    0,
					    this); // start/end date

	fields[1] = new DateTimeField("Enter a Date", true,
				      0, "dt_date_time", 0,
				      this);

	dtGroup = new Group(title, "DateTime",
			    fields, fields.length);
    }


    public Group
    getDateTimeGroup() {
	return dtGroup;
    }

    public Panel
    createDateTimePanel() {
	Container dayPanel = new Panel();
	day = new TextField("", 2);
	monthList = new Choice();

	monthList.addItem("January");
	monthList.addItem("February");
	monthList.addItem("March");
	monthList.addItem("April");
	monthList.addItem("May");
	monthList.addItem("June");
	monthList.addItem("July");
	monthList.addItem("August");
	monthList.addItem("September");
	monthList.addItem("October");
	monthList.addItem("November");
	monthList.addItem("December");

	year = new TextField("", 4);

	dayPanel.add(day);
	dayPanel.add(monthList);
	dayPanel.add(year);

	Container time = new Panel();

	time.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
	hour = new TextField("", 2);
	min = new TextField("", 2);
	sec = new TextField("", 2);

	time.add(hour);
	time.add(new Label(":"));
	time.add(min);
	time.add(new Label(":"));
	time.add(sec);

	Panel dp = new Panel();
	dp.add(dayPanel);
	dp.add(time);

	return dp;
    }

    public void
    initDateAndTime() {
	inOption = (Checkbox) fields[0].w;
	inOption.setState(opState);
	day.setText(ReqView.Int2String(date.getDate(), 2));
	monthList.select(date.getMonth());

	// getYear counts from 1900 and getMonth from 0, which matches the order of the monthList
	// items.
	year.setText(Integer.toString(date.getYear() + 1900));

	hour.setText(ReqView.Int2String(date.getHours(), 2));
	min.setText(ReqView.Int2String(date.getMinutes(), 2));
	sec.setText(ReqView.Int2String(date.getSeconds(), 2));

	enableDateFields();
    }

    public boolean
    getDateOption() {
	return inOption.getState();
    }

    public String
    getErrorMsg() {
	return errorMsg;
    }

    public Date
    getLogDate() {

	// days per month, for normal and leap years
	final int[][] daySchema = {
	{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31},
	{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}
	};

	// the "don't care" option is checked
	if (inOption.getState()) {
	    // Returns null while the checkbox is checked, and errorMsg is left unchanged.
	    return null;
	}

	boolean done = true;

	String dval = day.getText();
	int mval = monthList.getSelectedIndex();
	int dint = 0;
	int yint = 0;
	int thr = 0;
	int tmin = 0;
	int tsec = 0;
	String ystr = year.getText();
	String hstr = hour.getText();
	String mstr = min.getText();
	String sstr = sec.getText();

	Debug.println(ystr + mval + dval + " " + hstr + mstr + sstr);
	try {
	    dint = Integer.parseInt(dval);
	    yint = Integer.parseInt(ystr);
	    thr = Integer.parseInt(hstr);
	    tmin = Integer.parseInt(mstr);
	    tsec = Integer.parseInt(sstr);
	    // Only checks the ranges here; the day-of-month limit is checked next, once the year is
	    // known.
	    done = done &&
		    ((dint > 0) && (mval >= 0) && (yint > 0) &&
			(thr >= 0 && thr < 24) && (tmin >= 0 && tmin < 60) &&
			(tsec >= 0 && tsec < 60));

	    if (!done) {
		errorMsg =
		    title + ": Please enter correct time field.";
	    } else {
		int leap = isLeap(yint);
		// For example, day 29 with February (index 1) and year 2001 gives leap 0 and
		// daySchema[0][1] = 28, so the date is rejected. Years before 1990 are rejected as well.
		done = done &&
		    ((yint >= 1990) && (dint <= daySchema[leap][mval]));
		if (!done) {
		    errorMsg =
			title + ": Please enter correct date field.";
		}
	    }
	} catch (NumberFormatException nfe) {
	    errorMsg = title + ": Please make sure date/time fields all have numeric values.";
	    done = false;
	}

	if (done) {
	    Debug.println("New date: " + yint + mval + dint + thr + tmin + tsec);
	    // Converts back to the Date constructor's year offset of 1900 and its months counted from
	    // 0.
	    return new Date(yint - 1900, mval, dint, thr, tmin, tsec);
	}

	return null;
    }
}
