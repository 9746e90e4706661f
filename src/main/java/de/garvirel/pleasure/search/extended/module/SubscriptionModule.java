/*
 * Builds a labelled form for filtering by subscription: the type, a quantity with a comparison
 * operator, deliveries until invoice, a special code, and three yes/no/unset flags (mini, free,
 * cancelled). getSubQuery copies the filled-in values into a SubscriptionQuery, while toXML and
 * fromXML write and read the same values as child elements. getSubQuery and toXML apply the same
 * rules, so an input left blank or unset is omitted from both the query and the XML. The element
 * names and the "yes"/"no" strings written by toXML are exactly what fromXML looks for.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.SubscriptionQuery;
import de.garvirel.pleasure.editor.element.OperatorComboBox;
import de.garvirel.pleasure.editor.element.SpecialCodeComboBox;
import de.garvirel.pleasure.editor.element.SubscribeableComboBox;
import de.garvirel.pleasure.editor.element.YesNoComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class SubscriptionModule extends AbstractExtendedSearchModule {

	private SubscribeableComboBox combo = new SubscribeableComboBox();

	private WJFormattedTextField duniField = WJNumberFields.create(2);

	private WJFormattedTextField quantityField = WJNumberFields.create(4);

	private OperatorComboBox quantityOperatorComboBox = new OperatorComboBox();

	private SpecialCodeComboBox specialCodeCombo = new SpecialCodeComboBox();

	private YesNoComboBox miniCombo = new YesNoComboBox();

	private YesNoComboBox freeCombo = new YesNoComboBox();

	private YesNoComboBox cancelCombo = new YesNoComboBox();

	public SubscriptionModule() {
		super("Abonnemente", "subscribeable");

		// Groups the operator and the number on one row so they fill a single field cell of the
		// grid.
		JPanel quantityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		quantityPanel.add(quantityOperatorComboBox);
		quantityPanel.add(Box.createHorizontalStrut(4));
		quantityPanel.add(quantityField);
		quantityPanel.setOpaque(false);

		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		JPanel formPanel = new JPanel(new GridBagLayout());
		formPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		formPanel.setOpaque(false);

		formPanel.add(new JLabel("Abo-Typ:"), labelconst);
		formPanel.add(combo, fieldconst);

		formPanel.add(new JLabel("Anzahl:"), labelconst);
		formPanel.add(quantityPanel, fieldconst);

		formPanel.add(new JLabel("Lieferungen bis Rg."), labelconst);
		formPanel.add(duniField, fieldconst);

		formPanel.add(new JLabel("Spezial-Code"), labelconst);
		formPanel.add(specialCodeCombo, fieldconst);

		formPanel.add(new JLabel("Miniabo"), labelconst);
		formPanel.add(miniCombo, fieldconst);

		formPanel.add(new JLabel("frei"), labelconst);
		formPanel.add(freeCombo, fieldconst);

		// Unlike mini and free, the cancelled flag starts on false, so a fresh form already writes
		// cancelled "no" and sets selectCancelled to FALSE until the user changes it.
		cancelCombo.setFalseSelected();
		formPanel.add(new JLabel("gekündigt"), labelconst);
		formPanel.add(cancelCombo, fieldconst);

		getContentPanel().add(formPanel);
	}

	public void toXML(Element xelem) {
		// A null model means no subscription type is chosen, and no id element is written.
		SubscribeableModel m = combo.getSelectedModel();
		if (m != null) {
			xelem.addElement("id").setText(String.valueOf(m.getID()));
		}
		// The text is parsed as an Integer; blank or non-numeric input throws
		// NumberFormatException, which is swallowed, so no duni element appears. Example: "3"
		// gives a duni element with text 3, while "3a" gives nothing.
		if (duniField.getText() != null) {
			try {
				Object o = duniField.getText();
				Integer duni = new Integer(o.toString());
				xelem.addElement("duni").setText(duni.toString());
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		// Each flag has three states: true writes "yes", false writes "no", and an unset combo
		// writes no element at all.
		if (miniCombo.isTrueSelected()) {
			xelem.addElement("mini").setText("yes");
		} else if (miniCombo.isFalseSelected()) {
			xelem.addElement("mini").setText("no");
		}
		if (freeCombo.isTrueSelected()) {
			xelem.addElement("free").setText("yes");
		} else if (freeCombo.isFalseSelected()) {
			xelem.addElement("free").setText("no");
		}
		if (cancelCombo.isTrueSelected()) {
			xelem.addElement("cancelled").setText("yes");
		} else if (cancelCombo.isFalseSelected()) {
			xelem.addElement("cancelled").setText("no");
		}
		if (StringUtils.isNotBlank(specialCodeCombo.getSelectedCode())) {
			xelem.addElement("specialcode").setText(specialCodeCombo.getSelectedCode());
		}
		// The operator is stored as an attribute beside the number so fromXML can restore both;
		// with no quantity value neither is written. Example: a value of 5 is written as "5.0",
		// because String.valueOf formats the Double.
		if (quantityField.getDoubleValue() != null) {
			Element quantityElement = xelem.addElement("quantity");
			quantityElement.addAttribute("operator", quantityOperatorComboBox.getSelectedValue());
			quantityElement.setText(String.valueOf(quantityField.getDoubleValue()));
		}
	}

	/**
	 * Every element is optional; an absent element leaves its control as it was, and flag texts
	 * other than "yes" or "no" are ignored as well.
	 */
	public void fromXML(Element xelem) {
		Element idElement = xelem.element("id");
		Element duniElement = xelem.element("duni");
		Element miniElement = xelem.element("mini");
		Element freeElement = xelem.element("free");
		Element cancelledElement = xelem.element("cancelled");
		Element specialCodeElement = xelem.element("specialcode");
		Element quantityElement = xelem.element("quantity");
		if (idElement != null) {
			try {
				// A non-numeric id only prints a stack trace and leaves the type selection
				// unchanged.
				Long id = new Long(idElement.getTextTrim());
				combo.setSelectedModelByID(id);
			} catch (NumberFormatException exc) {
				exc.printStackTrace();
			}
		}
		if (duniElement != null) {
			// The duni text is set as stored, without the numeric check that toXML applies.
			duniField.setText(duniElement.getTextTrim());
		}
		if (miniElement != null) {
			if ("yes".equals(miniElement.getTextTrim())) {
				miniCombo.setTrueSelected();
			} else if ("no".equals(miniElement.getTextTrim())) {
				miniCombo.setFalseSelected();
			}
		}
		if (freeElement != null) {
			if ("yes".equals(freeElement.getTextTrim())) {
				freeCombo.setTrueSelected();
			} else if ("no".equals(freeElement.getTextTrim())) {
				freeCombo.setFalseSelected();
			}
		}
		if (cancelledElement != null) {
			if ("yes".equals(cancelledElement.getTextTrim())) {
				cancelCombo.setTrueSelected();
			} else if ("no".equals(cancelledElement.getTextTrim())) {
				cancelCombo.setFalseSelected();
			}
		}
		if (specialCodeElement != null) {
			specialCodeCombo.setSelectedItem(specialCodeElement.getTextTrim());
		}
		if (quantityElement != null) {
			// The quantity text must parse as a Double; otherwise NumberFormatException escapes
			// from fromXML. If the operator attribute is missing, attributeValue returns null, and
			// that null is passed to setSelectedItem.
			quantityField.setValue(new Double(quantityElement.getTextTrim()));
			String operator = quantityElement.attributeValue("operator");
			quantityOperatorComboBox.setSelectedItem(operator);
		}
	}

	public Query getSubQuery() {
		SubscriptionQuery s = new SubscriptionQuery();
		s.setSubscribeable(combo.getSelectedModel());
		// Same parsing rule as toXML: unparsable text leaves deliveryCountUntilNextInvoice unset.
		if (duniField.getText() != null) {
			try {
				Object o = duniField.getText();
				Integer duni = new Integer(o.toString());
				s.setDeliveryCountUntilNextInvoice(duni);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		// A setter is called only when yes or no is chosen, so an unset flag leaves that query
		// value untouched.
		if (miniCombo.isTrueSelected()) {
			s.setSelectMini(Boolean.TRUE);
		} else if (miniCombo.isFalseSelected()) {
			s.setSelectMini(Boolean.FALSE);
		}

		if (freeCombo.isTrueSelected()) {
			s.setSelectFree(Boolean.TRUE);
		} else if (freeCombo.isFalseSelected()) {
			s.setSelectFree(Boolean.FALSE);
		}

		if (cancelCombo.isTrueSelected()) {
			s.setSelectCancelled(Boolean.TRUE);
		} else if (cancelCombo.isFalseSelected()) {
			s.setSelectCancelled(Boolean.FALSE);
		}

		if (StringUtils.isNotBlank(specialCodeCombo.getSelectedCode())) {
			s.setSpecialCode(specialCodeCombo.getSelectedCode());
		}

		// The operator is set only together with a quantity; without a quantity both stay unset.
		if (quantityField.getDoubleValue() != null) {
			s.setQuantity(quantityField.getDoubleValue());
			s.setQuantityOperator(quantityOperatorComboBox.getSelectedValue());
		}

		return (s);
	}
}
