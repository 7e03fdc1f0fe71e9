package sunw.admin.avm.base;

/**
 * Sort order type safe enumeration object.
 */
public class SORT_ORDER
{
	/**
	 * Ascending enumeration object.
	 */
	public static final SORT_ORDER ASCENDING = new SORT_ORDER();

	/**
	 * Descending enumeration object.
	 */
	public static final SORT_ORDER DESCENDING = new SORT_ORDER();

	/*
	 * Constructor.
	 */
	private SORT_ORDER() {}

}
