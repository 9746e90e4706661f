/*
 * A Swing editor for one newsletter subscription: its type, an optional contact person, an
 * alternate e-mail address and an active flag. modelToInterface gives the person box the
 * subscription's customer, then selects values and fills the info panel. interfaceToModel copies
 * the four edited values back and leaves the customer untouched. isSaveableState requires a type.
 * reset clears all four widgets, and addEditListener reports changes on the same four.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.NewsletterTypeComboBox;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class NewsletterPanel extends JPanel implements EditorView<NewsletterSubscriptionModel> {
	private JPanel contentPanel = new JPanel();
	private WJTextField alternateMailAddressField = new WJTextField(24);
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	private NewsletterTypeComboBox typeComboBox = new NewsletterTypeComboBox();
	private PersonComboBox personComboBox = new PersonComboBox();
	private JCheckBox activeCheckBox = new WJCheckBox("aktiv");

	/**
	 * The info panel sits above the form, and setButtonPanel adds the buttons below it. make runs
	 * last because it fills contentPanel using the GridBagLayout set just before.
	 */
	public NewsletterPanel() {

		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.NORTH);

		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setOpaque(false);
		make();
	}

	@Override
	public boolean isSaveableState() {
		// A missing type blocks saving: the panel beeps and moves focus to the type box, with no
		// dialog shown.
		if (typeComboBox.getSelectedModel() == null) {
			Toolkit.getDefaultToolkit().beep();
			typeComboBox.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public void reset() {
		alternateMailAddressField.setText(null);
		activeCheckBox.setSelected(false);
		personComboBox.setSelectedItem(null);
		typeComboBox.setSelectedItem(null);
	}

	@Override
	public void addEditListener(EditListener l) {
		activeCheckBox.addItemListener(l);
		alternateMailAddressField.getDocument().addDocumentListener(l);
		personComboBox.addItemListener(l);
		typeComboBox.addItemListener(l);

	}

	@Override
	public void modelToInterface(NewsletterSubscriptionModel m) {
		// The customer is handed to the person box before a person is selected from it.
		personComboBox.setCustomer(m.getCustomer());
		personComboBox.setSelectedItem(m.getPerson());
		infoPanel.setModel(m);
		typeComboBox.setSelectedModel(m.getType());
		alternateMailAddressField.setText(m.getAlternateEmail());
		activeCheckBox.setSelected(m.isActive());
	}

	@Override
	public void interfaceToModel(NewsletterSubscriptionModel m) {
		m.setActive(activeCheckBox.isSelected());
		m.setType(typeComboBox.getSelectedModel());
		m.setAlternateEmail(alternateMailAddressField.getText());
		m.setPerson(personComboBox.getSelectedModel());
	}

	public void setButtonPanel(JPanel p) {
		add(p, BorderLayout.SOUTH);
	}

	private void make() {
		// Rows are added as label-then-field pairs with these two constraint objects. The
		// 100-pixel strut takes the label slot of the first row, which has no label, and keeps the
		// label column at least that wide.
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		contentPanel.add(Box.createHorizontalStrut(100), labelconst);
		contentPanel.add(activeCheckBox, fieldconst);

		contentPanel.add(new JLabel("Newsletter-Typ"), labelconst);
		contentPanel.add(typeComboBox, fieldconst);

		contentPanel.add(new JLabel("Ansprechpartner"), labelconst);
		contentPanel.add(personComboBox, fieldconst);

		contentPanel.add(new JLabel("alternative E-Mail-Adresse"), labelconst);
		contentPanel.add(alternateMailAddressField, fieldconst);
	}
}
