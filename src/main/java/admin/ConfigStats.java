/*
 * Turns the running server's raw counters into display strings: getConfig lets the inherited
 * loading run first, then reads counters out of the server table and puts derived values back
 * under my_ keys. Missing or unparsable numbers count as zero, and each rate is cut to two
 * decimals by format.
 */
package admin;

import java.util.Hashtable;

class ConfigStats extends Config {

    ConfigStats(boolean load) {
        // Always describes the running configuration; with load false, calling run is left to the
        // caller.
        super("[running]", "stats");
	if (load) {
	    run();
	}
    }

    void getConfig() {
        super.getConfig();

        int server_hits = confInt(server, "server_hits");
        int server_misses = confInt(server, "server_misses");
	float server_load = confFloat(server, "server_load");
	int server_cache_access = server_hits + server_misses;
	// Zero misses short-circuits to 0, which also covers zero accesses; e.g. 90 hits and 10 misses
	// give 10/100 = 0.1, stored as "10.00%".
	double server_miss_rate = (server_misses == 0) ? 0 : 
                             ((double)server_misses) / ((double)server_cache_access);
	String server_c_miss_rate = format(server_miss_rate * 100);
	server.put("my_cache_miss_rate", server_c_miss_rate + "%");
	server.put("my_cache_accesses", String.valueOf(server_cache_access));
	server.put("my_server_load", String.valueOf(server_load) + "%");

        int server_stat_hits    = confInt(server, "server_stat_hits");
        int server_stat_misses  = confInt(server, "server_stat_misses");
        int server_stat_access  = server_stat_hits + server_stat_misses;
        double server_stat_miss_rate = (server_stat_misses == 0) ? 0 :
                ((double)server_stat_misses) / ((double)server_stat_access);
        // Unlike the cache miss rate, this one is stored without a percent sign.
        String server_c_stat_miss_rate = format(server_stat_miss_rate * 100);
        server.put("my_stat_miss_rate", server_c_stat_miss_rate);
        server.put("my_stat_accesses", String.valueOf(server_stat_access));

        int server_accepts = confInt(server, "server_accepts");
        double server_run_time = confDouble(server, "server_elapsed_time");
	// Connections per second; e.g. 300 accepts over 60.0 seconds gives "5.00", and a zero or
	// unparsable elapsed time gives 0.
	double server_conn_rate = (server_run_time > 0) ?
				(server_accepts / server_run_time) : 0;
	server.put("my_conn_rate", format(server_conn_rate));
    }
    private float confFloat(Hashtable h, String key) {
	String s0 = (String)h.get(key);
	Float f;
	try {
	    // A missing key gives null, and Float.valueOf(null) throws, so absent entries also fall
	    // back to 0.
	    f = Float.valueOf(s0);
	} catch(Exception e) {
	    f = new Float(0.0);
	}
	return f;
    }
    private double confDouble(Hashtable h, String key) {
	String s0 = (String)h.get(key);
	Double d;
	try {
	    d = Double.valueOf(s0);
	} catch(Exception e) {
	    d = new Double(0.0);
	}
	return d;
    }

   // Formats with exactly two digits after the decimal point,
   // truncating or padding the plain (never exponent) form of Double.toString.

   private String format(double v) {
	String s = java.math.BigDecimal.valueOf(v).toPlainString();
	int len = s.length();
	int i = s.indexOf('.');
	// A plain form with no point, such as "10000000000" for 1.0E10, gets one appended so the
	// padding below yields "10000000000.00".
	if(i < 0) {
	    s += ".";
	    i = len;
	    len++;
	}
	int precision = (len - 1) - i;
	if(precision <= 2) {
	    while(precision < 2) {
		s += "0";
		precision++;
	    }
	} else {
	    // Cuts extra digits without rounding: "12.3456" has precision 4 and becomes "12.34".
	    s = s.substring(0, (len - (precision - 2)));
	}
	return s;
    }	

}
