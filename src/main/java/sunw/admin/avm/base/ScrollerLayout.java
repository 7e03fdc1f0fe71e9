package sunw.admin.avm.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Scrollbar;

/**
 * Scrolling areas may have a vertical scrollbar, a horizontal scrollbar,
 * a header, a pinned column and a viewing area. This layout manager
 * maintains the layout of these components.  The viewing area is placed
 * below the header and to the right of the pinned column.  These options
 * are available:  
 *
 *	<ul>
 *		<li>No horizontal scrollbar.
 *		<li>No vertical scrollbar.
 *		<li>No horizontal or vertical scrollbar.
 *	</ul>
 *
 * This layout manager controls the addition and removal of both scrollbars,
 * and redisplays the viewing area accordingly.  The scrollbars will always 
 * be able to scroll through the entire viewing area.
 */
public class ScrollerLayout implements LayoutManager
{
	private static String _sccsID = "@(#)ScrollerLayout.java\t1.9    96/09/21 SMI";
	private Scroller scroller;
	private Scrollbar hbar; 
	private Scrollbar vbar; 
	private Component viewport; 
	private Component label;
	private Component pinnedColumn;
	private int border = 2; // Scrolling border thickness

	/** 
	 * Constructor.
	 *
	 * @param	scroller	The container using this layout manager.
	 */
	public ScrollerLayout(Scroller scroller) 
	{
		this.scroller = scroller;
	}

	/**
	 * Add the component to the appropriate area.  Illegal arguments
	 * cause exceptions.
	 * 
	 * @param	name	The area key.
	 * @param	component	The laid out component. 
	 */
	public void addLayoutComponent(String name, Component component)
	{

                // These names must match the strings Scroller passes to add; any other name
                // throws.
                if ("VerticalScrollbar".equals(name)) {
			if (component instanceof Scrollbar) {
				vbar = (Scrollbar)component;
			} else {
				throw new IllegalArgumentException("Illegal scroll component");
			}
                } else if ("HorizontalScrollbar".equals(name)) {
			if (component instanceof Scrollbar) {
				hbar = (Scrollbar)component;
			} else {
				throw new IllegalArgumentException("Illegal scroll component");
			}
                } else if ("Scroll".equals(name)) {
			viewport = component;
		} else if ("Header".equals(name)) {
			label = component;
		} else if ("Pin".equals(name)) {
			pinnedColumn = component;
                } else {
                        throw new IllegalArgumentException("Illegal scroll component");
                }
	}

	/**
	 * Remove a component from this layout manager's record.
	 * 
	 * @param	component	The component to remove.	
	 */
	public void removeLayoutComponent(Component component)
	{
		// Only the first matching slot is cleared, so a component registered under two names keeps
		// its second entry.
		if (component == vbar) {
			vbar = null;
		} else if (component == hbar) {
			hbar = null;
		} else if (component == viewport) {
			viewport = null;
		} else if (component == label) {
			label = null;
		} else if (component == pinnedColumn) {
			pinnedColumn = null;
		}
	}

	/**
	 * Preffered layout dimensions.  This is the container's current size.
	 *
	 * @param	container	The container.
	 * @return	Preferred dimension.
	 */
	public Dimension preferredLayoutSize(Container container)
	{
		// Returning the current size means the layout never asks its parent to grow or shrink.
		return container.size();
	}

	/**
	 * Minimum size layout dimensions.
	 *
	 * @param	container	The container.
	 * @return	Minimum dimension.
	 */
	public Dimension minimumLayoutSize(Container container)
	{
                // The 10 by 10 base is the smallest viewing area left after the bars, header and
                // border are added.
                Dimension dim = new Dimension(10, 10);
		if ( (vbar != null) && vbar.isVisible()) {
	                Dimension size = vbar.minimumSize();
	                dim.width += size.width;
		}
		if ( (hbar != null) && hbar.isVisible()) {
	                Dimension size = hbar.minimumSize();
	                dim.height += size.height;
		}
		if ( (label != null) && label.isVisible()) {
	                Dimension size = label.minimumSize();
	                dim.height += size.height;
		}

                Insets insets = container.insets();
                dim.width += insets.left + insets.right + 2 * border;
                dim.height += insets.top + insets.bottom + 2 * border;

                return dim;
	}

	/** 
	 * Layout all components.  The scrollbars are added and removed as needed
	 * to support the viewing area, and the viewing area is resized as the
	 * scrollbars show and hide.
	 */
	public void layoutContainer(Container container)
	{
		Dimension size = container.size();
		Dimension label_size = new Dimension(0, 0);
		Dimension column_size = new Dimension(0, 0);
		Dimension vbar_size = new Dimension(0, 0);
		Dimension hbar_size = new Dimension(0, 0);

		// Update component visibility
		scroller.manageScrollbars();

		if ( (vbar != null) && vbar.isVisible())
			vbar_size = vbar.preferredSize();

		if ( (hbar != null) && hbar.isVisible())
			hbar_size = hbar.preferredSize();

		if ( (label != null) && label.isVisible()) {
			label_size = label.preferredSize();
			// The header spans the full width less the vertical bar, so it does not scroll
			// horizontally.
			label.reshape(0,
				0,
				size.width - vbar_size.width, 
				label_size.height);
		}

		if ( (pinnedColumn != null) && pinnedColumn.isVisible()) {
			column_size = pinnedColumn.preferredSize();
			pinnedColumn.reshape(0,
				label_size.height + border,
				column_size.width, 
				size.height - label_size.height - hbar_size.height - 2 * border );
		}

		if ( (viewport != null) && viewport.isVisible()) {
			// The extra pixel subtracted on each axis keeps the viewport inside the bottom-right
			// ring drawn by PaintedRectangle.
			viewport.reshape(column_size.width + border,
				label_size.height + border,
				size.width - column_size.width - vbar_size.width - 2 * border - 1,
				size.height - label_size.height - hbar_size.height - 2 * border - 1);
		}

		if ( (vbar != null) && vbar.isVisible()) {
			vbar.reshape(size.width - vbar_size.width,
				label_size.height,
				vbar_size.width,
				size.height - label_size.height - hbar_size.height);
		}

		if ( (hbar != null) && hbar.isVisible()) {
			// The horizontal bar starts after the pinned column, so it covers only the scrolling
			// area.
			hbar.reshape(column_size.width,
				size.height - hbar_size.height,
				size.width - column_size.width - vbar_size.width,
				hbar_size.height);
		}
	}

	/**
	 * Get a textual representation of this layout manager.
	 *
	 * @return	String representation.
	 */
	public String toString() 
	{
		StringBuffer buf = new StringBuffer(getClass().getName());
		buf.append("[scroll=");
		buf.append(viewport);
		buf.append("]");

		return buf.toString();
	}

	/** 
	 * Get the class version.
	 *
	 * @return	The class version.
	 */
	public String getClassVersion()
	{
		return _sccsID;
	}
}
