/*
 * Builds SQL that selects the customer or person ids of procedures with a position carrying an
 * exact stock number, optionally narrowed to one inventory batch, plus a display name. Set the
 * stock number before use. The batch is optional, and leaving it null drops that condition from
 * both the SQL and the name.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class PositionStockNoQuery extends AbstractQuery {

	private String stockNo;

	private String inventoryBatch;

	public void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}

	public void setInventoryBatch(String inventoryBatch) {
		this.inventoryBatch = inventoryBatch;
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escape(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	@Override
	public String getName() {
		StringBuffer sb = new StringBuffer();
		// Example: stock number 4711 with batch B2 gives "Position: 4711 - B2", and without a
		// batch just "Position: 4711".
		sb.append("Position: ").append(stockNo);
		if (inventoryBatch != null) {
			sb.append(" - ").append(inventoryBatch);
		}
		return sb.toString();
	}

	@Override
	public String toCustomerSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("select customer_id as id from procedures");
		sb.append(" where procedures.id in (");
		sb.append(" select procedure_id from position");
		// This is exact equality rather than like, so no wildcard matching takes place, and the
		// value is quote-escaped before it goes into the literal.
		sb.append(" where stockno = '").append(escape(stockNo)).append("'");
        // The batch condition is joined with and inside the subquery, so a single position must
        // match both values.
        if (inventoryBatch != null) {
            sb.append(" and inventoryBatch = '").append(escape(inventoryBatch)).append("'");
        }
		sb.append(")");

		return sb.toString();
	}

    @Override
    public String toPersonSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("select person_id as id from procedures");
		sb.append(" where procedures.id in (");
		sb.append(" select procedure_id from position");
		sb.append(" where stockno = '").append(escape(stockNo)).append("'");
        if (inventoryBatch != null) {
            sb.append(" and inventoryBatch = '").append(escape(inventoryBatch)).append("'");
        }
		sb.append(")");

		return sb.toString();
	}

}
