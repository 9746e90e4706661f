/*
 * Holds one priced line of a procedure: product data, quantity, unit, prices in the line's
 * currency and in the home currency, a tax model and a set of addons. setData fills the line from
 * a PriceModel. It converts the price into the procedure currency and turns the customer's
 * discount groups into visible discount addons or a direct cut of the price. Sums are price times
 * quantity times the unit conversion factor. Totals come from PositionCalculator, using a sum, the
 * tax model, the netto flag and the sorted addon proxies; they are cached in nullable fields,
 * recomputed in beforeSave, and afterUpdate tells the owning procedure and customer about changes.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.PositionCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.service.CurrencyService;
import de.garvirel.util.math.Round;

import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * The raw Comparable makes compareTo cast its argument, so comparing with anything other than a
 * PositionModelImpl throws ClassCastException.
 */
public class PositionModelImpl
    extends ProcedureItemImpl
    implements PositionModel, Comparable
{

    private String stockNo = null;

    private String productGroupCode = null;

    private Currency currency = null;

    private Currency homeCurrency = null;

    private String name = null;

    private String description = null;

    private String info = null;

    private String note = null;

    private String statsGroup = null;

    private String statsSubGroup = null;

    private String customerReference = null;

    private String projectInfo = null;

    /**
     * Separate from the orderBy field in ProcedureItemImpl; getOrderBy and setOrderBy here
     * override the base methods, so reads and writes through them use this field.
     */
    private int orderBy = 0;


    /**
     * Starts at 1, and setData resets it to 1, so a fresh line counts one unit.
     */
    private double quantity = 1d;

    /**
     * Unit price in the line's currency; setPrice stores it already rounded to two decimals.
     */
    private double price = 0d;

    /**
     * Unit price in the home currency, also rounded on set and later discounted alongside price in
     * setData.
     */
    private double homePrice = 0d;

    private MwstModel mwst = null;

    private Double recommendedRetailPrice;

    private Integer account = null;

    /**
     * When true, getSortedAddonProxys appends the procedure-wide discount proxy after the line's
     * own addons.
     */
    private boolean procedureDiscountable = true;
    
    /**
     * True means the prices are already net of tax; when false, the netto values subtract
     * mwst.calculateFromBrutto from the gross amount.
     */
    private boolean netto = false;

    private boolean showGroup = true;
    
    
    private Date deliverDate = null;

    private Set<PositionAddonModel> addons = new HashSet<PositionAddonModel>();

    
    private boolean deliverable = true;

    private boolean forceStatsGroup = false;

    private boolean forceInventoryBatch = false;
    
    private boolean optional = false;

    private String productType = null;

    private String inventoryBatch;
    
    /**
     * This and the three fields below cache totals; null means "not computed yet" and the getters
     * fill them lazily. Nothing here resets them when price, quantity or addons change; only
     * beforeSave recalculates them.
     */
    private Double total;

    private Double homeTotal;

    private Double nettoTotal;

    private Double homeNettoTotal;
    
    
    /**
     * A non-null unit is what makes the line countable; together with baseUnit it sets
     * unitConversionFactor.
     */
    private UnitModel unit;
    
    private UnitModel baseUnit;
    
    private Double weight;
    
    public String getInventoryBatch()
    {
        return inventoryBatch;
    }
    
    public void setInventoryBatch(String inventoryBatch)
    {
        this.inventoryBatch = inventoryBatch;
    }
    
    public Double getWeight()
    {
        return weight;
    }
    public void setWeight(Double weight)
    {
        this.weight = weight;
    }
    
    
    
    /**
     * Multiplier applied in getSum and getHomeSum; 1 leaves the sum as price times quantity.
     */
    private double unitConversionFactor = 1d;
    
    public String getProductType()
    {
        return productType;
    }

    public void setProductType(String productType)
    {
        this.productType = productType;
    }

    public boolean isDeliverable()
    {
        return deliverable;
    }

    public boolean getDeliverable()
    {
        return deliverable;
    }

    public void setDeliverable(boolean deliverable)
    {
        this.deliverable = deliverable;
    }

    public boolean getForceStatsGroup()
    {
        return forceStatsGroup;
    }

    public boolean isForceStatsGroup()
    {
        return forceStatsGroup;
    }

    public void setForceStatsGroup(boolean forceStatsGroup)
    {
        this.forceStatsGroup = forceStatsGroup;
    }
    
    public boolean isCountable()
    {
        return unit != null;
    }
    
    public boolean getOptional()
    {
        return optional;
    }

    public boolean isOptional()
    {
        return optional;
    }

    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }

    public boolean isForceInventoryBatch()
    {
        return forceInventoryBatch;
    }

    public boolean getForceInventoryBatch()
    {
        return forceInventoryBatch;
    }

    public void setForceInventoryBatch(boolean forceInventoryBatch)
    {
        this.forceInventoryBatch = forceInventoryBatch;
    }

    /**
     * Copies the line's data into a new, unattached position. It leaves info, note, orderBy,
     * recommendedRetailPrice, the cached totals and the procedure at their defaults. Prices pass
     * through getPrice and setPrice, which both round to two decimals, so the values do not
     * change.
     */
    public PositionModel replicate()
    {
        PositionModel newPos = new PositionModelImpl();
        newPos.setQuantity(getQuantity());
        newPos.setDescription(getDescription());
        newPos.setMwst(getMwst());
        newPos.setName(getName());
        newPos.setPrice(getPrice());
        newPos.setHomePrice(getHomePrice());
        newPos.setStockNo(getStockNo());
        newPos.setProductGroupCode(getProductGroupCode());
        newPos.setCurrency(getCurrency());
        newPos.setUnit(getUnit());
        newPos.setBaseUnit(getBaseUnit());
        newPos.setUnitConversionFactor(getUnitConversionFactor());
        newPos.setHomeCurrency(getHomeCurrency());
        newPos.setAccount(getAccount());
        newPos.setNetto(isNetto());
        newPos.setWeight(getWeight());
        newPos.setInventoryBatch(getInventoryBatch());
        newPos.setForceInventoryBatch(isForceInventoryBatch());
        newPos.setOptional(isOptional());
        newPos.setProjectInfo(getProjectInfo());
        newPos.setProductType(getProductType());
        newPos.setShowGroup(showGroup());
        newPos.setStatsGroup(getStatsGroup());
        newPos.setStatsSubGroup(getStatsSubGroup());
        newPos.setProcedureDiscountable(isProcedureDiscountable());
        newPos.setCustomerReference(getCustomerReference());
        newPos.setDeliverDate(getDeliverDate());
        newPos.setDeliverable(isDeliverable());
        newPos.setForceStatsGroup(isForceStatsGroup());

        // Each addon is replicated and pointed at the new position, so the copy owns its own
        // addons instead of sharing them with this line.
        for (PositionAddonModel model : getAddons())
        {
            PositionAddonModel newAddon = model.replicate();
            newAddon.setPosition(newPos);
            newPos.getAddons().add(newAddon);
        }
        return newPos;
    }

    /**
     * The addon is marked as a discount and linked to this position, but it is not put into the
     * addons set; the caller must add it, as setData does.
     */
    public PositionAddonModel createAddon()
    {
        PositionAddonModel addon = new PositionAddonModelImpl();
        addon.setIsDiscount(true);
        addon.setPosition(this);
        return addon;
    }

    /**
     * Needs a procedure with a customer; the customer is notified first, then the procedure
     * recomputes its sum.
     */
    public void afterUpdate()
    {
        getProcedure().getCustomer().fireModelChanged();
        getProcedure().updateSum();
    }

    public Set<PositionAddonModel> getAddons()
    {
        return addons;
    }

    /**
     * Returns a sorted copy ordered by sortIndex; the underlying set keeps no order and is not
     * changed.
     */
    public List<PositionAddonModel> getSortedAddons()
    {
        Vector<PositionAddonModel> sortedAddons = new Vector<PositionAddonModel>(addons);
        Collections.sort(sortedAddons, new AddonComparator());
        return sortedAddons;
    }

    /**
     * The given set becomes the live collection itself, so later changes to it show up in this
     * position.
     */
    public void setAddons(Set<PositionAddonModel> s)
    {
        addons = s;
    }

    public String getStockNo()
    {
        return stockNo;
    }

    public Currency getCurrency()
    {
        return currency;
    }

    public Currency getHomeCurrency()
    {
        return homeCurrency;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getInfo()
    {
        return info;
    }

    public void setInfo(String s)
    {
        info = s;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String s)
    {
        note = s;
    }

    public String getStatsGroup()
    {
        return statsGroup;
    }

    public void setStatsGroup(String s)
    {
        // Blank or whitespace-only input is stored as null, so an empty group and no group look
        // the same.
        statsGroup = StringUtils.trimToNull(s);
    }

    public String getStatsSubGroup()
    {
        return statsSubGroup;
    }

    public void setStatsSubGroup(String s)
    {
        statsSubGroup = StringUtils.trimToNull(s);
    }

    public String getProjectInfo()
    {
        return projectInfo;
    }

    public void setProjectInfo(String s)
    {
        projectInfo = s;
    }


    public Date getDeliverDate()
    {
        return deliverDate;
    }

    public void setDeliverDate(Date d)
    {
        deliverDate = d;
    }

    public boolean isNetto()
    {
        return netto;
    }

    public boolean getNetto()
    {
        return netto;
    }

    /**
     * @param b
     *            The netto to set.
     */
    public void setNetto(boolean b)
    {
        netto = b;
    }

    public boolean showGroup()
    {
        return showGroup;
    }
    
    public void setShowGroup(boolean b)
    {
        showGroup = b;
    }

    public boolean getShowGroup()
    {
        return showGroup;
    }

    public String getCustomerReference()
    {
        return customerReference;
    }

    /**
     * @param customerReference
     *            The customerReference to set.
     */
    public void setCustomerReference(String customerReference)
    {
        this.customerReference = customerReference;
    }

    public double getQuantity()
    {
        return quantity;
    }

    public int getOrderBy()
    {
        return orderBy;
    }

    public Integer getAccount()
    {
        return account;
    }

    public boolean isProcedureDiscountable()
    {
        return procedureDiscountable;
    }

    /**
     * Rounded again on read, although setPrice already stores a rounded value.
     */
    public double getPrice()
    {
        return Round.twoDecimals(price);
    }

    public double getHomePrice()
    {
        return Round.twoDecimals(homePrice);
    }

    public MwstModel getMwst()
    {
        return mwst;
    }
    
    public UnitModel getUnit()
    {
        return unit;
    }
    
    public void setUnit(UnitModel unit)
    {
        this.unit = unit;
    }
    
    public UnitModel getBaseUnit()
    {
        return baseUnit;
    }
    
    public Double getUnitConversionFactor()
    {
        return unitConversionFactor;
    }
    
    public void setUnitConversionFactor(Double unitConversionFactor)
    {
        this.unitConversionFactor = unitConversionFactor;
    }
    
    /**
     * Ratio of the chosen unit to the base unit. For example, a base unit factor of 2 and a unit
     * factor of 10 give (1/2)·10 = 5, so a sum counts five base units per quantity. setData passes
     * the same unit for both, so the factor comes out as 1 there, up to floating-point rounding.
     */
    public void calculateUnitConversionFactor()
    {
        if(unit != null && baseUnit != null)
        {
            unitConversionFactor = (1f / baseUnit.getFactor()) * unit.getFactor();
        }
        else
        {
            // If either unit is missing, the factor falls back to 1, so sums become plain price
            // times quantity.
            unitConversionFactor = 1d;
        }
    }
    
    public void setBaseUnit(UnitModel baseUnit)
    {
        this.baseUnit = baseUnit;
    }

    public void setStockNo(String string)
    {
        stockNo = string;
    }

    public String getProductGroupCode()
    {
        return productGroupCode;
    }

    public void setProductGroupCode(String productGroupCode)
    {
        this.productGroupCode = productGroupCode;
    }

    public void setCurrency(Currency c)
    {
        currency = c;
    }

    public void setHomeCurrency(Currency c)
    {
        homeCurrency = c;
    }

    public void setName(String string)
    {
        name = string;
    }

    public void setDescription(String string)
    {
        description = string;
    }

    public void setQuantity(double i)
    {
        quantity = i;
    }

    public void setPrice(double d)
    {
        price = Round.twoDecimals(d);
    }

    public void setHomePrice(double d)
    {
        homePrice = Round.twoDecimals(d);
    }

    public void setMwst(MwstModel m)
    {
        mwst = m;
    }

    public void setOrderBy(int i)
    {
        if (i != orderBy)
        {
            orderBy = i;
        }
    }

    public void setAccount(Integer i)
    {
        account = i;
    }

    public void setProcedureDiscountable(boolean b)
    {
        procedureDiscountable = b;
    }

    public Double getRecommendedRetailPrice()
    {
        return recommendedRetailPrice;
    }

    public void setRecommendedRetailPrice(Double price)
    {
        this.recommendedRetailPrice = price;
    }
    
    
    /**
     * Needs a procedure with a currency and a customer, and a price whose product and product
     * group are non-null, because all of them are dereferenced. The price is converted and stored
     * before the discount step, because that step reads getPrice and getHomePrice.
     */
    public void setData(PriceModel price)
    {
        ProductModel product = price.getProduct();
        ProductGroupModel productGroup = product.getProductGroup();

        // The account is overwritten only when the price carries one; otherwise any earlier
        // account stays.
        if (price.getAccount() != null)
        {
            setAccount(price.getAccount().getNumber());
        }

      
        Currency currency = getProcedure().getCurrency();

        CustomerModel customer = getProcedure().getCustomer();
        

        
        // The same currency copies the price directly; a different one goes through
        // CurrencyService from the price's currency into the procedure currency. The home price is
        // always taken unconverted from the price.
        if (currency.equals(price.getCurrency()))
        {
            setPrice(price.getPrice());
        }
        else
        {
            CurrencyService service = ModelHelper.getServices().getCurrencyService();
            setPrice(service.convertPrice(price.getCurrency(), currency, price.getPrice()));
        }
        
        setHomePrice(price.getHomeCurrencyPrice());
        setCurrency(currency);
        setMwst(price.getMwst());
        setNetto(price.isNetto());
        setQuantity(1d);
        setDeliverable(product.isDeliverable());
        
        // For a non-countable product, only unit is cleared and baseUnit keeps its old value. The
        // null unit still makes calculateUnitConversionFactor return 1.
        if(product.isCountable())
        {
            setUnit(price.getUnit());
            setBaseUnit(price.getUnit());
        }
        else
        {
            setUnit(null);
        }
        // Must run after the units are set, since it reads both of them.
        calculateUnitConversionFactor();
        
        setProcedureDiscountable(price.getDiscountable());
        setForceStatsGroup(product.isForceStatsGroup());
        setForceInventoryBatch(product.isForceInventoryBatch());
        
        setStatsGroup(product.getDefaultStatsGroup());
        setWeight(product.getWeight());
        setRecommendedRetailPrice(price.getRecommendedRetailPrice());
        setStockNo(product.getStockNo());
        setProductGroupCode(productGroup.getCode());
        setName(product.getTitle(customer.getLocale()));
        setDescription(product.getDescription(customer.getLocale()));
        setProductType(product.getProductType(customer.getLocale()));

        // Discount groups are applied only when the price itself is discountable.
        if (price.getDiscountable())
        {
            Set<DiscountGroupModel> customerDiscountGroups = customer.getDiscountGroups();
            Set<DiscountGroupModel> priceDiscountGroups = price.getDiscountGroups();
            Set<DiscountGroupModel> productDiscountGroups = price.getProduct().getDiscountGroups();

            Set<DiscountGroupModel> customerDGMatchingPriceDGs = new HashSet<DiscountGroupModel>();

            // Collects the customer's groups that the price also lists; those groups are skipped
            // in the step below.
            if (customerDiscountGroups != null
                && priceDiscountGroups != null
                && customerDiscountGroups.size() > 0
                && priceDiscountGroups.size() > 0)
            {
                for (DiscountGroupModel dgm : customerDiscountGroups)
                {
                    if (priceDiscountGroups.contains(dgm))
                    {
                        customerDGMatchingPriceDGs.add(dgm);
                    }
                }
            }

            if (customerDiscountGroups != null
                && productDiscountGroups != null
                && customerDiscountGroups.size() > 0
                && productDiscountGroups.size() > 0)
            {
                Set<DiscountGroupModel> hiddenDiscGrp = new HashSet<DiscountGroupModel>();
                for (DiscountGroupModel dgm : customerDiscountGroups)
                {
                    // A group qualifies when the customer and the product both have it and the
                    // price does not.
                    if (!customerDGMatchingPriceDGs.contains(dgm) && productDiscountGroups.contains(dgm))
                    {
                        // Displayed groups become a separate discount addon carrying the group's
                        // value. Hidden ones are gathered and cut straight from the unit price.
                        if (dgm.isDisplayOnPosition())
                        {
                            PositionAddonModel addon = createDiscount(dgm);
                            getAddons().add(addon);
                        }
                        else
                        {
                            hiddenDiscGrp.add(dgm);
                        }
                    }
                }
                if (!hiddenDiscGrp.isEmpty())
                {
                    double priceValue = getPrice();
                    double newPriceValue = priceValue;

                    double homeCurrencyPriceValue = getHomePrice();
                    double newHomeCurrencyPriceValue = homeCurrencyPriceValue;

                    // Each hidden group subtracts value times the original price, not the already
                    // reduced one, rounding after each step. For example, a price of 100 with
                    // values 0.1 and 0.05 gives 100 − 10 = 90, then 90 − 5 = 85.
                    for (DiscountGroupModel dgm : hiddenDiscGrp)
                    {
                        double discValue = dgm.getValue();
                        newPriceValue = newPriceValue - (discValue * priceValue);
                        newHomeCurrencyPriceValue = newHomeCurrencyPriceValue - (discValue * homeCurrencyPriceValue);
                        newPriceValue = Round.twoDecimals(newPriceValue);
                        newHomeCurrencyPriceValue = Round.twoDecimals(newHomeCurrencyPriceValue);
                     }
                    setPrice(newPriceValue);
                    setHomePrice(newHomeCurrencyPriceValue);
                }
            }
        }

    }

    
    
    
    
    /**
     * Order matters: the netto steps read getTotal and getHomeTotal, which return the values just
     * computed by the first two calls.
     */
    protected void beforeSave()
    {
        calculateTotal();
        calculateHomeTotal();
        calculateNettoTotal();
        calculateNettoHomeTotal();
    }

    /**
     * Combines the line sum (price × quantity × conversion factor) with tax, the netto flag and
     * the addon proxies in their sorted order.
     */
    private void calculateTotal()
    {
        PositionCalculator calc = new PositionCalculator(getSum(), getMwst(), isNetto(), getSortedAddonProxys());
        total = calc.getTotal();
    }

    private void calculateHomeTotal()
    {
        PositionCalculator calc = new PositionCalculator(getHomeSum(), getMwst(), isNetto(), getSortedAddonProxys());
        homeTotal = calc.getTotal();
    }

    /**
     * A netto line's total is already net. Otherwise the tax part of the gross total is removed,
     * which needs a non-null mwst.
     */
    private void calculateNettoTotal()
    {
        nettoTotal = getTotal();
        if (!netto)
        {
            nettoTotal = nettoTotal - mwst.calculateFromBrutto(nettoTotal);
            nettoTotal = Round.twoDecimals(nettoTotal);
        }
    }

    private void calculateNettoHomeTotal()
    {
        homeNettoTotal = getHomeTotal();
        if (!netto)
        {
            homeNettoTotal = homeNettoTotal - mwst.calculateFromBrutto(homeNettoTotal);
            homeNettoTotal = Round.twoDecimals(homeNettoTotal);
        }
    }

    /**
     * Computes on first access and then returns the cached value until beforeSave or setTotal
     * replaces it.
     */
    public double getTotal()
    {
        if (total == null)
        {
            calculateTotal();
        }
        return total;
    }

    public double getHomeTotal()
    {
        if (homeTotal == null)
        {
            calculateHomeTotal();
        }

        return homeTotal;
    }

    public double getNettoTotal()
    {
        if (nettoTotal == null)
        {
            calculateNettoTotal();
        }
        return nettoTotal;
    }

    public double getHomeNettoTotal()
    {
        if (homeNettoTotal == null)
        {
            calculateNettoHomeTotal();
        }
        return homeNettoTotal;
    }

    /**
     * Uses the stored, already rounded price. For example, 2.50 × 3 × 1 = 7.50, and with a
     * conversion factor of 5 it gives 37.50.
     */
    public double getSum()
    {
        double sum = price * quantity * unitConversionFactor;
        sum = Round.twoDecimals(sum);
        return sum;
    }

    public double getHomeSum()
    {
        double sum = homePrice * quantity * unitConversionFactor;
        sum = Round.twoDecimals(sum);
        return sum;
    }

    /**
     * Unlike getNettoTotal, this ignores addons and the procedure discount; it only strips tax
     * from the bare sum.
     */
    public double getNettoSum()
    {
        return calculateNetto(getSum());
    }

    public double getHomeNettoSum()
    {
        return calculateNetto(getHomeSum());
    }

    /**
     * Replaces the cache directly; getTotal returns this value until beforeSave recalculates it.
     * Passing null makes the next getTotal recompute.
     */
    public void setTotal(Double total)
    {
        this.total = total;
    }

    public void setHomeTotal(Double homeTotal)
    {
        this.homeTotal = homeTotal;
    }

    public void setNettoTotal(Double nettoTotal)
    {
        this.nettoTotal = nettoTotal;
    }

    public void setHomeNettoTotal(Double homeNettoTotal)
    {
        this.homeNettoTotal = homeNettoTotal;
    }

    /**
     * Orders by this class's orderBy field, ascending.
     */
    public int compareTo(Object o)
    {
        PositionModelImpl other = (PositionModelImpl) o;
        return new Integer(orderBy).compareTo(new Integer(other.orderBy));
    }

    /**
     * The line's own addons come first in sortIndex order, then the procedure discount proxy, but
     * only if the line is procedure-discountable and the procedure returns one. PositionCalculator
     * receives the list in this order.
     */
    public List<AddonProxyModel> getSortedAddonProxys()
    {
        List<AddonProxyModel> discountProxys = new Vector<AddonProxyModel>();
        for (PositionAddonModel model : getSortedAddons())
        {
            discountProxys.add(new AddonProxyModel(model));
        }
        if (procedureDiscountable)
        {
            AddonProxyModel discountProxy = getProcedure().createDiscountProxy();
            if (discountProxy != null)
            {
                discountProxys.add(discountProxy);
            }
        }
        return discountProxys;
    }

    /**
     * Rounds first, then removes the tax portion for gross prices; net prices pass through
     * unchanged.
     */
    private double calculateNetto(double sum)
    {
        sum = Round.twoDecimals(sum);
        if (!netto)
        {
            sum = sum - mwst.calculateFromBrutto(sum);
        }
        return sum;
    }

    /**
     * The addon takes the group's name and value, and createAddon marks it as a discount; setData
     * then adds it to the set.
     */
    private PositionAddonModel createDiscount(DiscountGroupModel discountGroup)
    {
        PositionAddonModel addon = createAddon();
        addon.setName(discountGroup.getAddonName());
        addon.setValue(discountGroup.getValue());
        return addon;
    }

    /**
     * Every addon must have a non-null sortIndex; unboxing or comparing a null Integer throws
     * NullPointerException.
     */
    private class AddonComparator
        implements Comparator<PositionAddonModel>
    {
        public int compare(PositionAddonModel o1, PositionAddonModel o2)
        {
            Integer thisVal = o1.getSortIndex();
            Integer anotherVal = o2.getSortIndex();
            return thisVal.compareTo(anotherVal);
        }
    }

}
