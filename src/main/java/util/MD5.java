package util;

import java.security.MessageDigest;

/**
 * MD5 digest of the strings given to update, as lowercase hex.
 */
public class MD5 {
    MessageDigest md;

    public MD5() {
	try {
	    md = MessageDigest.getInstance("MD5");
	} catch (Exception e) {
	    // Every Java platform must provide MD5, so this is not expected to happen.
	    throw new RuntimeException("MD5: " + e);
	}
    }

    public void update(String s) {
	// Strings are encoded in the platform's default charset.
	md.update(s.getBytes());
    }

    /**
     * digest also resets md.
     */
    public String finish() {
	return Debug.bytes2hex(md.digest());
    }
}
