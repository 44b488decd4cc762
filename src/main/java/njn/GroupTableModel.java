/*
 * Adapts two Vectors to a Swing table: headers supplies the column names and count, and data holds
 * one Vector per row, read by column index. A null data shows zero rows; callers replace data
 * directly and then fire a change event.
 */
package njn;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class GroupTableModel extends AbstractTableModel {
  
  public GroupTableModel (Vector d, Vector h) {
    data = d;
    headers = h;
  }
  
  public int getRowCount() {
    if(data == null) return 0;
    return data.size();
  }

  public int getColumnCount() {
    return headers.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    if(data != null && rowIndex < data.size())
      return ( ( (Vector) data.elementAt(rowIndex)).elementAt(columnIndex));
    else return null;
  }
  
  /**
   * Unlike getValueAt, this also rejects negative indexes, so the -1 JTable uses for no selection
   * yields null.
   */
  public Vector getEntry(int rowIndex) {
    if(data != null && rowIndex >= 0 && rowIndex < data.size())
      return (Vector)data.elementAt(rowIndex);
    else return null;
  }

  public String getColumnName(int column) {
    return (String) headers.elementAt(column);
  }
  
  Vector data;
  Vector headers;
}
