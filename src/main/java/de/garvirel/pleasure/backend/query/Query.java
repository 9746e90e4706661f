/*
 * One search criterion: its combining operator, its customer and person id SQL, and a display
 * name.
 */
package de.garvirel.pleasure.backend.query;

public interface Query {

	void setOperator(Operator operator);

	Operator getOperator();

	String toCustomerSQL();

	String toPersonSQL();

	String getName();
}
