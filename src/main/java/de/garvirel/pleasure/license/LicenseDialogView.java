/*
 * Builds a Swing window with a toolbar above a scrolling single-selection list of licenses and an
 * editor component placed above that list. The controller supplies the list model, editor, toolbar
 * actions and listeners through the protected methods and reads the selected model back; show
 * packs, centers and displays the frame.
 */
package de.garvirel.pleasure.license;

import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

public class LicenseDialogView {
	private final JPanel mainPanel;
	private final JFrame frame;
	private final WJToolBar toolBar;
	private final JList licensesList;
	
	protected LicenseDialogView() {
		this.mainPanel = new JPanel();
		this.frame = new JFrame(Application.getResources().getString("licenses"));
		this.toolBar = new WJToolBar();
		this.licensesList = new JList();

		// Single selection makes getSelectedModel return the one row to edit or delete.
		licensesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		licensesList.setCellRenderer(new LicenseListCellRenderer());
		JScrollPane scrollPane = new LinedScrollPane(licensesList);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(300,200));
		
		final JPanel listPanel = new JPanel(new BorderLayout(0,0));
		listPanel.setOpaque(false);
		listPanel.add(toolBar.getView(), BorderLayout.NORTH);
		listPanel.add(scrollPane, BorderLayout.CENTER);
		
		mainPanel.setLayout(new BorderLayout(0,0));
		mainPanel.setOpaque(false);
		mainPanel.setBorder(new EmptyBorder(10,10,10,10));
		mainPanel.add(listPanel, BorderLayout.CENTER);
		
		frame.getContentPane().add(mainPanel);
	}
	
	protected void clearSelection() {
		licensesList.clearSelection();
	}
	
	protected void show() {
		// DISPOSE_ON_CLOSE makes closing fire windowClosed, which the controller uses to drop its
		// reference to this view.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
	}
	
	protected void addToolBarAction(Action action) {
		toolBar.add(action);
	}
	
	protected void addToolBarActions(Action[] actions) {
		toolBar.add(actions);
	}
	
	protected void setEditorView(JComponent component) {
		// The editor goes to the NORTH of mainPanel, above the list panel placed in CENTER.
		mainPanel.add(component, BorderLayout.NORTH);
	}
	
	protected LicenseModel getSelectedModel() {
		final Object value = licensesList.getSelectedValue();
		// Returns null when nothing is selected or the value is not a LicenseModel.
		if (value instanceof LicenseModel)
			return (LicenseModel)value;
		else
			return null;
	}
	
	protected void setListModel(ListModel listModel) {
		licensesList.setModel(listModel);
	}

	protected void addWindowListener(WindowListener l) {
		frame.addWindowListener(l);
	}

	protected void removeWindowListener(WindowListener l) {
		frame.removeWindowListener(l);
	}

	protected void addListSelectionListener(ListSelectionListener l) {
		licensesList.addListSelectionListener(l);
	} // addListSelectionListener()


}
