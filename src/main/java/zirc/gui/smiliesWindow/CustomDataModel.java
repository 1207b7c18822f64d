/*
 * A table model with zero columns and two rows; each value is "column,row" text such as "3,1", and
 * edits are discarded.
 */
package zirc.gui.smiliesWindow;

import javax.swing.table.AbstractTableModel;

public class CustomDataModel extends AbstractTableModel
{

	public CustomDataModel()
	{
		
	}
	
	public int getColumnCount()
	{
		return 0;
	}

	public int getRowCount()
	{
		return 2;
	}

	public Object getValueAt(int iRowIndex, int iColumnIndex)
	{
		return iColumnIndex + "," + iRowIndex;
	}
	
	public void setValueAt(Object aValue, int iRowIndex, int iColumnIndex)
	{
	}
}
