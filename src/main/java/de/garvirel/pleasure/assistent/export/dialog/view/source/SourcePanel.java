/*
 * Builds the source page's Swing layout and sets its starting state from whether a customer is
 * open and whether any model sets exist. The two radio buttons share one button group, so at most
 * one source option is selected. Picking a set in the combo switches to the set option. The
 * components are protected fields that SourceController reads directly and adds its behaviour to.
 */
package de.garvirel.pleasure.assistent.export.dialog.view.source;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SourcePanel {

	protected JPanel content = new JPanel();
	protected JComboBox dataComboBox = new JComboBox<>();
	protected JButton modifyDataModelButton = new JButton();
	protected JRadioButton currentCustomerRadio = new JRadioButton("aktuellen Kunden");
	protected JRadioButton fromSetRadio = new JRadioButton("aus Set");
	protected ModelSetComboBox setCombo = new ModelSetComboBox();

	public SourcePanel() {
		build();
	}

	public JComponent getView() {
		return content;
	}

	public void destroy() {
		setCombo.removeAllItems();
	}

	private void build() {
		// Lets the set combo keep its list in step with the set manager while the page is open.
		setCombo.setAutoUpdateEnabled(true);
		fromSetRadio.setOpaque(false);
		dataComboBox.setOpaque(false);
		currentCustomerRadio.setOpaque(false);
		modifyDataModelButton.setOpaque(false);

		JPanel fromSetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		fromSetPanel.add(fromSetRadio);
		fromSetPanel.add(Box.createHorizontalStrut(4));
		fromSetPanel.add(setCombo);
		fromSetPanel.setOpaque(false);

		ButtonGroup bg = new ButtonGroup();
		bg.add(currentCustomerRadio);
		bg.add(fromSetRadio);
		currentCustomerRadio.setOpaque(false);

		JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
		radioPanel.add(currentCustomerRadio);
		radioPanel.setOpaque(false);
		radioPanel.add(fromSetPanel);

		CustomerModel fmodel = Application.getMainFrame().getCurrentModel();
		Collection sets = SetUtil.getManager().getModelSets();

		// Without an open customer the current-customer option is disabled; otherwise it is
		// preselected and takes precedence over the set preselection below.
		if (fmodel == null) {
			currentCustomerRadio.setEnabled(false);
		} else {
			currentCustomerRadio.setSelected(true);
		}

		// The set option is preselected only when sets exist and no customer is open, together
		// with the set the manager reports as selected, if any. With neither a customer nor sets,
		// both options are disabled and neither is selected.
		if (sets.size() == 0) {
			fromSetRadio.setEnabled(false);
			setCombo.setEnabled(false);
		} else {
			if (fmodel == null) {
				fromSetRadio.setSelected(true);
				ModelSet selected = SetUtil.getManager().getSelectedSet();
				if (selected != null) {
					setCombo.setSelectedItem(selected);
				}
			}
		}

		JPanel dataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		dataPanel.add(dataComboBox);
		dataPanel.add(Box.createHorizontalStrut(4));
		dataPanel.add(modifyDataModelButton);
		dataPanel.setOpaque(false);

		GridBagConstraints labelConst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldConst = GUI.getFactory().getRemainderConstraints();

		// Two rows of label cell plus remainder cell; the first row uses a 40-pixel strut as its
		// label so the radio block lines up with the Daten field below.
		JPanel formPanel = new JPanel(new GridBagLayout());
		formPanel.add(Box.createHorizontalStrut(40), labelConst);
		formPanel.add(radioPanel, fieldConst);
		formPanel.add(new JLabel("Daten"), labelConst);
		formPanel.add(dataPanel, fieldConst);
		formPanel.setOpaque(false);

		content.setLayout(new FlowLayout(FlowLayout.LEFT));
		content.add(formPanel);
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.setOpaque(false);

		// Registered after the preselection above; choosing a set in the combo switches the radio
		// group to the set option so both agree.
		setCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				fromSetRadio.setSelected(true);
			}
		});
	}

}
