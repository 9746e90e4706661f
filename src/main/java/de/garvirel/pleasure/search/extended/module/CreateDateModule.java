/*
 * Builds a creation-date condition from three controls: which kind of record, a comparison (on,
 * before or after), and a date that defaults to today. getSubQuery and toXML both turn combo
 * indexes into the same operator symbols and table names, and fromXML maps those back to indexes.
 * The order of the entries in the two combo arrays must therefore match the case numbers in all
 * three methods.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.CreateDateQuery;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.util.DateUtilities;

import java.util.Date;

import javax.swing.Box;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class CreateDateModule extends AbstractExtendedSearchModule {

	private WJDateField dateField;
	private WJComboBox tableComboBox;
	private WJComboBox operatorComboBox;
	
	public CreateDateModule() {
		super("Erstellungsdatum", "created");
		this.dateField = new WJDateField();
		this.dateField.setDate(new Date());
		
		// Positions 0 to 4 map to the tables customer, person, contact, procedures and note, in
		// that order.
		this.tableComboBox = new WJComboBox(new String[] {"Firmen", "Personen", "Briefe", "Auftragsbelege", "Notizen"});
		// Positions 0, 1 and 2 map to the operators "=", "<" and ">".
		this.operatorComboBox = new WJComboBox(new String[] {"am", "vor", "nach"});
		
		this.getContentPanel().add(this.tableComboBox);
		this.getContentPanel().add(Box.createHorizontalStrut(4));
		this.getContentPanel().add(this.operatorComboBox);
		this.getContentPanel().add(Box.createHorizontalStrut(4));
		this.getContentPanel().add(this.dateField);
	}

	
	@Override
		public Query getSubQuery() throws QueryException {
			CreateDateQuery dateQuery = new CreateDateQuery();
			dateQuery.setDate(this.dateField.getDate());
			
			// An index matching no case, such as -1 for no selection, leaves the operator unset.
			// The table switch below behaves the same way.
			switch (this.operatorComboBox.getSelectedIndex()) {
				case 0:
					dateQuery.setDateOperator("=");
					break;
				case 1:
					dateQuery.setDateOperator("<");
					break;
				case 2:
					dateQuery.setDateOperator(">");
					break;
			}

			switch (this.tableComboBox.getSelectedIndex()) {
				case 0:
					dateQuery.setTable("customer");
					break;
				case 1:
					dateQuery.setTable("person");
					break;
				case 2:
					dateQuery.setTable("contact");
					break;
				case 3:
					dateQuery.setTable("procedures");
					break;
				case 4:
					dateQuery.setTable("note");
					break;
			}
			return dateQuery;
		}

		@Override
		public void toXML(Element xelem) {
			// The date is formatted with DateUtilities and read back in fromXML with
			// DateUtilities.parse, so both rely on the same format.
			xelem.addAttribute("date", DateUtilities.format(this.dateField.getDate()));
			
			// Unlike date, operator and table are written only for indexes 0 to 2 and 0 to 4.
			switch (this.operatorComboBox.getSelectedIndex()) {
				case 0:
					xelem.addAttribute("operator", "=");
					break;
				case 1:
					xelem.addAttribute("operator", "<");
					break;
				case 2:
					xelem.addAttribute("operator", ">");
					break;
			}

			switch (this.tableComboBox.getSelectedIndex()) {
				case 0:
					xelem.addAttribute("table", "customer");
					break;
				case 1:
					xelem.addAttribute("table", "person");
					break;
				case 2:
					xelem.addAttribute("table", "contact");
					break;
				case 3:
					xelem.addAttribute("table", "procedures");
					break;
				case 4:
					xelem.addAttribute("table", "note");
					break;
			}
		}
		
		@Override
		public void fromXML(Element xelem) {
			
			Attribute dateAttribute = xelem.attribute("date");
			Attribute tableAttribute = xelem.attribute("table");
			Attribute operatorAttribute = xelem.attribute("operator");
			
			// A missing attribute keeps the control's current value. For example, an element
			// holding only a date keeps the default operator and table.
			if (dateAttribute != null) {
				Date date = DateUtilities.parse(dateAttribute.getText());
				this.dateField.setDate(date);
			}
			
			if (operatorAttribute != null) {
				String operator = operatorAttribute.getText();
				// Separate if checks are used, but at most one can match because the symbols
				// differ. An unknown symbol leaves the selection unchanged.
				if (operator.equals("=")) {
					this.operatorComboBox.setSelectedIndex(0);
				}
				if (operator.equals("<")) {
					this.operatorComboBox.setSelectedIndex(1);
				}
				if (operator.equals(">")) {
					this.operatorComboBox.setSelectedIndex(2);
				}
			}
			
			if (tableAttribute != null) {
				// Table names map to indexes in the same order as in toXML. An unknown name keeps
				// the current table.
				String table = tableAttribute.getText();
				if (table.equals("customer")) {
					this.tableComboBox.setSelectedIndex(0);
				}
				if (table.equals("person")) {
					this.tableComboBox.setSelectedIndex(1);
				}
				if (table.equals("contact")) {
					this.tableComboBox.setSelectedIndex(2);
				}				
				if (table.equals("procedures")) {
					this.tableComboBox.setSelectedIndex(3);
				}
				if (table.equals("note")) {
					this.tableComboBox.setSelectedIndex(4);
				}				
			}
		}

}
