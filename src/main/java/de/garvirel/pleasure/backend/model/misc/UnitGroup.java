/*
 * Defines six unit categories, each a code plus a German display title, and keeps them in a static
 * list in declaration order so callers can list them or look one up by code. Equality and hashing
 * go by code alone, so a group built through the public constructor with an existing code equals
 * the matching constant. Such a group is never added to the list, though.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

public class UnitGroup implements Serializable {

	public static final UnitGroup
		PIECE = new UnitGroup("piece", "Stück"),
		TIME = new UnitGroup("time", "Zeit"),
		WEIGHT = new UnitGroup("weight", "Gewicht"),
		LENGTH = new UnitGroup("length", "Länge"),
		AREA = new UnitGroup("area", "Fläche"),
		VOLUME = new UnitGroup("volume", "Volumen");

	private static final Collection<UnitGroup> list =
		new LinkedList<UnitGroup>();

	static {
		list.add(PIECE);
		list.add(TIME);
		list.add(WEIGHT);
		list.add(LENGTH);
		list.add(AREA);
		list.add(VOLUME);
	}

	private final String code, title;

	public UnitGroup(final String code, final String title) {
		this.code = code;
		this.title = title;
	}

	public static Collection<UnitGroup> getList() {
		return list;
	}

	public static UnitGroup getByCode(final String code) {
		for (final UnitGroup type : list)
			if (type.code.equals(code))
				return type;
		// Reached when no listed group has the given code. A null code also ends here, because
		// equals on a non-null code returns false for null.
		throw new IllegalArgumentException();
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return title;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UnitGroup unitGroup = (UnitGroup) o;

		return code.equals(unitGroup.code);

	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

}
