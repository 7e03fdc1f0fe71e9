package sunw.admin.avm.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Vector;

public class Table extends Scroller {
    private final static String _sccsID = "@(#)Table.java	1.20    96/09/21 SMI";
    
    TableView					tv;
    ViewPanel					header;
    ViewPanel					pinnedColumn;
    boolean					showHorzScrollbar = true;
    boolean					showVertScrollbar = true;
    
    int						numRows;		// total number of rows
    int						numVisibleRows;	// actual number of visible rows
    Vector					rows[];
    int						numFilteredRows;
    Vector					filteredRows[];
    
    int						numColumns;
    ColumnData				colInfo[] = new ColumnData[9];
    int						curCol = -1;

    int						padding;		// additional padding for last column
    int						firstrow;		// first row number
    int						firstcol;		// first column number
    int						pinnedcol = -1;	// pinned column
    int						scrollx;
    
    int						rowh;			// row height
    int						baseline;
    int						hmargin = 10;	// h margin between cells
    int						vmargin = 2;	// v margin around rows
    int						hgap = 3;
    int						vgap = 1;
    
    Image					viewBuffer;
    Image					headerBuffer;
    boolean					showColDivs = false;
    boolean					showRowDivs = false;
    
    Font					font = Context.getFontProperty("plainFont");
    Font					labelFont = Context.getFontProperty("labelFont");
    
    boolean					multipleSelections = false;
    int						selected[] = {};
    
    boolean					columnsResizable = true;
    boolean					resizing = false;
    int						resizeColumn;
    int						startx;
    int						endx;
    int						zone;
    boolean					inDrag = false;
    
    TextField				textField[] = new TextField[20];
    StringBuffer			searchPattern = new StringBuffer();

    private int				_sortIndex;
    private int				_filterIndex;
    private String			_filterExpr;
    private long			_lastTime;

    /**
     * Create a new table
     */
    public Table() {
		this(0);
    }
    
    /**
     * Create a new table and set the number of visible rows or specify
     * 0 if you do not want a fixed number of visible rows.
     *
     * @param rows        the number of visible rows
     */
    public Table(int rows) {
		super();
		add("Header", header = new ViewPanel());
		header.hide();
		
		this.rows = new Vector[40];
		// Until a filter is applied, filteredRows is the same array as rows, so the code that
		// reads the filtered view sees every row.
		this.filteredRows = this.rows;
		numVisibleRows = rows;
		
		FontMetrics fm = getToolkit().getFontMetrics(font);
		if (fm != null) {
		    baseline = fm.getAscent();
	            // Each row gets vmargin padding above and below the text, so the row height is the
	            // font height plus 2*vmargin.
	            rowh = fm.getHeight() + 2*vmargin;		// height of row
		    header.resize(100, fm.getHeight());
	    	}
		
		Color c;
		if ((c = Context.getColorProperty("Table.viewportBackground")) != null)
		    viewport.setBackground(c);
		if ((c = Context.getColorProperty("Table.viewportForeground")) != null)
		    viewport.setForeground(c);
		if ((c = Context.getColorProperty("Table.headerBackground")) != null)
		    header.setBackground(c);
		if ((c = Context.getColorProperty("Table.headerForeground")) != null)
		    header.setForeground(c);
    }

    /**
     * Create a new table and set the number of visible rows and set up
     * a TableView as the event target for this table.
     *
     * @param rows        the number of visible rows
     * @param t           the TableView
     */
    public Table(int rows, TableView t) {
		this(rows);
		tv = t;
    }

    /**
     * Returns the viewport of the table
     */
    public Component viewportArea() { return viewport; }
    
    /**
     * Returns the header area of the table
     */
    public Component headerArea() { return header; }

    /**
     * Does nothing
     */
    public void scrollTo(int row, int column) { }
    
    /**
     * Returns the size of the scrollable area of the viewport
     */
    public Dimension getScrollAreaSize() { 
		return new Dimension(0,0); 
    }
    
    /**
     * Make any adjustments needed to the scroller
     */
    public void manageScrollbars() { 
		// The vertical bar is set first. If setting the horizontal bar makes it newly shown or
		// hidden, the height left for rows changes, so the vertical bar is worked out again.
		manageVbar();
		if ( manageHbar() ) 
			manageVbar();	 // may have to add vertical bar
    }
	
    private boolean manageHbar() { 
		int		min = 0;
		int		max = 0;
		int		val = 0;
		boolean	valid = false;
		
		if ( showHorzScrollbar ) {
	    	max = getNumColumns();
	    	val = getVisibleColumns();
	    
	    	if ( (max > 1) && ((max - val) > 0) ) {
				if ( !hbar.isVisible() ) {
		    		hbar.show();
		    		valid = true;
				}

				Dimension d = size();
				if ( (vbar != null) && vbar.isVisible() ) {
		    		Dimension b = vbar.preferredSize();
		    		d.width -= b.width;
				}
				if ( (pinnedColumn != null) && pinnedColumn.isVisible() ) {
		    		Dimension b = pinnedColumn.preferredSize();
		    		d.width -= b.width;
				}

		    	int tw = scrollableWidth();
		
				padding = hbar.size().width / 2;
		    
				int vw = hmargin;
				int nc;
				// Counts the columns whose widths fill the space the viewport cannot show. For
				// example, with tw = 500, a width of 300 and hmargin 10, it stops once vw reaches
				// 200 or more, and that count becomes the highest left column.
				for (nc=0; (nc < numColumns) && (vw < tw - d.width); nc++) {
		    		vw += (colInfo[nc].width + hmargin);
				}

				// Clamping keeps the current scroll position inside the new range after columns
				// shrink or are removed.
				int pos = Math.min(hbar.getValue(), nc);
				val = Math.max(val, 1);
				hbar.setValues(pos, val, min, nc + val);
				hbar.setLineIncrement(1);
				hbar.setPageIncrement(val);
				setLeftColumn(pos);
	    	} else if ( hbar.isVisible() ) {
				hbar.hide();
				hbar.setValue(0);
				setLeftColumn(0);
				valid = true;
	    	}
		}
		return valid;
    }
	
