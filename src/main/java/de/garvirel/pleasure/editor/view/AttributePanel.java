/*
 * Lets the user pick a catalog classification for a customer attribute and choose a person from a
 * combo box above the catalog tree. modelToInterface loads the customer, person and catalog item
 * and installs a listener so that changing the person re-targets the tree renderer and clears the
 * catalog selection. interfaceToModel writes nothing; callers read the result through
 * getSelectedItemsFromInterface and getCurrentPersonModel. isSaveableState blocks saving until a
 * catalog item is selected.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.impl.PersonModelImpl;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.AttributeCatalogRenderer;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.catalog.CatalogTreeSelectionListener;
import de.garvirel.pleasure.catalog.CatalogViewer;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreeCellRenderer;

import org.apache.commons.lang.NotImplementedException;

public class AttributePanel extends JPanel implements EditorView<AttributeModel> {	
	

	private JPanel
		contentPanel;

	private CatalogViewer
		catalog;
	
	private PersonComboBox
		personComboBox;
	
	private EditorInfoPanel
		infoPanel;
	
	/**
	 * Customer of the loaded attribute; read by the person listener when it updates the renderer.
	 */
	CustomerModel
		customerModel = null;
		
	/**
	 * Null-checked before each use in TreeMouseListener.
	 */
	private EditListener 
		editListener;
	
	
	public AttributePanel(){

		contentPanel = new JPanel(new BorderLayout());
		catalog = Catalog.createPanelViewer();
		personComboBox = new PersonComboBox();
		infoPanel = new EditorInfoPanel();
		
		setLayout(new BorderLayout());
		build();
		setOpaque(false);
		catalog.setCellRenderer(new AttributeCatalogRenderer());	
		catalog.addMouseListener(new TreeMouseListener());	
		add(contentPanel, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.NORTH);
	}

	
	@Override
	public boolean isSaveableState(){
		if( catalog.getSelectedItem() == null ){
			DialogFactory.showCautionDialog("Eingabe-Fehler", "Bitte übernehmen Sie eine Klassifizierung.");
			return false;
		}
		return true;
	}

	
	@Override
	public void reset() {
		throw new NotImplementedException(getClass());
	}

	
	@Override
	public void addEditListener(EditListener l){
		// nothing to do
	}
	
	
	public void addCatalogSelectionListener(CatalogTreeSelectionListener listener){
		catalog.addSelectionListener(listener);
	}
	
	
	public void removeCatalogSelectionListener(CatalogTreeSelectionListener listener){
		catalog.removeSelectionListener(listener);
	}
	
	
	@Override
	public JComponent getView(){
		return this;
	}
	
	
	/**
	 * The order matters: the listener is installed before the customer and person are set, so
	 * selecting the model's person fires it, and the catalog item is selected last, so the
	 * listener's clearing of the selection does not wipe it.
	 */
	@Override
	public void modelToInterface(AttributeModel model) {
		infoPanel.setModel(model);
		
		// Removes all item listeners on the combo box, so repeated loads do not stack person
		// listeners.
		for( ItemListener listener : personComboBox.getItemListeners() ){
			personComboBox.removeItemListener(listener);
		}
		
		personComboBox.addItemListener(new ItemListener() {
			// Starts as a fresh object, so the first selection never equals it by reference and
			// always updates the renderer.
			PersonModel oldPersonModel = new PersonModelImpl();
			@Override
			public void itemStateChanged(ItemEvent e) {
				PersonModel personModel = personComboBox.getSelectedModel();
				if( oldPersonModel != personModel){
					oldPersonModel = personModel;
					TreeCellRenderer renderer = catalog.getCellRenderer();
					if( AttributeCatalogRenderer.class.isInstance(renderer)){
						((AttributeCatalogRenderer)renderer).setModels(customerModel, personModel);
						// Catalog choices made for the previous person are cleared when the person
						// changes.
						catalog.setSelectedItems(null);
					}
				}
			}
		});
		
		customerModel = model.getCustomer();
		personComboBox.setCustomer(customerModel);
		personComboBox.setSelectedItem(model.getPerson());
		catalog.setSelectedItem(model.getCatalogItem());
	}

	
	@Override
	public void interfaceToModel(AttributeModel model) {
		// nothing to do
	}

	
	/**
	 * Reads the catalog selection live, since interfaceToModel does not copy it into the model.
	 */
	public Set<CatalogItemModel> getSelectedItemsFromInterface(){
		return catalog.getSelectedItems();
	}
	
	
	public PersonModel getCurrentPersonModel(){
		return personComboBox.getSelectedModel();
	}
	
	
	private void build(){
		
		JPanel personPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		personPanel.add(new JLabel("Person:"));
		personPanel.add(Box.createHorizontalStrut(4));
		personPanel.add(personComboBox);
		personPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		
		contentPanel.add(catalog.getView(), BorderLayout.CENTER);
		contentPanel.add(personPanel, BorderLayout.NORTH);
		contentPanel.setOpaque(false);
	}
	
	
	/**
	 * Reports a click in the catalog as an edit, since selecting there changes no text document.
	 */
	private class TreeMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e){
			// bei Klick in den Katalog zusätzlich den EditListener benachrichtigen
			if( editListener != null ){
				editListener.editPerformed();
			}
		}
	}

}
