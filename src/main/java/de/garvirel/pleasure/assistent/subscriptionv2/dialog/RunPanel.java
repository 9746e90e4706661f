/*
 * Edits the settings of a subscription run. The user either picks an existing run from a combo box
 * or chooses "Neuer Lauf" and fills in a date, delivery and invoice texts, and a statistics group
 * and subgroup. Three item listeners tie the parts together: picking a run copies its values into
 * the fields and switches to the existing-run radio, the radios enable the fields only for a new
 * run, and choosing a group reloads the subgroup list. The run list stays empty until
 * setSubscribeable fills it.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class RunPanel {
    
    private JPanel panel;
    
	protected JComboBox subscriptionRunsComboBox = new JComboBox();
	protected JTextArea deliverInfoField = new JTextArea(2, 24);
	protected JTextArea invoiceInfoField = new JTextArea(2, 24);
	protected JTextArea invoiceInfoMiniField = new JTextArea(2, 24);
	protected JTextArea invoiceInfoNewField = new JTextArea(2, 24);
	protected JRadioButton useExistingRunRadio = new JRadioButton();
	protected JRadioButton createNewRunRadio = new JRadioButton("Neuer Lauf");
	protected WJDateField dateField = new WJDateField();
	protected JComboBox statsGroupCombo = new WJEditableComboBox();
	protected JComboBox statsSubGroupCombo = new WJEditableComboBox();
	
	/**
	 * Backing model of the runs combo; setSubscribeable replaces its whole content.
	 */
	protected CollectionComboBoxModel<SubscriptionRunModel> runsModel = new CollectionComboBoxModel<SubscriptionRunModel>();
	
	private JButton todayButton = new JButton(new ToDayAction());
	
    public RunPanel() {
    	subscriptionRunsComboBox.setOpaque(false);
    	useExistingRunRadio.setOpaque(false);
    	createNewRunRadio.setOpaque(false);
    	todayButton.setOpaque(false);
    	
    	ButtonGroup bg = new ButtonGroup();
		bg.add(useExistingRunRadio);
		bg.add(createNewRunRadio);
		
		// New-run mode is the default, so the fields start enabled; they are disabled only once
		// the radio listener reacts to a switch.
		createNewRunRadio.setSelected(true);
		
		subscriptionRunsComboBox.setModel(runsModel);
		
		final CollectionComboBoxModel<String> m1 = new CollectionComboBoxModel<String>();
		m1.setData(ModelHelper.getStatsGroupCache().getGroups());
		statsGroupCombo.setModel(m1);
		// Fires on both deselection and selection, so the subgroup combo gets a fresh model each
		// time, filled from the stats-group cache for whatever m1 holds as selected at that
		// moment.
		statsGroupCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				String group = m1.getSelectedItem();
				CollectionComboBoxModel<String> subGroupModel = new CollectionComboBoxModel<String>();
				subGroupModel.setData(ModelHelper.getStatsGroupCache().getSubGroups(group));
				statsSubGroupCombo.setModel(subGroupModel);
			}
		});
		
		JPanel statsGroupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		statsGroupPanel.add(statsGroupCombo);
		statsGroupPanel.add(Box.createHorizontalStrut(4));
		statsGroupPanel.add(statsSubGroupCombo);
		statsGroupPanel.setOpaque(false);
		
		// Fifteen rows alternate content and 3dlu gaps, so the eight form rows sit on odd rows 1
		// to 15; column 1 holds the right-aligned labels and column 3 the fields.
		FormLayout layout = new FormLayout("right:120px, 3dlu, left:pref", "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.addLabel("Lauf", 1, 1);
		builder.addWrapped(useExistingRunRadio, subscriptionRunsComboBox, 3, 1);
		builder.addWrapped(createNewRunRadio, 3, 3);
		builder.addLabelTopAlign("Datum", 1, 5);
		builder.addWrapped(dateField, todayButton, 3, 5);
		builder.addLabelTopAlign("Liefertext", 1, 7);
		builder.addScrolled(deliverInfoField, 3, 7);
		builder.addLabelTopAlign("Rechnungstext", 1, 9);
		builder.addScrolled(invoiceInfoField, 3, 9);
		builder.addLabelTopAlign("Rechnungstext neue", 1, 11);
		builder.addScrolled(invoiceInfoNewField, 3, 11);
		builder.addLabelTopAlign("Rechnungstext Miniabos", 1, 13);
		builder.addScrolled(invoiceInfoMiniField, 3, 13);
		builder.addLabelTopAlign("Auswertungsgruppe", 1, 15);
		builder.add(statsGroupPanel, 3, 15);
		
		// These listeners are attached after the combo model is set and the new-run radio is
		// preselected, so those initial changes trigger none of them.
		subscriptionRunsComboBox.addItemListener(new RunSelectListener());
		ItemListener l = new RunRadioListener();
		useExistingRunRadio.addItemListener(l);
		createNewRunRadio.addItemListener(l);
		
		panel = builder.getPanel();
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}
    
	/** Method to set Data for Panel.
	 * @param m
	 */
	public void setSubscribeable(SubscribeableModel m) {
		// Copies the runs into a Vector, sorts it ascending by RunComparator's key and then
		// reverses it, so the combo lists runs in descending key order; e.g. keys "A1" and "B2"
		// appear as "B2", "A1".
		Vector<SubscriptionRunModel> v = new Vector<SubscriptionRunModel>();
		v.addAll(m.getRuns());
		// sort
		Collections.sort(v, new RunComparator());
		Collections.reverse(v);
		
		runsModel.setData(v);
	}
	
	public SubscriptionRunModel getRunModel() {
		// Returns null when nothing is selected or the selected item is not a run.
		Object o = subscriptionRunsComboBox.getSelectedItem();
		if (o instanceof SubscriptionRunModel) {
			return (SubscriptionRunModel)o;
		} else {
			return null;
		}
	}
	
	/** Method to get View of this panel 
	 * @return
	 */
	public JComponent getView() {
	    return panel;
	}
	
	/**
	 * A null run leaves every field holding its previous value.
	 */
	private void setData(SubscriptionRunModel m) {
		if (m != null) {
			dateField.setDate(m.getDate());
			deliverInfoField.setText(m.getDeliverInfo());
			invoiceInfoField.setText(m.getInvoiceInfo());
			invoiceInfoMiniField.setText(m.getInvoiceMiniInfo());
			invoiceInfoNewField.setText(m.getInvoiceNewInfo());
			statsGroupCombo.setSelectedItem(m.getStatsGroup());
			statsSubGroupCombo.setSelectedItem(m.getStatsSubGroup());
		}
	}
	
	private void setRunFieldsEnabled(boolean b) {
		dateField.setEnabled(b);
		todayButton.setEnabled(b);
		deliverInfoField.setEnabled(b);
		invoiceInfoField.setEnabled(b);
		invoiceInfoMiniField.setEnabled(b);
		invoiceInfoNewField.setEnabled(b);
		deliverInfoField.setEnabled(b);
		invoiceInfoField.setEnabled(b);
		statsGroupCombo.setEnabled(b);
		statsSubGroupCombo.setEnabled(b);
	}
	
	/**
	 * A ButtonGroup switch changes both radios, so this runs once for each radio with the same
	 * outcome. The fields are editable only in new-run mode, and entering existing-run mode
	 * overwrites them with the selected run's values.
	 */
	private class RunRadioListener implements ItemListener {

		
		public void itemStateChanged(ItemEvent e) {
			setRunFieldsEnabled(createNewRunRadio.isSelected());
			if (useExistingRunRadio.isSelected()) {
				setData(getRunModel());
			}
		}
		
	}
	
	private class RunSelectListener implements ItemListener {

		
		/**
		 * Reacts only to SELECTED. The values are copied before the radio is switched; the switch
		 * then fires RunRadioListener, which disables the fields and copies the same values again.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setData(getRunModel());
				useExistingRunRadio.setSelected(true);
			}			
		}
		
	}
	
	private class ToDayAction extends AbstractAction {
		
		public ToDayAction() {
            super("Heute");
        }

		
		public void actionPerformed(ActionEvent e) {
	            dateField.setToday();
	    }
    }
	
	/**
	 * Orders runs by the string form of the date followed by the delivery text, compared as plain
	 * strings, so runs whose date strings are equal are separated by their delivery text.
	 */
	private class RunComparator implements Comparator<SubscriptionRunModel> {

		private String getSortIndex(SubscriptionRunModel m) {
			StringBuffer sb = new StringBuffer();
			sb.append(m.getDate().toString());
			sb.append(m.getDeliverInfo());
			return sb.toString();
		}
		
		
		public int compare(SubscriptionRunModel o1, SubscriptionRunModel o2) {
			String s1 = getSortIndex(o1);
			String s2 = getSortIndex(o2);

			return s1.compareTo(s2);
		}
		
	}
}
