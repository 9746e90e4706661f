/*
 * Configures an export element that picks one customer master-data field plus a missing-is-error
 * flag. _map links XML keys to German labels, and the combo shows the labels in a fixed order.
 * toXML writes the key of the selected label as field, and fromXML maps a stored key back to its
 * label to reselect it. Edit listeners go to the combo and the check box as item listeners.
 */
package de.garvirel.pleasure.assistent.export.modeller.module;

import de.garvirel.pleasure.assistent.export.modeller.DataModule;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Persoendaten eines Kunden.
 */
public class CustomerModule
implements DataModule
{
	/**
	 * Labels must stay distinct, since toXML finds the key by comparing labels.
	 */
	private HashMap<String, String> _map = new HashMap<String, String>();

	private JPanel _view = new JPanel( new FlowLayout(FlowLayout.LEFT) );

	private JComboBox _field = new WJComboBox();

	private JCheckBox _cbMissingIsError = new WJCheckBox("Fehler melden");

	public CustomerModule()
	{
		// lokalisierte Map aufbauen...
		_map.put("id", "Kundennummer");
		_map.put("name", "Name"); 
		_map.put("private", "ist Privat/Firma"); 
		_map.put("discount", "Rabatt");

		// Explicit order puts the customer number first, so index 0 below selects "Kundennummer"
		// by default.
		Vector<String> l = new Vector<String>();
		l.add(_map.get("id"));
		l.add(_map.get("name"));
		l.add(_map.get("private"));
		l.add(_map.get("discount"));

		_field.setModel( new CollectionComboBoxModel<String>(l) );
		_field.setSelectedIndex(0);

		_view.add(_field);
		_view.add(_cbMissingIsError);

		_view.setOpaque(false);
	}

	public void addEditListener( EditListener l )
	{
		_field.addItemListener(l);
		_cbMissingIsError.addItemListener(l);
	}

	public void removeEditListener( EditListener l )
	{
		_field.removeItemListener(l);
		_cbMissingIsError.removeItemListener(l);
	}

	public String getTitle()
	{
		return "Stammdaten";
	}

	public String getXMLElementName()
	{
		return "customer";
	}

	public JComponent getView()
	{
		return _view;
	}

	public void toXML( Element xelem )
	{
		Object o = _field.getSelectedItem();

		// Reverse lookup, e.g. "Rabatt" matches key discount and writes field="discount". If no
		// label matches, no field attribute is written.
		for (String key : _map.keySet())
		{
			String value = _map.get(key);
			if ( value.equals(o) )
			{
				xelem.addAttribute("field", key);
				break;
			}
		}

		// The flag is always written, as true or false.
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
		Attribute typeAtt = xelem.attribute("field"); 
		Attribute missingisErr = xelem.attribute("missing-is-error");

		if ( typeAtt != null )
		{
			// An unknown key yields null and leaves the selection unchanged.
			Object o = _map.get( typeAtt.getText() );

			if ( o != null )
			{
				_field.setSelectedItem(o);
			}
		}

		if ( missingisErr != null )
		{
			// Only the exact text "true" checks the box.
			_cbMissingIsError.setSelected( "true".equals(missingisErr.getText()) );
		}
	}

}
