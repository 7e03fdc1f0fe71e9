package sunw.admin.avm.base;

/**
 * Receives the selection events of a table; the modifier values come from the mouse event.
 */
public interface TableView {

    void onColumnSelect(int columnIndex, int mouseModifiers);
    void onRowSelect(int rowIndex, int mouseModifiers);

}
