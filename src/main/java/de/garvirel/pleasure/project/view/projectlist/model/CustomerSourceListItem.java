/*
 * Wraps a customer for a source list, showing its name beside a folder icon and keeping the model
 * so selection handlers can get it back.
 */
package de.garvirel.pleasure.project.view.projectlist.model;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.util.WJResources;

public class CustomerSourceListItem extends SourceListItem {
	private MiniCustomerModel customerModel;

	public CustomerSourceListItem(MiniCustomerModel customer) {
		// The placeholder text is replaced on the next line.
		super("dummy");
		this.setText(customer.getName());
		this.setIcon(WJResources.getLoader().getIcon("images/project/folder.png"));
		this.customerModel = customer;
	}
	
	public MiniCustomerModel getCustomerModel() {
		return this.customerModel;
	}
}
