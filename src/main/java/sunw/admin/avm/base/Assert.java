package sunw.admin.avm.base;

/**
 * Utility class for comprehensive argument checking.
 */
class Assert 
{
	
	/**
	 * Private constructor - this class may not be instantiated.
	 */
	private Assert()
	{

	}

	/**
	 * Check if true.
	 * 
	 * @param	expression	Argument to check.
	 * @exception	IllegalArgumentException	Thrown if argument is false.
	 */
	public static void notFalse(boolean expression) 
	{
		// Every check in this class reports failure as an unchecked IllegalArgumentException, so
		// callers need no throws clause.
		if (!expression) {
			throw new IllegalArgumentException("boolean expression false");
		}
	}

	/**
	 * Check if <code>null</code>.
	 *
	 * @param	object	Argument to check.
	 * @exception	IllegalArgumentException	Thrown if argument is <code>null</code>.
	 */
	public static void notNull(Object object) 
	{
		if (object == null) {
			throw new IllegalArgumentException("null argument");
		}
	}

	/**
	 * Check if true.
	 * 
	 * @param	expression	Argument to check.
	 * @param	message		Message to include in exception if <code>false</code>.
	 * @exception	IllegalArgumentException	Thrown if argument is false.
	 */
	public static void notFalse(boolean expression, String message) 
	{
		// A null message is passed straight to the exception; only the condition is tested here.
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Check if <code>null</code>.
	 *
	 * @param	object		Argument to check.
	 * @param	message		Message to include in exception if <code>null</code>.
	 * @exception	IllegalArgumentException	Thrown if argument is <code>null</code>.
	 */
	public static void notNull(Object object, String message) 
	{
		// Unlike the one-argument form, the text seen by the caller is whatever message was
		// supplied.
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}
}
