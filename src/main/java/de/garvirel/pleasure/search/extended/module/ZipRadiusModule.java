/*
 * Turns a country, a postal code and a radius in kilometres into a MultipleZipQuery that lists
 * every postal code the Geonames lookup returns near that code. getSubQuery returns null when any
 * input is missing. When the lookup finds nothing, it shows a caution dialog and then throws
 * QueryException, so callers must handle both outcomes. toXML and fromXML keep the country as its
 * ISO code and the postal code and radius as plain text.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.MultipleZipQuery;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.editor.view.geonames.Geonames;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJTextField;

import java.util.List;

import javax.swing.JLabel;

import org.dom4j.Element;

public class ZipRadiusModule extends AbstractExtendedSearchModule {

	private CountryComboBox countryComboBox = new CountryComboBox();

	private WJTextField zipField = new WJTextField(6);

	private WJTextField radiusField = new WJTextField(3);

	public ZipRadiusModule() {
		super("PLZ-Umfeld", "zipdistance");

		countryComboBox.setOpaque(false);

		getContentPanel().add(countryComboBox);
		getContentPanel().add(new JLabel(" PLZ"));
		getContentPanel().add(zipField);
		getContentPanel().add(new JLabel(" Umkreis"));
		getContentPanel().add(radiusField);
		getContentPanel().add(new JLabel("km"));
	}

	public void toXML(Element xelem) {

		if (countryComboBox.getSelectedModel() != null) {
			xelem.addElement("country").setText(countryComboBox.getSelectedModel().getISO());
		}

		if (zipField.getText() != null) {
			xelem.addElement("zip").setText(zipField.getText());
		}

		if (radiusField.getText() != null) {
			xelem.addElement("radius").setText(String.valueOf(radiusField.getText()));
		}
	}

	public void fromXML(Element xelem) {

		String countryISO = xelem.elementTextTrim("country");
		String zip = xelem.elementTextTrim("zip");
		String radius = xelem.elementTextTrim("radius");

		// The stored ISO code is resolved back to a Country through the country service before it
		// is selected; a missing country element passes null to getByISOCode.
		Country country = ModelHelper.getServices().getCountryService().getByISOCode(countryISO);

		countryComboBox.setSelectedCountry(country);
		zipField.setText(zip);
		radiusField.setText(radius);
	}

	public Query getSubQuery() throws QueryException {

		if (countryComboBox.getSelectedModel() == null) {
			return (null);
		}

		if (zipField.getText() == null) {
			return (null);
		}

		if (radiusField.getText() == null) {
			return (null);
		}

		String radius = radiusField.getText();

		// The radius text must parse as an int; otherwise Integer.parseInt throws
		// NumberFormatException out of this method.
		List<String> zips = Geonames.findNearbyPostalCodes(zipField.getText(), countryComboBox.getSelectedModel(),
				Integer.parseInt(radius));

		// The dialog is shown before the exception so the user learns why the search stopped.
		if (zips.size() == 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("Es konnten keine Postleitzahlen im Umkreis von ");
			sb.append(radiusField.getText());
			sb.append(" km von ");
			sb.append(zipField.getText());
			sb.append(" gefunden werden.");
			DialogFactory.showCautionDialog("Bitte prüfen Sie die eingegebene Postleitzahl", sb.toString());

			throw new QueryException("no matching postal codes found for " + zipField.getText() + " radius "
					+ radiusField.getText());
		}

		MultipleZipQuery query = new MultipleZipQuery();
		query.setZips(zips);
		// Example: postal code 10115 with radius 5 gives the title "10115 (5 km)".
		query.setTitle(zipField.getText() + " (" + radiusField.getText() + " km)");

		return (query);
	}
}
