/*
 * Configures an export element that selects communication data by type, with an optional
 * description and two flags. The combo lists CommunicationModel.TYPES in array order, and its
 * selected entry is written directly as the type attribute, so display values and XML values are
 * the same strings. Edit listeners are attached to the combo and check boxes as item listeners and
 * to the description field's document as a document listener, so typing also notifies them.
 */
package de.garvirel.pleasure.assistent.export.modeller.module;

import de.garvirel.pleasure.assistent.export.modeller.DataModule;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJTextField;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Kommunikationsdaten nach Typ und Beschreibung.
 */
public class CommunicationModule
implements DataModule
{
	private JPanel view = new JPanel( new FlowLayout(FlowLayout.LEFT) );

	private JComboBox type = new WJComboBox();

	private JTextField descrField = new WJTextField(12);

	private JCheckBox fallback = new WJCheckBox("sonst Standard");
	private JCheckBox missingIsErrorCheckBox = new WJCheckBox("Fehler melden");

	public CommunicationModule()
	{
		Vector<String> types = new Vector<String>();

		// The loop variable shadows the field type, so inside this loop type is the string.
		for ( String type : CommunicationModel.TYPES )
		{
			types.add(type);
		}

		type.setModel( new CollectionComboBoxModel<String>(types) );
		// Selects the first type as the default, which assumes TYPES is not empty.
		type.setSelectedIndex(0);	

		view.add(type);	
		view.add( Box.createHorizontalStrut(4) );
		view.add( new JLabel("Beschreibung: ") );
		view.add(descrField);

		view.add(fallback);
		view.add(missingIsErrorCheckBox);

		view.setOpaque(false);
	}

	public void addEditListener( EditListener l )
	{
		type.addItemListener(l);
		descrField.getDocument().addDocumentListener(l);
		missingIsErrorCheckBox.addItemListener(l);
		fallback.addItemListener(l);
	}

	public void removeEditListener( EditListener l )
	{
		type.removeItemListener(l);
		descrField.getDocument().removeDocumentListener(l);
		missingIsErrorCheckBox.removeItemListener(l);
		fallback.removeItemListener(l);
	}

	public String getTitle()
	{
		return "Kommunikation";
	}

	public String getXMLElementName()
	{
		return "communication";
	}

	public JComponent getView()
	{
		return view;
	}

	public void toXML( Element xelem )
	{
		// The local variable shadows the field, hence this.type.
		String type = (String)this.type.getSelectedItem();

		xelem.addAttribute("type", type);

		String descr = descrField.getText();
		// An empty description is omitted, so on reload fromXML leaves the field as it is.
		if ( descr != null && !"".equals(descr) )
		{
			xelem.addAttribute("description", descr);
		}	

		if ( missingIsErrorCheckBox.isSelected() )
		{
			xelem.addAttribute("missing-is-error", "true"); 
		}
		else
		{
			xelem.addAttribute("missing-is-error", "false"); 
		}

		// Unlike the address element, this flag is named fallback-to-default, and its box starts
		// unchecked.
		if ( fallback.isSelected() )
		{
			xelem.addAttribute("fallback-to-default", "true"); 
		}
		else
		{
			xelem.addAttribute("fallback-to-default", "false"); 
		}

	}

	public void fromXML( Element xelem )
	{
		Attribute typeAtt = xelem.attribute("type"); 
		Attribute descrAtt = xelem.attribute("description");
		Attribute missingisErr = xelem.attribute("missing-is-error");
		Attribute fallbackAttribute = xelem.attribute("fallback-to-default"); 

		if ( typeAtt != null )
		{
			// The raw attribute text is selected, since combo entries are the type strings
			// themselves.
			type.setSelectedItem( typeAtt.getText() );
		}

		if ( descrAtt != null )
		{
			descrField.setText( descrAtt.getText() );
		}

		if ( missingisErr != null )
		{
			missingIsErrorCheckBox.setSelected( "true".equals(missingisErr.getText()) );
		}

		if ( fallbackAttribute != null )
		{
			fallback.setSelected( "true".equals(fallbackAttribute.getText()) );
		}

	}

}
