/*
 * Builds the positions tab of the invoice run: a search view on top and a table of positions
 * below, in one panel. The search view is given this object, and setData replaces the table
 * contents. Listeners added through addTableModelListener are registered on the table model
 * itself. configure() then copies every listed row and the search view's group info into the run
 * configuration.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.model.ListTableModel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

/**
 * Positions tab of the invoice run: the search bar on top and the loaded positions below. Every
 * listed position becomes a template row of the run.
 */
public class PositionTableView
{
	private PositionListModel model = new PositionListModel();
	private PositionSearchView searchView;
	private JPanel content = new JPanel(new BorderLayout(0, 4));

	public PositionTableView()
	{
		// The search view must exist before the layout below, because its component fills the
		// north slot.
		searchView = new PositionSearchView(this);

		JTable table = new PleasureTable();
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		content.add(searchView.getView(), BorderLayout.NORTH);
		content.add(new LinedScrollPane(table), BorderLayout.CENTER);
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		content.setOpaque(false);
	}

	public JComponent getView()
	{
		return content;
	}

	public void addTableModelListener(TableModelListener l)
	{
		model.addTableModelListener(l);
	}

	public void setData(List<PositionModel> data)
	{
		model.setData(data);
	}

	/**
	 * Hands the listed positions to the run; the chosen stats group names it.
	 */
	public void configure(ConfigurationModel config)
	{
		// Every row in the model is added, not only selected ones.
		config.addPositions(model.getData());
		// The run description comes from the search view, so it matches the group the listed
		// positions were searched by.
		config.setDescription(searchView.getGroupInfo());
	}

	/**
	 * Six read-only columns whose rows come from setData via the ListTableModel base class.
	 */
	private static class PositionListModel extends ListTableModel<PositionModel>
	{
		public int getColumnCount()
		{
			return 6;
		}

		public String getColumnName(int column)
		{
			switch (column)
			{
				case 0: return "Kunde";
				case 1: return "Beleg-Nr.";
				case 2: return "Art.-Nr.";
				case 3: return "Bezeichnung";
				case 4: return "Menge";
				case 5: return "Preis";
			}
			return "";
		}

		public Class<?> getColumnClass(int column)
		{
			// Columns 4 and 5 (quantity and price) are Double so JTable renders them as
			// right-aligned numbers; all other columns are text.
			return column >= 4 ? Double.class : String.class;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			PositionModel position = getValue(rowIndex);
			switch (columnIndex)
			{
				// The customer name and document number are reached through the position's
				// procedure, so each listed position needs a procedure with a customer.
				case 0: return position.getProcedure().getCustomer().getName();
				case 1: return position.getProcedure().getSerialNumber();
				case 2: return position.getStockNo();
				case 3: return position.getName();
				case 4: return position.getQuantity();
				case 5: return position.getPrice();
			}
			return null;
		}
	}
}
