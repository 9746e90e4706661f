/*
 * Builds a gradient header strip that shows one white headline label, whose text setTitle
 * replaces.
 */
package de.garvirel.pleasure.project.view;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.SearchGradientPanel;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProjectHeaderView {

    private JPanel panel = new SearchGradientPanel();
    private JLabel headerLabel = new JLabel();
    
    
    public ProjectHeaderView() {
        
        headerLabel.setForeground(Color.white);
        headerLabel.setFont(GUI.HEADLINE_FONT);
        
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The 30-pixel vertical strut keeps the strip at least that tall even when the title is
        // empty, and the 250-pixel horizontal strut shifts the label that far to the right.
        panel.add(Box.createVerticalStrut(30));
        panel.add(Box.createHorizontalStrut(250));
        panel.add(headerLabel);
    }
    
    
    public JComponent getComponent() {
        
        return panel;
    }
    
    
    public void setTitle(final String title) {
        
        headerLabel.setText(title);
    }

}
