package sunw.admin.avm.base;

/**
 * Shadow direction type safe enumeration object.
 */
public class SHADOW
{
	private static String _sccsID = "@(#)SHADOW.java\t1.5    96/09/21 SMI";

	/**
	 * Inset enumeration object.
	 */
	public static final SHADOW INSET = new SHADOW();

	/**
	 * Flat enumeration object.
	 */
	public static final SHADOW FLAT = new SHADOW();

	/**
	 * Raised enumeration object.
	 */
	public static final SHADOW RAISED = new SHADOW();

	/*
	 * Constructor.
	 */
	private SHADOW()
	{
		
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
