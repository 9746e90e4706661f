/*
 * Describes one price of a product: an amount in a currency and a separate home-currency amount,
 * net flag, unit, tax, country group, account and discount groups, plus rounding and auto-update
 * options. replicate returns another PriceModel of the same interface.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Currency;
import java.util.Set;

public interface PriceModel extends DefaultModel {

    public PriceModel replicate();

    public ProductModel getProduct();

    public void setProduct(final ProductModel product);

    /**
     * No setter is declared for the tax, unlike the unit.
     */
    public MwstModel getMwst();

    public UnitModel getUnit();

    public void setUnit(final UnitModel unit);

    public boolean isNetto();

    public void setNetto(final boolean netto);

    public boolean isAutoUpdate();

    public void setAutoUpdate(final boolean autoUpdate);

    public void setAutoRoundCeil(final boolean autoRoundCeil);

    public boolean isAutoRoundCeil();

    /**
     * Boxed Double, so the rounding value can be null, while the ceil flag beside it is a
     * primitive boolean.
     */
    public Double getAutoRoundValue();

    public void setAutoRoundValue(final Double autoRoundValue);

    public Currency getCurrency();

    public void setCurrency(final Currency currency);

    public CountryGroupModel getCountryGroup();

    public void setCountryGroup(final CountryGroupModel countryGroup);

    public AccountModel getAccount();

    public void setAccount(final AccountModel account);

    /**
     * Price and home-currency price are two stored values, each with its own setter, so nothing in
     * this interface keeps them in step.
     */
    public double getPrice();

    public void setPrice(final double price);

    public String getInfoString();

    public double getHomeCurrencyPrice();

    public void setHomeCurrencyPrice(final double homeCurrencyPrice);

    /**
     * Boolean property read with a get prefix rather than is.
     */
    public boolean getDiscountable();

    public void setDiscountable(final boolean discountable);

    public String getDescription();

    public void setDescription(final String description);

    /**
     * Boxed Double, so a price can have no recommended retail price at all.
     */
    public Double getRecommendedRetailPrice();

    public void setRecommendedRetailPrice(final Double recommendedRetailPrice);

    public Set<DiscountGroupModel> getDiscountGroups();

}
