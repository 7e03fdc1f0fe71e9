/*
 * Holds a table as a Vector of row Vectors and lets callers build, query and change it. Rows come
 * either as Vectors or as strings split on delimiter characters by StringTokenizer, which drops
 * empty tokens, so "a,,b" split on "," gives the row [a, b]. Lookups match a key against any cell
 * of a row with Vector.contains and act on the first matching row only. Each mutator is
 * synchronized and calls changed() after it alters the data.
 */
package sunw.admin.avm.base;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TableData extends Data {

    /**
     * Each element is expected to be a Vector holding one row's cells; the methods cast it without
     * checking.
     */
    protected Vector data;
    private static String _sccsID = "@(#)TableData.java\t1.3    96/09/24 SMI";

    /**
     * Copies the row references into a new Vector, and the row Vectors themselves stay shared with
     * the caller.
     */
    public TableData(Vector[] rows) {
	Assert.notNull(rows);
	data = new Vector();
	for (int i = 0; i < rows.length; i++) {
	    data.addElement(rows[i]);
        }
    }

    public TableData(String[] rows, String delims) {
	Assert.notNull(rows);
	Assert.notNull(delims);
	data = new Vector();
	for (int i = 0; i < rows.length; i++) {
	    Vector row = new Vector();
	    StringTokenizer st = new StringTokenizer(rows[i], delims);
	    while (st.hasMoreTokens())
		row.addElement(st.nextToken());
	    data.addElement(row);
	}
    }

    public TableData(Vector theData) {
	Assert.notNull(theData);
	// The given Vector is adopted, not copied, so later changes by the caller show through here.
	// Only the first element is checked to be a Vector.
	data = theData;
	if (theData.size() != 0)
	    Assert.notFalse(theData.elementAt(0) instanceof Vector, "theData is not a Vector of Vectors");
    }

    public synchronized void addItem(Vector item) {
	data.addElement(item);
	changed();
    }

    public synchronized void addItem(String item, String delims) {
	Vector vector = new Vector();
	StringTokenizer s = new StringTokenizer(item, delims);
	while (s.hasMoreTokens())
	    vector.addElement(s.nextToken());
	data.addElement(vector);
	changed();
    }

    public synchronized Object clone() {
	// Copies only the outer Vector, so the clone can add or remove rows on its own but shares the
	// row objects.
	return new TableData((Vector)data.clone());
    }

    public Enumeration elements() {
	return (data.elements ());
    }

    public Vector[] getAsArray() {
	// Builds a fresh array on each call, so reordering it, as Sort does, leaves data unchanged
	// until replace is called.
	Vector[] result = new Vector[data.size()];
	for (int i = 0; i < result.length; i++) {
	    result[i] = (Vector) data.elementAt(i);
	}
	return result;
    }

    public Vector getItem(Object key) {
	Assert.notNull(key);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key))
		return (Vector)data.elementAt(i);
	return null;
    }

    public Vector getItem(Object key1, Object key2) {
	Assert.notNull(key1);
	Assert.notNull(key2);
	// Both keys must occur in the same row, in any columns.
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key1) && ((Vector)data.elementAt(i)).contains(key2))
		return (Vector)data.elementAt(i);
	return null;
    }

    public final synchronized void removeAllItems()  {
	data.removeAllElements();
	changed();
    }

    public synchronized boolean removeItem(Object key) {
	Assert.notNull(key);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key)) {
		// Stops after the first matching row; later rows holding the key stay.
		data.removeElementAt(i);
		changed();
		return true;
	    }
	return false;
    }

    public synchronized boolean removeItem(Object key1, Object key2) {
	Assert.notNull(key1);
	Assert.notNull(key2);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key1) && ((Vector)data.elementAt(i)).contains(key2)) {
		data.removeElementAt(i);
		changed();
		return true;
	    }
	return false;
    }

    public synchronized void replace(Vector[] rows) {
	Assert.notNull(rows);
	// Clears and refills the current Vector, so a Vector adopted from a caller is emptied and
	// refilled too.
	data.removeAllElements();
	for (int i = 0; i < rows.length; i++) {
            data.addElement(rows[i]);
        }
	changed();
    }

    public synchronized void replace(String[] rows, String delims) {
	Assert.notNull(rows);
	Assert.notNull(delims);
	data.removeAllElements();
	for (int i = 0; i < rows.length; i++) {
	    Vector row = new Vector();
	    StringTokenizer st = new StringTokenizer(rows[i], delims);
	    while (st.hasMoreTokens())
		row.addElement(st.nextToken());
	    data.addElement(row);
	}
	changed();
    }

    public synchronized void replace(Vector theData) {
	Assert.notNull(theData);
	if (theData.size() != 0)
	    Assert.notFalse(theData.elementAt(0) instanceof Vector, "theData is not a Vector of Vectors");
	// Unlike replace(Vector[]), this swaps in the caller's Vector instead of refilling the current
	// one.
	data = theData;
	changed();
    }

    public synchronized boolean replaceItem(Object key, String item, String delims) {
	Assert.notNull(key);
	Assert.notNull(item);
	Assert.notNull(delims);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key)) {
		Vector vector = new Vector();
		StringTokenizer s = new StringTokenizer(item, delims);
		while (s.hasMoreTokens())
		    vector.addElement(s.nextToken());
		// Removing and then inserting at i keeps the new row in the old row's position.
		data.removeElementAt(i);
		data.insertElementAt(vector, i);
		changed();
		return true;
	    }
	return false;
    }

    public synchronized boolean replaceItem(Object key, Vector item) {
	Assert.notNull(key);
	Assert.notNull(item);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key)) {
		data.removeElementAt(i);
		data.insertElementAt(item, i);
		changed();
		return true;
	    }
	return false;
    }

    public synchronized boolean replaceItem(Object key1, Object key2, String item, String delims) {
	Assert.notNull(key1);
	Assert.notNull(key2);
	Assert.notNull(item);
	Assert.notNull(delims);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key1) && ((Vector)data.elementAt(i)).contains(key2)) {
		Vector vector = new Vector();
		StringTokenizer s = new StringTokenizer(item, delims);
		while (s.hasMoreTokens())
		    vector.addElement(s.nextToken());
		data.removeElementAt(i);
		data.insertElementAt(vector, i);
		changed();
		return true;
	    }
	return false;
    }

    public synchronized boolean replaceItem(Object key1, Object key2, Vector item) {
	Assert.notNull(key1);
	Assert.notNull(key2);
	Assert.notNull(item);
	for (int i = 0; i < data.size(); i++)
	    if (((Vector)data.elementAt(i)).contains(key1) && ((Vector)data.elementAt(i)).contains(key2)) {
		data.removeElementAt(i);
		data.insertElementAt(item, i);
		changed();
		return true;
	    }
	return false;
    }

    public final int size() {
	return (data.size ());
    }

    /**
     * Wraps the rows' own toString forms, joined by commas, in braces, e.g. {[a, b],[c]}.
     */
    public synchronized String toString() {
	StringBuffer str = new StringBuffer();
	str.append("{");
	for (int index = 0 ; index < data.size () ; ++index) {
	    if (index >= 1)
		str.append(",");
	    str.append(((Vector)(data.elementAt (index))).toString ());
	}
	str.append("}");
	return (str.toString ());
    }

    public String getClassVersion() {
	return _sccsID;
    }
}
