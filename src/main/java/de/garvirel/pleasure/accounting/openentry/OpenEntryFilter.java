/*
 * Decides whether an open entry passes the filter set up through the setters, and is handed to the
 * controller's applyFilter. Every configured criterion must hold; a null value or false flag skips
 * its check, and isValid returns false at the first failing one. Name, debitor and invoice number
 * are matched case-insensitively by prefix. The access service check is applied to every entry
 * whatever is configured.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.util.DateUtilities;

import java.util.Currency;
import java.util.Locale;

public class OpenEntryFilter implements Filter<OpenEntryModel>
{
	private RessortModel ressort;
	private String debitor;
	private String invoiceNumber;
	private String name;
	
	private boolean showOverdueOnly = false;
	private boolean showOverDeadlineOnly = false;
	private Integer dunningLevel;
	/**
	 * Defaults to 0, which lets every balance pass until a larger value is set.
	 */
	private Integer minimumPrice = 0;
	/**
	 * Only "=", ">" and "<" are checked; any other operator turns off the price check while price
	 * is set.
	 */
	private String priceOperator = "=";
	private Double price;
	private Locale locale;
	private Currency currency;
	private PaymentType paymentType;

	public void setCurrency(Currency currency)
	{
		this.currency = currency;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public void setPriceOperator(String priceOperator)
	{
		this.priceOperator = priceOperator;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public void setMinimumPrice(Integer minimumPrice)
	{
		this.minimumPrice = minimumPrice;
	}

	public void setRessort(RessortModel ressort)
	{
		this.ressort = ressort;
	}

	/**
	 * Lowercased here once, so isValid lowercases only the entry side; the setters for name and
	 * invoice number work the same way.
	 */
	public void setDebitor(String debitor)
	{
		if(debitor == null)
		{
			this.debitor = debitor;
		}
		else
		{
			this.debitor = debitor.toLowerCase();
		}
	}

	public void setDunningLevel(Integer dunningLevel)
	{
		this.dunningLevel = dunningLevel;
	}

	public void setInvoiceNumber(String invoiceNumber)
	{
		if(invoiceNumber == null)
		{
			this.invoiceNumber = invoiceNumber;
		}
		else
		{
			this.invoiceNumber = invoiceNumber.toLowerCase();
		}
	}

	public void setName(String name)
	{
		if(name == null)
		{
			this.name = name;
		}
		else
		{
			this.name = name.toLowerCase();
		}
	}

	public void setDueDatePolicy(boolean showOverdueOnly)
	{
		this.showOverdueOnly = showOverdueOnly;
	}

	public void setDeadlinePolicy(boolean showOverDeadlineOnly)
	{
		this.showOverDeadlineOnly = showOverDeadlineOnly;
	}

	public void setPaymentType(PaymentType paymentType)
	{
		this.paymentType = paymentType;
	}

	public boolean isValid(OpenEntryModel model)
	{
		if(showOverDeadlineOnly)
		{
			// The over-deadline check also rejects entries with a dunning block or with no
			// deadline.
			if(model.hasDunningBlock() || model.getDeadline() == null || !DateUtilities.isPast(model.getDeadline()))
			{
				return false;
			}
		}

		if(showOverdueOnly)
		{
			if(model.getDueDate() == null || !DateUtilities.isPast(model.getDueDate()))
			{
				return false;
			}
		}

		if(ressort != null)
		{
			if(!ressort.equals(model.getRessort()))
			{
				return false;
			}
		}

		if(!Application.getAccessService().hasAccess(model))
		{
			return false;
		}

		if(debitor != null)
		{
			// The account is compared as text by prefix: debitor "10" matches account 10234 but
			// not 21034.
			String account = model.getAccount().toString().toLowerCase();
			if(!account.startsWith(debitor))
			{
				return false;
			}
		}

		if(name != null)
		{
			String customerName = model.getCustomerName().toLowerCase();
			if(!customerName.startsWith(name))
			{
				return false;
			}
		}

		if(invoiceNumber != null)
		{
			String invoiceNum = model.getInvoiceNumber().toLowerCase();
			if(!invoiceNum.startsWith(invoiceNumber))
			{
				return false;
			}
		}

		if(dunningLevel != null)
		{
			// Level 0 selects entries without a dunning level
			if(dunningLevel.intValue() == 0)
			{
				if(model.getDunningLevel() != null)
				{
					return false;
				}
			}
			else
			{
				if(model.getDunningLevel() == null)
				{
					return false;
				}

				// Any other value needs an exact match: 2 accepts only entries at dunning level 2.
				if(model.getDunningLevel().getLevel() != dunningLevel.intValue())
				{
					return false;
				}
			}
		}
		
		if(locale != null)
		{
			// The locale check needs the customer from the cache; a missing customer prints a
			// message and rejects the entry.
			MiniCustomerModel mc = ModelHelper.getCustomerCache().get(model.getCustomerID());
			if(mc == null)
			{
				System.out.println("MiniCustomerModel is null");
				return false;
			}
			
			if(mc.getLocale() == null)
			{
				return false;
			}
			
			if(!mc.getLocale().equals(locale))
			{
				return false;
			}
		}
		
		if(price != null)
		{
			double balance;
			// The balance is negated and the foreign balance is preferred when present: a balance
			// of -120.0 becomes 120.0.
			if(model.getForeignBalance() == null)
			{
				balance = -model.getBalance();	
			}
			else
			{
				balance = -model.getForeignBalance();
			}			
			
			if("=".equals(priceOperator))
			{
				// Falls Vorzeichen und Zahl vertauscht ist... egal
				if(!price.equals(balance) && !price.equals(-balance))
				{
					return false;	
				}
			}
			
			if(">".equals(priceOperator))
			{
				// With price 100.0 a negated balance of 120.0 passes and 80.0 is rejected.
				if(!(balance > price))
				{
					return false;
				}
			}
			
			if("<".equals(priceOperator))
			{
				if(!(balance < price))
				{
					return false;
				}
			}
			
		}
		
		if(currency != null)
		{
			// Choosing the default currency keeps only entries without a foreign currency; any
			// other currency must equal the entry's foreign currency.
			if(currency.equals(ModelHelper.getServices().getCurrencyService().getDefaultCurrency()))
			{
				if(model.getForeignCurrency() != null)
				{
					return false;
				}
			}
			else
			{
				if(!currency.equals(model.getForeignCurrency()))
				{
					return false;
				}
			}
		}

		if(minimumPrice != null)
		{
			// Uses the absolute home balance even when a foreign balance exists: minimum 5 rejects
			// a balance of -4.50 and accepts -5.00.
			double abs = Math.abs(model.getBalance());
			
			if(abs < minimumPrice)
			{
				return false;
			}
		}

		if(paymentType != null)
		{
			if(!model.getPaymentType().equals(paymentType))
			{
				return false;
			}
		}
		return true;
	}
}
