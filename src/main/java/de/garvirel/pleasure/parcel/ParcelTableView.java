/*
 * Builds the parcel list screen: a multi-selection table in a scroll pane beneath a toolbar with a
 * preset-range combo box and from/until date fields. Choosing a preset writes its dates into the
 * two fields, and getFromDate and getUntilDate read those fields, so the user can still edit the
 * range after picking a preset. The controller adds its own toolbar actions and calls
 * setTableModel, which also sets the column widths and header-click sorting.
 */
package de.garvirel.pleasure.parcel;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.parcel.filter.AllFilter;
import de.garvirel.pleasure.parcel.filter.Last30DaysFilter;
import de.garvirel.pleasure.parcel.filter.Last7DaysFilter;
import de.garvirel.pleasure.parcel.filter.Last90DaysFilter;
import de.garvirel.pleasure.parcel.filter.Next3DaysFilter;
import de.garvirel.pleasure.parcel.filter.ParcelFilter;
import de.garvirel.pleasure.parcel.filter.TodayFilter;
import de.garvirel.pleasure.parcel.filter.TomorrowFilter;
import de.garvirel.pleasure.parcel.filter.YesterdayFilter;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class ParcelTableView
{
  private JPanel contentPanel;
  private JTable table;
  private CollectionComboBoxModel<ParcelFilter> filterCollectionComboBoxModel;
  private JComboBox         filterComboBox;
  private WJToolBar         toolbar;
  private WJDateField       fromField;
  private WJDateField       untilField;
  
  public ParcelTableView()
  {
    contentPanel = new JPanel(new BorderLayout());
    table = new PleasureTable();
    filterCollectionComboBoxModel = new CollectionComboBoxModel<ParcelFilter>(); 
    filterComboBox = new JComboBox(filterCollectionComboBoxModel);
    toolbar = new WJToolBar();
    fromField = new WJDateField();
    untilField = new WJDateField();
    
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // Multiple-interval selection lets send, delete, reset and print act on any set of rows at
    // once.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    LinedScrollPane scrollPane = new LinedScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(960, 650));
    
    // Presets appear in the combo box in the order they are added here, with the today preset
    // first.
    Collection<ParcelFilter> filters = new LinkedList<ParcelFilter>();
    
    filters.add(new TodayFilter());
    filters.add(new TomorrowFilter());
    filters.add(new Next3DaysFilter());
    filters.add(new YesterdayFilter());
    filters.add(new Last7DaysFilter());
    filters.add(new Last30DaysFilter());
    filters.add(new Last90DaysFilter());
    filters.add(new AllFilter());
    
    filterCollectionComboBoxModel.setData(filters);
    // This selection is made before the item listener is added, so it does not write any filter
    // dates; the fields are set separately further down.
    filterComboBox.setSelectedIndex(0);
    
    filterComboBox.addItemListener(e -> 
    {
      // An item listener also fires for the item being deselected, so only SELECTED events are
      // handled, which writes the dates once per change.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        ParcelFilter filter = (ParcelFilter)filterComboBox.getSelectedItem();
        fromField.setDate(filter.getFromDate());
        untilField.setDate(filter.getUntilDate());
      }
    });
    
    JPanel datePanel = new JPanel(new FlowLayout());
    datePanel.setOpaque(false);
    datePanel.add(new JLabel("von"));
    datePanel.add(Box.createHorizontalStrut(3));
    datePanel.add(fromField);
    datePanel.add(Box.createHorizontalStrut(3));
    datePanel.add(new JLabel("bis"));
    datePanel.add(Box.createHorizontalStrut(3));
    datePanel.add(untilField);
    datePanel.add(Box.createHorizontalStrut(3));
    
    // Both fields start at the current date and time rather than at the bounds of the preselected
    // preset.
    fromField.setDate(new Date());
    untilField.setDate(new Date());
    
    toolbar.add(filterComboBox);
    toolbar.addSeparator();
    toolbar.add(datePanel);
    toolbar.addGlue();
    
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(scrollPane, BorderLayout.CENTER);
    contentPanel.add(toolbar.getView(), BorderLayout.NORTH);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
  }
  
  public Date getFromDate()
  {
    return fromField.getDate();
  }
  
  public Date getUntilDate()
  {
    return untilField.getDate();
  }
  
  public WJToolBar getToolbar()
  {
    return toolbar;
  }
  
  public JTable getTable()
  {
    return table;
  }
  
  public int getSelectedRow()
  {
    return table.getSelectedRow();
  }
  
  public int[] getSelectedRows()
  {
    return table.getSelectedRows();
  }
  
  public void addMouseListener(MouseListener l)
  {
    table.addMouseListener(l);
  }
  
  /**
   * The widths are applied by column position, so the model needs at least nine columns or
   * getColumn throws. Each call adds another header listener, so call this once per view.
   */
  public void setTableModel(TableModel m)
  {
    table.setModel(m);
    table.getColumnModel().getColumn(0).setPreferredWidth(80);
    table.getColumnModel().getColumn(1).setPreferredWidth(180);
    table.getColumnModel().getColumn(2).setPreferredWidth(160);
    table.getColumnModel().getColumn(3).setPreferredWidth(60);
    table.getColumnModel().getColumn(4).setPreferredWidth(50);
    table.getColumnModel().getColumn(5).setPreferredWidth(130);
    table.getColumnModel().getColumn(6).setPreferredWidth(180);
    table.getColumnModel().getColumn(7).setPreferredWidth(80);
    table.getColumnModel().getColumn(8).setPreferredWidth(100);
    
    table.getTableHeader().addMouseListener( new MouseAdapter() 
    {
      public void mouseClicked(MouseEvent e)
      {
        // Header clicks sort only when the current model is a SortableListTableModel; clicks on
        // any other model are ignored.
        if (ParcelTableView.this.table.getModel() instanceof SortableListTableModel)
        {
          SortableListTableModel<?> model = (SortableListTableModel<?>) ParcelTableView.this.table.getModel();
          // columnAtPoint returns a view index, which is converted to the model column, so
          // columns dragged into a new order still sort the clicked column.
          model.sortByColumn(ParcelTableView.this.table.convertColumnIndexToModel(ParcelTableView.this.table.columnAtPoint(e.getPoint())));
        }
      }
    });
  }
  
  public JComponent getView()
  {
    return contentPanel;
  }
}
