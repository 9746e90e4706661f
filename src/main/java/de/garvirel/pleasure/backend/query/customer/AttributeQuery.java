/*
 * Criterion on attribute rows whose catalog_item_id is in a chosen id list. The type decides how
 * persons relate. Matching persons are the person_id values of those rows, "all person" means
 * every person of a customer owning such an attribute, and "null person" keeps only attributes
 * with no person_id. Without ids, both SQL methods return null and the list skips this criterion.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class AttributeQuery extends AbstractQuery {

	public static final int TYPE_MATCHING_PERSON = 0;

	public static final int TYPE_NULL_PERSON = 1;

	public static final int TYPE_ALL_PERSON = 2;

	private String ids = null;

	private String name = null;

	private int type = TYPE_MATCHING_PERSON;

	public AttributeQuery(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCatalogItemID(Long id) {
		ids = String.valueOf(id);
	}

	/**
	 * Null elements are skipped and the rest joined with commas, so [3, null, 7] gives "3,7". An
	 * empty collection leaves ids empty, so both SQL methods return null.
	 */
	public void setCatalogItemIDs(Collection items) {
		String del = "";
		Iterator iterator = items.iterator();
		ids = "";
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item != null) {
				ids += del + String.valueOf(item);
				del = ",";
			}
		}
	}

	@Override
	public String toCustomerSQL() {
		if (StringUtils.isNotBlank(ids)) {
			StringBuffer sb = new StringBuffer();
			sb.append("select customer_id as id from attribute");
			sb.append(" where catalog_item_id in (");
			sb.append(ids);
			sb.append(")");
			// TYPE_MATCHING_PERSON and TYPE_ALL_PERSON produce the same customer SQL; only
			// TYPE_NULL_PERSON narrows it.
			if (type == TYPE_NULL_PERSON) {
				sb.append(" and person_id is null");
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	public String toPersonSQL() {
		if (StringUtils.isNotBlank(ids)) {
			StringBuffer sb = new StringBuffer();
			// The three type checks are mutually exclusive, so for a defined type exactly one
			// SELECT is built.
			if (type == TYPE_MATCHING_PERSON) {
				sb.append("select person_id as id from attribute");
				sb.append(" where catalog_item_id in (");
				sb.append(ids);
				sb.append(")");
			} 
			if (type == TYPE_ALL_PERSON) {
				sb.append("select id from person where customer_id in ");
				sb.append("(");
				sb.append("select customer_id from attribute where catalog_item_id in ("
						+ ids + ")");
				sb.append(")");
			} 
			if (type == TYPE_NULL_PERSON) {
				sb.append("select id from person where customer_id in ");
				sb.append("(");
				sb.append("select customer_id from attribute where catalog_item_id in ("
						+ ids + ")");
				sb.append(" and person_id is null");
				sb.append(")");
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	@Override
	public String getName() {
		return name;
	}
}