    private boolean manageVbar() { 
		int  min = 0;
		int  max = 0;
		int  val = 0;
		boolean valid = false;
		
		if ( showVertScrollbar ) {
	    	max = getNumRows();
	    	val = getVisibleRows();
	    
	    	if ( (max - val) > 0 ) {
				if ( !vbar.isVisible() ) {
		    		vbar.show();
		    		valid = true;
				}
	
				// The highest possible top row is total minus visible rows; the toolkit takes the
				// visible amount off the bar's maximum. For example, 50 rows with 20 visible gives
				// top rows 0..30.
				max = max - val;
				int pos = Math.min(vbar.getValue(), max);
							
				// Keeps the bar's visible amount and page step at least 1 when no whole row fits.
				val = Math.max(val, 1);
		
				vbar.setValues(pos, val, min, max + val);
				vbar.setLineIncrement(1);
				vbar.setPageIncrement(val);
				setTopRow(pos);
	    	} else if ( vbar.isVisible() ) {
				vbar.hide();
				vbar.setValue(0);
				setTopRow(0);
				valid = true;
	    	}
		}	
		return valid;
    }

    /**
     * Return the preferred size of the table's viewport, given
     * the number of visible rows
     *
     * @param visible  number of visible rows to size viewport around
     */
    public Dimension preferredSize(int visible) {
		Dimension d = new Dimension(4, 4);	// insets
		d.height += (visible * (rowh + vmargin));
		d.width = scrollableWidth();
	
		if (header != null) {
		    Dimension hd = header.size();
		    d.height += hd.height;
		}
    	return d;
    }

    /**
     * Return the preferred size of the table's viewport
     */
    public Dimension preferredSize() {
		if (numVisibleRows > 0)
		    return preferredSize(numVisibleRows);
		else
		    return super.preferredSize();
    }

    /**
     * Add a row to the table
     *
     * @param row        vector of type String for the columns of this row
     * @see Vector
     */
    public synchronized void addRow(Vector row) {
		addRow(row, -1);
	}

    /**
     * Add a row at a specified location in the table
     *
     * @param row        vector of type String for the columns of this row
     * @param rowLocation  the location in the (zero-based) table to insert
     * @see Vector
     */
    public synchronized void addRow(Vector row, int rowLocation) {
		int	i = 0;
		
		// Copy the items of 'row' into a new Vector. Set 'rowh' if an Image
		// is bigger.
		Vector v = new Vector();
		for (Enumeration e=row.elements() ; e.hasMoreElements() ;) {
		    Object o = e.nextElement();
		    // Only Image cells can raise the row height, and a row may only grow taller, never
		    // shorter. getHeight may return -1 while the image is still loading, which leaves rowh
		    // unchanged.
		    if ( !(o instanceof String) && (o instanceof Image) ) {
				rowh = Math.max(rowh, ((Image) o).getHeight(this));
		    }
		    v.addElement(o);
		    i++;
		}
		
		// fit this into the rows array
		if ( numRows == rows.length ) {
		    // When the backing array is full it grows by 100 slots, and filteredRows is pointed at
		    // the new array so an unfiltered table keeps both views on the same storage.
		    Vector v1[] = new Vector[rows.length+100];
		    System.arraycopy(rows, 0, v1, 0, rows.length);
		    rows = v1;
		    filteredRows = rows;
		}
		// Any location outside 0..numRows-1, including numRows itself, falls back to appending at
		// the end.
		if (rowLocation < -1 || rowLocation >= numRows)
			rowLocation = -1;
		if (rowLocation != -1) {
			// Insert the vector at the location given
			for (i = numRows; i > rowLocation; i--) {
				rows[i] = rows[i - 1];
			}
			rows[rowLocation] = v;
			numRows++;
		}
		else rows[numRows++] = v;
		// Adding a row shows all rows again, so any active filter view is dropped until filter()
		// is run again.
		filteredRows = rows;
		numFilteredRows = numRows;
	
		// the column count defaults to the counter left from above
		if ( numColumns == 0 && i > 0 )
		    setNumColumns(i);
	
		manageScrollbars();
		repaint();
    }

    /**
     * Set rows of the table
     *
     * @param r	array of Vectors for the Table
     * @see Vector
     */
    public synchronized void setRows(Vector[] r) {
	rows = r;
	filteredRows = rows;
	numRows = rows.length;
	numFilteredRows = numRows;
	manageScrollbars();
	repaint();
    }

    /**
     * Replace the contents of the specified row
     *
     * @param row  Vector which contents replace the contents of the row
     * @param rowNum  the location in the table of the row to replace
     */
    public synchronized void replaceRow(Vector row, int rowNum) {
		if (rowNum >= 0 && rowNum < numRows) {
	    	rows[rowNum] = row;
	    	repaint();
		}
    }

    /**
     * Delete a row from the table
     *
     * @param rowLocation  the location in the table of the row to delete
     */
    public synchronized void deleteRow(int rowLocation) {
		if (rowLocation >= 0 && rowLocation < numRows) {
		    for (int i=rowLocation ; i < numRows-1 ; i++) {
				rows[i] = rows[i+1];
			}
			numRows--;
			filteredRows = rows;
			numFilteredRows = numRows;
			
			// remove row from selection
			if (isSelected(rowLocation)) {
				// The row is known to be in selected, so this search always stops before it runs
				// past the end of the array.
				int pos = 0;
				while (selected[pos] != rowLocation)
					pos++;
				int tmp[] = new int[selected.length - 1];
				if (tmp.length > 0) {
					System.arraycopy(selected, 0, tmp, 0, pos);
					System.arraycopy(selected, pos + 1, tmp, pos, selected.length - (pos + 1));
				}
				selected = tmp;
			}
			// Selection indexes above the deleted row move down by one so they keep pointing at
			// the same rows.
			for (int i = 0; i < selected.length; i++) {
				if (rowLocation < selected[i])
					selected[i]--;
			}
	
			manageScrollbars();
		    repaint();
		}
    }

    /**
     * Delete all rows from the table
     */
    public synchronized void clear() {
		rows = new Vector[100];
		filteredRows = rows;
		numRows = 0;
		numFilteredRows = 0;
		// remove all selections
		selected = new int[0];
		manageScrollbars();
		repaint();
    }

    /**
     * Gets item in the table
     *
     * @param row        row of the item
     * @param column     column of the item
     * @return the item as an Object.
     */
    public Object getItem(int row, int column) {
		return rows[row].elementAt(column);
    }

    /**
     * Gets a row of the table
     *
     * @param row        row number
     * @return the row as a Vector.
     */
    public Vector getRow(int row) {
		return filteredRows[row];
    }

    /**
     * Returns the number of columns in the table
     *
     * @return number of columns
     */
    public int getNumColumns() { return numColumns; }
    
    /**
     * Returns the number of rows in the table
     *
     * @return number of rows
     */
    public int getNumRows() { return numFilteredRows; }
    
