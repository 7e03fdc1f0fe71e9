package sunw.admin.avm.base;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * Abstract scroller class.  Supports all options of scrollbars (absent,
 * present, and delayed).  Subclasses must implement the methods 
 * <code>scrollTo</code> and <code>getScrollAreaSize</code>.  The AWT
 * way of scrolling would directly manipulate the viewport origin, but this
 * could get very complicated (getting negative offsets and enforcing them
 * correctly).  Therefore, this class uses position values directly, and
 * sublcasses must take this into account.  During component scrolling,
 * positions (as reflected by scrollbar values and increment) increase 
 * in the positive x and y directions as the viewport offsets decrease.
 */
public abstract class Scroller extends Panel
{
	private static String _sccsID = "@(#)Scroller.java\t1.11    96/09/21 SMI";
	protected ViewPanel viewport;
	protected Scrollbar hbar, vbar;
	
	/**
	 * Scroll the viewport.  Indexing increases with deceasing viewport
	 * positive offsets (i.e., it is in the negative direction).
	 *
	 * @param	x	The x position in viewport space coordinates.
	 * @param	y	The y position in viewport space coordinates.
	 */
	public abstract void scrollTo(int x, int y);

	/**
	 * Get the full scroll area in viewport coordinates.
	 * Subclasses can return a fixed value, or return the preferred 
	 * size of the viewport child.
	 *
	 * @return	The full scrolling area dimension.
	 */
	public abstract Dimension getScrollAreaSize();
	
	/**
	 * Subclass constructor.  The following components are added by 
	 * default:
	 *
	 * <ul>
	 *	<li><code>sunw.admin.avm.base.ViewPanel</code>
	 *	<li><code>java.awt.Scrollbar@VERTICAL</code>
	 *	<li><code>java.awt.Scrollbar@HORIZONTAL</code>
	 * </ul>
	 *
	 * Other components can be added if desired, and they maybe be
	 * placed in any configuration.  However, if another component
	 * needs to be serviced for scrolling (such as a pinned header),
	 * the <code>ScrollerLayout</code> must support the placement and
	 * sizing of the component.
	 */
	public Scroller() 
	{
		// The layout must be set before the add calls, because their names are routed through
		// ScrollerLayout.addLayoutComponent.
		setLayout(new ScrollerLayout(this));
		add("Scroll", viewport = new ViewPanel());
		add("VerticalScrollbar", vbar = new Scrollbar(Scrollbar.VERTICAL));
		add("HorizontalScrollbar", hbar = new Scrollbar(Scrollbar.HORIZONTAL));
	}

	/** 
	 * Shadow rectangle.
	 */
	private PaintedRectangle border = new PaintedRectangle(this, 0, 0, 0, 0, SHADOW.INSET, 2);

	/**
	 * Get the horizontal scrollbar.
	 *
	 * @return	The horizontal scrollbar.
	 */
	public Scrollbar getHorizontalScrollbar() 
	{
		return hbar;
	}

	/**
	 * Get the vertical scrollbar.
	 *
	 * @return	The vertical scrollbar.
	 */
	public Scrollbar getVerticalScrollbar() 
	{
		return vbar;
	}

	/**
	 * Get the viewport panel.
	 *
	 * @return	The viewport panel.
	 */
	public Panel getViewport() 
	{
		return viewport;
	}

	/**
	 * Handle events.  This calls the appropriate line, page, and
	 * absolute scrolling methods.
	 *
	 * @param event The event to handle.
	 */
	public boolean handleEvent(Event event) 
	{
		switch(event.id) {
			case Event.SCROLL_LINE_UP:
				scrollLineUp(event);
				break;
			case Event.SCROLL_LINE_DOWN:
				scrollLineDown(event);
				break;
			case Event.SCROLL_PAGE_UP:
				scrollPageUp(event);
				break;
			case Event.SCROLL_PAGE_DOWN:
				scrollPageDown(event);
				break;
			case Event.SCROLL_ABSOLUTE:
				scrollAbsolute(event);
				break;
		}

		// Scroll events are always consumed here, so they never reach the parent container.
		if ( (event.id == Event.SCROLL_LINE_UP)   ||
		     (event.id == Event.SCROLL_LINE_DOWN) ||
		     (event.id == Event.SCROLL_PAGE_UP)   ||
		     (event.id == Event.SCROLL_PAGE_DOWN) ||
		     (event.id == Event.SCROLL_ABSOLUTE) )
			return true;
		else
			return super.handleEvent(event);
	}

	/**
	 * Handle a line up event.    Subclasses may need to reset the scrollbar
	 * values based on the scroll.
	 *
	 * @param event The event to handle.
	 */
	protected void scrollLineUp(Event event) 
	{
		scroll();
	}
	
	/**
	 * Handle a line down event.    Subclasses may need to reset the scrollbar
	 * values based on the scroll.
	 *
	 * @param event The event to handle.
	 */
	protected void scrollLineDown(Event event) 
	{
		scroll();
	}

	/**
	 * Handle a page up event.    Subclasses may need to reset the scrollbar
	 * values based on the scroll.
	 *
	 * @param event The event to handle.
	 */
	protected void scrollPageUp(Event event) 
	{
		scroll();
	}

