/*
 * Holds one postal address of a customer, with flags marking its roles such as main, invoice,
 * delivery, correspondence, mailing or private. After insert, update or delete it updates the
 * owning customer's address set and fires that customer's change notification, so the customer
 * must be set before these hooks run. Clipboard text comes from the address label service,
 * optionally for one person. Addresses order by a key built from country, zip and city part.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AddressModelImpl extends AbstractCustSubModel implements
        AddressModel, Comparable {

    private String street = null;
    private String zip = null;
    private String city = null;
    private String cityPart = null;
    private Country country = null;
    private String county = null;
    private String district = null;
    private String company = null;
    private Set<PersonModel> persons = new HashSet<PersonModel>();
    private String note = null;

    private boolean isMain = false;
    private boolean isInvoice = false;
    private boolean isDelivery = false;
    private boolean isCorrespondence = false;
    private boolean isMailing = false;
    /**
     * Not initialised explicitly, so it starts false like the other flags.
     */
    private boolean isPrivate;

    @Override
    public String toString() {
        // Unsaved addresses with no ID show as an empty string; saved ones show as zip-city,
        // street, and any null part prints as null.
        if (getID() != null) {
            return getZip() + "-" + getCity() + ", " + getStreet();
        } else {
            return "";
        }
    }

    public Set<PersonModel> getPersons() {
        return persons;
    }

    public void setPersons(Set<PersonModel> persons) {
        this.persons = persons;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String s) {
        street = s;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String s) {
        zip = s;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String s) {
        city = s;
    }

    public String getCityPart() {
        return cityPart;
    }

    public void setCityPart(String s) {
        cityPart = s;
    }

    public Country getCountry() {
        // Falls back to the country from the global preferences and stores it, so once filled the
        // value stays even if the preferences change later; with no preferences it stays null.
        if (country == null && ModelHelper.getPreferences() != null) {
            country = ModelHelper.getPreferences().getCountry();
        }
        return country;
    }

    public void setCountry(Country s) {
        country = s;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String s) {
        county = s;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String m) {
        district = m;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String s) {
        // Stores null, empty and whitespace-only names all as null, so an address without a
        // company has one representation; other values are kept untrimmed.
        if (s == null) {
            company = null;
        } else if (StringUtils.isBlank(s)) {
            company = null;
        } else if (StringUtils.isBlank(s.trim())) {
            company = null;
        } else {
            company = s;
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void afterInsert() {
        // Adds the new address to its customer before notifying, so listeners see the updated set.
        getCustomer().getAddresses().add(this);
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterUpdate() {
        getCustomer().fireModelChanged();
    }

    public boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(boolean b) {
        isMain = b;
    }

    public boolean getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(boolean b) {
        isInvoice = b;
    }

    public boolean getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(boolean b) {
        isDelivery = b;
    }

    public boolean getIsCorrespondence() {
        return isCorrespondence;
    }

    public void setIsCorrespondence(boolean b) {
        isCorrespondence = b;
    }

    public boolean getIsMailing() {
        return isMailing;
    }

    public void setIsMailing(boolean b) {
        isMailing = b;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean b) {
        isPrivate = b;
    }

    public void afterDelete() {
        // Removes this address from the customer's set before notifying listeners.
        getCustomer().getAddresses().remove(this);
        getCustomer().fireModelChanged();
    }

    public String getClipboardString() {
        return ModelHelper.getServices().getAddressLabelService().createLabel(
                this, null);
    }

    public String getClipboardString(PersonModel person) {
        return ModelHelper.getServices().getAddressLabelService().createLabel(
                this, person);
    }

    public int compareTo(Object o) {
        // Casts without a type check, so comparing with anything other than an AddressModelImpl
        // throws ClassCastException.
        AddressModelImpl addr = (AddressModelImpl) o;
        return getSortAble().compareTo(addr.getSortAble());
    }

    private String getSortAble() {
        // Reads the country field directly rather than getCountry, so an unset country adds
        // nothing instead of the preferences default. Example: no country, zip 10115 and no city
        // part give the key 10115; street and city are not included, so two addresses with equal
        // zip and city part compare as 0.
        String sortMe = "";
        if (country != null) {
            sortMe = sortMe + country;
        }
        if (zip != null) {
            sortMe = sortMe + zip;
        }
        if (cityPart != null) {
            sortMe = sortMe + cityPart;
        }
        return sortMe;
    }

}