    /**
     * Gets the width of a particular column
     *
     * @param column     column number of width to return
     * @return column width as an integer.
     */
    public int getColumnWidth(int column) { 
	return colInfo[column].width; 
    }
    
    /**
     * Gets the label of a particular column
     *
     * @param column     column number of label to return
     * @return column label as a string.
     */
    public String getColumnLabel(int column) { 
	return colInfo[column].label; 
    }
	
    /**
     * Gets whether columns are resizable
     *
     * @return true if columns are resizable, false otherwise
     */
    public boolean getColumnsResizable() { 
	return columnsResizable; 
    }
    
    /**
     * Gets the number of visible rows
     *
     * @return number of visible rows
     */
    public int getVisibleRows() {
	Dimension d = size();
	if ((header != null) && header.isVisible()) {
	    Dimension hd = header.preferredSize();
	    d.height -= hd.height;
	}
	
	if ((hbar != null) && hbar.isVisible()) {
	    Dimension hs = hbar.preferredSize();
	    d.height -= hs.height;
	}
	
	// The 4 pixels are taken off for the bevel insets, as in preferredSize. Each row uses rowh +
	// vmargin pixels, and the result is never less than 0.
	return Math.max((d.height-4) / (rowh + vmargin), 0);
    }
	
    /**
     * Sets the contents of the specified cell
     *
     * @param row        row number of the cell to set
     * @param column     column number of the cell to set
     * @param o			 object to set the cell to
     */
    public synchronized void setItem(int row, int column, Object o) {
		if (row >= 0 && row < numRows) {
			rows[row].setElementAt(o, column);
			repaint();
		}
	}
    
    /**
     * Sets the contents of the specified column label
     *
     * @param column     column number to set label
     * @param s			 string to set label to
     */
    public synchronized void setColumnLabel(int column, String s) {
		if (column < 0 || column > numColumns - 1) throw new IllegalArgumentException("Column number out of range");
		
		FontMetrics fm = getToolkit().getFontMetrics(labelFont);
		
		colInfo[column].label = s;
		colInfo[column].width = fm.stringWidth(s) + 5;
		colInfo[column].align = ALIGNMENT.LEFT;
		header.show();
    }

    /**
     * Sets all the column labels
     *
     * @param v        Vector of type String to set the column labels
	 * @see Vector
     */
    public synchronized void setColumnLabels(Vector v) {
		FontMetrics fm = getToolkit().getFontMetrics(labelFont);
		
		setNumColumns(v.size());
		
		for (int i = 0; i < v.size(); i++) {
		    String s = (String) v.elementAt(i);
		    
		    colInfo[i].label = s;
		    colInfo[i].width = fm.stringWidth(s) + 5;
		    colInfo[i].align = ALIGNMENT.LEFT;
		}
		header.show();
    }

    /**
     * Set the number of columns in the table
     *
     * @param num        number of columns in the table
     */
    public synchronized void setNumColumns(int num) {
    	// At least one column is required. Existing ColumnData objects are kept up to the smaller
    	// of the old and new counts, and any new slots get fresh ColumnData.
    	if ( num < 1 ) throw new IllegalArgumentException("Number of columns less than one");
    
		ColumnData column[] = new ColumnData[num];
		
		int m = Math.min(num, numColumns);
		int i = 0;
		for(; i < m; i++)
		    column[i] = colInfo[i];
		for(i = numColumns; i < num; i++)
		    column[i] = new ColumnData();
		
		numColumns = num;
		colInfo = column;
    }

    /**
     * Set the width of the specified column
     *
     * @param column     number of the column 
     * @param width      width of the column
     */
    public synchronized void setColumnWidth(int column, int width) {
		if (column < 0 || column > numColumns - 1) throw new IllegalArgumentException("Column number out of range");
		
		colInfo[column].width = width;
    }

    /**
     * Set the width of the specified column and alignment
     *
     * @param column     number of the column 
     * @param width      width of the column
     * @param alignment  alignment of the column
     */
    public synchronized void setColumnWidth(int column, int width, ALIGNMENT alignment) {
		if (column < 0 || column > numColumns - 1) throw new IllegalArgumentException("Column number out of range");
		
		colInfo[column].width = width;
		colInfo[column].align = alignment;
    }

    /**
     * Set the width of a column in number of characters
     *
     * @param column     number of the column 
     * @param numChars   number of characters for the width
     */
    public synchronized void setColumnWidthInChars(int column, int numChars) {
		if (column < 0 || column > numColumns - 1) throw new IllegalArgumentException("Column number out of range");
		
		FontMetrics fm = getToolkit().getFontMetrics(font);
		// Width only ever grows here. The new width is the character count times the width of 'a',
		// unless the current width is larger.
		colInfo[column].width = Math.max(numChars*fm.charWidth('a'), colInfo[column].width);
    }

    /**
     * Set the width of a column in number of characters and alignment
     *
     * @param column     number of the column 
     * @param numChars   number of characters for the width
     * @param alignment  alignment of the column
     */
    public synchronized void setColumnWidthInChars(int column, int numChars, ALIGNMENT alignment) {
		setColumnWidthInChars(column, numChars);
		colInfo[column].align = alignment;
    }
	
    /**
     * Set to whether columns in the table are resizable
     *
     * @param resizable  true if the columns are resizable
     */
    public synchronized void setColumnsResizable(boolean resizable) {
		columnsResizable = resizable;
		
        Frame f;
		if (!columnsResizable && (f = Util.findFrame(this)) != null)
	    	f.setCursor(Frame.DEFAULT_CURSOR);
    }

	/**
	 * Returns the column the table is sorted with.
	 */
	
	public int getSortColumn() { return _sortIndex; }

	/**
	 * Returns the column the table is filtered with.
	 */
	
	public int getFilterColumn() { return _filterIndex; }
	
	
	/**
	 * Set the column to sort the table with.
	 */
	
	public void setSortColumn(int column) {
		if (column < 0 || column > numColumns - 1) 
			throw new IllegalArgumentException("Column number out of range");
		_sortIndex = column;
		curCol = column;
	}
	
	/**
	 * Set the column to filter the table with.
	 */

	public void setFilterColumn(int column) {
		if (column < 0 || column > numColumns - 1) 
			throw new IllegalArgumentException("Column number out of range");
		_filterIndex = column;
	}
	
	public void setFilterExpression(String expr) {
		_filterExpr = expr;
	}
	
	public String setFilterExpression() {
		return _filterExpr;
	}