	/**
	 * Handle a page down event.    Subclasses may need to reset the scrollbar
	 * values based on the scroll.
	 *
	 * @param event The event to handle.
	 */
	protected void scrollPageDown(Event event) 
	{
		scroll();
	}

	/**
	 * Handle an absolute event.    Subclasses may need to reset the 
	 * scrollbar values based on the scroll.
	 *
	 * @param event The event to handle.
	 */
	protected void scrollAbsolute(Event event) 
	{
		scroll();
	}
	
	/**
	 * Paint the scrollpanel.  This draws a shadow outline.
	 * 
	 * @param	g	The graphics context.
	 */
	public void paint(Graphics g) 
	{
		Dimension size = viewport.size();
		// The four extra pixels match the two-pixel inset border on each side of the viewport.
		border.resize(size.width + 4, size.height + 4);
		border.paint();
	}

	/**
	 * Paint the scrollpanel.
	 *
	 * @see sunw.admin.avm.base.Scroller#paint
	 *
	 * @param	g	The graphics context.
	 */
	public void update(Graphics g) 
	{
		// Overriding update skips the default background clear, which avoids flicker while
		// scrolling.
		paint(g);
	}

	/**
	 * Manage both scrollbars.
	 */
	public void manageScrollbars() 
	{
		manageHorizontalScrollbar();
		manageVerticalScrollbar();
	}

	/**
	 * Manage the horizontal scrollbar.  Controlling its showing and 
	 * hiding.
	 */
	protected void manageHorizontalScrollbar() 
	{
		Dimension size = size();
		Insets insets = insets();
		Dimension scrollArea = getScrollAreaSize();
		int width = 0;
		// The width of a visible vertical bar is subtracted first, so the horizontal decision
		// depends on the vertical bar's current state.
		if (vbar.isVisible())
			width = vbar.size().width;

		int viewWidth = size.width - insets.left - insets.right - width;

		// A zero or negative view width, before the first layout, leaves the scrollbar unchanged.
		if (viewWidth > 0) {
			// Handle horizontal scrollbar
			if (scrollArea.width > viewWidth) {
				setHorizontalScrollbarValues(viewWidth);
				if (!hbar.isVisible())
					hbar.show();
			} else {
				if (hbar.isVisible()) {
					// The value is reset and the view scrolled back before hiding, otherwise
					// content would stay offset with no bar to restore it.
					hbar.setValue(0);
					scrollTo(0, -vbar.getValue());
					hbar.hide();
				}
			}
		}
	}

	/**
	 * Manage the vertical scrollbar.  Controlling its showing and 
	 * hiding.
	 */
	protected void manageVerticalScrollbar() 
	{
		Dimension size = size();
		Insets insets = insets();
		Dimension scrollArea = getScrollAreaSize();
		int height = 0;
		if (hbar.isVisible())
			height = hbar.size().height;

		int viewHeight = size.height - insets.top - insets.bottom - height;

		if (viewHeight > 0) {
			// Handle vertical scrollbar
			if (scrollArea.height > viewHeight) {
				setVerticalScrollbarValues(viewHeight);
				if (!vbar.isVisible())
					vbar.show();
			} else {
				if (vbar.isVisible()) {
					vbar.setValue(0);
					scrollTo(-hbar.getValue(), 0);
					vbar.hide();
				}
			}
		}
	}

	/**
	 * Set the horizontal scrollbar values.  These values must still be
	 * applied to the viewing area.
	 *
	 * @param	visible	The visible horizontal dimension.
	 */
	protected void setHorizontalScrollbarValues(int visible) 
	{
		// Update increment values on the scrollbars
		Dimension scrollArea = getScrollAreaSize();

		// Maximum is the scroll area; the toolkit takes the visible amount off it, so the value
		// ranges over the positions where the view can still fill. Example: area 500 and visible
		// 200 give values 0 to 300.
		hbar.setValues(hbar.getValue(),
			visible, 
			0,      
			scrollArea.width);

		// Assume 10% scrolling increments
		int inc = visible/10;
		// The line increment is at least 1 so a view narrower than ten pixels can still scroll.
		if (inc < 1)
			inc = 1;
		hbar.setLineIncrement(inc);

		inc = visible;
		if (inc < 1)
			inc = 1;
		hbar.setPageIncrement(inc);
	}

	/**
	 * Set the vertical scrollbar values.  These values must still be
	 * applied to the viewing area.
	 *
	 * @param	visible	The visible vertical dimension.
	 */
	protected void setVerticalScrollbarValues(int visible) 
	{
		// Update increment values on the scrollbars
		Dimension scrollArea = getScrollAreaSize();

		vbar.setValues(vbar.getValue(),
			visible, 
			0,      
			scrollArea.height);

		// Assume 10% scrolling increments
		int inc = visible / 10;
		if (inc < 1)
			inc = 1;
		vbar.setLineIncrement(inc);

		inc = visible;
		if (inc < 1)
			inc = 1;
		vbar.setPageIncrement(inc);
	}
	
	/**
	 * A convenience method for scrolling.  Because the viewpoint position
	 * values increase in the negative x and y direction (which is opposed
	 * to the viewport coordinates), and <code>scrollTo</code> uses viewport
	 * coordinates, this method handles this conversion.
	 */
	protected void scroll() 
	{
		// Scrollbar values are positive positions, so they are negated into viewport offsets.
		scrollTo(-hbar.getValue(), -vbar.getValue());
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
