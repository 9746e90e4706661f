/*
 * Configures an export element for notes whose only setting is the missing-is-error flag, shown as
 * a single check box. toXML always writes the flag as true or false, and fromXML changes the box
 * only when the attribute is present.
 */
package de.garvirel.pleasure.assistent.export.modeller.module;

import de.garvirel.pleasure.assistent.export.modeller.DataModule;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.swing.WJCheckBox;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Notizen.
 */
public class NoteModule
implements DataModule
{
	private JPanel _view = new JPanel( new FlowLayout(FlowLayout.LEFT) );

	private JCheckBox _cbMissingIsError = new WJCheckBox("Fehler melden");

	public NoteModule()
	{
		_view.add(_cbMissingIsError);
		_view.setOpaque(false);
	}

	public void addEditListener( EditListener l )
	{
		_cbMissingIsError.addItemListener(l);
	}

	public void removeEditListener( EditListener l )
	{
		_cbMissingIsError.removeItemListener(l);
	}

	public String getTitle()
	{
		return "Notizen";
	}

	public String getXMLElementName()
	{
		return "note";
	}

	public JComponent getView()
	{
		return _view;
	}

	public void toXML( Element xelem )
	{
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
		Attribute missingisErr = xelem.attribute("missing-is-error");

		if ( missingisErr != null )
		{
			// The comparison is exact and case-sensitive, so text such as "TRUE" or "yes" unchecks
			// the box.
			_cbMissingIsError.setSelected( "true".equals(missingisErr.getText()) );
		}
		
	}

}
