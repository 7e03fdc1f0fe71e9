package sunw.admin.avm.base;

/**
 * Column alignment type safe enumeration object.
 */
public class ALIGNMENT
{
	/**
	 * Left enumeration object.
	 */
	public static final ALIGNMENT LEFT = new ALIGNMENT();

	/**
	 * Center enumeration object.
	 */
	public static final ALIGNMENT CENTER = new ALIGNMENT();

	/**
	 * Right enumeration object.
	 */
	public static final ALIGNMENT RIGHT = new ALIGNMENT();

	/*
	 * Constructor.
	 */
	private ALIGNMENT() {}

}