    /**
     * Indicates whether to draw divider lines between the columns
     * (column borders)
     *
     * @param draw  true to draw the divider lines, false to not draw them
     */
    public void showColumnDividers(boolean draw) { 
		if (draw != this.showColDivs) {
		    this.showColDivs = draw;
		    repaint();
		}
    }

    /**
     * Indicates whether to draw divider lines between the rows
     * (row borders)
     *
     * @param draw  true to draw the horizontal divider lines, 
	 *				false to not draw them
     */
    public void showRowDividers(boolean draw) { 
		if (draw != this.showRowDivs) {
	    	this.showRowDivs = draw;
	    	repaint();
		}
    }

    /**
     * Indicates whether to display the horizontal scrollbar
     *
     * @param show  true to display the horizontal scrollbar, 
	 *				false to hide it.
     */
    public void showHorizontalScrollbar(boolean show) {
		showHorzScrollbar = show;
		if (show)
		    hbar.show();
		else
		    hbar.hide();
    }
    
    /**
     * Indicates whether to display the vertical scrollbar
     *
     * @param show  true to display the vertical scrollbar, 
	 *				false to hide it.
     */
    public void showVerticalScrollbar(boolean show) {
		showVertScrollbar = show;
		if (show)
		    vbar.show();
		else
		    vbar.hide();
    }
    
    /**
     * Return the selected index
     *
     * @return the (zero-based) row number of the selected row.  If there is no 
     * selected row, or more than one selected row, -1 is returned.
     */
    public synchronized int getSelectedIndex() {
		int[] selections = getSelectedIndexes();
		return (selections.length == 1)?selections[0]:-1;
    }

    /**
     * Return a list of all the selected rows
     *
     * @return an array of integers specifying the selected rows, where
     * the integers are specified in zero-based row numbers.  If there is no
     * selected rows, then an array of length 0 is returned.
     */
    public synchronized int[] getSelectedIndexes() { return selected; }

    /**
     * Return a list of all the selected rows
     *
     * @return an array of vectors specifying the contents of the selected rows.
     * If there are no selected rows, then an array of length 0 is returned.
     */
    public synchronized Vector[] getSelectedRows() {
		int indices[] = getSelectedIndexes();
		Vector[] rows = new Vector[indices.length];
		
		for (int i=0; i < indices.length; i++)
	    	rows[i] = filteredRows[indices[i]];
	
		return rows;
    }
	
    /**
     * Select the specified row with notification
     *
     * @param row  row to select
     */
    public synchronized void select(int row) {
        select(row, true);
    }

    /**
     * Select the specified row with optional notification
     *
     * @param row  row to select
     * @param notify  true if the selection causes a notification
     */
    public synchronized void select(int row, boolean notify) {
	int	i = 0;
	
	if (row < 0 || row >= numFilteredRows)
	    return;

	for (i = 0; i < selected.length; i++) {
	    if (selected[i] == row)
		return;
	}
	
	// viewBuffer is created in paint(), so before the first paint only the selection is kept;
	// paint() highlights it.
	Graphics g = (viewBuffer == null) ? null : viewBuffer.getGraphics();
	// In single selection mode the old highlight is removed before the array is replaced, because
	// once it is replaced the old row can no longer be found.
	if (!multipleSelections) {
	    if (selected.length > 0 && g != null) {
		highlight(selected[0], false, g);
	    }
	    selected = new int[1];
	    selected[0] = row;
	}
	else {
	    int tmp[] = new int[selected.length + 1];
	    System.arraycopy(selected, 0, tmp, 0, selected.length);
	    tmp[selected.length] = row;
	    selected = tmp;
	}
	
	// Draws the updated buffer straight to the screen instead of calling repaint, so only the
	// changed highlight shows without a full redraw.
	if (g != null) {
	    highlight(row, true, g);
	    drawDividers(g);
	    viewport.getGraphics().drawImage(viewBuffer, 0, 0, this);
	}

	if (notify) deliverEvent(new Event(this, System.currentTimeMillis(), 
				Event.LIST_SELECT, 0, 0, 0, 0, new Integer(row)));
    }
    
    /**
     * Deselect the specified row with notification
     *
     * @param row  row to deselect
     */
    public synchronized void deselect(int row) {
		for (int i = 0; i < selected.length; i++) {
		    if (selected[i] == row) {
				Graphics g = viewBuffer.getGraphics();
				highlight(row, false, g);
				drawDividers(g);
				viewport.getGraphics().drawImage(viewBuffer, 0, 0, this);
				
				int tmp[] = new int[selected.length - 1];
				System.arraycopy(selected, 0, tmp, 0, i);
				System.arraycopy(selected, i + 1, tmp, i, selected.length - (i + 1));
				selected = tmp;
				
				deliverEvent(new Event(this, System.currentTimeMillis(), 
							Event.LIST_DESELECT, 0, 0, 0, 0, new Integer(row)));
				return;
		    }
		}
    }

    /**
     * Deselect all outstanding selections in the table
     */
    public synchronized void deselectAll() {
		selected = new int[0];
		repaint();
    }

    /**
     * Check whether the specified row is selected
     *
     * @param row  row to determine if selected
     * @return true if the row is selected, false otherwise
     */
    public synchronized boolean isSelected(int row) {
        // Get a list of the selected rows
        int	indices[] = getSelectedIndexes();
        // Step through the list and check to see if this row is in the list
        for (int i=0; i < indices.length; i++)
            if (indices[i] == row)
    	        return true;
    	return false;
    }

    /**
     * Returns whether multiple selections are enabled
     */
    public boolean allowsMultipleSelections() {
	return multipleSelections;
    }

    /**
     * Sets the multiple selection behavior of the table
     *
     * @param allow  if allowed, set to true, else set to false
     */
    public synchronized void setMultipleSelections(boolean allow) {
		if (allow != multipleSelections) {
		    multipleSelections = allow;
		    // Changing the selection mode always clears the current selection.
		    selected = new int[0];
		    repaint();
		}
    }
	
    /**
     * Makes a specified row visible
     *
     * @param row  row number to make visible
     */
    public void makeRowVisible(int row) {
		int visrows = getVisibleRows();
		
		if (row < firstrow || row >= firstrow + visrows) {
		    // Tries to center the row in the view; the next line limits firstrow so the last page
		    // is still filled.
		    firstrow = Math.max(row - visrows/2, 0);
		    firstrow = Math.min(numRows - visrows, firstrow);
	
		    vbar.setValue(firstrow);
		    repaint();
		}
    }

