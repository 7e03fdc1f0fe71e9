package sunw.admin.avm.base;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Session specific information.  This is used to store information specific
 * to the current browser session.  These parameters are stored once during
 * application start-up, and queried when needed.  Canned look and
 * feel parameters are available under the following property keys:
 *
 * <ul>
 *	<li>labelFont
 *	<li>plainFont
 *	<li>headerFont
 *	<li>listFont
 *	<li>queryFont
 *	<li>terminalFont
 *	<li>titleFont
 *	<li>textFont
 *	<li>sectionFont
 *	<li>fixedFont
 * </ul>
 *
 * The default label font is "Dialog-BOLD-12".
 *
 * <p>It is also possible to change arbitrary parameters using the
 * <code>setProperty</code> method.
 */ 
public final class Context 
{
	private static String _sccsID = "@(#)Context.java\t1.15    96/09/21 SMI";
	private static Hashtable _images = new Hashtable();
	private static Hashtable _parameters = new Hashtable();

	private static Hashtable _defaultProperties = new Hashtable();
	private static Hashtable _properties = new Hashtable();

	/**
	 * Initialize the hash table.
	 */
	static {
		// Every font except fixedFont uses this family; changing it here changes all of them at
		// once.
		String name = "Dialog";

		_defaultProperties.put("labelFont", new Font(name,Font.BOLD,12));
		_defaultProperties.put("plainFont", new Font(name,Font.PLAIN,12));
		_defaultProperties.put("headerFont", new Font(name,Font.BOLD,12));
		_defaultProperties.put("listFont", new Font(name,Font.BOLD,12));
		_defaultProperties.put("queryFont", new Font(name,Font.PLAIN,10));
		_defaultProperties.put("terminalFont", new Font(name,Font.PLAIN,12));
		_defaultProperties.put("titleFont", new Font(name,Font.BOLD,14));
		_defaultProperties.put("textFont", new Font(name,Font.BOLD,12));
		_defaultProperties.put("sectionFont", new Font(name,Font.ITALIC,14));

		_defaultProperties.put("fixedFont", new Font("Courier",Font.PLAIN,12));

		_defaultProperties.put("foreground", Color.black);
		_defaultProperties.put("titleForeground", Color.white);
		_defaultProperties.put("background", Color.gray);
		_defaultProperties.put("titleBackground", Color.blue);
		// The inactive link color is built from RGB components because no named Color constant
		// matches it.
		_defaultProperties.put("linkInactive", new Color(0, 0, 238));
		_defaultProperties.put("linkActive", Color.red);
		
	}

	/**
	 * Void constructor - this class may not be instantiated.
	 */
	private Context()
	{

	}

	/**
	 * Get the class version.
	 *
	 * @return	Class version.
	 */
	public String getClassVersion()
	{
		return _sccsID;
	}

	/**
	 * Store parameters uniquely associated with a string.
	 *  
	 * @param	name	The name of the parameters.
	 * @param	parameters	The parameters to save.
	 */
	public static void setParameters(String name, Hashtable parameters)
	{
		// A later call with the same name replaces the earlier table; a null name or table throws
		// from Hashtable.
		_parameters.put(name, parameters);
	}

	/**
	 * Get parameters uniquely associated with a string.
	 *  
	 * @param	name	The name of the parameters.
	 * @return	Parameters saved with the name.
	 */
	public static Hashtable getParameters(String name)
	{
		// Returns null when nothing was stored under the name.
		return (Hashtable)_parameters.get(name);
	}

	/**
	 * Set a site specific property.
	 *
	 * @param	key	Property key.
	 * @param	value	Property value.
	 */
	public static void setProperty(Object key, Object value)
	{
		// Site values shadow the defaults without replacing them, so removeProperty restores the
		// default.
		_properties.put(key, value);
	}

	/**
	 * Get a site specific property.
	 *
	 * @param	key	Property key.
	 * @return	Property value.
	 */
	public static Object getProperty(Object key)
	{
		// A Hashtable never holds null values, so null here means the key is not set at site
		// level.
		Object value = _properties.get(key);
		if (value != null) {
			return value;
		} else {
			return _defaultProperties.get(key);
		}
	}

	/**
	 * Remove a property.
	 *
	 * @param	key	Property key.
	 */
	public static void removeProperty(Object key)
	{
		_properties.remove(key);
	}

	/**
	 * Get a font property.
	 *
	 * @param	name	Property key.
	 * @return	Font value.
	 */
	public static Font getFontProperty(String name)
	{
		// Throws ClassCastException if the key was set to a non-Font value.
		return (Font)getProperty(name);
	}

	/**
	 * Get a color property.
	 *
	 * @param	name	Property key.
	 * @return	Color value.
	 */
	public static Color getColorProperty(String name)
	{
		return (Color)getProperty(name);
	}

	/**
	 * Get a image object using a URL.
	 *
	 * @param	url	The URL describing the image.
	 * @param	component	Ancestor component.
	 * @return	The image.
	 */
	public static Image getImage(URL url, Component component)
	{
		// Images are cached by URL for the life of the class, so each URL is loaded and waited on
		// only once.
		Image image = (Image)_images.get(url);
		if (image == null) {
			image = Toolkit.getDefaultToolkit().getImage(url);
			// Waiting before caching means a cached image has already been loaded through the
			// given component.
			Util.waitForImage(component, image);
			_images.put(url, image);
		}
		return image;
	}

	/**
	 * Get a image object using a URL and a relative image name.
	 *
	 * @param	base	The URL of the base.
	 * @param	spec	The URL of the image relative to the base.
	 * @param	component	Ancestor component.
	 * @return	The image.
	 * @exception	MalformedURLException	Malformed spec URL.
	 */
	public static Image getImage(URL base, String spec, Component component)
		throws MalformedURLException
	{
		return getImage(new URL(base, spec), component);
	}

	/**
	 * Get a image object using a relative image name to the applet 
	 * code base.
	 *
	 * @param	spec	The a relative image name.
	 * @param	component	Ancestor component.
	 * @return	The image.
	 * @exception	MalformedURLException	Malformed spec URL.
	 */
	public static Image getImage(String spec, Component component)
		throws MalformedURLException
	{
		Applet applet = Util.findApplet(component);
		URL url = null;
		if (applet != null) {
			url = new URL(applet.getCodeBase(), spec);
		} else {
			// With no enclosing applet, spec must be an absolute URL or the constructor throws
			// MalformedURLException.
			url = new URL(null, spec);
		}
		return getImage(url, component);
	}
}
