/*
 * Checkbox labelled with a discount group's name that keeps the group. It is right-aligned,
 * transparent and padded two pixels on each side, so it sits on its parent's background.
 */
package de.garvirel.pleasure.editor.element.discountGroup;

import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class DiscountGroupCheckbox extends JCheckBox {

	private DiscountGroupModel discountGroup;

	public DiscountGroupCheckbox(DiscountGroupModel g) {
		discountGroup = g;
		setText(discountGroup.getName());
		setAlignmentX(RIGHT_ALIGNMENT);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public DiscountGroupModel getDiscountGroupModel() {
		return discountGroup;
	}

}
