/*
 * Rounded border on CustomerRoundBorder that switches its fill and outline between normal,
 * selected and disabled colours; normal is a light grey fill with a white outline. The colours are
 * static and shared by every instance, and static getters expose three of them so other components
 * can match the border.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.pleasure.gui.CustomerRoundBorder;

import java.awt.Color;

public class CustomerComponentBorder extends CustomerRoundBorder {

    private static Color _backgroundColor = new Color(192, 192, 192);
    private static Color _borderColor = Color.white;
    private static Color _selectedBorderColor = new Color(115, 146, 182);
    private static Color _selectedBackgroundColor = new Color(130, 165, 206);
    private static Color _disabledBackgroundColor = new Color(248, 248, 248);
    private static Color _disabledBorderColor = new Color(236, 236, 236);

    public CustomerComponentBorder() {
        super(_backgroundColor, _borderColor, 16, 4);
    }

    public static Color getSelectedBackgroundColor() {
        return _selectedBackgroundColor;
    }

    public static Color getBackgroundColor() {
        return _backgroundColor;
    }

    public static Color getBorderColor() {
        return _borderColor;
    }

    /**
     * Both setters write the same two colours, so whichever of setSelected and setEnabled runs
     * last decides the look; setSelected(false) also brings back the normal colours on a disabled
     * border.
     */
    public void setSelected(boolean b) {
        setBackground(b ? _selectedBackgroundColor : _backgroundColor);
        setBorderColor(b ? _selectedBorderColor : _borderColor);
    }

    public void setEnabled(boolean b) {
        setBackground(b ? _backgroundColor : _disabledBackgroundColor);
        setBorderColor(b ? _borderColor : _disabledBorderColor);
    }

}
