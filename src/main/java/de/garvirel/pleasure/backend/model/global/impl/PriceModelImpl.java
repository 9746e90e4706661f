/*
 * A product price in one currency, with tax taken from the linked account's rate. getPrice either
 * returns the stored price or, when auto update is on and the currency differs from the default,
 * converts the home-currency price through the currency service. It then optionally rounds the
 * result by a step value. The insert and delete hooks keep the product's price set in step with
 * this entry, and replicate builds a copy.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.util.math.Round;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class PriceModelImpl extends AbstractDefaultModel implements PriceModel {
	/**
	 * Static and shared by all instances; groups thousands and always prints two decimals, so
	 * 1234.5 prints as 1,234.50 with English symbols.
	 */
	private static DecimalFormat _priceFormat = new DecimalFormat("###,###,##0.00");

	private Currency currency = null;

	/* Only one product at a time */
	private ProductModel product = null;
	private AccountModel account = null;


	private double price = 0;
	/**
	 * Amount in the default currency; getPrice uses it only when autoUpdate is on and the currency
	 * is not the default.
	 */
	private double homeCurrencyPrice = 0;
	private boolean discountable = true; // Discountable abilities per default :-)
	private boolean autoUpdate = false; /* Automatically update price
	according to exchange rate */
	private boolean autoRoundCeil = false;
	/**
	 * Null means getPrice applies no rounding step.
	 */
	private Double autoRoundValue = null;
	private boolean netto = false;
	private String description = null;
	private UnitModel unit;

	private CountryGroupModel countryGroup;
	private Double recommendedRetailPrice;

	private Set<DiscountGroupModel> discountGroups = new HashSet<>();
	
	public PriceModelImpl() {
	}

	public void setProduct(ProductModel product) {
		this.product = product;
	}

	@Override
    public PriceModel replicate() {
		PriceModel newModel = new PriceModelImpl();
		newModel.setCurrency(currency);
		newModel.setProduct(product);
		newModel.setAccount(account);
		newModel.setPrice(price);
		newModel.setUnit(unit);
		newModel.setRecommendedRetailPrice(recommendedRetailPrice);
		newModel.setHomeCurrencyPrice(homeCurrencyPrice);
		newModel.setDiscountable(discountable);
		newModel.setNetto(netto);
		newModel.setDescription(description);

		newModel.getDiscountGroups().addAll(discountGroups);
		newModel.setCountryGroup(countryGroup);

		newModel.setAutoRoundCeil(autoRoundCeil);
		newModel.setAutoRoundValue(autoRoundValue);
		newModel.setAutoUpdate(autoUpdate);
		return newModel;
	}

	@Override
    public ProductModel getProduct() {
		return product;
	}

	/**
	 * Product must be set before insert because it is dereferenced here; afterwards the product's
	 * price set contains this entry.
	 */
	@Override
	public void afterInsert() {
		product.getPrices().add(this);
	}

	/**
	 * Takes this entry out of the product's price set again, reversing afterInsert.
	 */
	@Override
	public void afterDelete() {
		product.getPrices().remove(this);
	}

	public CountryGroupModel getCountryGroup() {
		return countryGroup;
	}

	public void setCountryGroup(CountryGroupModel countryGroup) {
		this.countryGroup = countryGroup;
	}

	public Set<DiscountGroupModel> getDiscountGroups() {
		return discountGroups;
	}

	public void setDiscountGroups(Set<DiscountGroupModel> discountGroups) {
		this.discountGroups = discountGroups;
	}

	public Double getRecommendedRetailPrice() {
		return recommendedRetailPrice;
	}

	public void setRecommendedRetailPrice(Double recommendedRetailPrice) {
		this.recommendedRetailPrice = recommendedRetailPrice;
	}

	public boolean getNetto() {
		return netto;
	}

	public boolean isNetto() {
		return netto;
	}

	public void setNetto(boolean netto) {
		this.netto = netto;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public boolean getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public boolean isAutoRoundCeil() {
		return autoRoundCeil;
	}

	public boolean getAutoRoundCeil() {
		return autoRoundCeil;
	}

	public void setAutoRoundCeil(boolean autoRoundCeil) {
		this.autoRoundCeil = autoRoundCeil;
	}

	public Double getAutoRoundValue() {
		return autoRoundValue;
	}

	public void setAutoRoundValue(Double autoRoundValue) {
		this.autoRoundValue = autoRoundValue;
	}

	/**
	 * Null when no account is linked; otherwise the account's tax rate.
	 */
	public MwstModel getMwst() {
		if (account == null)
			return null;
		return account.getMwst();
	}

	/**
	 * Falls back to the default currency on the first call and keeps it, so a price without a
	 * currency behaves as a default-currency price.
	 */
	public Currency getCurrency() {

		if (currency == null)
			currency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
			return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public UnitModel getUnit() {
		return unit;
	}

	public void setUnit(UnitModel unit) {
		this.unit = unit;
	}

	public AccountModel getAccount() {
		return account;
	}

	public void setAccount(AccountModel account) {
		this.account = account;
	}

	public double getPrice() {
		double p = getRoundedPrice(price, homeCurrencyPrice, autoUpdate, autoRoundValue, autoRoundCeil,
				currency);
		return p;
	}

	/**
	 * The branch is chosen by the instance's currency through getCurrency, not by the parameter.
	 * Example: with default EUR, currency USD and autoUpdate true, the result is the converted
	 * homeCurrencyPrice and the stored price is ignored. With autoUpdate false, or with currency
	 * EUR, the stored price is used. The value then goes through Round.ceilByValue when
	 * autoRoundCeil is set, otherwise Round.roundByValue, unless autoRoundValue is null.
	 */
	protected double getRoundedPrice(double price, double homeCurrencyPrice, boolean autoUpdate,
			                         Double autoRoundValue, boolean autoRoundCeil, Currency currency) {

		Currency defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
		double updated;
		if (!getCurrency().equals(defaultCurrency) && autoUpdate) {
			updated = ModelHelper.getServices()
				.getCurrencyService()
			    .convertPrice(defaultCurrency, currency, homeCurrencyPrice);
		}
		else {
			updated = price;
		}

		if (autoRoundValue != null) {
			if (autoRoundCeil) {
				updated = Round.ceilByValue(updated, autoRoundValue);
			}
			else {
				updated = Round.roundByValue(updated, autoRoundValue);
			}
		}

		return updated;
	}

	public void setPrice(double price) {

		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Builds "title: amount code (description taxname)" from the stored price and currency fields,
	 * not from getPrice or getCurrency, so conversion and rounding are not shown; product and
	 * currency must be set. A blank description and a missing tax rate are left out, which can
	 * leave "()".
	 */
	public String getInfoString() {
		StringBuffer sb = new StringBuffer();
		sb.append(product.getTitle());
		sb.append(": ");
		sb.append(_priceFormat.format(price));
		sb.append(" ");
		sb.append(currency.getCurrencyCode());
		sb.append(" (");
		if (StringUtils.isNotBlank(description)) {
			sb.append(description);
			sb.append(" ");
		}
		if (getMwst() != null) {
			sb.append(getMwst().getName());
		}
		sb.append(")");
		return sb.toString();
	}

	public double getHomeCurrencyPrice() {
		return homeCurrencyPrice;
	}

	public void setHomeCurrencyPrice(double homeCurrencyPrice) {
		this.homeCurrencyPrice = homeCurrencyPrice;
	}

	public boolean getDiscountable() {
		return discountable;
	}

	public void setDiscountable(boolean discountable) {
		this.discountable = discountable;
	}
}
