package admin;

import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;

import util.Field;

/**
 * Scale Field used in the admin user interface.
 */

@SuppressWarnings("unchecked")
class ScaleField extends util.Field {

    /** value to scale read and write */
    int scale;

    /** dependency */
    Field dependsOn;

    /**
     * ScaleField Constructor.
     * @param label  form text label
     * @param enable  whether the field may be edited
     * @param wtype  widget type
     * @param key  key of the field's value in the table
     * @param type  kind of input
     * @param width  number of columns associated with this field
     * @param scale value to scale read and write
     * @param dependsOn field whose value "none" disables this one
     */

    public ScaleField(String label, boolean enable, int wtype, String key, int type, int width, int scale, Field dependsOn) {
        super(label, enable, wtype, key, type, width);
        this.scale = scale;
        this.dependsOn = dependsOn;
    }

    /**
     * Load values to this field from the hashTable entry for this field.
     * Need to overload this method to apply the scale
     * @param configuration  holds configuration data (server, hosts, ports) in hashtables
     * @param isEditable
     * @param isReset
     */

    public void load(Hashtable configuration, boolean isEditable, boolean isReset) { 

        String value = (String) configuration.get(key);
        // The dependsOn field's key must be present here, since its value is dereferenced without
        // a null check.
        String mode  = (String) configuration.get(dependsOn.key);
     
        int ivalue;
        try {
            // An unparsable or missing value loads as 0.
            ivalue = Integer.parseInt(value);
        } catch (Exception e1) { ivalue = 0; }

        // scale down 
        ivalue = ivalue / scale;
        ((TextField)w).setText(new Integer(ivalue).toString() );

        // update components for visability
        ((TextComponent)w).enable(!mode.equals("none"));
        ((TextComponent)w).setEditable(isEditable);

    }

    /**
     * Store value(s) from this field into the hashTable entry for this field.
     * Need to overload this method to apply the scale
     * @param configuration  holds config data (key vals) in Hashtables
     */

    public void store(Hashtable configuration) {
        String value   = ((TextField) w).getText();

        int ivalue;
        try {
            // Unparsable text is stored as "0" and no error is raised.
            ivalue = Integer.parseInt(value);
        } catch (Exception e1) { ivalue = 0; }

        // scale up 
        ivalue = ivalue * scale;

        String svalue = Integer.toString(ivalue);
        configuration.put(key,svalue);
    }

}
