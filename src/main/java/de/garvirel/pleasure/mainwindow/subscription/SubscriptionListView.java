/*
 * Builds the subscription panel: a toolbar with the controller's actions and display options above
 * a list of the current customer's subscriptions. setModel copies the customer's subscriptions,
 * drops finished ones when the hide-finished checkbox is ticked, sorts the rest by product title
 * and description, and loads them into the list model. The checkbox state persists in user
 * Preferences and re-runs setModel whenever it changes. Double-clicks and selection changes call
 * back into the controller to edit a subscription or toggle its clone action. The radio buttons
 * swap between the detailed and compact cell renderers.
 */
package de.garvirel.pleasure.mainwindow.subscription;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

public class SubscriptionListView {

	/**
	 * Key under the user Preferences node for this class's package, holding the checkbox state.
	 */
	public static final String PREFS_HIDE_FINISHED_KEY = "hideFinished";
	private JList list;
	private JPanel panel;
	private ListListModel<SubscriptionModel> listModel;
	private JCheckBox hideFinishedCheckBox;
	private JRadioButton detailRadio;
	private JRadioButton listRadio;
	private Preferences preferences;

	private SubscriptionController controller;
	/**
	 * The customer last passed to setModel. The checkbox listener reuses it to refilter, and the
	 * selection listener reads it.
	 */
	private CustomerModel customerModel;

	public SubscriptionListView(SubscriptionController c) {
		list = new JList();
		listModel = new ListListModel<SubscriptionModel>();
		hideFinishedCheckBox = new WJCheckBox("Abgelaufene nicht anzeigen");
		detailRadio = new WJRadioButton("Detailansicht");
		listRadio = new WJRadioButton("Liste");
		preferences = Preferences.userNodeForPackage(getClass());

		controller = c;

		ButtonGroup bg = new ButtonGroup();
		bg.add(detailRadio);
		bg.add(listRadio);

		// Selected before the item listener is attached, so no event fires at construction; the
		// initial renderer is set further down.
		detailRadio.setSelected(true);

		ItemListener l = new DisplayOptionsListener();
		detailRadio.addItemListener(l);
		listRadio.addItemListener(l);

		WJToolBar toolbar = new WJToolBar();

		// Create and clone are added as one group and export follows after a separator.
		Action[] ag = {controller.createAction, controller.cloneAction};
		toolbar.add(ag);
		toolbar.addSeparator();
		toolbar.add(controller.exportAction);

		toolbar.addSeparator();
		toolbar.add(detailRadio);
		toolbar.add(listRadio);
		toolbar.add(Box.createHorizontalStrut(24));
		toolbar.add(hideFinishedCheckBox);

		// The saved state is restored before the checkbox listeners are attached, so startup
		// neither reloads the list nor writes the preference back. The default is false.
		boolean selected = preferences.getBoolean(PREFS_HIDE_FINISHED_KEY, false);

		hideFinishedCheckBox.setSelected(selected);
		// Re-runs setModel with the current customer so the filter applies immediately.
		hideFinishedCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				setModel(customerModel);
			}
		});
		// Stores every toggle, so the next view starts with the same choice.
		hideFinishedCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				preferences.putBoolean(PREFS_HIDE_FINISHED_KEY, hideFinishedCheckBox.isSelected());
			}
		});

		list.setBackground(Color.white);
		list.setModel(listModel);
		list.setLayout(new VFlowLayout(FlowLayout.LEFT));
		list.setCellRenderer(new SubscriptionListCellRenderer());
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.addMouseListener(new DoubleClickListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// locationToIndex returns -1 for an empty list; the bounds check guards that case
				// and any index beyond the model.
				int index = list.locationToIndex(e.getPoint());
				if(index >= 0 && listModel.getSize() > index) {
					SubscriptionModel model = listModel.getElementAt(index);
					controller.edit(model);
				}
			}
		});
		list.addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Duplicating needs both a selection and a customer whose orders are not blocked.
				if(customerModel.hasOrdersBlocked()) {
					controller.cloneAction.setEnabled(false);
				} else {
					controller.cloneAction.setEnabled(list.getSelectedValue() != null);
				}
			}});

		panel = new JPanel(new BorderLayout(4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 16, 4, 10));
		panel.add(toolbar.getView(), BorderLayout.NORTH);
		panel.add(new LinedScrollPane(list), BorderLayout.CENTER);
		panel.setOpaque(false);
	}

	public JComponent getView() {
		return panel;
	}

	/**
	 * With multiple rows selected, returns the first selected one; returns null when nothing is
	 * selected.
	 */
	public SubscriptionModel getSelectedModel() {
		Object o = list.getSelectedValue();
		if(o instanceof SubscriptionModel) {
			return (SubscriptionModel) o;
		}
		return null;
	}


	public boolean getHideFinishedSelected() {
		return hideFinishedCheckBox.isSelected();
	}

	public void setModel(CustomerModel m) {

		customerModel = m;

		// Both actions follow only whether a customer is present; the controller's updateView may
		// disable create again afterwards.
		controller.createAction.setEnabled(m != null);
		controller.exportAction.setEnabled(m != null);

		if(m == null) {
			listModel.setData(new LinkedList<SubscriptionModel>());
		} else {
			// Works on a copy, so removing filtered entries leaves the customer's own collection
			// untouched.
			LinkedList<SubscriptionModel> l = new LinkedList<SubscriptionModel>(m.getSubscriptions());

			// apply the hide-finished filter
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				SubscriptionModel model = (SubscriptionModel) iterator.next();

				if(model.isFinished() && hideFinishedCheckBox.isSelected()) {
					iterator.remove();
				}
			}
			// Uses case-sensitive String.compareTo, so for example "Zeitung" sorts before "abo".
			Collections.sort(l, new SubscriptionComparator());
			listModel.setData(l);
		}
	}

	private class SubscriptionComparator implements Comparator<SubscriptionModel> {

		/**
		 * Builds the same text the detail renderer shows as the description, so the list is
		 * ordered by what the user reads.
		 */
		private String getIndexKey(SubscriptionModel model) {
			StringBuffer description = new StringBuffer();
			if(model.isMini()) {
				description.append(model.getMiniPrice().getProduct().getTitle());
			} else {
				description.append(model.getPrice().getProduct().getTitle());
			}
			if(StringUtils.isNotBlank(model.getDescription())) {
				description.append(": ");
				description.append(model.getDescription());
			}
			return description.toString();
		}

		@Override
		public int compare(SubscriptionModel o1, SubscriptionModel o2) {
			String s1 = getIndexKey(o1);
			String s2 = getIndexKey(o2);
			return s1.compareTo(s2);
		}
	}

	private class DisplayOptionsListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Switching radios fires DESELECTED on one button and SELECTED on the other. Acting
			// only on SELECTED swaps the renderer once, and a fresh renderer instance is created
			// each time.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				if(detailRadio.isSelected()) {
					list.setCellRenderer(new SubscriptionListCellRenderer());
				} else {
					list.setCellRenderer(new SubscriptionSmallListCellRenderer());
				}
			}
		}

	}

}
