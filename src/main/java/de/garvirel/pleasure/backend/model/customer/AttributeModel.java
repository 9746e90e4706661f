package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

/**
 * Interface der Merkmal Daten des Kunden.
 */
public interface AttributeModel extends DefaultModel, FocusableOnPerson{

    public CustomerModel getCustomer();

    /**
     * Sollte bei der Erzeugung eines neuen Models aufgerufen werden.
     * @param obj Model eines Kunden
     */
    public void setCustomer(CustomerModel obj);

    public String getDescription();

    public String getGroupName();

    public PersonModel getPerson();

    /**
     * Katalog Item das als Attribut hängt
     */
    public CatalogItemModel getCatalogItem();

    public void setGroupName(String category);

    public void setDescription(String feature);

    public void setPerson(PersonModel person);

    /**
     * Katalog Item das als Attribut hängt
     */
    public void setCatalogItem(CatalogItemModel catalogItem);

}
