/*
 * Edits a host's name within a ViewEdit. load shows the entry "Host" as a fixed "default host",
 * and validateInput, when the name changes, checks its form and uniqueness and then renames the
 * host in the configuration, so validating has side effects.
 */
package admin;

import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

import util.Field;
import util.FieldValidationException;

class HostField extends Field {
    ViewEdit view;

    public HostField(String label, boolean enable, int wtype,
	    String key, int type, int width, ViewEdit v) {
	super(label, enable, wtype, key, type, width);
        view = v;
    }

   public void load(Hashtable h, boolean enable, boolean refresh) {
	super.load(h, enable, refresh);

	String header_type = (String)h.get(key);
	if(header_type.equals("Host")) {
	    TextComponent t = (TextField)w;
	    t.setText("default host");

	    // can't change mapping name for the server, since
	    // that's all that ends up getting saved
	    t.setEditable(false);
	}
    }

    public void validateInput(Hashtable port) throws FieldValidationException {
	ConfigEdit c = (ConfigEdit)(view.config);
	String newName = ((TextField)w).getText();
	String oldName = (String)port.get("host_info_name");

	// An unchanged name skips every check and the rename.
	if(newName.equals(oldName)) {
	    return;
	}
	if(newName.length() == 0) {
	    // cant't add a null host name!
	    throw new FieldValidationException("Hostname cannot be empty.");
	}
	if(newName.indexOf(" ") >= 0) {
	    throw new FieldValidationException("Hostname cannot contain spaces.");
	}
	// is it valid hostname?
	for(int i = 0; i < newName.length(); i++) {
	    char c0 = newName.charAt(i);
	    // '-' and '.' pass anywhere but first: "web-1.local" is accepted, while "-web" falls
	    // through to the letter test and is rejected.
	    if((i > 0) && ((c0 == '-') || (c0 == '.'))) {
		continue;
	    }
	    if(((c0 >= '0') && (c0 <= '9')) ||
	       ((c0 >= 'A') && (c0 <= 'Z')) ||
	       ((c0 >= 'a') && (c0 <= 'z'))) {
		continue;
	    }
	    throw new FieldValidationException("Hostname can only contain alphanumerics.");
	}
	// is this a unique hostname?
	final int n = c.hosts.size();
	for(int i = 0; i < n; i++) {
	    Hashtable curhost = (Hashtable)(c.hosts.elementAt(i));
	    // Hashtable.equals compares entries, so this skips the host being edited.
	    if(curhost.equals(view.curhost))
		continue;
	    if(((String)curhost.get("host_info_name")).equals(
		newName))
		throw new FieldValidationException("Host "+newName+ " already in use.");
	}
	// Runs only once every check has passed.
	c.portHostnameChange(oldName, newName);
	view.hostChanged = true;
    }
}
