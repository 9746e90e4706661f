/*
 * Builds the consignment panel inside a progress panel. A toolbar holds print, year selection, a
 * show-all box, a filter field and three exclusive view-mode buttons, above a scrollable stack of
 * sub tables. The controller supplies the actions and listeners: year changes go back through
 * YearSelectionListener and filter edits through the given DocumentListener. setTableContexts
 * stores the controller's groups, and buildTableView picks which become SubTableViews, so the
 * show-all box changes what is visible without regrouping. The filter text is also kept in user
 * preferences.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.ProgressPanel;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJToolBarButtonUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentListener;

class ListView {
	private static final String PREFERENCES_KEY_FILTER_TEXT = "consignment.filter.text";
	private static final String SHOW_ALL = "Alle anzeigen";
	/**
	 * When false, only groups with a debit balance are shown, except in summary mode.
	 */
	private boolean showAll = false;
	private boolean isSummaryMode = false;
	private final JCheckBox showAllCheckBox = new JCheckBox(SHOW_ALL, showAll);
	private CollectionComboBoxModel<String> yearBoxModel = new CollectionComboBoxModel<>();
	private YearSelectionListener yearListener;
	private Action summaryAction;
	private Action listViewAction;
	private Action detailViewAction;
	private Action printAction;
	private JTextField filterField = new JTextField(12);
	private Collection<SubTableController> subTableContexts = new LinkedList<>();
	private Preferences preferences = Preferences.userNodeForPackage(getClass());
	private ProgressPanel mainPanel = new ProgressPanel();
	private JPanel tablesPanel;

	public void setSummaryMode(boolean isSummaryMode) {
		this.isSummaryMode = isSummaryMode;
		// Summary mode shows every group whatever the box says, so the box is disabled there.
		this.showAllCheckBox.setEnabled(!isSummaryMode);
	}

	public boolean isShowAll() {
		return showAll;
	}

	public ListView(
			YearSelectionListener yearListener,
			DocumentListener filterListener,
			Action summaryAction,
			Action listViewAction,
			Action detailViewAction,
			Action printAction,
			boolean isSummaryMode) {
		this.yearListener = yearListener;
		this.summaryAction = summaryAction;
		this.listViewAction = listViewAction;
		this.detailViewAction = detailViewAction;
		this.printAction = printAction;
		this.isSummaryMode = isSummaryMode;
		// Restores the last saved filter; with no saved value this gives null, which leaves the
		// field empty.
		this.filterField.setText(preferences.get(PREFERENCES_KEY_FILTER_TEXT, null));
		this.filterField.getDocument().addDocumentListener(filterListener);
		build();
	}

	public interface YearSelectionListener {
		public void yearChanged(Integer year);
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			mainPanel.start();
		} else {
			mainPanel.stop();
		}
	}

	/**
	 * Non-numeric entries such as the all-years label, and a null selection, fail to parse and
	 * give null.
	 */
	private Integer getSelectedYear() {
		try {
			return Integer.valueOf(yearBoxModel.getSelectedItem());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Copies the entries into its own collection, so later changes to the caller's list don't
	 * change what is shown.
	 */
	public void setTableContexts(List<SubTableController> subTableContexts) {
		this.subTableContexts.clear();
		this.subTableContexts.addAll(subTableContexts);
		buildTableView();
	}

	public void build() {
		mainPanel.setLayout(new BorderLayout(4, 4));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		WJToolBar toolbar = new WJToolBar();

		WJComboBox yearBox = new WJComboBox();
		yearBox.setPreferredSize(new Dimension(100, 22));
		yearBox.setMinimumSize(new Dimension(100, 22));
		yearBox.setMaximumSize(new Dimension(100, 22));
		yearBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Fires for deselection and selection alike, and each reports the year that is now
				// selected.
				yearListener.yearChanged(getSelectedYear());
			}
		});
		yearBox.putClientProperty("JComboBox.isSquare", Boolean.TRUE);
		yearBox.setFont(GUI.CONTENT_FONT);
		yearBox.setModel(yearBoxModel);

		toolbar.add(printAction);
		toolbar.addSeparator();
		toolbar.add(yearBox);
		toolbar.addSeparator();
		showAllCheckBox.setOpaque(false);
		showAllCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Rebuilds from the stored groups only; nothing is regrouped or reloaded.
				showAll = showAllCheckBox.isSelected();
				buildTableView();
			}
		});
		toolbar.add(showAllCheckBox);
		toolbar.addSeparator();
		toolbar.add(new JLabel("Filter:"));
		toolbar.add(filterField);
		toolbar.addSeparator();
		toolbar.addGlue();

		filterField.putClientProperty("JTextField.variant", "search");
		// Saves each filter edit, so the next start restores it.
		filterField.getDocument().addDocumentListener(new AbstractEditListener() {
			@Override
			public void editPerformed() {
				preferences.put(PREFERENCES_KEY_FILTER_TEXT, filterField.getText());
			}
		});

		JToggleButton summaryButton = new JToggleButton(summaryAction);
		JToggleButton listViewButton = new JToggleButton(listViewAction);
		JToggleButton detailViewButton = new JToggleButton(detailViewAction);
		summaryButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
		listViewButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_MIDDLE));
		detailViewButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));
		ButtonGroup bg = new ButtonGroup();
		bg.add(summaryButton);
		bg.add(listViewButton);
		bg.add(detailViewButton);
		// Preselects list mode, which matches the ListKeyGenerator the controller starts with.
		listViewButton.setSelected(true);

		toolbar.addGlue();
		toolbar.add(summaryButton);
		toolbar.add(listViewButton);
		toolbar.add(detailViewButton);

		toolbar.getView().setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
		mainPanel.add(toolbar.getView(), BorderLayout.NORTH);

		tablesPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 5, 20));
		tablesPanel.setOpaque(false);
		LinedScrollPane scrollPane = new LinedScrollPane(tablesPanel);
		// Block scrolling moves by 25 pixels.
		scrollPane.getVerticalScrollBar().setBlockIncrement(25);
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.setOpaque(false);
	}

	private void buildTableView() {
		tablesPanel.removeAll();
		for (SubTableController subTableController: subTableContexts) {
			// Example: with show-all off in list mode, a group without a debit balance gets no
			// SubTableView.
			if (showAll || isSummaryMode || subTableController.hasDebitBalance()) {
				tablesPanel.add(new SubTableView(subTableController).getView());
			}
		}
		updateView();
	}

	private void updateView() {
		// updateUI reinstalls the UI delegate, which revalidates and repaints the panel, so the
		// replaced children appear.
		tablesPanel.updateUI();
	}

	public JComponent getView() {
		return mainPanel;
	}

	public void setYearList(List<String> years) {
		yearBoxModel.setData(years);
		// Selects the first entry, which is the newest year or the all-years label; an empty list
		// clears the selection.
		if (years.size() > 0) {
			yearBoxModel.setSelectedItem(years.get(0));
		} else {
			yearBoxModel.setSelectedItem(null);
		}
	}
}
