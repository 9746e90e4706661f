/*
 * Drop-down action button preset to the compact look of the filter toolbar; it adds only a
 * constructor, so all other behaviour comes from DropDownActionButton.
 */
package de.garvirel.pleasure.event.list;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Insets;

public class SmallFlatDropDownActionButton extends DropDownActionButton {
    public SmallFlatDropDownActionButton(String title, boolean multp) {
        super(title, multp);
        // Compact style: flat, 11-point bold font, narrow insets.
        setStyle(STYLE_FLAT);
        setFont(GUI.CONTENT_BOLD_FONT.deriveFont(11f));
        setInsets(new Insets(1, 5, 1, 5));
    }
}
