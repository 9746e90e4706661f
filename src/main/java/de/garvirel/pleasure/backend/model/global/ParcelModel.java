/*
 * Declares the data of one parcel shipment: the customer and procedure it belongs to, a service,
 * status, number and shipping date, the recipient's address and contact data, plus content text
 * and weight. Every value is a plain property with a getter and a setter on top of DefaultModel.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Date;

public interface ParcelModel extends DefaultModel {

    /**
     * Status text in German; compare stored strings with equals, not ==, because a value read back
     * from storage need not be the same String instance.
     */
    public static final String NEW = "Neu";

    public static final String SUBMITTED = "\u00dcbermittelt";

    /**
     * Boxed Long, so the ID can be null and callers that unbox it must allow for that.
     */
    public Long getCustomerID();

    public void setCustomerID(final Long customerID);

    public Long getProcedureID();

    public void setProcedureID(final Long procedureID);

    /**
     * The procedure's serial number is kept as text beside its numeric ID.
     */
    public String getProcedureSerialNo();

    public void setProcedureSerialNo(final String procedureSerialNo);

    public String getService();

    public void setService(final String service);

    public String getStatus();

    public void setStatus(final String status);

    public String getNumber();

    public void setNumber(final String number);

    public Date getShippingDate();

    public void setShippingDate(final Date shippingDate);

    public String getCompany();

    public void setCompany(final String company);

    public String getSalutation();

    public void setSalutation(final String salutation);

    public String getName();

    public void setName(final String name);

    public String getStreet();

    public void setStreet(final String street);

    public String getHouseNo();

    public void setHouseNo(final String houseNo);

    public String getZip();

    public void setZip(final String zip);

    public String getCity();

    public void setCity(final String city);

    public Country getCountry();

    public void setCountry(final Country country);

    public String getPhone();

    public void setPhone(final String phone);

    public String getEmail();

    public void setEmail(final String email);

    public String getReference();

    public void setReference(final String reference);

    public String getCounty();

    public void setCounty(final String county);

    public String getContent();

    public void setContent(final String content);

    /**
     * Primitive double, so unlike ProductModel's Double weight it can never be null.
     */
    public double getWeight();

    public void setWeight(final double weight);

}
