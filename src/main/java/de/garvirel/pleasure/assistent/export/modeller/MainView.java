/*
 * Lays out the modeller as a toolbar holding the given add action above a scrollable white panel
 * that stacks row components vertically. DataModeller adds and removes rows through addItem and
 * removeItem.
 */
package de.garvirel.pleasure.assistent.export.modeller;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View des Modellers.
 *
 */
public class MainView {

	private JPanel searchPanel = new JPanel();
	private JPanel contentPanel = new JPanel();

	/**
	 * Standardkonstruktor.
	 *
	 */
	protected MainView(Action addAction) {
		WJToolBar buttonPanel = new WJToolBar();
		buttonPanel.add(addAction);

		searchPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		searchPanel.setBackground(Color.white);

		JScrollPane scroll = GUI.getFactory().createScrollPane(searchPanel);

		contentPanel.setLayout(new BorderLayout(6, 6));
		contentPanel.add(scroll, BorderLayout.CENTER);
		contentPanel.add(buttonPanel.getView(), BorderLayout.NORTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Preferred size is 600 by 300; rows that do not fit are reached through the scroll pane.
		contentPanel.setPreferredSize(new Dimension(600, 300));
		contentPanel.setOpaque(false);
	}

	/**
	 * Liefert das Panel.
	 *
	 */
	public JComponent getView() {
		return contentPanel;
	}

	/**
	 * Fügt der View eine neue Zeile hinzu.
	 *
	 */
	public void addItem(JComponent c) {
		searchPanel.add(c);
		// updateUI resets the look and feel delegate, which revalidates and repaints the panel so
		// the new row shows at once.
		searchPanel.updateUI();
	}

	/**
	 * Entfernt eine beliebige Komponente von der View.
	 *
	 */
	public void removeItem(JComponent c) {
		searchPanel.remove(c);
		searchPanel.updateUI();
	}

}
