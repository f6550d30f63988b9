// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.util;

import javax.swing.table.AbstractTableModel;

/** A read-only table of rows whose data is replaced as a whole. */
public class genericTableModel extends AbstractTableModel {
  private final String[] columnNames;
  private Object[][] data;

  public genericTableModel(String[] columnNames, Object[][] data) {
    this.columnNames = columnNames;
    this.data = data;
  }

  /** Replaces all rows. */
  public void setData(Object[][] data) {
    this.data = data;
    fireTableDataChanged();
  }

  public void clearTableData() {
    setData(new Object[0][]);
  }

  public int getRowCount() {
    return data.length;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Object getValueAt(int row, int column) {
    return data[row][column];
  }
}
