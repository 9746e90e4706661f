/*
 * Pairs a fixed list of communication types with a free-text field. The selected type and the text
 * go into a CommunicationQuery, or into the element's type attribute and text; fromXML puts both
 * back into the controls.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CommunicationQuery;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class CommunicationModule extends AbstractExtendedSearchModule {

	private JComboBox comboBox;
	private JTextField contentField;
	
	public CommunicationModule() {
		super("Kommunikation", "communication");
		this.comboBox = new JComboBox();
		this.contentField = new JTextField(20);
		// These exact strings are written to the type attribute and passed to the query. Renaming
		// an entry therefore stops saved searches that use the old text from reselecting it.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement("Telefon");
		model.addElement("Fax");
		model.addElement("Mobil");
		model.addElement("e-mail");
		model.addElement("Internet");
		model.addElement("ISDN");
		model.addElement("AIM");
		model.addElement("ICQ");
		this.comboBox.setModel(model);
		
		this.comboBox.setOpaque(false);
		this.getContentPanel().add(this.comboBox);
		this.getContentPanel().add(this.contentField);
	}
	

	
	@Override
	public void toXML(Element xelem) {
		xelem.addAttribute("type", (String)this.comboBox.getSelectedItem());
		String s = this.contentField.getText();
		if (StringUtils.isNotBlank(s)) {
			xelem.setText(s);
		}
	}
	@Override
	public void fromXML(Element xelem) {
		// The type attribute must exist, or getText throws. A type that is not in the list leaves
		// the non-editable combo box's selection unchanged. If no text was saved, the field is set
		// to an empty string.
		String type = xelem.attribute("type").getText();
		String content = xelem.getTextTrim();
		this.comboBox.setSelectedItem(type);
		this.contentField.setText(content);
	}
	

	@Override
	public Query getSubQuery() {
		CommunicationQuery q = new CommunicationQuery();
		q.setType((String) this.comboBox.getSelectedItem());
		q.setText(this.contentField.getText());
		return q;
	}
	
}
