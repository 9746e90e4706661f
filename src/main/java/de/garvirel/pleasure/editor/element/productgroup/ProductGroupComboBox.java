/*
 * Combo box of product groups in which each ProductGroupModel is wrapped so the list shows only
 * the group name. setSelectedModel rebuilds the list from the product service and selects the
 * given group, and getSelectedModel unwraps the current item. The list stays empty until
 * setSelectedModel is first called.
 */
package de.garvirel.pleasure.editor.element.productgroup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.LinkedList;

public class ProductGroupComboBox extends WJComboBox
{
	private ProductService service;

	public ProductGroupComboBox()
	{
		service = ModelHelper.getServices().getProductService();
	}

	/**
	 * The instanceof test also covers null, so this returns null when nothing is selected or the
	 * item is not a wrapper.
	 */
	public ProductGroupModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if( (o != null) && (o instanceof ProductGroupWrapper) )
		{
			ProductGroupWrapper wrap = (ProductGroupWrapper)o;
			return wrap.getModel();
		}
		return null;
	}

	public void setSelectedModel( ProductGroupModel selectedModel )
	{
		LinkedList<ProductGroupWrapper> data = new LinkedList<ProductGroupWrapper>();
		for( ProductGroupModel productGroup : service.getAllProductGroups() )
		{
			// With no model, or a model without a corporation, every group is listed; otherwise
			// only groups whose corporation equals the model's.
			if( (selectedModel == null) || (selectedModel.getCorporation() == null) )
				data.add( new ProductGroupWrapper( productGroup ) );
			else if( selectedModel.getCorporation().equals( productGroup.getCorporation() ) )
				data.add( new ProductGroupWrapper( productGroup ) );
		}

		CollectionComboBoxModel comboBoxModel = new CollectionComboBoxModel<ProductGroupWrapper>( data );
		setModel( comboBoxModel );

		// With no model the first entry is selected if there is one. With a model, the first
		// wrapper whose model equals it is selected, and if none matches, this method selects
		// nothing.
		if( selectedModel == null )
		{
			if( comboBoxModel.getSize() > 0 )
				setSelectedIndex( 0 );
		}
		else
		{
			for( ProductGroupWrapper wrapper : data )
			{
				if( wrapper.getModel().equals( selectedModel ) )
				{
					setSelectedItem( wrapper );
					return;
				}
			}
		}
	}

	/**
	 * Gives the combo box a display string of only the group name while keeping the model for
	 * getSelectedModel.
	 */
	private class ProductGroupWrapper
	{
		private ProductGroupModel model;

		public ProductGroupWrapper( ProductGroupModel m )
		{
			model = m;
		}

		public ProductGroupModel getModel()
		{
			return model;
		}

		@Override
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append( model.getName() );

			return sb.toString();
		}
	}
}
