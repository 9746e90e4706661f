/*
 * Builds the extended search window: a top toolbar with the controller's actions and a
 * customer/person type chooser, three tabs for AND, OR and NOT query items, and close and search
 * buttons. Every action comes from the SearchFrameController passed in, so the frame only lays out
 * components and places item views. addItem and removeItem route each item into the panel for its
 * operator on the Swing event thread, then refresh the tab titles with item counts. Disposing the
 * window, including closing it, also calls ExtendedSearch.end().
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class SearchFrameNew extends JFrame {

	/**
	 * There is one panel per operator. updateTabs counts their child components, so the panels
	 * must hold only item views.
	 */
	private JPanel searchPanelAND = new JPanel();

	private JPanel searchPanelOR = new JPanel();

	private JPanel searchPanelNOT = new JPanel();

	private JTabbedPane tabPane = new JTabbedPane();
	
	private SearchTypeComboBox typeChoice = new SearchTypeComboBox();

	protected SearchFrameNew(String title, final SearchFrameController controller) {

		setTitle(title);

		Action closeAction = controller.getCloseAction();
		
		JButton cancelButton = new JButton(closeAction);

		JButton searchButton = new JButton(controller.getPerformSearchAction());

		// Binds Escape to the close action while the window has focus, whichever component holds
		// keyboard focus.
		cancelButton.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		Action[] actions = controller.getToolbarActions();

		JMenuItem closeMenuItem = new JMenuItem("Schließen");
		// setAction takes over the action's properties, so the shown menu text can come from the
		// close action rather than the label given above.
		closeMenuItem.setAction(closeAction);
		closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
		
		JMenu searchMenu = new JMenu("Suche");
		searchMenu.add(closeMenuItem).setEnabled(true);
		
		JMenuBar searchMenuBar = new JMenuBar();
		searchMenuBar.add(searchMenu);
		
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		typePanel.add(new JLabel("Suchen nach"));
		typePanel.add(Box.createHorizontalStrut(4));
		typePanel.add(typeChoice);

		WJToolBar toolBar = new WJToolBar();
		// getToolbarActions may return null. In that case neither actions nor glue are added, and
		// only the type chooser goes into the toolbar.
		if ( actions != null ) {
			toolBar.add(actions);
			toolBar.addGlue();
		}
		toolBar.add(typePanel);

		WJToolBar toolBarAND = new WJToolBar();
		toolBarAND.add(controller.getAddAction(Operator.AND));

		WJToolBar toolBarOR = new WJToolBar();
		toolBarOR.add(controller.getAddAction(Operator.OR));

		WJToolBar toolBarNOT = new WJToolBar();
		toolBarNOT.add(controller.getAddAction(Operator.NOT));

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(cancelButton, BorderLayout.WEST);
		buttonPanel.add(searchButton, BorderLayout.EAST);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		searchButton.setDefaultCapable(true);

		searchPanelAND.setBackground(Color.white);
		searchPanelAND.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		searchPanelOR.setBackground(Color.white);
		searchPanelOR.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		searchPanelNOT.setBackground(Color.white);
		searchPanelNOT.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));

		JPanel wrapper = new JPanel(new BorderLayout(4, 4));
		wrapper.add(toolBarAND.getView(), BorderLayout.NORTH);
		wrapper.add(createScrollPane(searchPanelAND));
		wrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		wrapper.setOpaque(false);
		// Tabs are added in AND, OR, NOT order. updateTabs addresses them by index 0, 1 and 2, so
		// this order and that method must change together.
		tabPane.addTab("enthält alle", wrapper);

		wrapper = new JPanel(new BorderLayout(4, 4));
		wrapper.add(toolBarOR.getView(), BorderLayout.NORTH);
		wrapper.add(createScrollPane(searchPanelOR));
		wrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		wrapper.setOpaque(false);
		tabPane.addTab("enthält eines", wrapper);

		wrapper = new JPanel(new BorderLayout(4, 4));
		wrapper.add(toolBarNOT.getView(), BorderLayout.NORTH);
		wrapper.add(createScrollPane(searchPanelNOT));
		wrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		wrapper.setOpaque(false);
		tabPane.addTab("enthält nicht", wrapper);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(toolBar.getView(), BorderLayout.NORTH);
		contentPanel.add(tabPane, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		setJMenuBar(searchMenuBar);
		setContentPane(contentPanel);
		pack();

		// Makes Enter trigger the search action anywhere in the window.
		getRootPane().setDefaultButton(searchButton);
		// Closing through the window frame goes through dispose(), so the override below runs then
		// as well.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}

	public SearchTypeComboBox getTypeChoice() {
		return typeChoice;
	}
	
	public void dispose() {
		// super.dispose() runs first, so the window is already released when ExtendedSearch.end()
		// is called.
		super.dispose();
		ExtendedSearch.end();
	}

	public void addItem(final ExtendedItemController item) {
		// The change is queued on the Swing event thread, so any thread may call this. The view
		// appears only when the queue reaches it, not when addItem returns. Inserting at index 0
		// puts the newest item at the top of its tab. An item whose operator is none of the three
		// is not shown, but the tab titles are still refreshed.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				Operator op = item.getOperator();
				if (Operator.AND.equals(op)) {
					searchPanelAND.add(item.getView(), 0);
					// Refreshes the panel so the new child is laid out and painted.
					searchPanelAND.updateUI();
				} else if (Operator.NOT.equals(op)) {
					searchPanelNOT.add(item.getView(), 0);
					searchPanelNOT.updateUI();
				} else if (Operator.OR.equals(op)) {
					searchPanelOR.add(item.getView(), 0);
					searchPanelOR.updateUI();
				}
				updateTabs();
			}

		});
	}

	public void removeItem(final ExtendedItemController item) {
		// Runs on the event thread like addItem. The item's operator selects the panel, so it must
		// be the same as when the item was added. Removing a view that is not in that panel leaves
		// the panel unchanged.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				Operator op = item.getOperator();
				if (Operator.AND.equals(op)) {
					searchPanelAND.remove(item.getView());
					searchPanelAND.updateUI();
				} else if (Operator.NOT.equals(op)) {
					searchPanelNOT.remove(item.getView());
					searchPanelNOT.updateUI();
				} else if (Operator.OR.equals(op)) {
					searchPanelOR.remove(item.getView());
					searchPanelOR.updateUI();
				}
				updateTabs();
			}

		});
	}

	/*
	 * Update tab titles with number of query items
	 */
	private void updateTabs() {
		// Appends each panel's child count to its title. With three AND items the first tab reads
		// "enthält alle (3)", and with none it goes back to the bare title.
		tabPane.setTitleAt(0, "enthält alle"
				+ getCountInfo(searchPanelAND.getComponents().length));
		tabPane.setTitleAt(1, "enthält eines"
				+ getCountInfo(searchPanelOR.getComponents().length));
		tabPane.setTitleAt(2, "enthält nicht"
				+ getCountInfo(searchPanelNOT.getComponents().length));
	}

	private String getCountInfo(int count) {
		if (count == 0)
			return "";
		else
			return " (" + count + ")";
	}

	private JScrollPane createScrollPane(Component content) {
		// The vertical bar is always shown and the horizontal one never, so item rows must fit the
		// width. The scroll pane and its viewport are taken out of focus traversal. The 850 by 400
		// preferred size sets each tab's size when pack() runs.
		JScrollPane scrollPane = new LinedScrollPane(content);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setFocusable(false);
		scrollPane.getViewport().setFocusable(false);
		scrollPane.setPreferredSize(new Dimension(850, 400));
		return scrollPane;
	}

}