    /**
     * Pin the specified column
     *
     * @param column  column to pin to the viewport
     */
    public void pinColumn(int column) {
		if ((column < 0 || column >= numColumns) || (pinnedcol != -1))
		    return;
	
		add("Pin", pinnedColumn = new ViewPanel());
		pinnedColumn.resize(colInfo[column].width + hmargin, 100);
		pinnedcol = column;
	
		validate();
    }

    /**
     * Unpin the specified column
     *
     * @param column  column to unpin from the viewport
     */
    public void unpinColumn(int column) {
		if ((column < 0 || column >= numColumns) || (pinnedcol == -1))
		    return;
		
		remove(pinnedColumn);
		pinnedColumn = null;
		pinnedcol = -1;
	
		validate();
    }

    /**
     * Keeps the rows whose filter column matches the filter expression,
     * then sorts them. Does nothing if no filter expression is set.
     */
	
    public void filter() {
		if ( _filterExpr == null ) return;
	
		// match all rows
		numFilteredRows = 0;
		// The rows are matched twice, once to size the result array and once to fill it, so
		// match() must return the same answer both times.
		for (int i=0; i < numRows; i++) {
	    	if ( match(rows[i], _filterExpr) ) {
				numFilteredRows++;
	    	}
		}

		// create a filtered rows array
		filteredRows = new Vector[numFilteredRows];
		for (int i=0, j=0; i < numRows; i++) {
	    	if ( match(rows[i], _filterExpr) ) {
				filteredRows[j++] = rows[i];
		    }
		}
		manageScrollbars();
		// sort() also clears the selection, because the selection indexes refer to positions in
		// filteredRows that no longer hold the same rows.
		sort();
	}
	
	private boolean match(Vector row, String expr) {
	    // Only String, Integer and Double cells can match; any other cell type is always left out.
	    Object o = row.elementAt(_filterIndex);
	    if ( o instanceof String && Util.wildmatch((String) o, expr) ) {
			return true;
	    }
	    
	    if ( o instanceof Integer && Util.wildmatch(((Integer)o).toString(),
							expr) ) {
			return true;
	    }

		if ( o instanceof Double && Util.wildmatch(((Double)o).toString(),
							expr) ) {
			return true;
	    }
	    return false;
	}

    protected int compare(Vector v1, Vector v2) {
		Object obj1 = v1.elementAt(_sortIndex);
		Object obj2 = v2.elementAt(_sortIndex);

		if ( obj1 instanceof String ) {
	    	return (((String)obj1).compareTo((String)obj2));
		}
	
		if ( obj1 instanceof Integer ) {
	    	// Compares by subtracting, which can overflow for values far apart in sign. Only
	    	// String and Integer cells are compared; all other types compare as equal.
	    	return (((Integer)obj1).intValue() - ((Integer)obj2).intValue());
		}
		return 0;
    }

    /**
     * Sort on the specified column in ascending order
     */
    public void sort() {
		Sort.quickSort(this);
		deselectAll();
    }

    /**
     * Sort on the specified column in specified order
     *
     * @param order		indicates whether to make sort ascending or descending;
     *					SORT_ORDER.ASCENDING or SORT_ORDER.DESCENDING
     */
    public void sort(SORT_ORDER order) {
		Sort.quickSort(filteredRows, 0, numFilteredRows-1, _sortIndex, order);
		deselectAll();
    }

    public void paint(Graphics g) {
		Rectangle	rv = viewport.bounds();
		
		g.setColor(getBackground());
		drawBevelRect(g, rv.x-2, rv.y-2, rv.width+4, rv.height+4, 2, false);
		
		// The buffers are created lazily at component size; reshape() sets them to null so they
		// are made again at the new size.
		if (viewBuffer == null) {
		    	Dimension	d = size();
		    	viewBuffer = createImage(d.width, d.height);
	    	// The header buffer is one row tall: rowh + vmargin.
	    	headerBuffer = createImage(d.width, rowh + vmargin);
		}
		
		drawLabels(headerBuffer.getGraphics());
		
		Dimension d = viewport.size();
		Graphics  sg = viewBuffer.getGraphics();
		
		sg.setColor(viewport.getBackground());
		sg.fillRect(0, 0, d.width, d.height);
		// Shifts the drawing by the horizontal scroll offset before the rows are drawn, so the
		// columns line up with the header.
		sg.translate(scrollx, 0);
		drawList(sg);
		
		for (int i = 0; i < selected.length; i++) {
		    highlight(selected[i], true, sg);
		}
		drawDividers(sg);
		
		viewport.getGraphics().drawImage(viewBuffer, 0, 0, this);
		header.getGraphics().drawImage(headerBuffer, 0, 0, this);
		return;
    }
    
    /**
     * Update the view
     */
    public void update(Graphics g) {
	paint(g);
    }

