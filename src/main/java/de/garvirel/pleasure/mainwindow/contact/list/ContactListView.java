/*
 * Shows contact records in a Swing table inside a lined scroll pane, with a right-click menu that
 * flips a record's sent flag and saves it at once. Callers push rows in through setData, which
 * replaces the rows in ContactTableModel and then reselects the row index that was selected
 * before. Selection is read through getSelectedModel and observed through addSelectionListener,
 * and getView returns the component to embed.
 */
package de.garvirel.pleasure.mainwindow.contact.list;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.table.WJSimpleDateTableCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public class ContactListView
{
	private JTable table;
	private ContactTableModel tableModel = new ContactTableModel(); 
	private LinedScrollPane scrollPane;

	public ContactListView()
	{
		table = new PleasureTable();
		table.setModel(tableModel);
		
		// Column indices follow ContactTableModel: two narrow icon columns, then the date and the
		// subject.
		table.getColumnModel().getColumn(0).setPreferredWidth(22);
		table.getColumnModel().getColumn(1).setPreferredWidth(22);
		table.getColumnModel().getColumn(2).setPreferredWidth(60);
		table.getColumnModel().getColumn(3).setPreferredWidth(165);
		// Date cells, the column whose class is Date, are formatted with the pattern stored under
		// the resource key shortDateFormat.
		table.setDefaultRenderer(Date.class, new WJSimpleDateTableCellRenderer(Application.getResources().getString("shortDateFormat")));
		table.addMouseListener(new PopupListener());
		
		scrollPane = new LinedScrollPane(table);
	}
	
	public void setData(List<ContactModel> data)
	{
		// The selection is kept by row index, not by record: if row 3 was selected and the new
		// list is ordered differently, row 3 is selected again even though it may now hold another
		// contact.
		int index = table.getSelectedRow();
		tableModel.setData(data);
		table.getSelectionModel().setSelectionInterval(index, index);
	}
	
	public void addSelectionListener(ListSelectionListener l)
	{
		table.getSelectionModel().addListSelectionListener(l);
	}
	
	public ContactModel getSelectedModel()
	{
		int row = table.getSelectedRow();
		// -1 means no row is selected, so callers get null.
		if (row == -1)
			return null;
		else
			return tableModel.getModel(row);
	}
	
	public void clearSelection()
	{
		table.clearSelection();
	}
	
	public JComponent getView()
	{
		return scrollPane;
	}
	
	private class PopupListener
	extends MouseAdapter
	{
		/**
		 * Which mouse event is the popup trigger differs by platform, so both press and release
		 * run the same check.
		 */
		public void mouseReleased(MouseEvent e)
		{
			mousePressed(e);
		}

		public void mousePressed(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// rowAtPoint gives -1 when the click is below the last row.
				int row = table.rowAtPoint(e.getPoint());
				if (row > -1)
				{
					final ContactModel model = tableModel.getModel(row);
					if (model != null)
					{
						JPopupMenu menu = new JPopupMenu();
						String title;
						// The title names the state the action will set, the opposite of the
						// current one.
						if (model.isSent())
						{
							title = "Status setzen: Ungesendet";
						}
						else
						{
							title = "Status setzen: Gesendet";
						}
						menu.add(new AbstractAction(title) {
							public void actionPerformed(ActionEvent e)
							{
								// The flag is flipped from its value when the action runs and
								// saved straight away.
								model.setSent(!model.isSent());
								model.save();
							}
						});
						menu.show(table, e.getX(), e.getY());
					}
				}
			}
		}
	}
}
