/*
 * Builds the panel in which the user picks a model set, chooses add or remove, and collects the
 * catalog items to apply. The panel holds a set combo box with a default-person checkbox, a
 * toolbar with add and remove actions plus the type box, and a list backed by a vector of catalog
 * items. Item edits change the vector and call fireContentsChanged, and a list data listener then
 * enables the controller's start action only while items are listed. The controller reads the
 * choices through the getters when it starts a worker and calls setEnabled to lock or unlock
 * editing.
 */
package de.garvirel.pleasure.assistent.attribute;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AttributeUpdateView
{
	public static final String TYPE_ADD = "Hinzufügen";
	public static final String TYPE_REMOVE = "Entfernen";
	
	private JPanel _panel = new JPanel(new BorderLayout());
	private Action _addAction = new AddAction();
	private Action _removeAction = new RemoveAction();
	private JList _list	 = new JList();
	private JCheckBox useDefaultPersonCheckbox = new JCheckBox("Standardperson verwenden");
	/**
	 * Backing store for the list model. getSelectedItems returns this same vector, and the add,
	 * remove and edit helpers change it.
	 */
	private Vector<CatalogItemModel> catalogItems = new Vector<CatalogItemModel>();
	private CollectionListModel<CatalogItemModel> listModel;
	private WJComboBox actionTypeComboBox;
	private AttributeUpdateController controller;
	private ModelSetComboBox setComboBox;
	
	protected AttributeUpdateView(AttributeUpdateController controller)
	{
		this.controller = controller;
		
		setComboBox = new ModelSetComboBox();
		
		listModel = new CollectionListModel<CatalogItemModel>(catalogItems);
		listModel.addListDataListener(new MyListDataListener());
		
		// Single selection keeps remove and the double-click edit acting on exactly one item.
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.addListSelectionListener(new ListSelListener());
		_list.addMouseListener(new ListDoubleClickListener());
		_list.setModel(listModel);
		_list.setCellRenderer(new CatalogItemListCellRenderer());
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(_list);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(250,200));
		
		JPanel radioButtonBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		radioButtonBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		radioButtonBar.setOpaque(false);
		
		Vector<String> types = new Vector<String>();
		types.add(TYPE_ADD);
		types.add(TYPE_REMOVE);
		actionTypeComboBox = new WJComboBox(types);
		// Add is preselected, so isTypeAdd is true until the user switches the box.
		actionTypeComboBox.setSelectedItem(TYPE_ADD);
		
		Action[] ag = {_addAction, _removeAction};
		WJToolBar toolbar = new WJToolBar();
		toolbar.add(ag);
		toolbar.addSeparator();
		toolbar.add(actionTypeComboBox);
		toolbar.addGlue();
		
		// Starts on the set manager's current selection.
		setComboBox.setSelectedItem(SetUtil.getManager().getSelectedSet());
		setComboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Item listeners fire for the deselected old item and for the selected new one.
				// Only the selection event updates the checkbox.
				if ((e.getStateChange()) == ItemEvent.SELECTED) {
					updateDefaultPersonCheckBox();
				}
			}
		});
		// Run once here because the listener is added after the initial selection and would not
		// see it.
		updateDefaultPersonCheckBox();
		
		JPanel setPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setPanel.add(setComboBox);
		setPanel.add(Box.createHorizontalStrut(4));
		setPanel.add(useDefaultPersonCheckbox);
		setPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		
		JPanel headerPanel = new JPanel(new BorderLayout(0, 0));
		headerPanel.add(setPanel, BorderLayout.NORTH);
		headerPanel.add(toolbar.getView(), BorderLayout.SOUTH);
		
		// Remove stays disabled until the selection listener sees a selected item.
		_removeAction.setEnabled(false);
		_panel = new JPanel(new BorderLayout());
		_panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		_panel.add(headerPanel, BorderLayout.NORTH);
		_panel.add(scrollPane, BorderLayout.CENTER);
	}
	
	public boolean isTypeAdd()
	{
		// Compares against the constant, so any other selected value counts as remove.
		return TYPE_ADD.equals(actionTypeComboBox.getSelectedItem());
	}
	
	public ModelSet getSelectedSet()
	{
		return setComboBox.getSelectedSet();
	}
	
	public boolean isUseDefaultPersonSelected()
	{
		return useDefaultPersonCheckbox.isSelected();
	}
	
	public Collection<CatalogItemModel> getSelectedItems()
	{
		return catalogItems;
	}

	public JPanel getView()
	{
		return _panel;
	}
	
	public void setEnabled(boolean enabled)
	{
		_addAction.setEnabled(enabled);
		_removeAction.setEnabled(enabled);
		// If an item was selected, clearing fires the selection listener, which disables remove
		// again.
		_list.clearSelection();
		_list.setEnabled(enabled);
	}
	
	/**
	 * Customer sets enable the default-person option, while person sets disable and untick it. A
	 * null set or any other set type leaves the checkbox as it was.
	 */
	private void updateDefaultPersonCheckBox()
	{
		ModelSet currentSet = setComboBox.getSelectedSet();
		if (currentSet != null) {
			if (currentSet instanceof CustomerSet) {
				useDefaultPersonCheckbox.setEnabled(true);
			}
			if (currentSet instanceof PersonSet) {
				useDefaultPersonCheckbox.setEnabled(false);
				useDefaultPersonCheckbox.setSelected(false);
			}
		}
	}
	
	private void addCatalogItem()
	{
		// A null result adds nothing. The vector does not reject duplicates, so the same item can
		// be listed twice.
		CatalogItemModel item = Catalog.showChooseDialog();
		if (item != null) {
			catalogItems.add(item);
			listModel.fireContentsChanged();
		}
	}
	
	private void removeCatalogItem(CatalogItemModel item)
	{
		// Vector.remove drops only the first equal element, so of a duplicated item one copy
		// remains.
		catalogItems.remove(item);
		listModel.fireContentsChanged();
	}

	private void editCatalogItem(Object o)
	{
		CatalogItemModel oldItem = (CatalogItemModel)o;
		if (oldItem == null) {
			return;
		}
		// The chooser opens on the old item. The replacement goes to the end, so editing A in the
		// list A, B, C yields B, C and the new item.
		CatalogItemModel newItem = Catalog.showChooseDialog(oldItem);
		// A null or unchanged choice leaves the list untouched.
		if (newItem != null && !oldItem.equals(newItem)) {
			catalogItems.remove(oldItem);
			catalogItems.add(newItem);
			listModel.fireContentsChanged();
		}
	}

  private class ListDoubleClickListener
  extends DoubleClickListener 
  {
    /**
     * A null selection is ignored by editCatalogItem.
     */
    public void doubleClicked(MouseEvent e)
    {
      editCatalogItem(_list.getSelectedValue());
    }
  }
  
  private class AddAction
  extends AbstractAction
  {
    public AddAction()
    {
      putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
    }

    public void actionPerformed(ActionEvent e)
    {
      addCatalogItem();
    }
  }
  
  private class RemoveAction
  extends AbstractAction
  {
    public RemoveAction()
    {     
      putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
      Object o = _list.getSelectedValue();
      // The instanceof check also filters out a null selection.
      if (o instanceof CatalogItemModel)
      {
        removeCatalogItem((CatalogItemModel)o);
      }
    }
  }

  private class ListSelListener 
  implements ListSelectionListener 
  {
    public void valueChanged(ListSelectionEvent e) 
    {
    	boolean enable = (_list.getSelectedValue() != null);
    	_removeAction.setEnabled(enable);
    } 
  }
  
  private class MyListDataListener
  implements ListDataListener
  {
  	private void updateButtons()
  	{
  		// Start is enabled only while at least one catalog item is listed. Removing the last item
  		// disables it again.
  		controller.getStartAction().setEnabled(listModel.getSize() > 0);
  	}
  	
  	public void intervalAdded(ListDataEvent e)
  	{
  		updateButtons();
  	}

  	public void intervalRemoved(ListDataEvent e)
  	{
  		updateButtons();
  	}

  	public void contentsChanged(ListDataEvent e)
  	{
  		updateButtons();
  	}
  }
}