    /**
     * Called when this component is reshaped
     */
    public void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w, h);
	
		viewBuffer = null;
		headerBuffer = null;
    }
        
    /**
     * Look for specific events and respond appropriately.
     *
     * @param event Event
     */
    public boolean handleEvent(Event event) {
		viewport.location();
		int o = 0;
		int lineInc = 0;
		int pageInc = 0;
		int max = 0;
		int min = 0;
	
		if ( (event.id == event.SCROLL_LINE_UP) ||
			(event.id == event.SCROLL_LINE_DOWN) ||
			(event.id == event.SCROLL_PAGE_UP) ||
			(event.id == event.SCROLL_PAGE_DOWN) ||
			(event.id == event.SCROLL_ABSOLUTE) ) {
	    	// The scrollbar's range and step values are read before the switch, so the scroll
	    	// cases below can use them.
	    	o = ((Scrollbar) event.target).getOrientation();
	    	min = ((Scrollbar) event.target).getMinimum();
	    	max = ((Scrollbar) event.target).getMaximum();
	    	max -= ((Scrollbar) event.target).getVisible();
	    	lineInc = ((Scrollbar) event.target).getLineIncrement();
	    	pageInc = ((Scrollbar) event.target).getPageIncrement();
		}
		
		switch (event.id) {
	    	case Event.KEY_PRESS:
	    	case Event.KEY_ACTION:
				return keyPress(event, event.key); 
	   		case Event.MOUSE_DOWN:
				return pointerDown(event, event.x, event.y);
	   		case Event.MOUSE_UP:
				return pointerUp(event, event.x, event.y);
	   		case Event.MOUSE_MOVE:
				return pointerMove(event, event.x, event.y);
	   		case Event.MOUSE_EXIT:
				return pointerExit(event, event.x, event.y);
	   		case Event.MOUSE_DRAG:
				return pointerDrag(event, event.x, event.y);
		    case Event.SCROLL_LINE_UP:
				if (o == Scrollbar.VERTICAL) {
				    if (firstrow > 0) {
						firstrow = firstrow - lineInc;
				    }
				} else {
				    if (firstcol > 0)
						firstcol = firstcol - lineInc;
				}
				repaint();
				break;
			    case Event.SCROLL_LINE_DOWN:
				if (o == Scrollbar.VERTICAL) {
				    if (firstrow < numRows) {
						firstrow = firstrow + lineInc;
				    }
				} else {
				    if (firstcol < numColumns)
						firstcol = firstcol + lineInc;
				}
				repaint();
				break;
			    case Event.SCROLL_PAGE_UP:
				if (o == Scrollbar.VERTICAL) {
				    firstrow = Math.max(firstrow - pageInc, min);
				} else {
				    firstcol = Math.max(firstcol - pageInc, min);
				}
				repaint();
				break;
			    case Event.SCROLL_PAGE_DOWN:
				if (o == Scrollbar.VERTICAL) {
				    firstrow = Math.min(firstrow + pageInc, max);
				} else {
				    firstcol = Math.min(firstcol + pageInc, max);
				}
				repaint();
				break;
			    case Event.SCROLL_ABSOLUTE:
				int scroll = ((Integer) event.arg).intValue();
				if (o == Scrollbar.VERTICAL) {
				    firstrow = scroll;
				} else {
				    firstcol = scroll;
				}
				repaint();
					break;
			default:
		    	return super.handleEvent(event);
		}
		return false;
    }
	
    private boolean pointerExit(Event event, int x, int y) {
		if (event.target == viewport && resizing) {
	    	Frame f = Util.findFrame(this);
	    	if (f != null) f.setCursor(Frame.DEFAULT_CURSOR);
	    	resizing = false;
	    	
		    if (inDrag) {
				inDrag = false;
	 	    	Graphics g = viewport.getGraphics();
		    	Dimension	d = viewport.size();
		    	g.setXORMode(Color.blue);
		    	g.drawLine(endx, 0, endx, d.height);
		    	repaint();
		    }
		}
		return true;
    }

    private boolean pointerMove(Event event, int x, int y) {
		if (inDrag) return pointerDrag(event, x, y);
		if (!columnsResizable) return true;
		
		if (inResizeArea(x, y)) {
	    	if (!resizing) {
	        	Frame f;
	    		if ((f = Util.findFrame(this)) != null)
		    		f.setCursor(Frame.E_RESIZE_CURSOR);
				resizing = true;
	    	}
		} else if (resizing) {
            Frame f;
            if ((f = Util.findFrame(this)) != null)
               f.setCursor(Frame.DEFAULT_CURSOR);
	    	resizing = false;
		}
		repaint();
		return true;
    }

    private boolean pointerDrag(Event e, int x, int y) {
		if (resizing && x > startx) {
		    inDrag = true;
		    Graphics g = viewport.getGraphics();
		    Dimension d = viewport.size();
		    g.setXORMode(Color.blue);
		    // With XOR mode, drawing the same line a second time erases it, so the old guide line
		    // is cleared before the new one is drawn at x.
		    g.drawLine(endx, 0, endx, d.height);
		    endx = x;
		    g.drawLine(endx, 0, endx, d.height);
		}
		return true;
    }
    
    private boolean pointerDown(Event event, int x, int y) {
 	Rectangle	rv = viewport.bounds();

		doSelectColumn(event, x, y);
		
		// Clicks outside the viewport, or below the last row, do nothing after the column check
		// above.
		if (!rv.inside(x, y) || 
		    firstrow + (y - rv.y)/(rowh+vmargin) > numFilteredRows-1)
		    return true;
		
		if (columnsResizable && inResizeArea(x, y)) {
		    // Starts a resize drag. The XOR line is drawn here, and drawn again at the same place
		    // to erase it when the drag moves or ends.
		    resizing = true;
		    Graphics g = viewport.getGraphics();
		    g.setXORMode(Color.blue);
		    g.drawLine(endx, 0, endx, rv.height);
		} else {
		    int row = firstrow + (y - rv.y) / (rowh+vmargin);
			
	    	select(row, false);
		    Event newEvent = new Event(this, event.when, Event.LIST_SELECT, event.x, event.y,
				event.key, event.modifiers, new Integer(row));
		    newEvent.clickCount = event.clickCount;
		    
		    // Two presses within 250 ms count as a double click; the event's own click count is
		    // overwritten either way, and _lastTime is kept across rows, so quick clicks on
		    // different rows also count as a double click.
		    if ( (event.when - _lastTime) < 250 ) {
			    newEvent.clickCount = 2;
		    } else {
			    newEvent.clickCount = 1;
		    }
		    _lastTime = event.when;
		    doSelectRow(row, newEvent.clickCount);
		    deliverEvent(newEvent);
		}
		return true;
    }

    private boolean pointerUp(Event event, int x, int y) {
		inDrag = false;
		if (resizing) {
	    	resizing = false;
	    	Graphics g = viewport.getGraphics();
	    	Dimension d = viewport.size();
	    	g.setXORMode(Color.blue);
	    	g.drawLine(endx, 0, endx, d.height);
	    
	    	// The new width is measured from the column's left edge to the release point, minus
	    	// half a margin, because endx was placed in the middle of the gap.
	    	int w = (endx - startx - hmargin/2);
	    	setColumnWidth(resizeColumn, w);
		
		Frame frame;
	    	if (!inResizeArea(x, y) && ((frame = Util.findFrame(this)) != null))
	        	frame.setCursor(Frame.DEFAULT_CURSOR);
		    manageScrollbars();
		}
		repaint();
		return true;
    }

    private boolean keyPress(Event event, int key) {
		return false;	
    }

    private synchronized void setTopRow(int num) {
		if (num >= 0 && num < numRows) {
	    	firstrow = num;
	    	vbar.setValue(num);
		    repaint();
		}
    }

    private synchronized void setLeftColumn(int num) {
		if (num >= 0 && num < numColumns) {
		    firstcol = num;
		    hbar.setValue(num);
		    repaint();
		}
    }

    private int scrollableWidth() {
		int	w = hmargin;
	
		for (int i=0 ; i < numColumns ; i++) {
		    w += (colInfo[i].width + hmargin);
		}
		return w;
    }
    
    private int getVisibleColumns() {
		Dimension d = size();
		if ((vbar != null) && vbar.isVisible()) {
		    Dimension b = vbar.preferredSize();
		    d.width -= b.width;
		}
		if ((pinnedColumn != null) && pinnedColumn.isVisible()) {
		    Dimension b = pinnedColumn.preferredSize();
		    d.width -= b.width;
		}
	
		// Counts the columns that fit in the width left after the vertical bar and the pinned
		// column. The pinned column's width is not added, and the -4 allows for the bevel insets.
		int i = -1;
		int w = 0;
		while ( (i < numColumns-1) && (w < d.width - 4) ) {
		    if (++i != pinnedcol)
			w += (hmargin + colInfo[i].width);
		}
		// When every column fits, the last one counts too.
		return Math.max(w < d.width - 4 ? i + 1 : i, 0);
    }

    private void highlight(int row, boolean selected, Graphics g) {
		Dimension d = viewport.size();
	
		// Rows outside 0..numFilteredRows+visibleRows are skipped. Rows just past numFilteredRows
		// still pass this check.
		if (row < 0 || row > numFilteredRows + getVisibleRows()) return;
		
		g.translate(0, 0);
		Rectangle	r = new Rectangle(0, (row-firstrow) * (rowh+vmargin), d.width, rowh);
		Color		h, f;
		if (selected) {
		    f = viewport.getForeground();
		    h = viewport.getBackground();
		} else {
		    f = viewport.getBackground();
		    h = viewport.getForeground();
		}
		
		g.setColor(f);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(h);
		g.translate(scrollx, 0);
		g.setFont(font);
		drawRow(filteredRows[row], r.y, g);
    }

    private void drawRow(Vector r, int y, Graphics g) {
		int offset = 0;
	
		FontMetrics fm = getToolkit().getFontMetrics(font);
		Graphics f = null;
		int h = fm.getHeight();
	
		int x = hmargin;
	
		if (pinnedColumn != null) {
		    f = pinnedColumn.getGraphics();
		    f.setFont(font);
		}
	
		// Starts at firstcol and stops at numColumns; the upper bound simplifies to numColumns. A
		// row with fewer cells ends the loop early.
		for (int i=firstcol ; i < Math.min(firstcol+numColumns, numColumns); i++) {
		    Object o;
		    try {
		    	o = r.elementAt(i);
		    } catch (ArrayIndexOutOfBoundsException e) { break; }
		    
		    if (o instanceof String || o instanceof Integer) {
		    		String	s;
		    		
				if (o instanceof String)
				    s = (String) o;
				else
				    s = o.toString();
	
				int w = fm.stringWidth(s);
			
				if (colInfo[i].align == ALIGNMENT.LEFT)
				    offset = 0;
				else if (colInfo[i].align == ALIGNMENT.CENTER)
				    offset = (colInfo[i].width-w) / 2;
				else if (colInfo[i].align == ALIGNMENT.RIGHT)
				    offset = colInfo[i].width-w;	
			
				// Pinned columns are drawn on the pinned panel's own graphics at a fixed x, so
				// they stay put while the other columns scroll.
				if (i == pinnedcol) {
				    f.translate(hmargin, y);
				    f.drawString(s, offset, (rowh - h)/2 + baseline);
				} else {
				    // Each cell gets its own clipped copy of the graphics, so long text is cut at
				    // the column width and does not spill into the next column.
				    Graphics s2 = g.create();
				    s2.translate(x, y);
				    s2.clipRect(0, 0, colInfo[i].width, rowh);
				    s2.drawString(s, 0 + offset, (rowh - h)/2 + baseline);
				    s2.dispose();
				}
		    } else if (o instanceof Image) {
				int w = ((Image) o).getWidth(this);
			    int h2 = ((Image) o).getHeight(this);
				
				if (colInfo[i].align == ALIGNMENT.LEFT) offset=0;
				else if (colInfo[i].align == ALIGNMENT.CENTER) offset = (colInfo[i].width-w)/2;
				else if (colInfo[i].align == ALIGNMENT.RIGHT) offset = colInfo[i].width-w;
	
				if (i == pinnedcol) {
				    f.drawImage((Image) o, hmargin + offset, y + (rowh - h2)/2, this);
				} else {
				    g.drawImage((Image) o, x + offset, y + (rowh - h2)/2, this);
				}
		    }
		    // The pinned column takes no space in the scrolling area, so x only moves past the
		    // other columns.
		    if (i != pinnedcol) x += (colInfo[i].width + hmargin);
		}
    }

    // Draw the actual contents of the rows
    private void drawList(Graphics g) {
		if (pinnedColumn != null) {
		    Dimension	d = pinnedColumn.size();
    		Graphics	f = pinnedColumn.getGraphics();
		    f.clearRect(0, 0, d.width, d.height);
		}
		
		g.setFont(font);
		g.setColor(viewport.getForeground());
		int j = 0;
		// Draws only the rows from firstrow that fit in the view, and never past the number of
		// filtered rows.
		int max = Math.min(firstrow + getVisibleRows(), numFilteredRows);
		for (int i=firstrow ; i<max ; i++) {
	    	drawRow(filteredRows[i], j++*(rowh+vmargin), g);
		}
    }

    // Draw column header
    private void drawLabels(Graphics g) {
		int offset = 0;
		
		FontMetrics labelfm = getToolkit().getFontMetrics(labelFont);
	
		if ((header != null) && header.isVisible()) {
		    Rectangle rv = viewport.bounds();
		    Rectangle r = header.bounds();
	
		    g.setColor(header.getBackground());
		    g.fillRect(0, 0, r.width, r.height);
		    g.setColor(header.getForeground());
		    g.setFont(labelFont);
		    
		    int x = hmargin;
			for (int i=firstcol ;i<Math.min(firstcol+numColumns, numColumns); i++) {
				int w = labelfm.stringWidth(colInfo[i].label);
				
				if (colInfo[i].align == ALIGNMENT.LEFT)
				    offset = 0;
				else if (colInfo[i].align == ALIGNMENT.CENTER)
				    offset = (colInfo[i].width-w)/2;
				else if (colInfo[i].align == ALIGNMENT.RIGHT)
				    offset = colInfo[i].width-w;
				
				Graphics f = g.create();
				if (i == pinnedcol) {
				    f.translate(hmargin, 0);
				} else {
				    f.translate(rv.x + scrollx + x, 0);
				}
					f.clipRect(0, 0, colInfo[i].width, rowh);
					f.drawString(colInfo[i].label, offset, baseline);
				if (i != pinnedcol) x += (hmargin + colInfo[i].width);
			}
			
			drawFocusRect(labelfm, g, curCol);
		}
	}

    // Draw the label of one column at the given x offset
    private void paintLabel(int col, Rectangle rv, Graphics g, FontMetrics fm, int offset) {
		int labelOffset = 0;
		int w = fm.stringWidth(colInfo[col].label);
		
		if (colInfo[col].align == ALIGNMENT.LEFT) {
		    labelOffset = 0;
		} else if (colInfo[col].align == ALIGNMENT.CENTER) {
		    labelOffset = (colInfo[col].width-w) / 2;
		} else if (colInfo[col].align == ALIGNMENT.RIGHT) {
		    labelOffset = colInfo[col].width-w;
		}
		
		if (col == pinnedcol) {
		    g.translate(hmargin, 0);
		} else {
		    g.translate(rv.x + scrollx + offset, 0);
		}
		
	    g.setColor(header.getForeground());
	    g.setFont(labelFont);
	    g.drawString(colInfo[col].label, labelOffset, baseline);
    }

    private void doSelectRow(int row, int clicks) {
		if ( tv != null ) {
		    tv.onRowSelect(row, clicks);
		}
    }
    
    private void doSelectColumn(Event event, int x, int y) {
		int col = pointerToColumn(x, y);
	
		if (col == -1) return;
	
		curCol = col;
		drawLabels(header.getGraphics());
	
		if ( tv != null ) {
		    tv.onColumnSelect(curCol, event.modifiers);
		}
	}

    private void drawFocusRect(FontMetrics labelfm, Graphics g, int col) {
		Rectangle rv = viewport.bounds();
		Rectangle r = header.bounds();
	
		// The focus box is drawn only for a column at or after firstcol. curCol starts at -1, so
		// nothing is drawn until a column is chosen.
		if ((col < firstcol) || (col > numColumns)) {
			return;
		}
		
		int x = hmargin;
		int i = firstcol;
		while (i < col) {
		    x += (hmargin + colInfo[i].width);
	 	     i++;
		}
		
		Graphics f = g.create();
		f.setColor(getBackground());
		f.fill3DRect(rv.x+scrollx+x, 0, colInfo[i].width, r.height-vmargin, true);
		paintLabel(col, rv, f, labelfm, x);
    }
    
    private int pointerToColumn(int x, int y) {
		Rectangle r = header.bounds();
	
		if (!r.inside(x, y)) {
		    return -1;
		}
	
		int z = hmargin;
	
		for (int i=firstcol ;i<Math.min(firstcol+numColumns, numColumns); i++) {
		    // Each column's clickable area includes the margin that follows it, so a click in a
		    // gap selects the column to its left.
		    if ((x >= z) && (x <= z + colInfo[i].width + hmargin)) {
			return i;
		    }
		    z += (hmargin + colInfo[i].width);
		}
		return -1;
    }
    
    // orientation 0 draws a horizontal line from x1 to end, otherwise a
    // vertical line from y1 to end
    private void drawBevelLine(Graphics g, int x1, int y1, int end, int orientation, boolean up) {
                // Draws a 2-pixel bevel line: first the highlight or shadow line, then the
                // opposite color one pixel further down or right.
                Color orig = g.getColor();
                Color highlight = orig.brighter();
                Color shadow = orig.darker();
	
                g.setColor(up ? highlight : shadow);
		if (orientation == 0)
                	g.drawLine(x1, y1, end, y1);
		else
                	g.drawLine(x1, y1, x1, end);

		g.setColor(up ? shadow : highlight);

		if (orientation == 0)
                	g.drawLine(x1, y1+1, end, y1+1);
		else
                	g.drawLine(x1+1, y1, x1+1, end);
		g.setColor(orig);
    }

    private void drawBevelRect(Graphics g, int x, int y, int width, int height, int strength, boolean up) {
		Color orig = g.getColor();
	
		Color highlight = orig.brighter();
		Color shadow = orig.darker();

		g.setColor(up ? highlight : shadow);
		// Each pass draws one more pixel ring inside the last, so a strength of 2 gives a 2-pixel
		// bevel. Top and left edges are drawn first, then bottom and right in the opposite color.
		for (int i=0; i< strength; i++) {
		    g.drawLine(x+i,y+i,x+i,y+height-i); 
		    g.drawLine(x+i+1,y+i,x+width-i-1,y+i);
		}

		g.setColor(up ? shadow : highlight);
		for (int i=0; i< strength; i++) {
		    g.drawLine(x+i+1,y+height-i,x+width-i,y+height-i); 
		    g.drawLine(x+width-i,y+i, x+width-i,y+height-i-1);
		}
		g.setColor(orig);
    }

    // Draw row and column dividers
    private void drawDividers(Graphics g) {
		int	x;
		
		Dimension d = viewport.size();
		g.setColor(getBackground());
	
		if (showRowDivs) {
		    for (int i=0, y=0 ; i < getVisibleRows(); i++) {
				y = y + rowh;
				// The divider is drawn in the middle of the vmargin gap below each row.
				drawBevelLine(g, 0, y+vmargin/2-1, d.width, 0, true);
				y = y + vmargin;
		    }
		}
	
		if (showColDivs) {
		    x = hmargin;
		    for (int i=firstcol;i<Math.min(firstcol+numColumns-1, numColumns-1);
		    										i++) {
				if (i == pinnedcol) continue;
				x += colInfo[i].width;
				drawBevelLine(g, x+hmargin/2-1, 0, d.height, 1, true);
				x += hmargin;
		    }
		}
	    }

    // Determines whether the specified mouse location is in a column resize area.
    private boolean inResizeArea(int x, int y) {
		int	z;
	
		Rectangle r = viewport.bounds();
		if (!r.inside(x, y)) return false;
	
		z = hmargin;
		
		// The last column has no right-hand resize handle. A handle is the hmargin gap to the
		// right of each column's content.
		for (int i=firstcol ;i<Math.min(firstcol+numColumns-1, numColumns-1)  ;i++) {
		    if (i == pinnedcol) continue;
		    z += colInfo[i].width;
		
		    if ((x > z) && (x < z + hmargin)) {
				resizeColumn = i;
				// startx is the column's left edge and endx is the middle of the gap; both are
				// used for the drag line and for the width set on release.
				startx = z - colInfo[i].width;
				endx = z + hmargin/2;
				return true;
		    }
		    z += hmargin;
		}
		return false;
    }

    /**
     * Gets the version of this implementation of the Table class
     */
    public String getClassVersion() { return _sccsID; }
    
    protected String paramString() {
		return super.paramString() + ",numRows=" + numRows
		    + ",numColumns=" + numColumns;
    }
}
