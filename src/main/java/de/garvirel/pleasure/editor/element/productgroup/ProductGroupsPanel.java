/*
 * Scrolling, fixed-size list with one checkbox per product group, loaded once from the product
 * service in the constructor. The selection is set and read as collections of ProductGroupModel,
 * and boxes are matched to models by the collection's contains check. The list is complete after
 * construction, so listeners can be added right away.
 */
package de.garvirel.pleasure.editor.element.productgroup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProductGroupsPanel
{
	/**
	 * Resolved once when the class is initialised, so ModelHelper's services must be available
	 * before this class is first used.
	 */
	private static final ProductService service = ModelHelper.getServices().getProductService();

	private JPanel panel;
	private JScrollPane scrollPane;
	private Collection<ProductGroupCheckbox> checkBoxList;

	public ProductGroupsPanel()
	{
		panel = new JPanel();
		scrollPane = new LinedScrollPane( panel );
		checkBoxList = new Vector<ProductGroupCheckbox>();

		panel.setLayout( new VFlowLayout( FlowLayout.LEFT, 0, 0 ) );
		panel.setBackground( Color.white );

		// Preferred, minimum and maximum size are all 350 by 180, so the list scrolls instead of
		// resizing.
		Dimension d = new Dimension( 350, 180 );
		scrollPane.setPreferredSize( d );
		scrollPane.setMaximumSize( d );
		scrollPane.setMinimumSize( d );

		// Each ProductGroupCheckbox asks the service for all corporations itself, so building the
		// panel queries it once per group.
		for( ProductGroupModel model : service.getAllProductGroups() )
		{
			ProductGroupCheckbox cb = new ProductGroupCheckbox( model );
			checkBoxList.add( cb );
			panel.add( cb );
		}
	}

	/**
	 * Disables the scroll pane and every box; registered item listeners stay attached.
	 */
	public void setEnabled( boolean enable )
	{
		scrollPane.setEnabled( enable );
		for( ProductGroupCheckbox checkbox : checkBoxList )
		{
			checkbox.setEnabled( enable );
		}
	}

	public JComponent getView()
	{
		return scrollPane;
	}

	public void addItemListener( ItemListener l )
	{
		for( ProductGroupCheckbox checkbox : checkBoxList )
		{
			checkbox.addItemListener( l );
		}
	}

	/**
	 * A null collection clears every box. Otherwise each box is checked exactly when the
	 * collection contains its model.
	 */
	public void setSelectedItems( Collection<ProductGroupModel> selected )
	{
		if( selected == null )
		{
			for( ProductGroupCheckbox checkbox : checkBoxList )
			{
				checkbox.setSelected( false );
			}
		}
		else
		{
			for( ProductGroupCheckbox checkbox : checkBoxList )
			{
				checkbox.setSelected( selected.contains( checkbox.getProductGroupModel() ) );
			}
		}
	}

	/**
	 * Returns a new Vector in list order that the caller may change freely.
	 */
	public Collection<ProductGroupModel> getSelectedItems()
	{
		Vector<ProductGroupModel> selected = new Vector<ProductGroupModel>();

		for( ProductGroupCheckbox checkbox : checkBoxList )
		{
			if( checkbox.isSelected() )
				selected.add( checkbox.getProductGroupModel() );
		}

		return selected;
	}
}
