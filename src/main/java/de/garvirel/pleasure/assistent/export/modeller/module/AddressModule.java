/*
 * Edits and stores the choice of one address kind plus two flags for an export element. The
 * constructor maps XML keys to German display labels in _map and fills the combo box with those
 * labels in a fixed order. toXML turns the selected label back into its key by scanning _map, and
 * fromXML looks a stored key up to reselect its label. Edit listeners are attached to all three
 * controls as item listeners, so any selection change reaches them.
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
 * Persoendaten einer Addresse.
 */
public class AddressModule
implements DataModule
{
	/**
	 * Maps XML key to display label. Labels must stay distinct, because toXML reverses the lookup
	 * by comparing labels and takes the first match.
	 */
	private HashMap<String, String> _map = new HashMap<String, String>();

	private JPanel _view = new JPanel( new FlowLayout(FlowLayout.LEFT) );

	private JComboBox _type = new WJComboBox();
	private JCheckBox _fallback = new WJCheckBox("sonst Standard");
	private JCheckBox _cbMissingIsError = new WJCheckBox("Fehler melden");

	public AddressModule()
	{
		// Starts checked, so a new element writes fallback-to-any="true" unless the user unchecks
		// it.
		_fallback.setSelected(true);

		// lokalisierte Map aufbauen...
		_map.put("main", "Stammadresse");
		_map.put("invoice", "Rechnungsadresse");
		_map.put("delivery", "Lieferadresse");
		_map.put("correspondence", "Korrespondenzadresse"); 
		_map.put("mailing", "Mailingadresse");

		// Built from explicit gets rather than _map.values() so the combo order is fixed, with the
		// main address first; index 0 below makes it the default.
		Vector<String> l = new Vector<String>();
		l.add(_map.get("main"));
		l.add(_map.get("invoice"));
		l.add(_map.get("delivery"));
		l.add(_map.get("correspondence"));
		l.add(_map.get("mailing"));

		_type.setModel( new CollectionComboBoxModel<String>(l) );
		_type.setSelectedIndex(0);

		_view.add(_type);
		_view.add(_fallback);
		_view.add(_cbMissingIsError);

		_view.setOpaque(false);
	}

	public void addEditListener( EditListener l )
	{
		_type.addItemListener(l);
		_fallback.addItemListener(l);
		_cbMissingIsError.addItemListener(l);
	}

	public void removeEditListener( EditListener l )
	{
		_type.removeItemListener(l);
		_fallback.removeItemListener(l);
		_cbMissingIsError.removeItemListener(l);
	}

	public String getTitle()
	{
		return "Adresse";
	}

	public String getXMLElementName()
	{
		return "address";
	}

	public JComponent getView()
	{
		return _view;
	}

	public void toXML( Element xelem )
	{
		Object o = _type.getSelectedItem();

		// Reverse lookup, e.g. selected "Lieferadresse" matches key delivery and writes
		// type="delivery". If no label matches, no type attribute is written.
		for (String key : _map.keySet())
		{
			String s = _map.get(key);
			if ( s.equals(o) )
			{
				xelem.addAttribute("type", key);
				break;
			}
		}

		// Both flags are always written, as literal true or false.
		if ( _fallback.isSelected() )
		{
			xelem.addAttribute("fallback-to-any", "true"); 
		}
		else
		{
			xelem.addAttribute("fallback-to-any", "false"); 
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
		Attribute typeAtt = xelem.attribute("type"); 
		Attribute fallbackAtt = xelem.attribute("fallback-to-any"); 
		Attribute missingisErr = xelem.attribute("missing-is-error");

		if ( typeAtt != null )
		{
			// An unknown key yields null and leaves the current selection unchanged.
			Object o = _map.get( typeAtt.getText() );
			if ( o != null )
			{
				_type.setSelectedItem(o);
			}
		}

		if ( fallbackAtt != null )
		{
			// Any text other than exactly "true" unchecks the box.
			_fallback.setSelected( "true".equals(fallbackAtt.getText()) );
		}

		if ( missingisErr != null )
		{
			_cbMissingIsError.setSelected( "true".equals(missingisErr.getText()) );
		}

	}

}
