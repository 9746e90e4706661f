/*
 * Lets the user enter a birth year in a number field, saves it to XML only when it is positive,
 * and builds a PersonBirthYearQuery from it.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.PersonBirthYearQuery;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class PersonBirthYearModule extends AbstractExtendedSearchModule {

	private WJFormattedTextField yearField = WJNumberFields.createDecimal("0000");
	
	public PersonBirthYearModule() {
		super("Geburtsjahr", "personbirthyear");
		this.getContentPanel().add(yearField);
	}

	public void toXML(Element xelem) {
		int year = yearField.getIntValue();
		if (year > 0) {
			xelem.setText(String.valueOf(year));
		}
	}

	public void fromXML(Element xelem) {
		String year = xelem.getTextTrim();
		// isNumeric accepts only digits, so text such as "-1980" or "19.5" is ignored and the
		// field keeps its value.
		if (StringUtils.isNotBlank(year) && StringUtils.isNumeric(year)) {
			yearField.setValue(new Integer(year));
		}
	}

	public Query getSubQuery() {
		PersonBirthYearQuery q = new PersonBirthYearQuery();
		int year = yearField.getIntValue();
		// A year of zero or less leaves the year unset, yet the query is still returned.
		if (year > 0) {			
			q.setYear(year);
		}
		return q;
	}

}
