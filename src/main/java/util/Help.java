package util;

import java.io.DataInputStream;
import java.net.URL;
import java.util.Hashtable;

/**
 * Maps help tags to pages through the table of contents on the code base, whose links read
 * <a href="page#anchor">tag</a>, and opens them in the "help" window while help mode is on.
 */
public class Help {
    ImageMap imageMap;
    URL toc;
    Hashtable pages = new Hashtable();

    /**
     * A failure while reading the table is only logged. pages then stays empty, and every link
     * falls back to toc.
     */
    public Help(String tocName, ImageMap imageMap) {
	this.imageMap = imageMap;
	try {
	    toc = new URL(Util.applet.getCodeBase(), tocName);
	    DataInputStream in = new DataInputStream(toc.openStream());
	    StringBuffer text = new StringBuffer();
	    String line;
	    while ((line = in.readLine()) != null) {
		// Lines are joined with spaces so that a link split across lines still matches.
		text.append(line).append(' ');
	    }
	    in.close();
	    readLinks(text.toString());
	} catch (Exception e) {
	    Debug.println("Help: " + e);
	}
    }

    private void readLinks(String s) {
	// The search runs on the lowercased copy so any case of the tag matches. Substrings are cut
	// from s so tags and pages keep their case.
	String lower = s.toLowerCase();
	int at = 0;
	while ((at = lower.indexOf("<a href=\"", at)) >= 0) {
	    // 9 is the length of <a href=".
	    int hrefEnd = s.indexOf('"', at + 9);
	    int tagStart = s.indexOf('>', hrefEnd) + 1;
	    int tagEnd = lower.indexOf("</a>", tagStart);
	    // A link cut short ends the scan, and links already read are kept.
	    if (hrefEnd < 0 || tagStart <= 0 || tagEnd < 0) {
		return;
	    }
	    // A later link with the same tag replaces the earlier page.
	    pages.put(s.substring(tagStart, tagEnd).trim(), s.substring(at + 9, hrefEnd));
	    at = tagEnd;
	}
    }

    /**
     * Outside help mode returns false. In help mode opens the page of the tag, or of its shorter
     * forms, or else the table of contents; turns help mode off and returns true.
     */
    public boolean link(String tag) {
	if (!imageMap.helpMode) {
	    return false;
	}
	String page = null;
	// The last dotted part is dropped until a tag matches. For example, a.b.c tries a.b.c, then
	// a.b, then a.
	while (tag != null && (page = (String)pages.get(tag)) == null) {
	    int dot = tag.lastIndexOf('.');
	    tag = (dot < 0) ? null : tag.substring(0, dot);
	}
	try {
	    // page is resolved against toc, so a relative href points beside the table.
	    URL url = (page == null) ? toc : new URL(toc, page);
	    Util.applet.getAppletContext().showDocument(url, "help");
	} catch (Exception e) {
	    Debug.println("Help: " + e);
	}
	imageMap.setHelpMode(false);
	return true;
    }
}
