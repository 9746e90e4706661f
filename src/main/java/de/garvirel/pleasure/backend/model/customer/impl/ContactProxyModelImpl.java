/*
 * Carries the summary fields of a contact: date, internal subject, type, user name and the owning
 * customer's ID, each with a plain getter and setter. A new instance is dated at construction time
 * and typed as a letter until setType changes it. ContactModelImpl builds on these protected
 * fields, and its createProxy fills a fresh instance of this class.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ContactProxyModel;

import java.util.Date;

public class ContactProxyModelImpl extends AbstractDefaultModel implements ContactProxyModel {

    protected java.util.Date date = new Date();
    protected String internalSubject = null;
    protected String type = ContactModel.LETTER;
    protected String userName = null;


    /**
     * Primitive long, so it reads as 0 until setCustomerID is called; getCustomerID boxes it into
     * a Long.
     */
    private long customerID;

    @Override
    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(long id) {
        this.customerID = id;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.ContactModel#getDate()
     */
    @Override
	public java.util.Date getDate() {
        return date;
    }

    public void setDate(Date value) {
        date = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.ContactModel
     * #getInternalSubject()
     */
    @Override
	public String getInternalSubject() {
        return internalSubject;
    }

    public void setInternalSubject(String value) {
        internalSubject = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.ContactModel#getType()
     */
    @Override
	public String getType() {
        return type;
    }

    public void setType(String value) {
        type = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.ContactModel#getUserName()
     */
    @Override
	public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        userName = value;
    }

    /**
     * Each type check compares against a ContactModel constant, so a null or unknown type makes
     * isLetter, isFax and isEmail all false.
     */
    public boolean isLetter() {
        return ContactModel.LETTER.equals(type);
    }

    public boolean isFax() {
        return ContactModel.FAX.equals(type);
    }

    public boolean isEmail() {
        return ContactModel.EMAIL.equals(type);
    }

}
