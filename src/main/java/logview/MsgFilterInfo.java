package logview;

import java.util.Date;

import util.Debug;

/**
 * A log-view filter made of start/end dates and a message cap. A null date means that end of the
 * range is open.
 */
public class MsgFilterInfo
{
    public static final int DEFAULT_MAX_RECS=100;
    /* data
     * ========================================================================= */
    Date sdate=new Date(System.currentTimeMillis()), // null means no start date set (use beginning)
     edate; // null means no end date set (use end)
    int  maxMsgs; // num req msgs to view
 
    /* constructor  ================================================================ */
    public MsgFilterInfo()
    {   // start of today
        // Clearing hours, minutes, seconds and milliseconds makes the default start midnight
        // today, in local time.
        sdate.setHours(0);
        sdate.setMinutes(0);
        sdate.setSeconds(0);
        sdate.setTime(sdate.getTime() / 1000 * 1000);
        maxMsgs = DEFAULT_MAX_RECS;
    }

    //************* set this filter to given filter (by value)
    public void
    setMsgFilter(MsgFilterInfo  inInfo)
    {   if (inInfo.sdate == null)
            sdate = null; // "beginning"
        else
            sdate = new Date(inInfo.sdate.getYear(), inInfo.sdate.getMonth(),
                inInfo.sdate.getDate(), inInfo.sdate.getHours(), inInfo.sdate.getMinutes(),
                inInfo.sdate.getSeconds());
        // Each date is rebuilt field by field, so this object never shares a Date instance with
        // inInfo. Milliseconds are dropped.
        if (inInfo.edate==null)
            edate = null; // "end of log"
        else
            edate = new Date(inInfo.edate.getYear(), inInfo.edate.getMonth(),
                inInfo.edate.getDate(), inInfo.edate.getHours(), inInfo.edate.getMinutes(),
                inInfo.edate.getSeconds());
        maxMsgs = inInfo.maxMsgs;
    }
    //*************************************************************************
    private boolean
    sameDates(Date d1, Date d2)
    {   boolean result = false;
        // Two nulls count as equal, so "Beginning" on both sides matches. Null against a date does
        // not.
        if ( (d1 == null && d2 == null)
          || (d1 !=null && d2!= null && d1.equals(d2)) )
        {   result = true;
        }
        return result;
    }

    //************* do +current_instance+ and +inInfo+ contain the same filter data
    public boolean
    isSameAs(MsgFilterInfo inInfo)
    {   if (inInfo==null) return false;
        // This debug output runs on every comparison.
        Debug.println("in: "+inInfo.toString()+"this "+toString());
        // check for date equality where to "beginning" means no date
        // else, actual date
        if (!sameDates(this.sdate, inInfo.sdate)) return false;
        if (!sameDates(this.edate, inInfo.edate)) return false;
        //
        if (this.maxMsgs != inInfo.maxMsgs) return false;
        return true;
    }

    //==================================================================================
    private boolean
    isEmpty(String s)
    {   if (s==null || s.length()==0)
            return true;
        else 
            return false;
    }
    
    //==================================================================================
    public String
    toString()
    {   String sDate = sdate == null ? "" :                   // "blank"
                ("&sdate="+ReqView.DateStr(sdate)+"&stime="+ReqView.TimeStr(sdate));
        // An open end adds nothing. For example, a null edate with maxMsgs=100 and a set sdate
        // gives "&sdate=..&stime=..&maxmsgs=100".
        String eDate = edate == null ? "" :
                ("&edate="+ReqView.DateStr(edate)+"&etime="+ReqView.TimeStr(edate));
        // The result is in query-string form, with each part starting with '&'.
        return sDate+eDate+
            "&maxmsgs="+maxMsgs;
    }
}
