/*
 * Configures an export element that picks one personal-data field of a person plus a
 * missing-is-error flag. _map links XML keys to German labels, and the combo shows the labels.
 * toXML writes the key of the selected label as field, and fromXML maps a stored key back to its
 * label. Unlike the customer and address modules, the combo is filled straight from _map.values().
 */
package de.garvirel.pleasure.assistent.export.modeller.module;

import de.garvirel.pleasure.assistent.export.modeller.DataModule;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Persoendaten eines Menschen.
 */
public class PersonModule
implements DataModule
{
	/**
	 * Labels must stay distinct, since toXML recovers the key by comparing labels.
	 */
	private HashMap<String, String> _map = new HashMap<String, String>();

	private JPanel _view = new JPanel( new FlowLayout(FlowLayout.LEFT) );

	private JComboBox _field = new WJComboBox();

	private JCheckBox _cbMissingIsError = new WJCheckBox("Fehler melden");

	public PersonModule()
	{
		// lokalisierte Map aufbauen...
		_map.put("compositename", "vollständiger Name");
		_map.put("lastname", "Nachname"); 
		_map.put("firstname", "Vorname"); 
		_map.put("sex", "Geschlecht"); 
		_map.put("id", "ID");
		_map.put("title", "Titel");
		_map.put("labeltitle", "Etikett-Titel"); 
		_map.put("salutation", "Anrede");
		_map.put("division", "Abteilung");
		_map.put("position", "Position");
		_map.put("function", "Funktion");
		_map.put("birthday", "Geburtstag");

		// HashMap values come in hash order rather than insertion order. The list order, and so
		// the entry that index 0 below selects, therefore depends on the keys' hashes rather than
		// on the put calls above.
		_field.setModel( new CollectionComboBoxModel<String>(_map.values()) );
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
		return "Person";
	}

	public String getXMLElementName()
	{
		return "person";
	}

	public JComponent getView()
	{
		return _view;
	}

	public void toXML( Element xelem )
	{
		Object o = _field.getSelectedItem();

		// Reverse lookup, e.g. "Nachname" matches key lastname and writes field="lastname". If no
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
