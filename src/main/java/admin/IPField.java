package admin;

import java.awt.Choice;
import java.awt.TextField;
import java.util.Hashtable;

import util.Debug;
import util.Field;
import util.FieldValidationException;

class IPField extends Field {
    Config config;
    Field portField;
	  
   public IPField(String label, boolean enable, int wtype,
	    String key, int type, Config c) {
	super(label, enable, wtype, key, type);
	config = c;
   }

   void setPortField(Field f) {
       portField = f;
   }

    public void load(Hashtable h, boolean enable, boolean refresh) {
	int ninterfaces;
	Choice choice = (Choice)w;
	String ipAddr = (String)h.get(key);
	
	// Items are added only on a first load; a refresh reuses the list so entries are not
	// duplicated.
	if(!refresh) {
	    ninterfaces = Integer.parseInt((String)h.get("server_info_interfaces"));
	    choice.addItem("All");
	    for(int i = 0; i < ninterfaces; i++) {
		choice.addItem((String)h.get("server_info_interface_ip" + i));
	    }
	}
	if(ipAddr.equals("0.0.0.0")) {
	    ipAddr = "All";
	}
	choice.select(ipAddr);
	choice.enable(enable);
   }

    public void store(Hashtable h) {
	String s = ((Choice)w).getSelectedItem();
	if(s.equals("All")) {
	    s = "0.0.0.0";
	}
	h.put(key, s);
    }

    // Rejects an interface/port pair that conflicts with another port
    public void validateInput(Hashtable h) throws FieldValidationException {
	int newPort;
	try {
	    // Needs setPortField to have been called; a non-numeric port is reported before any
	    // comparison.
	    newPort = Integer.parseInt(((TextField)portField.w).getText());
	} catch(NumberFormatException e) {
	    throw new FieldValidationException("Invalid port number.");
	}

	String newIp = ((Choice)w).getSelectedItem();
	String l = Config.portGetId(h);
	for(int i = 0; i < config.ports.size(); i++) {
	    Hashtable curPort = 
			   (Hashtable)config.ports.elementAt(i);
	    String id = Config.portGetId(curPort);
	    // An entry with this port's own id is skipped, so a port never conflicts with itself.
	    if(id.equals(l)) {
		continue;
	    }
	    String ip = (String)(curPort.get("ip_address"));
	    Debug.println("Other port: " + id + " Ip " + ip + "Port no " + (String)(curPort.get("port_info_port")));
	    int port = Integer.parseInt((String)(curPort.get("port_info_port")));
	    if((ip.equals(newIp) || ip.equals("0.0.0.0") || newIp.equals("All")) && (port == newPort)) {
		throw new FieldValidationException("Port address conflicts with "+ id + ".");
	    }
	}
    }
}
