/*
 * Value object for a continent identified only by its name: equals and hashCode both compare the
 * name, and toString returns it unchanged, so a null name makes equals and hashCode throw.
 */
package de.garvirel.pleasure.backend.model.misc;

/**
 * Kontinent, dem die Laender zugeordnet sind; bestimmt durch seinen Namen.
 */
public class Continent {

	private final String name;

	public Continent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof Continent)) return false;
		return name.equals(((Continent) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
