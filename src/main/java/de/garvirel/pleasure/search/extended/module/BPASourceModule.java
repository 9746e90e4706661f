/*
 * Offers an editable combo box whose list is filled once, in the constructor, from the
 * subscription source cache. Its text becomes either a BPASourceQuery or the element's text in
 * saved searches.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.BPASourceQuery;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJEditableComboBox;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class BPASourceModule extends AbstractExtendedSearchModule {

	private WJEditableComboBox sourceField;
	
	public BPASourceModule() {
		super("BPA-Quelle", "bpasource");
		this.sourceField = new WJEditableComboBox();
		CollectionComboBoxModel<String> model = new CollectionComboBoxModel<String>();
		model.setData(ModelHelper.getSubscriptionSourceCache().getAll());
		this.sourceField.setEditable(true);
		this.sourceField.setModel(model);
		this.getContentPanel().add(this.sourceField);
	}

	
	@Override
	public void toXML(Element xelem) {
		final String s = this.sourceField.getText();
		// Blank text is not written, so fromXML later reads an empty string from getTextTrim and
		// sets the field to it.
		if (StringUtils.isNotBlank(s)) {
			xelem.setText(s);
		}
	}
	@Override
	public void fromXML(Element xelem) {
		this.sourceField.setText(xelem.getTextTrim());
	}
	
	
	@Override
	public final Query getSubQuery() {
		final BPASourceQuery query = new BPASourceQuery();
		// The text is passed on unchanged even when blank, so this method never returns null.
		query.setText(this.sourceField.getText()); 
		return query;
	}

}
