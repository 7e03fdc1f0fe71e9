/*
 * Holds the request-log filter settings (start and end dates, include and exclude URL text, a
 * response choice and a record limit) and turns them into a query-string fragment. The constructor
 * starts the range at midnight of the current day, with no end date. setLogFilter copies another
 * instance field by field. isSameAs compares two instances, treating null and empty strings as
 * equal, so a caller can tell whether a new filter differs from the current one.
 */
package logview;

import java.net.URLEncoder;
import java.util.Date;

import util.Debug;

/***
* Class containing info about filter dialog fields like start & end dates
* and the url string 
*/
class RequestLogFilterInfo 
{
  public RequestLogFilterInfo()
  {
     sdate.setHours(0);     
     sdate.setMinutes(0);
     sdate.setSeconds(0);
     // Drops the milliseconds, e.g. 1234567 becomes 1234000, so the start date matches the copies
     // setLogFilter builds from year through seconds; those copies carry zero milliseconds, and
     // sameDates compares with equals.
     sdate.setTime(sdate.getTime() / 1000 * 1000);
     resp = "All";
     maxRecs = DEFAULT_MAX_RECS;
  }

  /**
   * The initializer runs before the constructor body, so sdate already holds the current time when
   * the constructor clears its time of day.
   */
  Date    sdate = new Date(System.currentTimeMillis());
  Date    edate;
  String  inurl;
  String  exurl;
  String  resp;
  int     maxRecs=100;

  public static final int DEFAULT_MAX_RECS=100;

  public void setLogFilter(RequestLogFilterInfo orig)
  {
     // Each date is rebuilt as a new Date, so later changes to orig's dates do not reach this
     // instance.
     if(orig.sdate == null) sdate = null;
     else      
         sdate = new Date(orig.sdate.getYear(), orig.sdate.getMonth(),     
                          orig.sdate.getDate(),
		          orig.sdate.getHours(), orig.sdate.getMinutes(),  
                          orig.sdate.getSeconds());

     if (orig.edate == null ) edate =null;
     else
             edate = new Date(orig.edate.getYear(), orig.edate.getMonth(),     
                                       orig.edate.getDate(),
                                       orig.edate.getHours(), orig.edate.getMinutes(),  
                                       orig.edate.getSeconds());

     if (orig.inurl != null)  inurl = new String(orig.inurl);
     else inurl = null;

     if (orig.exurl!=null)    exurl = new String(orig.exurl); 
     else exurl = null;
     if (orig.resp != null) resp   = new String(orig.resp);     
     else resp = null;

     maxRecs = orig.maxRecs;
 }

  // Compares two Date items:
  // return true if both self and orig lack a date or if both dates are equal
  private boolean sameDates (Date self, Date orig )
  {
    boolean status = false;
    if ((self == null && orig == null) || (self!=null && orig!=null && self.equals(orig))) 
       status = true;
    return status;
  }

  // Compares two strings:
  // return true if both self and orig lack a String (null or empty, as toString leaves both out)
  //        true if both Strings are equal 
  private boolean sameStrs(String self, String orig)
  {
    boolean status = false;
 
    // Null and "" count as the same, e.g. null against "" gives true, and "a" against "a" gives
    // true through compareTo returning 0.
    if ( (isEmpty(self) && isEmpty(orig)) || (self!=null && orig!=null && self.compareTo(orig)==0) )
      status = true;

    return status;
  } 

  public boolean isSameAs(RequestLogFilterInfo in)
  {
    // Runs before the null check; a null argument prints as "null".
    Debug.println("in: " + in + "this " + toString());
    if (in == null) return false;
   
    if ( !sameDates(sdate, in.sdate )) return false;
    if ( !sameDates (edate, in.edate)) return false;     
    if ( !sameStrs(inurl, in.inurl)) return false;
    if ( !sameStrs(exurl, in.exurl)) return false;
    if ( !sameStrs(resp, in.resp))  return false;

    if (maxRecs != in.maxRecs) return false;
    return true;
    
  }


  private boolean isEmpty(String str)
  {
    if ( str==null || str.length()==0 ) return true; else return false;
  }
   
  public String toString()
  {
    String sd = sdate==null ? "" :
                "&sdate=" + ReqView.DateStr(sdate) + "&stime=" + ReqView.TimeStr(sdate);
    String ed = edate==null ? "" :
                "&edate=" + ReqView.DateStr(edate) + "&etime=" + ReqView.TimeStr(edate);

    // URLEncoder.encode(String) uses the platform default encoding and turns spaces into '+'.
    String ins = isEmpty(inurl)? "" : "&inurls=" + URLEncoder.encode(inurl);
    String exs = isEmpty(exurl)? "" : "&exurls=" + URLEncoder.encode(exurl);

    // With no end date and no URLs this gives "&sdate=...&stime=...&resp=All&maxrecs=100"; resp is
    // always included, and a null resp is written as "null".
    return sd + ed + "&resp=" + resp + ins + exs + "&maxrecs=" + maxRecs;

                      
  }
}
