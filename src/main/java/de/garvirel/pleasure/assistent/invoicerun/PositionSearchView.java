/*
 * Builds a filter bar for choosing positions by statistics group, subgroup and procedure state,
 * and loads the matching positions into the given PositionTableView. Picking a group rebuilds the
 * subgroup list. The load button queries on a background thread, sorts the result by customer,
 * serial number and stock number, and hands it to the table on the event thread. A model listener
 * keeps the count label in step with the table, and setBusy keeps a second load from starting
 * while one is running.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.element.ProcedureStateComboBox;
import de.garvirel.pleasure.gui.ChasingArrows;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

public class PositionSearchView
{
	
	private JComboBox groupCombo = new WJComboBox();
	private JComboBox subgroupCombo = new WJComboBox();
	private JLabel infoLabel = new JLabel("keine Positionen");
	private ProcedureStateComboBox stateCombo = new ProcedureStateComboBox();
	private Action loadAction = new LoadAction();
	private ChasingArrows progress = new ChasingArrows();
	private PositionTableView tableView;
	private JPanel content;
	
	public PositionSearchView(PositionTableView view)
	{
		super();
		this.tableView = view;
		
		// Fires on every table change, so the label also follows changes made by other code.
		// Example: 12 rows show "12 Positionen".
		this.tableView.addTableModelListener(new TableModelListener()
			{
				public void tableChanged(TableModelEvent e) 
				{
					TableModel tblModel = (TableModel)e.getSource();
					if (tblModel.getRowCount() == 0)
					{
						PositionSearchView.this.infoLabel.setText("keine Positionen");
					} else
					{
						PositionSearchView.this.infoLabel.setText(tblModel.getRowCount() + " Positionen");
					}
				}
			});


		// groups model
		final SpecialComboBoxModel<String> groupModel = new SpecialComboBoxModel<String>();
		groupModel.setData(ModelHelper.getStatsGroupCache().getGroups());
		this.groupCombo.setModel(groupModel);
		// Each item event installs a fresh subgroup model, so the subgroup list always comes from
		// the currently selected group.
		this.groupCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e) 
				{
					String group = groupModel.getSelectedItem();
					SpecialComboBoxModel<String> subGroupModel = new SpecialComboBoxModel<String>();
					subGroupModel.setData(ModelHelper.getStatsGroupCache().getSubGroups(group));
					PositionSearchView.this.subgroupCombo.setModel(subGroupModel);
				}
			});
		
		this.stateCombo.setSelectedItem(ProcedureState.CONFIRM);
		
		// layout
		FormLayout l = new FormLayout("pref, 3dlu, pref, pref, 6dlu, pref, 3dlu, pref, 6dlu, pref, 3dlu, pref, 3dlu, pref, 6dlu, pref:grow, pref", "p");
		// Columns 3 and 4 sit side by side without a gap so the two group combos read as one
		// field; column 16 grows to take the remaining width for the count label.
		WJFormBuilder builder = new WJFormBuilder(l);
		
		builder.addLabel("Gruppe", 1, 1);
		builder.addWrapped(this.groupCombo, 3, 1);
		builder.addWrapped(this.subgroupCombo, 4, 1);
		
		builder.addLabel("Quelle", 6, 1);
		builder.add(this.stateCombo, 8, 1);
		
		JButton loadButton = new JButton(this.loadAction);
		loadButton.setOpaque(false);
		builder.addWrapped(loadButton, progress, 14, 1);
		
		builder.add(this.infoLabel, 16, 1);
			
		this.content = builder.getPanel();
		this.content.setOpaque(false);
		
	}
	
	/**
	 * Joins group and subgroup with a space; StringBuilder writes a null selection as "null", so
	 * group "A" with no subgroup gives "A null".
	 */
	public String getGroupInfo()
	{
		String group = (String)this.groupCombo.getSelectedItem();
		String subGroup = (String)this.subgroupCombo.getSelectedItem();
		StringBuilder sb = new StringBuilder();
		sb.append(group)
			.append(" ")
			.append(subGroup)
			;
		
		return sb.toString();
	}
	
	/**
	 * Disabling the action also disables the load button bound to it, which blocks a second load
	 * while the spinner runs.
	 */
	public void setBusy(boolean b)
	{
		if (b)
		{
			this.progress.start();
			this.loadAction.setEnabled(false);
		} else
		{
			this.progress.stop();
			this.loadAction.setEnabled(true);
		}
	}
	
	public JComponent getView()
	{
		return this.content;
	}
	
	private class LoadAction extends AbstractAction
	{
		public LoadAction()
		{
			super("Laden");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			PositionSearchView.this.setBusy(true);
			
			// The query runs off the event thread; the table data and busy state are then set on the
			// event thread.
			Thread thread = new Thread()
				{
					public void run()
					{
						// Selections are read once when the thread starts, so changes made while
						// loading do not affect this query.
						ProcedureState state = PositionSearchView.this.stateCombo.getSelectedModel();
						String group = (String)PositionSearchView.this.groupCombo.getSelectedItem();
						String subGroup = (String)PositionSearchView.this.subgroupCombo.getSelectedItem();
						
						try
						{
							String query = PersistQuery.selectPositionsByStatsGroup(state, group, subGroup);
							final List<PositionModel> listData = PersistUtil.getInstance().query(query);
							Collections.sort(listData, new PositionComparator());
							
							SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										PositionSearchView.this.tableView.setData(listData);
									}
								});
						} finally
						{
							// also after a failed query or sort, so that loading can be started again
							SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										PositionSearchView.this.setBusy(false);
									}
								});
						}
					}
				};
			thread.start();
		}
	}
	
	private class PositionComparator implements Comparator<PositionModel>
	{
		/**
		 * The key is the lower-case customer name, ':', the serial number, then the lower-case
		 * stock number if it is not blank. Example: customer "Bauer", serial "1002", stock "AB-7"
		 * give "bauer:1002ab-7"; positions compare by plain string order of these keys.
		 */
		private String getSortIndexString(PositionModel m)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(m.getProcedure().getCustomer().getName().toLowerCase());
			sb.append(":");
			sb.append(m.getProcedure().getSerialNumber());
			if (StringUtils.isNotBlank(m.getStockNo()))
			 sb.append(m.getStockNo().toLowerCase());
			return sb.toString();
		}
		public int compare(PositionModel o1, PositionModel o2) 
		{
			return getSortIndexString(o1).compareTo(getSortIndexString(o2));
		}
	}

}
