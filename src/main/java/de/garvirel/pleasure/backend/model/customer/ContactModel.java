/*
 * Declares a piece of customer correspondence: letter, fax or e-mail, with its text, addressing,
 * signature, attachments, dunning data and sent state. It extends DefaultModel for change
 * listeners, save and delete. It also extends ContactProxyModel, whose lighter view of ID, type,
 * date, internal subject and user name it can produce through createProxy. Ordering comes from
 * Comparable of ContactModel, and one person may be attached through FocusableOnPerson.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.global.StyleModel;

import java.io.File;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.Set;

/**
 * Interface der Korrespondenz Daten des Kunden.
 * <br>
 * 
 */
public interface ContactModel extends ContactProxyModel, DefaultModel, FocusableOnPerson, Comparable<ContactModel> {
    
    /**
     * The contact kinds declared here; getType and setType carry the kind as a string, and
     * isLetter, isFax and isEmail ask for each kind.
     */
    public static final String LETTER = "letter";
    public static final String FAX = "fax";
    public static final String EMAIL = "mail";

    public CustomerModel getCustomer();

    /**
     * Sollte bei der Erzeugung eines neuen Models aufgerufen werden.
     */
    public void setCustomer(CustomerModel customer);

    public String getSubject();
    public String getSalutation();
    public String getBody();
    public String getType();
    public Date getDate();
    public StyleModel getStyle();
    public String getInternalSubject();
    public String getToAddress();
    public String getToPersonName();
    public String getUserName();
    public PersonModel getPerson();
    public String getNote();

    public String getSignatureText();
    public String getSignatureSVG();
    public boolean suppressDate();
    public Date getDunningPaymentsBookedDate();

    public void setSubject(String subject);
    public void setSalutation(String salutation);
    public void setBody(String body);
    public void setType(String type);
    public void setDate(Date date);
    public void setStyle(StyleModel style);
    public void setInternalSubject(String subject);
    public void setToAddress(String names_comma_address);
    public void setUserName(String userName);
    public void setPerson(PersonModel person);
    public void setNote(String note);

    public void setSignatureText(String signatureText);
    public void setSignatureSVG(String signatureSVG);
    public void setSuppressDate(boolean suppress);
    public void setDunningPaymentsBookedDate(Date date);
    
    public boolean isLetter();
    public boolean isFax();
    public boolean isEmail();

    /**
     * Kept apart from isSent: one asks whether the contact can be sent, the other whether it has
     * been.
     */
    public boolean isSendable();

    public boolean isSent();
    public void setSent(boolean sent);

    /**
     * Redeclared with the interface's own return type, so callers need no cast.
     */
    public ContactModel clone();

    /**
     * A dunning contact is linked to a set of dunning account entries, which are made through
     * createDunningAccountEntry.
     */
    public boolean isDunning();
    public DunningAccountEntryModel createDunningAccountEntry();
    public Set<DunningAccountEntryModel> getDunningAccountEntries();
    public void setDunningAccountEntries(Set<DunningAccountEntryModel> entries);

    public void setCurrency(Currency currency);
    public Currency getCurrency();

    /**
     * Attachments can be set one file at a time or as a collection; getAttachmentInfo returns them
     * as a single string.
     */
    public void setAttachment(File attachment);
    public void setAttachments(Collection<File> files);
    public Collection<File> getAttachments();
    public String getAttachmentInfo();

    /**
     * @return String from address
     */
    public String getFromAddress();
    /**
     * @param address from address
     */
    public void setFromAddress(String address);

    /**
     * @return String CC address
     */
    public String getCcAddress();
    /**
     * @param address CC address
     */
    public void setCcAddress(String address);

    /**
     * @return String BCC address
     */
    public String getBccAddress();
    /**
     * @param address BCC address
     */
    public void setBccAddress(String address);
    
    public boolean isBccToSender();
    public void setBccToSender(boolean bccToSender);

    /**
     * Produces the lighter ContactProxyModel view, which carries a customer ID instead of the
     * customer model.
     */
    public ContactProxyModel createProxy();
}
