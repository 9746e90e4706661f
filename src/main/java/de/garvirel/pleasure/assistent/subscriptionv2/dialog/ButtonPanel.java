/*
 * Builds a right-aligned strip of a cancel and an OK button whose labels and behaviour come from
 * Actions set later, so the strip can be reused with a swapped OK action.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ButtonPanel
{
    private JButton _okButton = new JButton();
    private JButton _cancelButton = new JButton();
    private JPanel _panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    public ButtonPanel()
    {
      _panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      // Cancel is added first, so OK sits at the far right, 4 pixels after it.
      _panel.add(_cancelButton);
        _panel.add(Box.createHorizontalStrut(4));
        _panel.add(_okButton);
    }

    public JComponent getView()
    {
        return _panel;
    }
   
    public void setOKAction(Action action)
    {
       _okButton.setAction(action);
    }
   
    public void setCancelAction(Action action)
    {
       _cancelButton.setAction(action);
    }
}
