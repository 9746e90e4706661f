/*
 * Links a customer, and optionally one of its persons, to a catalog item under a group name and
 * description. Its insert, update and delete hooks keep the customer's attribute set in step and
 * fire the customer's change notification. Attributes order first by person name, then by the
 * item's catalog path.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;

public class AttributeModelImpl extends AbstractCustSubModel implements
        AttributeModel, Comparable<AttributeModelImpl> {

    private String groupName = null;
    private String description = null;
    private CatalogItemModel catalogItem = null;
    private PersonModel person = null;

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String s) {
        this.groupName = s;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public CatalogItemModel getCatalogItem() {
        return this.catalogItem;
    }

    public void setCatalogItem(CatalogItemModel m) {
        this.catalogItem = m;
    }

    public PersonModel getPerson() {
        return person;
    }

    public void setPerson(PersonModel m) {
        person = m;
    }

    public String getClipboardString() {
        // Requires a catalog item to be set; the clipboard text is just its name.
        return this.catalogItem.getName();
    }

    @Override
    public void afterInsert() {
        getCustomer().getAttributes().add(this);
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterUpdate() {
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterDelete() {
        getCustomer().getAttributes().remove(this);
        getCustomer().fireModelChanged();
    }

    // Sortierung
    public int compareTo(AttributeModelImpl o) {
        // Compares the strings built by getOrderIndex in plain lexicographic order.
        return this.getOrderIndex().compareTo(o.getOrderIndex());
    }

    private String getOrderIndex() {
        StringBuffer sb = new StringBuffer();
        // Attributes of a person start with last name then first name; attributes without a person
        // start with AAA. That puts them before most person entries, though a name sorting below
        // AAA would come first.
        if (person != null) {
            sb.append(person.getLastName());
            sb.append(person.getFirstName());
        } else {
            sb.append("AAA");
        }
        // The catalog path goes last, so entries of the same person follow catalog tree order.
        // Example: no person and path P give the key AAAP.
        sb.append(CatalogTreePath.createPathFor(getCatalogItem()).toString());
        return sb.toString();
    }

}
