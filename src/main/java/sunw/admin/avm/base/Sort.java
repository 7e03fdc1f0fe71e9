/*
 * Sorts arrays, vectors and table rows in place with a recursive quicksort that takes the last
 * element of each range as its pivot. Some entry points sort their argument directly. The
 * TableData ones copy the rows out with getAsArray, sort that array and write it back through
 * replace. Element order comes from compare, which ranks pairs of strings, boxed numbers,
 * characters or Sortable objects of the same kind and treats every other pair, nulls included, as
 * equal. Descending order mirrors the two scan tests instead of reversing the result.
 */
package sunw.admin.avm.base;

import java.util.Vector;

public class Sort {

    private static String _sccsID = "@(#)Sort.java\t1.11    96/09/24 SMI";

    private Sort() {
	// empty
    }

    public static void quickSort(Object[] a) {
	quickSort(a, 0, a.length - 1);
    }

    public static void quickSort(Object[] a, int n) {
	// Sorts only the first n elements; an n of zero or one leaves the array as it is.
	quickSort(a, 0, n - 1);
    }

    public static void quickSort(TableData td, int keyColumn) {
	quickSort(td, keyColumn, SORT_ORDER.ASCENDING);
    }

    public static void quickSort(TableData td, int keyColumn, SORT_ORDER keyOrder) {
	Vector[] a = td.getAsArray();
	quickSort(a, 0, a.length - 1, keyColumn, keyOrder);
	td.replace(a);
    }

    public static void quickSort(TableData td, int keyColumn1, int keyColumn2) {
	quickSort(td, keyColumn1, SORT_ORDER.ASCENDING, keyColumn2, SORT_ORDER.ASCENDING);
    }

    public static void quickSort(TableData td, int keyColumn1, SORT_ORDER keyOrder1, int keyColumn2, SORT_ORDER keyOrder2) {
	Vector[] a = td.getAsArray();
	quickSort(a, 0, a.length - 1, keyColumn1, keyOrder1);
	// After the primary sort, rows with equal primary keys sit together. This walk finds each such
	// run and sorts just that run by the secondary key. Example: primary keys A, A, B give the run
	// 0..1, which is sorted by keyColumn2, and the lone B at 2 ends the loop.
	int i = 0;
	int j = 0;
	while (i < a.length - 1) {
	    do
		j++;
	    while (j < a.length && compare(a[i], a[j], keyColumn1) == 0);
	    // A run of one row needs no secondary sort.
	    if (i != j - 1)
		quickSort(a, i, j - 1, keyColumn2, keyOrder2);
	    i = j;
	}
	td.replace(a);
    }

    public static void quickSort(Table t) {
	// Sorts the table's filteredRows up to getNumRows() with the table's own compare instead of
	// Sort.compare.
	quickSort(t.filteredRows, 0, t.getNumRows() - 1, t);
    }

    public static void quickSort(Vector v) {
	quickSort(v, 0, v.size() - 1, SORT_ORDER.ASCENDING);
    }

    public static void quickSort(Vector v, SORT_ORDER order) {
	quickSort(v, 0, v.size() - 1, order);
    }

    private static void quickSort(Vector[] e, int n, int u, Table t) {
	int i,j;
	Vector v,h;
	// A range of zero or one element ends the recursion; an empty input gives u of -1.
	if (u > n) { 
	    v=e[u];
	    i=n-1; j=u;
	    while(true) {
		while (++i < e.length && t.compare(e[i], v) < 0);
		while (--j >= 0 && t.compare(e[j], v) > 0);
		// Once the scans cross, no element left of i is greater than the pivot and no element
		// right of j is less.
		if (i >= j) break;
		h=e[i]; e[i]=e[j]; e[j]=h;
	    }
	    // Moving the pivot from u to i puts it in its final place, so the two recursive calls both
	    // leave i out.
	    h=e[i]; e[i]=e[u]; e[u]=h;
	    quickSort(e, n, i-1, t);
	    quickSort(e, i+1, u, t);
	}
    }

    private static void quickSort(Object[] e, int n, int u) {
	int i,j;
	Object v,h;
	if (u > n) {
	    v=e[u];
	    i=n-1; j=u;
	    while(true) {
		while (++i < e.length && compare(e[i], v) < 0);
		while (--j >= 0 && compare(e[j], v) > 0);
		if (i >= j) break;
		h=e[i]; e[i]=e[j]; e[j]=h;
	    }
	    h=e[i]; e[i]=e[u]; e[u]=h;
	    quickSort(e, n, i-1);
	    quickSort(e, i+1, u);
	}
    }

