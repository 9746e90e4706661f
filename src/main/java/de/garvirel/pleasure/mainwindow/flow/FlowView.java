/*
 * Holds the feed's toolbar and a scrollable vertical list of FlowItemView cards. setModels
 * rebuilds the whole list, creating one card per FlowItem. Each card calls back into setSelected
 * when clicked, so only one card is highlighted at a time.
 */
package de.garvirel.pleasure.mainwindow.flow;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.PlainScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class FlowView {
	
	private JPanel panel;
	private JPanel listPanel;
	private WJToolBar toolBar;
	
	/**
	 * Holds every card currently in the list. FlowItemView does not override equals, so the set
	 * compares cards by identity.
	 */
	private Collection<FlowItemView> items = new HashSet<FlowItemView>();		
	
	public FlowView() {
		toolBar = new WJToolBar();
		
		listPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 6, 6));
		listPanel.setOpaque(false);
				
		PlainScrollPane scrollPane = new PlainScrollPane(listPanel);
		// Each wheel or arrow step scrolls 25 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		
		panel = new JPanel(new BorderLayout());		
		panel.setBackground(new Color(250, 250, 250));
		panel.setBorder(new EmptyBorder(0, 10, 10, 10));
		panel.add(toolBar.getView(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}
	
	public void addToolBarAction(Action action) {
		JButton button = new JButton(action);
		button.setOpaque(false);
		button.putClientProperty("JButton.buttonType", "roundRect");
		button.setFont(GUI.SMALL_LABEL_FONT);
		toolBar.add(button);				
	}
	
	public void setModels(Collection<FlowItem> items) {
		// Old cards are removed from both the panel and the selection set before new ones are
		// added, so no stale card stays selected.
		listPanel.removeAll();
		this.items.clear();
		
		for (FlowItem item : items) {
			add(item);
		}
		listPanel.revalidate();
		
		// The repaint is queued to run later on the event thread, after the current event has been
		// handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listPanel.repaint();
			}
		});	
	}
	
	public void setSelected(FlowItemView selectedItem) {
		// Cards are compared by reference, so only the clicked card is selected and every other
		// card is deselected.
		for (FlowItemView item : items)
			if (item == selectedItem)
				item.setSelected(true);
			else
				item.setSelected(false);
	}

	private void add(FlowItem model) {
		FlowItemView view = new FlowItemView(this);
		view.setModel(model);
		items.add(view);
		listPanel.add(view.getView());
	}

	public JComponent getView() {
		return panel;
	}

}
