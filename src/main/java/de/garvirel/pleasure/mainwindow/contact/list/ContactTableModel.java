/*
 * Presents a list of ContactModel records as four table columns: a warning icon for mail that can
 * be sent but has not been, an icon for the contact type, the date and the subject. setData copies
 * the given list into its own list and signals a full table change. getModel maps a row index back
 * to its record and returns null when the index is out of range.
 */
package de.garvirel.pleasure.mainwindow.contact.list;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.util.WJResources;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class ContactTableModel
extends AbstractTableModel
{
	private Icon faxIcon = WJResources.getLoader().getIcon("images/contact/fax12.png");
	private Icon letterIcon = WJResources.getLoader().getIcon("images/contact/letter12.png");
	private Icon emailIcon = WJResources.getLoader().getIcon("images/contact/email12.png");
	private Icon warningIcon = WJResources.getLoader().getIcon("images/toolbar/warning_16.png");
	
	private List<ContactModel> models = new LinkedList<ContactModel>();
	
	public void setData(List<ContactModel> m)
	{
		// The caller's list is copied, so later changes to it do not show until setData is called
		// again.
		this.models.clear();
		this.models.addAll(m);
		fireTableDataChanged();
	}
	
	/**
	 * The column classes let JTable pick renderers: the Icon class for columns 0 and 1, and the
	 * Date class for the view's date renderer.
	 */
	public Class<?> getColumnClass(int column)
	{
		switch (column)
		{
			case 0:
				return Icon.class;
			case 1:
				return Icon.class;
			case 2:
				return Date.class;
			case 3:
				return String.class;
		}
		return null;
	}
	
	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return " ";
			case 1:
				return " ";
			case 2:
				return "Datum";
			case 3:
				return "Betreff";
		}
		return null;
	}

	public int getColumnCount()
	{ 
		return 4;
	}
	
	public int getRowCount()
	{ 
		return this.models.size(); 
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// No range check here; JTable asks only for rows below getRowCount.
		ContactModel model = this.models.get(rowIndex);
		switch (columnIndex)
		{
			case 0:
				// For example, a sendable contact with sent false shows the warning; once sent is
				// true the cell is empty.
				if (model.isSendable() && !model.isSent())
				{
					return warningIcon;
				}
				else
				{
					return null;
				}
			case 1:
				// A type matching none of the three constants leaves the cell empty.
				if (ContactModel.LETTER.equals(model.getType()))
				{
					return letterIcon;
				}
				else if (ContactModel.FAX.equals(model.getType()))
				{
					return faxIcon;
				}
				else if (ContactModel.EMAIL.equals(model.getType()))
				{
					return emailIcon;
				}
				else
				{
					return null;
				}
			case 2:
				return model.getDate();
			case 3:
				// Email rows show the mail subject, all other types the internal subject.
				if (ContactModel.EMAIL.equals(model.getType()))
				{
					return model.getSubject();
				}
				else
				{
					return model.getInternalSubject();
				}
		}
		return null;
	}

	public ContactModel getModel(int rowIndex)
	{
		// Also covers -1, which the view passes when no row is selected.
		if (rowIndex < getRowCount() && rowIndex > -1)
		{
			return models.get(rowIndex);
		}
		else
		{
			return null;
		}
	}
}
