/*
 * Builds SQL that selects customer or person ids from subscriptions, combining whichever filters
 * have been set. The filters cover the subscribeable, the delivery count, new subscriptions, the
 * special code, the flags, a quantity comparison and a product list. Each setter stores one
 * filter, and a null value leaves that filter out. buildSQL appends the set filters in a fixed
 * order, and the two SQL methods only choose the id column passed in as the prefix. The display
 * name is the subscribeable's name, or a fixed label when none is set.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.Arrays;
import java.util.Collection;

public class SubscriptionQuery extends AbstractQuery {

	private SubscribeableModel _subscribeable;

	private Integer _deliverCountUntilNextInvoice;

	private Boolean _active;

	private Boolean _mini;

	private Boolean _free;

	private Boolean _new;

	private Boolean _cancelled;

	private Boolean _finished;

	private String _specialCode;

	private Double _quantity;

	/**
	 * The operator defaults to equality, so a quantity set without an operator is matched exactly.
	 */
	private String _quantityOperator = "=";
	
    private Collection<ProductModel> products;

	public void setQuantityOperator(String operator) {
		// Only the five listed comparison operators are accepted; any other value, including null,
		// is ignored and the previous operator stays.
		if (Arrays
				.asList(new String[] { "=", "<", "<=", ">", ">=" })
				.contains(operator)) {
			_quantityOperator = operator;
		}
	}

    public void setProducts(Collection<ProductModel> products) {
        this.products = products;
    }

    public void setQuantity(Double quantity) {
		_quantity = quantity;
	}

	public void setSubscribeable(SubscribeableModel subscribeable) {
		_subscribeable = subscribeable;
	}

	public void setDeliveryCountUntilNextInvoice(Integer count) {
		_deliverCountUntilNextInvoice = count;
	}

	public void setSpecialCode(String specialCode) {
		_specialCode = specialCode;
	}

	public void setSelectCancelled(Boolean cancelled) {
		_cancelled = cancelled;
	}

	public void setSelectMini(Boolean mini) {
		_mini = mini;
	}

	public void setSelectNew(Boolean isNew) {
		_new = isNew;
	}

	public void setSelectFinished(Boolean finished) {
		_finished = finished;
	}

	public void setSelectFree(Boolean free) {
		_free = free;
	}

	public void setSelectActive(Boolean active) {
		_active = active;
	}

	@Override
	public String toCustomerSQL() {
		return buildSQL("select customer_id as id from subscription");
	}

    @Override
    public String toPersonSQL() {
		return buildSQL("select person_id as id from subscription");
	}

	public String buildSQL(String prefix) {
		// The first condition written gets where and every later one gets and, so the filters can
		// be combined in any way; with none set, the prefix comes back unchanged.
		String delimiter = " where";
		
		StringBuffer sb = new StringBuffer();
		sb.append(prefix);
		if (_subscribeable != null) {
			sb.append(delimiter);
			sb.append(" subscribeable_id =");
			sb.append(_subscribeable.getID());
			delimiter = " and";
		}
		if (_deliverCountUntilNextInvoice != null) {
			sb.append(delimiter);
			sb.append(" deliverCountUntilNextInvoice =");
			sb.append(_deliverCountUntilNextInvoice);
			delimiter = " and";
		}
		// Only true adds this condition; false and null both leave it out, unlike the flags below,
		// which also have a false case.
		if (_new != null && _new) {
			sb.append(delimiter);
			sb
					.append(" (startWithFullRun != true and recievedFirstDelivery != true and recievedFirstInvoice != true)");
			delimiter = " and";
		}
		if (_specialCode != null) {
			sb.append(delimiter);
			sb.append(" specialCode = '");
			// Doubled single quotes keep the value inside the SQL string literal.
			sb.append(_specialCode.replace("'", "''"));
			sb.append("'");
			delimiter = " and";
		}
		// For this and each following flag, null skips the filter, while true or false adds an
		// explicit equality test.
		if (_mini != null) {
			if (_mini) {
				sb.append(delimiter);
				sb.append(" mini = true");
			} else {
				sb.append(delimiter);
				sb.append(" mini = false");
			}
			delimiter = " and";
		}
		if (_active != null) {
			if (_active) {
				sb.append(delimiter);
				sb.append(" active = true");
			} else {
				sb.append(delimiter);
				sb.append(" active = false");
			}
			delimiter = " and";
		}
		if (_finished != null) {
			if (_finished) {
				sb.append(delimiter);
				sb.append(" finished = true");
			} else {
				sb.append(delimiter);
				sb.append(" finished = false");
			}
			delimiter = " and";
		}
		if (_free != null) {
			if (_free) {
				sb.append(delimiter);
				sb.append(" free = true");
			} else {
				sb.append(delimiter);
				sb.append(" free = false");
			}
			delimiter = " and";
		}
		if (_cancelled != null) {
			if (_cancelled) {
				sb.append(delimiter);
				sb.append(" cancelled = true");
			} else {
				sb.append(delimiter);
				sb.append(" cancelled = false");
			}
			delimiter = " and";
		}
		// Example: quantity 2.0 with operator >= appends " quantity >= 2.0".
		if (_quantity != null) {
			sb.append(delimiter);
			sb.append(" quantity ");
			sb.append(_quantityOperator);
			sb.append(" ");
			sb.append(_quantity);
			delimiter = " and";
		}
        // The product ids form a comma-separated list inside a nested subquery over price,
        // matching subscriptions whose price belongs to any listed product.
        if (products != null) {
            sb.append(delimiter);
            sb.append(" price_id in (select id from price where product_id in (");
            
            // del starts empty so that the first id gets no leading comma.
            String del = "";
            for (ProductModel product: products) {
                sb.append(del);
                sb.append(product.getID());
                del = ",";
            }
            
            sb.append(" ))");
            delimiter = " and";
        }
		return sb.toString();
	}

	@Override
	public String getName() {
	    if (_subscribeable == null) {
            return "Abonnement";
	    } else {
	        return _subscribeable.getName();
	    }
    }

}
