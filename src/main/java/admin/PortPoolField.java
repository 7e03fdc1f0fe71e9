package admin;

import java.awt.Checkbox;
import java.util.Hashtable;

import util.Field;

/**
 * PortPoolField class used in the  admin user interface.
 */

@SuppressWarnings("unchecked")
class PortPoolField extends util.Field {

    ConfigEdit confEdit;

    /**
     * Field Constructor.
     * @param label  form text label
     * @param enable  whether the field may be edited
     * @param wtype  widget type
     * @param key  key of the field's value in the table
     * @param type  kind of input
     * @param confEdit  config to add the port to its pool
     */

    public PortPoolField(String label, boolean enable, int wtype, String key, int type, ConfigEdit confEdit) {
        super(label, enable, wtype, key, type);
        this.confEdit = confEdit;
    }

    /**
     * Store value(s) from this field into the hashTable entry for this field.
     * @param configuration  holds config data (key vals) in Hashtables
     */

    public void store(Hashtable configuration) {

        // Checking the box adds the port to the pool only when it is not already there, and
        // unchecking never removes it; the key always gets "yes" or "no".
        boolean check_status = ((Checkbox)w).getState();
        if (!Config.portInPool(configuration) && check_status) {
            confEdit.portAddToPool(configuration);
        }
        configuration.put(key, check_status ? "yes" : "no");
    }

}
