/*
 * A JCheckBox made non-opaque by both constructors, so its parent's background shows through.
 */
package de.garvirel.ui.swing;

import javax.swing.JCheckBox;

public class WJCheckBox extends JCheckBox {
    
    public WJCheckBox() {
        super();
        setOpaque(false);
    }
    
    public WJCheckBox(String text) {
        super(text);
        setOpaque(false);
    }
    
}
