/*
 * Shows one ProductGroupModel as a checkbox labelled with the group name and keeps the model for
 * mapping the box back to its group.
 */
package de.garvirel.pleasure.editor.element.productgroup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class ProductGroupCheckbox extends JCheckBox
{
	private ProductGroupModel _model;

	public ProductGroupCheckbox( ProductGroupModel model )
	{
		_model = model;

		// The corporation count is fetched from the service on every construction. With two or
		// more corporations, a group "Wine" of corporation "North" is labelled "North: Wine";
		// otherwise it is just "Wine".
		int corporationCount = ModelHelper.getServices().getCorporationService().getAll().size();
		StringBuffer sb = new StringBuffer();
		if( corporationCount > 1 )
		{
			sb.append( _model.getCorporation().getName() );
			sb.append( ": " );
		}
		sb.append( _model.getName() );

		setText( sb.toString() );
		setAlignmentX( Component.RIGHT_ALIGNMENT );
		setOpaque( false );
		setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
	}

	public ProductGroupModel getProductGroupModel()
	{
		return _model;
	}
}
