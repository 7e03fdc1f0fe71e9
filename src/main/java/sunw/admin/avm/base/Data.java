package sunw.admin.avm.base;

import java.util.Enumeration;
import java.util.Observable;

/**
 * Observable object with an application opaque representation.   A "view"
 * accesses information using the methods <code>elements</code> and 
 * <code>clone</code>.
 */
public abstract class Data extends Observable implements Cloneable
{
	private static String _sccsID = "@(#)Data.java\t1.9    96/09/24 SMI";

	/**
	 * Get an opaque representation of the observable.  To avoid side
	 * effects, subclasses should usually return a copy.
	 *
	 * @return	The observable representation.
	 */
	public abstract Object clone();
	
	/**
	 * Get enumeration of Strings representing the observable.  This is
	 * an alternate method for getting content information (as opposed to
	 * the <code>clone</code> method for an object reference).  
	 *
	 * @return	The observable as an enumeration of strings.
	 */
	public abstract Enumeration elements();

	/**
	 * Utility method for object changes.  This saves the caller from having 
	 * to make multiple calls.  
	 */
	public void changed()
	{
		// Observable ignores notifyObservers unless setChanged was called first, so the order
		// matters.
		setChanged();
		notifyObservers();
	}

	/**
	 * Utility method to notify observers.  This saves the caller from having 
	 * to make multiple calls.  
	 *
	 * @param	arg	A custom notification object.
	 */
	public void notify(Object arg)
	{
		// Overloads Object.notify by parameter type only; the no-argument monitor notify is
		// unaffected.
		setChanged();
		notifyObservers(arg);
	}
}
