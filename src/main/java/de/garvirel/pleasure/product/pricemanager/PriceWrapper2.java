/*
 * Overlays an optional PriceChange onto a PriceModel. isNetto, getAccount and getPrice return the
 * change's value where it has one and the model's value otherwise, and they leave the model
 * untouched. applyChange writes those effective values into the model, derives the home-currency
 * price through the CurrencyService and saves. With no change set, reads pass straight through to
 * the model and applyChange does nothing.
 */
package de.garvirel.pleasure.product.pricemanager;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.CurrencyService;
import de.garvirel.util.math.Round;

import java.util.Currency;

public class PriceWrapper2
{
  private PriceModel priceModel = null ;
  private PriceChange change = null ; 

  public PriceWrapper2( PriceModel price )
  {
    this.priceModel = price ;
  }
  
  public synchronized void setChange( PriceChange change ) 
  {
    this.change = change ;
  }

  public ProductModel getProduct()
  {
    return priceModel.getProduct() ;  
  }

  public Currency getCurrency()
  {
    return priceModel.getCurrency() ;
  }

  public boolean isNetto()
  {
    if ( change != null && change.isNetto() != null ) {
      return change.isNetto() ;
    }
    else {
      return priceModel.isNetto() ;
    }
  }

  public AccountModel getAccount()
  {
    if ( change != null && change.getAccount() != null ) {
      return change.getAccount() ;
    }
    else {
      return priceModel.getAccount() ;
    }
  }

  /**
   * Both rates start from the model's stored price, not from each other. With base 10.00, a fixed
   * rate of 2.5 gives 12.5 and a relative rate of 10 gives 11.0. When both are set, the relative
   * result is computed second and is the one kept. Rounding by value comes last, applied to either
   * result or to the unchanged base.
   */
  public synchronized double getPrice()
  {
    Double price = null ;
    if ( change != null ) {
      if ( change.getFixedRate() != null ) {
        price = priceModel.getPrice() + change.getFixedRate() ;
        price = Round.twoDecimals( price ) ;
      }
      if ( change.getRelativeRatePercentage() != null ) {
        price = priceModel.getPrice() + priceModel.getPrice() * ( change.getRelativeRatePercentage() / 100.0 ) ;
        price = Round.twoDecimals( price ) ;
      }
    }
    if ( price == null ) {
      price = priceModel.getPrice() ;
    }
    if ( change != null && change.getRoundValue() != null )
    {
      Double roundValue = change.getRoundValue() ;
      if ( change.isRoundToCeil() != null && change.isRoundToCeil() ) {
        price = Round.ceilByValue( price, roundValue ) ;
      }
      else {
        price = Round.roundByValue( price, roundValue ) ;
      }
    }
    return price ;
  }

  public void applyChange()
  {
    if ( change != null )
    {
      if ( change.getAccount() != null ) {
        priceModel.setAccount( change.getAccount() ) ;
      }
      if ( change.isNetto() != null ) {
        priceModel.setNetto( change.isNetto() ) ;
      }
      if ( change.getCountryGroup() != null ) {
        priceModel.setCountryGroup( change.getCountryGroup() ) ;
      }
      if ( 
        change.getFixedRate() != null ||
        change.getRelativeRatePercentage() != null ||
        change.getRoundValue() != null
      )
      {
        // getPrice must run before setPrice, because it reads the stored price as its base. The
        // change stays attached afterwards, so a second applyChange applies the rates again to the
        // already updated price.
        double newPrice = getPrice() ;
        priceModel.setPrice( newPrice ) ;
        
        CurrencyService currencyService = ModelHelper.getServices().getCurrencyService() ;
        Currency homeCurrency = currencyService.getDefaultCurrency() ;
        // The home price equals the new price when the model already uses the default currency;
        // otherwise the converted amount is stored.
        double homePrice = newPrice ;
        if ( !priceModel.getCurrency().equals( homeCurrency ) ) {
          homePrice = currencyService.convertPrice(
            priceModel.getCurrency(),
            homeCurrency, 
            homePrice
          ) ;
        }
        priceModel.setHomeCurrencyPrice( homePrice ) ;
      }
      // Saving happens for any attached change, including one that only sets the account, the
      // netto flag or the country group.
      priceModel.save() ;
    }
  }
}
