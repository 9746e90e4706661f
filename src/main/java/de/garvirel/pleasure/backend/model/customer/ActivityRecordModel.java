/*
 * Declares a record of work done on a project: which project and module, how much of which unit,
 * at what price and currency, when and by whom, and whether and under which invoice number it was
 * billed. Extending DefaultModel gives records change listeners, save and delete.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;

import java.util.Currency;
import java.util.Date;

/**
 * Ausfuehrungen bei einem Projekt
 */
public interface ActivityRecordModel extends DefaultModel {
    
    /**
     * Redeclared with the interface's own return type, so callers need no cast.
     */
    public ActivityRecordModel clone();

    public ProjectModel getProject();
    public void setProject(ProjectModel model);

    public String getModule();
    public void setModule(String module);

    public double getQuantity();
    public void setQuantity(double quantity);

    /**
     * @returns model serialisierbar ins UnitModel
     */
    public UnitModel getUnit();

    /**
     * @param model serialisierbares UnitModel
     */
    public void setUnit(UnitModel model);

    /**
     * @returns model serialisierbares PriceModel
     */
    public PriceModel getPriceModel();

    /**
     * @param model serialisierbares PriceModel
     */
    public void setPriceModel(PriceModel model);

    /**
     * A plain numeric price declared alongside getPriceModel; this interface does not tie the two
     * together.
     */
    public double getPrice();
    public void setPrice(double price);

    public Currency getCurrency();
    public void setCurrency(Currency currency);

    /**
     * Read-only here: no matching setter is declared, unlike the invoice number.
     */
    public boolean isInvoiced();

    public String getInvoiceNumber();
    public void setInvoiceNumber(String number);

    public String getDescription();
    public void setDescription(String description);

    public Date getDate();
    public void setDate(Date date);

    public String getUserName();
    public void setUserName(String username);


}
