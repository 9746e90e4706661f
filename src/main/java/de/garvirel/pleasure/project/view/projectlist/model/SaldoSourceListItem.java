/*
 * Shows a whole-number balance as text with a cash icon and keeps it as a double; a null amount
 * fails when it is unboxed in the constructor.
 */
package de.garvirel.pleasure.project.view.projectlist.model;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.util.WJResources;

public class SaldoSourceListItem extends SourceListItem {
	private double amount;

	public SaldoSourceListItem(Integer amount) {
		super("dummy");
		this.setText(String.valueOf(amount));
		this.setIcon(WJResources.getLoader().getIcon("images/project/cash_16.png"));
		this.amount = amount;
	}
	
	public double getAmount() {
		return this.amount;
	}
}
