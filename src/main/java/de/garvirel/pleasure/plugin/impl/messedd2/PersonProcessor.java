/*
 * Creates at most one contact person for the customer model held by an ImportVisitor, from the
 * row's pn-* fields. The public process keeps the visitor in a field that the private helpers
 * read, so each call works on the visitor passed in last. A person is only created when a pn-name
 * value exists and personExists finds no match among the model's persons. The new person gets
 * names, title, sex, import reference, department and a salutation, and becomes the default person
 * when the model had none.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.EnglishSalutation;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;

import java.util.Iterator;

/**
 * Verarbeitet den Import von Personendaten
 */
public class PersonProcessor implements Processor {
	private ImportVisitor _currentVisitor;

	/**
	 * Verarbeitet die Daten des Besuchers
	 */
	@Override
	public void process(ImportVisitor v) {
		_currentVisitor = v;
		process();
	}

	/**
	 * Interne Methode zum Pruefen und Anlegen von Personen
	 */
	private void process() {
		// Any language value other than "D", including a missing one, selects the English
		// salutation.
		boolean isGerman = true;
		String lang = _currentVisitor.getValue("Sprache");
		if (!"D".equals(lang)) {
			isGerman = false;
		}
		if (_currentVisitor.hasValue("pn-name")) {
			if (!personExists()) {
				PersonModel person = _currentVisitor.getModel().createPerson();
				person.setLastName(_currentVisitor
						.getValue("pn-name"));
				if (_currentVisitor.hasValue("pn-name-zusatz")) {
					String lastnamepref = _currentVisitor
							.getValue("pn-name-zusatz");
					person.setLastNamePrefix(lastnamepref);
				}
				if (_currentVisitor.hasValue("pn-vorname")) {
					String firstName = _currentVisitor
							.getValue("pn-vorname");
					person.setFirstName(firstName);
				}
				if (_currentVisitor.hasValue("pn-titel")) {
					person.setTitle(_currentVisitor
							.getValue("pn-titel"));
				}
				// "M", "Mr" and "Herr" give MALE, "W", "Mrs" and "Frau" give FEMALE, any other
				// value or no value gives UNKNOWN.
				if (_currentVisitor.hasValue("pn-sex")) {
					if ("M".equals(_currentVisitor.getValue("pn-sex"))
							|| "Mr".equals(_currentVisitor.getValue("pn-sex"))
							|| "Herr"
									.equals(_currentVisitor.getValue("pn-sex"))) {
						person.setSex(Sex.MALE);
					} else if ("W".equals(_currentVisitor.getValue("pn-sex"))
							|| "Mrs".equals(_currentVisitor.getValue("pn-sex"))
							|| "Frau"
									.equals(_currentVisitor.getValue("pn-sex"))) {
						person.setSex(Sex.FEMALE);
					} else {
						person.setSex(Sex.UNKNOWN);
					}
				} else {
					person.setSex(Sex.UNKNOWN);
				}
				if (_currentVisitor.hasValue("pn-nr")) {
					person.setImportReference(_currentVisitor
							.getValue("pn-nr"));
				}
				if (_currentVisitor.hasValue("abteilung")) {
					person.setDivision(_currentVisitor
							.getValue("abteilung"));
					// A department value also switches on its display in the label.
					person.setShowDivisionInLabel(true);
				}
				// Runs after names, title and sex are set, so these are in place when the
				// salutation object receives the person.
				if (isGerman) {
					person.setSalutation(new GermanSalutation(person)
							.getString());
				} else {
					person.setSalutation(new EnglishSalutation(person)
							.getString());
				}
				if (_currentVisitor.hasValue("pn-nr")) {
					person.setImportReference(_currentVisitor
							.getValue("pn-nr"));
				}
				// Checked just before the new person is saved.
				if (isFirstPerson()) {
					person.setDefault(true);
				}
				person.save();
			}
		}
	}

	/**
	 * Wenn die aktuelle Person die erste eingetragene Person ist, wird sie
	 * als Standardperson markiert
	 */
	private boolean isFirstPerson() {
		return (_currentVisitor.getModel().getPersons().size() == 0);
	}

	/**
	 * Testet, ob die Person schon vorhanden ist
	 */
	private boolean personExists() {
		String lastname = _currentVisitor.getValue("pn-Name");
		String firstName = _currentVisitor.getValue("pn-vorname");
		String personNo = _currentVisitor.getValue("pn-nr");
		// For each existing person the import reference is checked first; a matching last name
		// alone only logs and needs the first name to match too. Example: an existing person with
		// import reference 4711 matches any incoming row with pn-nr 4711, whatever the names.
		for (Iterator i = _currentVisitor.getModel().getPersons().iterator(); i
				.hasNext();) {
			PersonModel person = (PersonModel) i.next();
			if (personNo != null && personNo.equals(person.getImportReference())) {
				_currentVisitor.getLog().info(
						"Person found by importreference: " + personNo);
				return true;
			}
			if (lastname != null && lastname.equals(person.getLastName())) {
				_currentVisitor
						.getLog()
						.info("Person found by lastname: " + lastname);
				if (firstName != null
						&& firstName.equals(person.getFirstName())) {
					_currentVisitor.getLog().info(
							"Person found by firstname: " + firstName);
					return true;
				}
			}
		}
		return false;
	}
}
