/*
 * A toolbar button whose popup lists the related customers of one customer by name. Choosing an
 * entry writes that name into the text field passed to the constructor. The constructor leaves the
 * menu empty, so setCustomer must run before a click shows any entries. A click then shows
 * whatever the last setCustomer call put in the menu.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class InsertCustomerReferenceButton extends JButton implements ActionListener
{
	//[ instance members ]=================================================================================================

	private JPopupMenu menu=new JPopupMenu();
	/**
	 * Text field that a chosen entry overwrites; the whole content is replaced, not inserted at
	 * the caret.
	 */
	private JTextField field;
 
	 //[ constructors ]=====================================================================================================
 
  public InsertCustomerReferenceButton(JTextField f)
  {
  	field=f;

  	setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
  	addActionListener(this);
  	setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
  	setEnabled(true);
  	setOpaque(false);
  }

  //[ instance methods ]=================================================================================================

  public void setCustomer(CustomerModel model)
  {
  	// The button is enabled from the raw id list, not from cache hits, so ids that are all missing
  	// from the cache still give an enabled button with an empty menu. The model and its
  	// related-customer list must be non-null.
  	setEnabled(model.getRelatedCustomers().size()>0);

		// Ids missing from the customer cache are skipped without an entry. Each call replaces
		// the entries that earlier calls left in the menu.
		menu.removeAll();
		for(Long id : model.getRelatedCustomers())
		{
			MiniCustomerModel mcm=ModelHelper.getCustomerCache().get(id);
			if(mcm!=null)
				menu.add(new WrappedCustomer(mcm));
		}
  }

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Shows the popup at x 0, y 23 in the button's own coordinates, 23 pixels down from its
		// top-left corner.
		menu.show(this,0,23);
	}

	//[ inner classes ]====================================================================================================

	private class WrappedCustomer extends AbstractAction
	{
		private MiniCustomerModel customer;

		public WrappedCustomer(MiniCustomerModel m)
		{
			customer=m;
			putValue(Action.NAME,customer.getName());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			field.setText(customer.getName());
		}
	}
}
