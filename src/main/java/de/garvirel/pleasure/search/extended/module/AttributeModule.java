/*
 * Lets the user pick a catalog item through a chooser dialog, optionally include its descendants,
 * and choose one of three person-association modes. These choices become an AttributeQuery or are
 * stored as XML attributes. setCatalogItem is the one place that changes the chosen item, the name
 * label and whether the recursive checkbox is enabled, and both the chooser button and fromXML go
 * through it. The combo box holds the three key strings, and getSubQuery, toXML and fromXML each
 * map between those strings and their own codes by comparing with equals.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class AttributeModule extends AbstractExtendedSearchModule implements ActionListener {

	/**
	 * These strings are both the entries shown in the combo box and the values the selection is
	 * compared against, so one edit changes both consistently.
	 */
	private String keyMatchingPerson = "mit passender Personenzuordnung";
	private String keyNullPerson = "nur ohne Personenzuordnung";
	private String keyAllPerson = "alle Personen";
	private String[] personOptions = new String[]{this.keyMatchingPerson, this.keyNullPerson,
		this.keyAllPerson};

	private JLabel nameLabel = new JLabel();
	private JButton chooseButton = new JButton(WJResources.getLoader().getIcon(
		"images/toolbar2/search.png"));
	private JCheckBox recursiveCheck = new JCheckBox("Unterelemente einbeziehen");
	private WJComboBox personAssociationCombobox = new WJComboBox(this.personOptions);

	/**
	 * Null until an item is chosen or loaded. While it is null, getSubQuery returns null and the
	 * recursive checkbox stays disabled.
	 */
	private CatalogItemModel catalogItem = null;

	public AttributeModule() {
		super("Klassifizierung", "attribute");
		// Starts disabled because no catalog item is chosen yet; setCatalogItem enables it once an
		// item is set.
		this.recursiveCheck.setEnabled(false);
		this.recursiveCheck.setOpaque(false);
		this.chooseButton.addActionListener(this);
		this.chooseButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		final GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		final GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		final JPanel formPanel = new JPanel(new GridBagLayout());
		formPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		final JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		p.add(this.chooseButton);
		p.add(this.nameLabel);
		p.setOpaque(false);
		// Components go in label/field pairs. A horizontal strut stands in the label slot for the
		// checkbox and for the combo box.
		formPanel.add(new JLabel("Klassifizierung:"), labelconst);
		formPanel.add(p, fieldconst);
		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(this.recursiveCheck, fieldconst);
		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(this.personAssociationCombobox, fieldconst);
		formPanel.setOpaque(false);
		this.getContentPanel().add(formPanel);
	}

	@Override
	public Query getSubQuery() {
		// A null result means this module adds no condition until a catalog item has been chosen.
		if (this.catalogItem == null) {
			return null;
		}
		final AttributeQuery query = new AttributeQuery(this.catalogItem.getName());
		// With recursion on, the ID list starts with the item's own ID, followed by all descendant
		// IDs from the shared catalog tree. For example, item 5 with descendants 7 and 9 gives [5,
		// 7, 9].
		if (this.recursiveCheck.isSelected()) {
			final Vector pks = new Vector();
			pks.add(this.catalogItem.getID());
			final Collection l = CatalogTreeModel.sharedInstance().getChildrenIDsRecursive(this.catalogItem);
			pks.addAll(l);
			query.setCatalogItemIDs(pks);
		} else {
			query.setCatalogItemID(this.catalogItem.getID());
		}
		// If the selection equals none of the three keys, the query keeps its default type.
		final Object personAssociation = this.personAssociationCombobox.getSelectedItem();
		if (personAssociation.equals(this.keyMatchingPerson)) {
			query.setType(AttributeQuery.TYPE_MATCHING_PERSON);
		} else if (personAssociation.equals(this.keyNullPerson)) {
			query.setType(AttributeQuery.TYPE_NULL_PERSON);
		} else if (personAssociation.equals(this.keyAllPerson)) {
			query.setType(AttributeQuery.TYPE_ALL_PERSON);
		}
		return query;
	}

	@Override
	public void toXML(Element xelem) {
		// The id attribute is written only when an item is chosen, while recursive is always
		// written as "true" or "false".
		if (this.catalogItem != null) {
			xelem.addAttribute("id", String.valueOf(this.catalogItem.getID()));
		}
		if (this.recursiveCheck.isSelected()) {
			xelem.addAttribute("recursive", "true");
		} else {
			xelem.addAttribute("recursive", "false");
		}
		// The stored codes "matching", "null" and "all" are the ones fromXML maps back to the key
		// strings.
		final Object personAssociation = this.personAssociationCombobox.getSelectedItem();
		if (personAssociation.equals(this.keyMatchingPerson)) {
			xelem.addAttribute("person", "matching");
		} else if (personAssociation.equals(this.keyNullPerson)) {
			xelem.addAttribute("person", "null");
		} else if (personAssociation.equals(this.keyAllPerson)) {
			xelem.addAttribute("person", "all");
		}
	}

	@Override
	public void fromXML(Element xelem) {
		final Attribute id = xelem.attribute("id");
		// The recursive attribute must be present: dom4j returns null for a missing attribute, and
		// getText would then throw.
		final String recursive = xelem.attribute("recursive").getText();

		// When excludePersonAssociations is "true", the no-person mode is selected. A person
		// attribute with a known code overrides this, because it is applied afterwards.
		final Attribute excludePersonAssociations = xelem.attribute("excludePersonAssociations");
		if ((excludePersonAssociations != null) && "true".equals(excludePersonAssociations.getText())) {
			this.personAssociationCombobox.setSelectedItem(this.keyNullPerson);
		}

		final Attribute personAttribute = xelem.attribute("person");
		if (personAttribute != null) {
			final String value = personAttribute.getText();
			if ("matching".equals(value)) {
				this.personAssociationCombobox.setSelectedItem(this.keyMatchingPerson);
			}
			else if ("null".equals(value)) {
				this.personAssociationCombobox.setSelectedItem(this.keyNullPerson);
			}
			else if ("all".equals(value)) {
				this.personAssociationCombobox.setSelectedItem(this.keyAllPerson);
			}
		}

		// The ID is parsed with Long.parseLong, which throws on non-numeric text. If no item has
		// that ID, a warning is logged and null is passed on, which clears the label and disables
		// recursion.
		if (id != null) {
			final CatalogItemModel m = CatalogTreeModel.sharedInstance().getItemByID(
				Long.parseLong(id.getText()));
			if (m == null) {
				log.warn("no catalog-item found for ID: "
				+ id.getText());
			}
			this.setCatalogItem(m);
		}
		// The checkbox is selected only when the stored text is exactly "true".
		this.recursiveCheck.setSelected("true".equals(recursive));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The chooser starts from the current item. Whatever it returns, including null, replaces
		// the selection.
		this.setCatalogItem(Catalog.showChooseDialog(this.catalogItem));
	}

	private void setCatalogItem(CatalogItemModel m) {
		this.catalogItem = m;
		if (this.catalogItem == null) {
			this.recursiveCheck.setEnabled(false);
			this.nameLabel.setText("");
			this.nameLabel.setToolTipText("");
		} else {
			String labelText = this.catalogItem.getName();
			// Names longer than 35 characters are cut to 32 characters plus "...", so the label
			// never exceeds 35 characters; a 40-character name shows its first 32. The tooltip
			// always carries the full name.
			if (labelText.length() > 35) {
				labelText = labelText.substring(0, 32);
				labelText = labelText + "...";
			}
			this.nameLabel.setText(labelText);
			this.nameLabel.setToolTipText(this.catalogItem.getName());
			this.recursiveCheck.setEnabled(true);
		}
	}

}
