/*
 * Combines a row of GradientTabItemView buttons with a content area that shows one component at a
 * time. addTab creates a button and appends its component. Pressing a button, or calling
 * setSelectedIndex, leads to showComponent. showComponent finds the component's index, updates
 * every button's highlight, swaps the child of the content panel and notifies listeners. The tabs
 * and components lists stay parallel by position. Components from addToolBarComponent are placed
 * in the row in call order, mixed with the tabs.
 */
package de.garvirel.pleasure.gui.gradienttoolbar;

import de.garvirel.pleasure.gui.ToolBarBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GradientTabbedPane
{

    public interface SelectionListener
    {
        void selectionChanged(Component component, int index);
    }

    private JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private JPanel mainPanel = new JPanel(new BorderLayout());
    private JPanel contentPanel = new JPanel(new BorderLayout());
    /**
     * Positions match between tabs and components, which showComponent relies on when it
     * highlights by index.
     */
    private LinkedList<GradientTabItemView> tabs = new LinkedList<GradientTabItemView>();
    /**
     * indexOf returns the first match, so if one component is added under two tabs, both resolve
     * to the first tab's index.
     */
    private LinkedList<Component> components = new LinkedList<Component>();
    /**
     * As a HashSet, adding the same listener twice registers it once, and the notification order
     * is unspecified.
     */
    private Collection<SelectionListener> listeners = new HashSet<SelectionListener>();
    /**
     * Stays 0 until the first tab is shown. It becomes -1 if showComponent gets a component that
     * is not in the list.
     */
    private int selectedIndex;

    public GradientTabbedPane()
    {
        toolbar.setBorder(new ToolBarBorder());
        // A 10-pixel strut leads the row, so the first tab is indented.
        toolbar.add(Box.createHorizontalStrut(10));

        mainPanel.add(toolbar,BorderLayout.NORTH);
        mainPanel.add(contentPanel,BorderLayout.CENTER);

        mainPanel.setBackground(new Color(232,232,232));
    }

    public void addSelectionListener(SelectionListener listener)
    {
        this.listeners.add(listener);
    }

    public JComponent getView()
    {
        return mainPanel;
    }

    public void setSelectedIndex(int index)
    {
        // get throws IndexOutOfBoundsException for an index outside 0 to size-1. The null check
        // only skips a null component that was stored by addTab.
        Component component = components.get(index);
        if(component != null)
            showComponent(component);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void addToolBarComponent(JComponent component)
    {
        toolbar.add(component);
    }

    public void addTab(String title, Icon icon, final JComponent component)
    {
        GradientTabItemView tab = new GradientTabItemView(title, icon);
        // Captures the component, not an index, so the index is looked up with indexOf each time
        // the tab is pressed.
        tab.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                showComponent(component);
            }
        });
        // The first tab added is shown and marked selected straight away. Its component is added
        // to the list first, so selectedIndex and the index passed to listeners are 0.
        boolean first = components.size() == 0;
        components.add(component);
        if(first)
        {
            showComponent(component);
            tab.setSelected(true);
        }
        tabs.add(tab);
        toolbar.add(tab.getView());
    }

    private void showComponent(Component component)
    {
        // Runs in full even for the tab that is already shown, so listeners are also told about
        // reselections.
        this.selectedIndex = components.indexOf(component);

        int index = 0;
        for(GradientTabItemView tab : tabs)
        {
            tab.setSelected(selectedIndex==index);
            index++;
        }

        contentPanel.removeAll();
        contentPanel.add(component,BorderLayout.CENTER);
        // updateUI reinstalls the panel's UI delegate, and setting a delegate revalidates and
        // repaints, so the new child is laid out and shown.
        contentPanel.updateUI();

        fireSelectionChanged(component);
    }

    private void fireSelectionChanged(Component component)
    {
        // The index passed is looked up again and equals selectedIndex.
        for(SelectionListener listener : listeners)
            listener.selectionChanged(component, components.indexOf(component));
    }

}
