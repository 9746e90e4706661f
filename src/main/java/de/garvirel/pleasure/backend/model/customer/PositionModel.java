/*
 * A line item of a procedure. It is a ProcedureItem with name, description, quantity, unit with
 * base unit and conversion factor, price and home price, MwstModel, account, stock and
 * product-group codes, and delivery data. It owns PositionAddonModel addons, made by createAddon
 * and read as a set, a sorted list or sorted AddonProxyModel views. Totals and sums come in plain,
 * home, netto and home netto forms.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;

import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface PositionModel extends ProcedureItem {

    public String getName();

    public void setName( String name );

    public UnitModel getUnit();

    public void setUnit( UnitModel unit );

    public UnitModel getBaseUnit();

    public void setBaseUnit( UnitModel baseUnit );

    /**
     * Boxed Double, so a position without a base unit can report no factor (null).
     */
    public Double getUnitConversionFactor();

    public void setUnitConversionFactor( Double factor );

    /**
     * Takes no argument and returns nothing, so it works only on the position's own state, such as
     * the units and the factor read by getUnitConversionFactor.
     */
    public void calculateUnitConversionFactor();

    public Set<PositionAddonModel> getAddons();

    /**
     * List views in order, next to the unordered set from getAddons. Use these where addon order
     * matters.
     */
    public List<PositionAddonModel> getSortedAddons();

    public List<AddonProxyModel> getSortedAddonProxys();

    /**
     * Covariant override of ProcedureItem.replicate, so callers get a PositionModel without
     * casting.
     */
    public PositionModel replicate();

    public PositionAddonModel createAddon();

    public String getProductType();

    public void setProductType( String productType );

    public Double getWeight();

    public void setWeight( Double weight );

    public String getInventoryBatch();

    public void setInventoryBatch( String inventoryBatch );

    public String getStockNo();

    public String getProductGroupCode();
    
    public boolean isDeliverable();

    public void setDeliverable( boolean value );

    /**
     * Read-only, while isDeliverable has a setter.
     */
    public boolean isCountable();

    /**
     * Each amount exists in the position currency and in the home currency. getHomePrice and the
     * home totals pair with getHomeCurrency.
     */
    public Currency getCurrency();

    public Currency getHomeCurrency();

    public String getDescription();

    public String getStatsGroup();

    public String getStatsSubGroup();

    public double getQuantity();

    public boolean isOptional();

    public void setOptional( boolean isOptional );

    public boolean isForceInventoryBatch();

    public void setForceInventoryBatch( boolean isForce );

    public double getPrice();

    public double getHomePrice();

    /**
     * Boxed Double, so a recommended retail price may be absent, unlike the primitive price.
     */
    public Double getRecommendedRetailPrice();

    public MwstModel getMwst();

    public Integer getAccount();

    public boolean isProcedureDiscountable();

    public boolean isNetto();

    /**
     * A boolean getter without an is or get prefix, paired with setShowGroup.
     */
    public boolean showGroup();

    public boolean isForceStatsGroup();

    public String getCustomerReference();

    public Date getDeliverDate();

    public String getInfo();

    public String getNote();

    public String getProjectInfo();

    public void setStockNo( String stockNo );

    public void setProductGroupCode( String productGroupCode );
    
    public void setCurrency( Currency currency );

    public void setHomeCurrency( Currency currency );

    public void setDescription( String description );

    public void setInfo( String info );

    public void setNote( String note );

    public void setProjectInfo( String projectInfo );

    public void setStatsGroup( String statsGroup );

    public void setStatsSubGroup( String statsSubGroup );

    public void setQuantity( double quantity );

    public void setPrice( double price );

    public void setHomePrice( double price );

    public void setRecommendedRetailPrice( Double retailPrice );

    public void setMwst( MwstModel mwst );

    public void setAccount( Integer account );

    public void setProcedureDiscountable( boolean isSet );

    public void setNetto( boolean isSet );

    public void setShowGroup( boolean isSet );

    public void setForceStatsGroup( boolean isSet );

    public void setCustomerReference( String reference );

    public void setDeliverDate( Date deliverDate );

    /**
     * Takes a whole PriceModel, not single fields, so one call can fill several price-related
     * values.
     */
    public void setData( PriceModel data );

    /**
     * Eight amount getters, total and sum, each in plain, home, netto and home netto form, all
     * returned as primitive doubles.
     */
    public double getTotal();

    public double getHomeTotal();

    public double getNettoTotal();

    public double getHomeNettoTotal();

    public double getSum();

    public double getHomeSum();

    public double getNettoSum();

    public double getHomeNettoSum();
    
}
