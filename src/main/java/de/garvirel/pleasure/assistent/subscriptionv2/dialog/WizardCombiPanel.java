package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class WizardCombiPanel extends JPanel {
	
	private JComponent _currentContent = null;
	
	private JComponent _currentButtons = null;
	
	public WizardCombiPanel() {
		this.setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));		
	}
	
	/**
	 * Only the previous content is removed, so exactly one content view sits in the center.
	 */
	public void setContentView(JComponent c) {
        if (_currentContent != null) {
            remove(_currentContent);
        }
        _currentContent = c;
        add(_currentContent, BorderLayout.CENTER);
    }
    
    /**
     * Adding to SOUTH again replaces the component in that BorderLayout region; the old one
     * is removed from the panel first.
     */
    public void setButtonView(JComponent c) {
        if (_currentButtons != null) {
            remove(_currentButtons);
        }
        _currentButtons = c;
        add(c, BorderLayout.SOUTH);
    }
}