    private static void quickSort(Vector e, int n, int u, SORT_ORDER order) {
	int i,j;
	Object v,h;
	if (u > n) {
	    v = e.elementAt(u);
	    i = n-1;
	    j = u;
	    while(true) {
		// For descending order the tests are mirrored: the left scan skips larger elements and the
		// right scan skips smaller ones.
		if (order == SORT_ORDER.DESCENDING) {
		    do i++; while (i < e.size() && compare(e.elementAt(i), v) > 0);
		    while (--j >= 0 && compare(e.elementAt(j), v) < 0);
		} else {
		    do i++; while (i < e.size() && compare(e.elementAt(i), v) < 0);
		    while (--j >= 0 && compare(e.elementAt(j), v) > 0);
		}
		if (i >= j) break;
		h = e.elementAt(i);
		e.setElementAt(e.elementAt(j),i);
		e.setElementAt(h,j);
	    }
	    h = e.elementAt(i);
	    e.setElementAt(e.elementAt(u),i);
	    e.setElementAt(h,u);
	    quickSort(e, n, i-1, order);
	    quickSort(e, i+1, u, order);
	}
    }

    public static void quickSort(Vector[] e, int n, int u, int keyColumn, SORT_ORDER keyOrder) {
	int i,j;
	Vector v,h;
	if (u > n) {
	    v = e[u];
	    i = n-1;
	    j = u;
	    while(true) {
		if (keyOrder == SORT_ORDER.DESCENDING) {
		    do i++; while (i < e.length && compare(e[i], v, keyColumn) > 0);
		    while (--j >= 0 && compare(e[j], v, keyColumn) < 0);
		} else {
		    do i++; while (i < e.length && compare(e[i], v, keyColumn) < 0);
		    while (--j >= 0 && compare(e[j], v, keyColumn) > 0);
		}
		if (i >= j) break;
		h = e[i]; e[i] = e[j]; e[j] = h;
	    }
	    h = e[i]; e[i] = e[u]; e[u] = h;
	    quickSort(e, n, i - 1, keyColumn, keyOrder);
	    quickSort(e, i + 1, u, keyColumn, keyOrder);
	}
    }

    private static int compare(Vector row1, Vector row2, int column) {
	return compare(row1.elementAt(column), row2.elementAt(column));
    }

    private static int compare(Object a, Object b) {
	int i = 0;
	if (a instanceof String && b instanceof String)
	    i = ((String)a).compareTo((String)b);
	else
	if (a instanceof Integer && b instanceof Integer) {
	    int x = ((Integer)a).intValue();
	    int y = ((Integer)b).intValue();
	   
	    // Gives -1, 0 or 1 without subtracting, so extreme values such as Integer.MIN_VALUE cannot
	    // overflow the result.
	    i = x > y ? 1 : x < y ? -1 : 0;
	} else
	if (a instanceof Long && b instanceof Long) {
	    long x = ((Long)a).longValue();
	    long y = ((Long)b).longValue();
	    i = x > y ? 1 : x < y ? -1 : 0;
	} else
	if (a instanceof Float && b instanceof Float) {
	    float x = ((Float)a).floatValue();
	    float y = ((Float)b).floatValue();
	    // NaN compares false both ways, so it counts as equal to any float.
	    i = x > y ? 1 : x < y ? -1 : 0;
	} else
	if (a instanceof Double && b instanceof Double) {
	    double x = ((Double)a).doubleValue();
	    double y = ((Double)b).doubleValue();
	    i = x > y ? 1 : x < y ? -1 : 0;
	} else
	if (a instanceof Character && b instanceof Character) {
	    char x = ((Character)a).charValue();
	    char y = ((Character)b).charValue();
	    i = x > y ? 1 : x < y ? -1 : 0;
	} else
	if (a instanceof Sortable && b instanceof Sortable)
	    i = ((Sortable)a).compareTo(b);
	// Mixed types, unknown types and nulls reach here with i still 0, that is, equal.
	return i;
    }

    public String getClassVersion() {
	return _sccsID;
    }
}
