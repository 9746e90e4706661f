package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Collection;

/**
 * Set of person ids; the model add variants store only each person's id.
 */
interface PersonSet extends ModelSet {

	public void addPersons(Collection<PersonModel> persons);

	public void add(PersonSet m2);

	public void add(PersonModel inserter);

	public void add(MiniPersonModel inserter);

	/**
	 * behaelt nur die Personen, die auch im uebergebenen Set enthalten sind
	 * 
	 * @param m2
	 *            das Vergleichs-Set
	 */
	public void intersect(PersonSet m2);

	/**
	 * entfernt aus einem PersonSet die Personen eines anderen Sets
	 * 
	 * @param m2
	 *            das Set mit den zu entfernenden Personen
	 */
	public void remove(PersonSet m2);

}
