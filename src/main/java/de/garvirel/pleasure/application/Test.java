package de.garvirel.pleasure.application;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A testcontainer for arbitrary, singular tasks.
 */
public class Test {

    private JTextField textField1;
    private JButton button1;
    private JPanel panel1;
}
