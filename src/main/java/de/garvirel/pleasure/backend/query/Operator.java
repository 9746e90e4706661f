/*
 * Value type for how a criterion combines with the others. Each constant carries its SQL set
 * keyword, get maps a keyword back ignoring case, and equality compares keywords, so new
 * Operator("union") equals OR.
 */
package de.garvirel.pleasure.backend.query;

public class Operator {
	private final static String type_and = "intersect";
	private final static String type_or = "union";
	private final static String type_not = "except";

	public Operator(String type) {
		this.type = type;
	}

	public final static Operator AND = new Operator(type_and);
	public final static Operator OR = new Operator(type_or);
	public final static Operator NOT = new Operator(type_not);

	private String type;

	public String getSQL() {
		return type;
	}

	/**
	 * Returns null for unknown or null names; "EXCEPT" gives NOT, while "and" gives null.
	 */
	public static Operator get(String name) {
		if (type_and.equalsIgnoreCase(name)) {
			return AND;
		} else if (type_or.equalsIgnoreCase(name)) {
			return OR;
		} else if (type_not.equalsIgnoreCase(name)) {
			return NOT;
		} else {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Operator operator = (Operator) o;

		if (type != null ? !type.equals(operator.type)
				: operator.type != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return type != null ? type.hashCode() : 0;
	}
}
