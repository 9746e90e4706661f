/*
 * Builds a left-aligned strip, padded by 4 pixels, with back and next buttons side by side. The
 * buttons stay blank until setBackAction and setNextAction give them their actions, icons and
 * tooltips.
 */
package de.garvirel.pleasure.mainwindow.history;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class HistoryPanel 
{
    private JPanel _panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
 
    private JButton _backButton = new JButton();
    private JButton _nextButton = new JButton();

    public HistoryPanel() 
    {
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.X_AXIS));

        content.add(_backButton);
        content.add(_nextButton);
 
        _panel.add(content);
        _panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }

    public void setBackAction(Action a)
    {
        _backButton.setAction(a);
        // Look-and-feels that read this client property draw the button in toolbar style; others
        // ignore it.
        _backButton.putClientProperty("JButton.buttonType", "toolbar");
    }
    
    public void setNextAction(Action a)
    {
        _nextButton.setAction(a);
        _nextButton.putClientProperty("JButton.buttonType", "toolbar");
    }
    
    public JComponent getView()  
    {
        return _panel;
    }
    
}
