/*
 * Gives objects their own ordering for Sort, which calls compareTo(other) when both operands
 * implement it.
 */
package sunw.admin.avm.base;

public interface Sortable {

    int compareTo(Object o);

}
