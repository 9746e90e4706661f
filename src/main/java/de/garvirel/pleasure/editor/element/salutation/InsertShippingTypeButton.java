/*
 * A toolbar button with a fixed popup of shipping carrier names, grouped by country or parcel
 * service. Choosing one overwrites the given text field with that name. The constructor builds the
 * whole menu, nothing changes it afterwards, and a click only shows it.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class InsertShippingTypeButton extends JButton implements ActionListener
{
	//[ instance members ]=================================================================================================

	private JPopupMenu menu=new JPopupMenu();
	/**
	 * Text field that every carrier entry writes into.
	 */
	private JTextField field;
 
	 //[ constructors ]=====================================================================================================
 
  public InsertShippingTypeButton(JTextField f)
  {
  	field=f;

  	setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
  	addActionListener(this);
  	setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
  	setEnabled(true);
  	setOpaque(false);

  	// Group headings are plain menu items that are disabled, so they show as labels and cannot be
  	// chosen. Separators split the menu into its three groups.
  	menu.add("Deutschland:").setEnabled(false);
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("Deutsche Post"));
  	menu.addSeparator();
  	menu.add("Schweiz:").setEnabled(false);
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("A-Post"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("B-Post"));
  	menu.addSeparator();
  	menu.add("Paketdienste:").setEnabled(false);
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("DPD"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("DHL"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("UPS"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("GLS"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("Hermes"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("TNT"));
  	menu.add(new InsertShippingTypeButton.WrappedShippingType("Fed-Ex"));
  }

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Shown at x 0, y 23 relative to the button.
		menu.show(this,0,23);
	}

	//[ inner classes ]====================================================================================================

	private class WrappedShippingType extends AbstractAction
	{
		private String shippingType;

		public WrappedShippingType(String m)
		{
			shippingType=m;
			// The carrier name is both the menu label and the text that gets inserted.
			putValue(Action.NAME,shippingType);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// setText replaces the field's whole content, so earlier text is lost rather than
			// appended to.
			field.setText(shippingType);
		}
	}
}
