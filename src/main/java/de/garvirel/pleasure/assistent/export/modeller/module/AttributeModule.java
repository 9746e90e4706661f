/*
 * Configures an export element that refers to a catalog item, taking either the element itself or
 * its sub-elements, plus a missing-is-error flag. The search button opens the catalog chooser
 * dialog, and setCatalogItem stores the result, updates the name label and notifies edit
 * listeners. The chosen item has no Swing control that fires item events. For that reason
 * listeners are both registered on the combo and check box and kept in _editListeners, which
 * fireEditPerformed calls directly. toXML writes data, an optional id and the flag, and fromXML
 * resolves the id through the shared catalog tree model.
 */
package de.garvirel.pleasure.assistent.export.modeller.module;

import de.garvirel.pleasure.assistent.export.modeller.DataModule;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wahlweise komplette Klassifizierung 
 * oder nur die Zeile des aktuellen Eintrags 
 */
public class AttributeModule
implements DataModule, ActionListener
{
	/**
	 * These display strings are the combo's values and are also what toXML compares and fromXML
	 * selects.
	 */
	public static final String SELF_ELEMENT = "Element vorhanden";
	public static final String CHILD_ELEMENT = "Unterelemente";

	private JLabel _nameLabel = new JLabel();
	private JButton _chooseButton = 
		new JButton( WJResources.getLoader().getIcon("images/toolbar2/search.png") );

	private String[] _op = { SELF_ELEMENT, CHILD_ELEMENT };

	private JComboBox _optionCombo = new WJComboBox(_op);

	/**
	 * Null until an item is chosen or loaded; while null, toXML writes no id attribute.
	 */
	private CatalogItemModel _catalogItem = null;

	private JPanel _content = new JPanel( new FlowLayout(FlowLayout.LEFT) );

	private JCheckBox _cbMissingIsError = new WJCheckBox("Fehler melden");

	/**
	 * Listeners called by fireEditPerformed when the catalog item changes, since that change
	 * raises no item event.
	 */
	private Vector<EditListener> _editListeners = new Vector<EditListener>();

	public AttributeModule()
	{
		_chooseButton.addActionListener(this);
		_chooseButton.setUI( new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE) );

		_content.add(_optionCombo);
		_content.add(_chooseButton);
		_content.add(_nameLabel);
		_content.add(_cbMissingIsError);

		_content.setOpaque(false);
	}

	public void addEditListener( EditListener l )
	{
		_optionCombo.addItemListener(l);
		_cbMissingIsError.addItemListener(l);

		_editListeners.add(l);
	}

	public void removeEditListener( EditListener l )
	{
		_optionCombo.removeItemListener(l);
		_cbMissingIsError.removeItemListener(l);

		_editListeners.remove(l);
	}

	public String getXMLElementName()
	{
		return "attribute";
	}

	public JComponent getView()
	{
		return _content;
	}

	public void toXML( Element xelem )
	{
		// Any selection other than SELF_ELEMENT, including null, is written as data="child".
		String s = (String)_optionCombo.getSelectedItem();

		if ( SELF_ELEMENT.equals(s) )
		{
			xelem.addAttribute("data", "self");
		}
		else
		{
			xelem.addAttribute("data", "child");	
		}

		if ( _catalogItem != null )
		{
			xelem.addAttribute("id", _catalogItem.getID().toString());			
		}

		if ( _cbMissingIsError.isSelected() )
		{
			xelem.addAttribute("missing-is-error", "true"); 
		}
		else
		{
			xelem.addAttribute("missing-is-error", "false"); 
		}
	}

	public void fromXML( Element xelem )
	{
		Attribute dataAtt = xelem.attribute("data"); 
		Attribute idAtt = xelem.attribute("id"); 
		Attribute missingisErr = xelem.attribute("missing-is-error");

		if ( dataAtt != null )
		{
			String s = dataAtt.getText();

			// Any data value other than "self" selects CHILD_ELEMENT.
			if ( "self".equals(s) )
			{
				_optionCombo.setSelectedItem(SELF_ELEMENT);
			}
			else
			{
				_optionCombo.setSelectedItem(CHILD_ELEMENT);
			}			
		}	

		if ( idAtt != null )
		{
			// Non-numeric id text makes the Long constructor throw NumberFormatException.
			Long id = new Long( idAtt.getText() );

			// The lookup result is passed on as it is; a null result clears the label. Because
			// setCatalogItem fires edit listeners, loading an id also notifies them.
			CatalogItemModel m = CatalogTreeModel.sharedInstance().getItemByID(id);
			setCatalogItem(m);
		}

		if ( missingisErr != null )
		{
			_cbMissingIsError.setSelected( "true".equals(missingisErr.getText()) );
		}
	}

	public String getTitle()
	{
		return "Klassifizierung";
	}

	public void actionPerformed(ActionEvent e)
	{
		// The current item is handed to the dialog, and the dialog's result replaces it through
		// setCatalogItem.
		setCatalogItem(  Catalog.showChooseDialog(_catalogItem) );
	}

	private void fireEditPerformed()
	{
		for ( EditListener l : _editListeners )
		{
			l.editPerformed();
		}
	}

	private void setCatalogItem( CatalogItemModel m )
	{
		_catalogItem = m;

		if ( _catalogItem == null )
		{
			_nameLabel.setText("");
			_nameLabel.setToolTipText("");
		}
		else
		{
			String labelText = _catalogItem.getName();
			// Names longer than 35 characters are cut to 32 plus "...", giving 35 in all. For
			// example, a 40-character name shows its first 32 characters, while the tooltip keeps
			// the full name.
			if ( labelText.length() > 35 )
			{
				labelText = labelText.substring(0,32);
				labelText = labelText + "...";
			}
			_nameLabel.setText(labelText);
			_nameLabel.setToolTipText( _catalogItem.getName() );	
		}

		// Fires on every call, whether or not the item actually changed.
		fireEditPerformed();
	}

}
