/*
 * A toolbar-styled button that, on each click, fills a popup menu with the addons from the addon
 * service, filtered by the product group if one is set. Choosing an entry copies that addon's
 * name, value, pricing type, discount flag and account into a new AddonProxyModel marked
 * cumulative and MODIFIED. It then hands the proxy to the controller's edit method together with
 * the button's screen position. setProductGroup only changes the filter for the next click,
 * because the menu is rebuilt then.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.service.AddonService;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class AddonSelectButton extends JButton {

	private AddonService service;
	private JPopupMenu popup;
	private AddonProxyListController controller;
	/**
	 * null means no product-group filter, so every addon the service returns is listed.
	 */
	private ProductGroupModel productGroup = null;
	
	public AddonSelectButton(AddonProxyListController c) {
		
		this.service = ModelHelper.getServices().getAddonService();
		this.popup = new JPopupMenu();
		this.controller = c;
		
		setAction(new ShowPopupAction());
		setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
	}
	
	public void setProductGroup(ProductGroupModel m) {
		productGroup = m;
	}
	
	private class ShowPopupAction extends AbstractAction {
		
		public ShowPopupAction() {
			putValue(SMALL_ICON, 
					WJResources.getLoader().getIcon("images/toolbar/add_select.png"));
		}
		
		public void actionPerformed(ActionEvent e) {
			// The menu is emptied and refilled on every click, so it reflects the current service
			// data and the current product group.
			popup.removeAll();
			List<AddonModel> l = service.getAll();
			for (AddonModel m : l) {
				// An addon is offered when no group is set, when it is bound to no group at all,
				// or when its group list contains the current group; with group G set, an addon
				// bound only to H is skipped.
				if (productGroup == null)
					popup.add(new AddonMenuAction(m));
				else if (m.getProductGroups().size() == 0)
					popup.add(new AddonMenuAction(m));
				else if (m.getProductGroups().contains(productGroup)) 
					popup.add(new AddonMenuAction(m));
			}
			// The y offset of 23 opens the menu just below the button.
			popup.show(AddonSelectButton.this, 0, 23);
		}
	}
	
	private class AddonMenuAction extends AbstractAction {
		
		private AddonModel model;
		
		public AddonMenuAction(AddonModel m) {
			model = m;
			StringBuffer sb = new StringBuffer();
			sb.append(model.getName());
			sb.append(" ");
			// Fixed prices use the GUI number format and other values are shown as a percentage,
			// so a value of 0.1 reads as 10%.
			if (model.isFixedPrice())
				sb.append(GUI.getDefaultNumberformat().format(
						model.getValue()));
			else
				sb.append(NumberFormat.getPercentInstance().format(
						model.getValue()));
			
			putValue(NAME, sb.toString());
		}
		
		public void actionPerformed(ActionEvent e) {
			
			// The edit works on a new proxy holding copies of the addon's fields, not on the
			// AddonModel itself.
			AddonProxyModel proxy = new AddonProxyModel();
			proxy.setCumulative(true);
			proxy.setName(model.getName());
			proxy.setValue(model.getValue());
			proxy.setFixedPrice(model.isFixedPrice());
			proxy.setIsDiscount(model.isDiscount());
			proxy.setFlag(AddonProxyModel.MODIFIED);
			proxy.setAccount(model.getAccount());
			// AbstractAction has no getLocationOnScreen, so this resolves to the enclosing
			// button's screen position.
			controller.edit(proxy, getLocationOnScreen());
		}
	}
}
