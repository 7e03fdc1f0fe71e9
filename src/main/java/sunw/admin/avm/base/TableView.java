package sunw.admin.avm.base;

/**
 * Receives the selection events of a table: a column with the mouse event's modifiers, a row with
 * its click count.
 */
public interface TableView {

    void onColumnSelect(int columnIndex, int mouseModifiers);
    void onRowSelect(int rowIndex, int clicks);

}
