package util;

import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * A group of fields laid out by XGroupedPanel, nrows to a column; the name makes help tags and the
 * heading, if any, is shown above the group.
 */
public class Group {
    public String heading, name;
    public Field[] fields;
    /**
     * Fields fill columns nrows at a time; 5 fields with nrows 2 take three columns.
     */
    public int nrows;
    public GridBagLayout gridbag = new GridBagLayout();
    public Panel w;

    /**
     * With a null heading nothing is shown above the fields.
     */
    public Group(String name, Field[] fields, int nrows) {
	this(null, name, fields, nrows);
    }

    public Group(String heading, String name, Field[] fields, int nrows) {
	this.heading = heading;
	this.name = name;
	this.fields = fields;
	this.nrows = nrows;
    }
}
