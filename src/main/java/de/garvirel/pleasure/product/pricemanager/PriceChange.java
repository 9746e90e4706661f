/*
 * Holds one set of price edits as nullable wrapper fields: a fixed amount or a percentage, a
 * rounding step with a round-up flag, a net/gross switch, an account and a country group.
 * PriceEditorPanel2.getChange builds one from the form, and PriceEditorController2 hands that same
 * instance to every PriceWrapper2 row. A field the form did not set stays null.
 */
package de.garvirel.pleasure.product.pricemanager;

import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;

public class PriceChange {
    private Double              fixedRate;
    private Double              relativeRatePercentage;
    private Double              roundValue;
    private Boolean             roundToCeil;
    private Boolean             netto;
    private AccountModel        account;

    private CountryGroupModel	countryGroup;
    
    public Double getFixedRate() {
        return fixedRate;
    }

    public void setFixedRate(Double fixedRate) {
        this.fixedRate = fixedRate;
    }

    public Double getRelativeRatePercentage() {
        return relativeRatePercentage;
    }

    public void setRelativeRatePercentage(Double relativeRatePercentage) {
        this.relativeRatePercentage = relativeRatePercentage;
    }

    /**
     * Returns a Boolean that is null when net/gross was left unchanged, so unboxing it straight
     * into a boolean throws NullPointerException.
     */
    public Boolean isNetto() {
        return netto;
    }

    public void setNetto(final Boolean netto) {
        this.netto = netto;
    }

    public AccountModel getAccount() {
        return account;
    }

    public void setAccount(AccountModel account) {
        this.account = account;
    }

    public Double getRoundValue() {
        return roundValue;
    }

    public void setRoundValue(final Double roundValue) {
        this.roundValue = roundValue;
    }
    
    /**
     * Null unless the round-up box was ticked, since getChange never sets false; callers must
     * treat null as not rounding up.
     */
    public Boolean isRoundToCeil() {
        return roundToCeil;
    }

    public void setRoundToCeil(final Boolean roundToCeil) {
        this.roundToCeil = roundToCeil;
    }

	public CountryGroupModel getCountryGroup() {
		return countryGroup;
	}

	public void setCountryGroup(CountryGroupModel countryGroup) {
		this.countryGroup = countryGroup;

	}

}
