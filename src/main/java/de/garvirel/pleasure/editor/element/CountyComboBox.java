package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.ui.swing.WJEditableComboBox;

import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

/**
 * Editierbare Auswahlbox für Bundesland/Kanton. Für Deutschland, Österreich und
 * die Schweiz werden die Einträge vorgeschlagen, sonst ist die Liste leer und
 * das Feld frei beschreibbar.
 */
public class CountyComboBox extends WJEditableComboBox
{
	/**
	 * Keyed by two-letter country code. Each list is in alphabetical order and is shown in that
	 * order after the empty entry. The map is filled once here and only read afterwards.
	 */
	private static final Map<String, String[]> COUNTIES = new HashMap<String, String[]>();

	static
	{
		COUNTIES.put("DE", new String[] {"Baden-Württemberg", "Bayern", "Berlin", "Brandenburg", "Bremen",
				"Hamburg", "Hessen", "Mecklenburg-Vorpommern", "Niedersachsen", "Nordrhein-Westfalen",
				"Rheinland-Pfalz", "Saarland", "Sachsen", "Sachsen-Anhalt", "Schleswig-Holstein", "Thüringen"});
		COUNTIES.put("AT", new String[] {"Burgenland", "Kärnten", "Niederösterreich", "Oberösterreich",
				"Salzburg", "Steiermark", "Tirol", "Vorarlberg", "Wien"});
		COUNTIES.put("CH", new String[] {"Aargau", "Appenzell Ausserrhoden", "Appenzell Innerrhoden",
				"Basel-Landschaft", "Basel-Stadt", "Bern", "Freiburg", "Genf", "Glarus", "Graubünden", "Jura",
				"Luzern", "Neuenburg", "Nidwalden", "Obwalden", "Schaffhausen", "Schwyz", "Solothurn",
				"St. Gallen", "Tessin", "Thurgau", "Uri", "Waadt", "Wallis", "Zug", "Zürich"});
	}

	public CountyComboBox()
	{
		super();
		setOpaque(false);
		// Null leaves only the empty entry, so the box starts with no suggestions.
		useCountiesForCountry(null);
	}

	/**
	 * Replaces the suggestions with the counties of the country. The typed text is kept, because
	 * the editor's document stays the same while the list model changes.
	 */
	public void useCountiesForCountry(Country country)
	{
		// Read before setModel, because replacing the model also replaces the selection.
		String text = getText();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The empty entry comes first, so that "no county" can always be chosen, even for a
		// country with a list.
		model.addElement("");
		// Only codes in COUNTIES get suggestions. For "FR", for example, the lookup gives null and
		// the list keeps just the empty entry.
		String[] counties = (country == null) ? null : COUNTIES.get(country.getISO());
		if (counties != null)
		{
			for (String county : counties) model.addElement(county);
		}
		setModel(model);
		setSelectedItem(text);
	}
}
