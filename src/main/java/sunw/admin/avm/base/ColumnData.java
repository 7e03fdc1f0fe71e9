package sunw.admin.avm.base;

/**
 * The label, width and alignment of one table column.
 */
class ColumnData
{
	/**
	 * Unset columns get an empty label, width 0 and LEFT alignment.
	 */
	String label = "";
	int width;
	ALIGNMENT align = ALIGNMENT.LEFT;
}
