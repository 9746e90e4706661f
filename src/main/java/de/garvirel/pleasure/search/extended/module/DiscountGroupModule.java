/*
 * Offers a choice of discount group, filled once from the discount group service, and stores the
 * chosen group by its numeric ID in XML. getSubQuery wraps the selected group in a
 * DiscountGroupQuery, or returns null when the selection is not a group.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.DiscountGroupQuery;
import de.garvirel.pleasure.backend.service.DiscountGroupService;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.dom4j.Element;

public class DiscountGroupModule extends AbstractExtendedSearchModule {

	/**
	 * Shared by all instances and fetched when the class is first loaded.
	 */
	private final static DiscountGroupService service = ModelHelper.getServices().getDiscountGroupService();

	private CollectionComboBoxModel model = new CollectionComboBoxModel();
	private JComboBox groupCombo = new JComboBox();

	public DiscountGroupModule() {
		super("Rabattgruppe", "discountgroup");
		List l = service.getAll();
		// With an empty list no data or selection is set on the model.
		if (l.size() > 0) {
			model.setData(l);
			model.setSelectedItem(l.get(0));
		}
		groupCombo.setModel(model);
		groupCombo.setOpaque(false);
		this.getContentPanel().add(new JLabel("Rabattgruppe:"));
		this.getContentPanel().add(groupCombo);
	}

	public void toXML(Element xelem) {
		Object o = groupCombo.getSelectedItem();
		if (o instanceof DiscountGroupModel) {
			DiscountGroupModel grp = (DiscountGroupModel) o;
			// The ID written here is what fromXML parses back and looks up through the service.
			xelem.setText(String.valueOf(grp.getID()));
		}
	}

	public void fromXML(Element xelem) {
		String s = xelem.getTextTrim();
		if (s.length() > 0) {
			// Text that is not a whole number throws NumberFormatException here.
			Long id = new Long(s);
			DiscountGroupModel m = service.get(id);
			groupCombo.setSelectedItem(m);
		}
	}

	public Query getSubQuery() {
		Object o = groupCombo.getSelectedItem();
		if (o instanceof DiscountGroupModel) {
			DiscountGroupModel grp = (DiscountGroupModel) o;
			DiscountGroupQuery s = new DiscountGroupQuery();
			s.setDiscountGroup(grp);
			return s;
		}
		return null;
	}

}
