/*
 * Renders each table cell as a label showing one smiley. The cell's row and column index a
 * SmiliesCollection: depth 1 supplies the text and depth 0 the icon, while the value passed by the
 * table is ignored.
 */
package zirc.gui.smiliesWindow;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CustomCellRenderer extends JLabel implements TableCellRenderer
{
	private SmiliesCollection smiliesCollection;
	
	public CustomCellRenderer(SmiliesCollection smiliesCollection)
	{
		this.smiliesCollection = smiliesCollection;
	}
	
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		// The one label instance is reused for every cell, so both text and icon must be set on
		// each call.
		setText(smiliesCollection.getValueAt(row, column, 1).toString());
		setIcon((ImageIcon)smiliesCollection.getValueAt(row, column, 0));

		return this;
	}
}
