/*
 * Holds the full content of one customer contact such as a letter, fax or email: addressing, text,
 * signature, style, attachments and any dunning account entries, on top of the date, type and user
 * fields it inherits. Attachments are kept as one newline-separated string of absolute paths.
 * setAttachments writes that string and getAttachments parses it back. Persistence hooks fill in a
 * default currency before saving. After insert, update or delete they keep the owning customer's
 * contact collection in step and call its fireModelChanged. createProxy, clone and the after hooks
 * all read the customer, so setCustomer must have been called first.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ContactProxyModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class ContactModelImpl extends ContactProxyModelImpl implements ContactModel {

    private StyleModel style = null;
    private String subject = null;
    private String body = null;

    private String toAddress = null;
    private String ccAddress = null;
    private String bccAddress = null;
    private String fromAddress = null;
    private String toPersonName = null;
    private String note = null;
    private String salutation = null;
    private String signatureSVG = null;
    private String signatureText = null;
    private PersonModel person = null;

    private boolean suppressDate = false;
    private boolean bccToSender = false;

    private Date dunningPaymentsBookedDate;
    private Currency currency = null;
    /**
     * Starts as an empty set, so isDunning is false for a new contact; setDunningAccountEntries
     * replaces the set by reference.
     */
    private Set<DunningAccountEntryModel> dunningAccountEntries = new HashSet<>();
    private boolean sent = false;

    /**
     * Newline-separated absolute file paths; setAttachments writes this format and getAttachments
     * reads it.
     */
    private String attachmentPath;

    private CustomerModel customer = null;

    @Override
    public CustomerModel getCustomer() {
        return customer;
    }

    @Override
    public void setCustomer(CustomerModel customerModel) {
        this.customer = customerModel;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(Currency value) {
        currency = value;
    }

    @Override
    public boolean isBccToSender() {
        return bccToSender;
    }

    /**
     * Returns the same flag as isBccToSender, giving a get-style accessor alongside the is-style
     * one.
     */
    public boolean getBccToSender() {
        return bccToSender;
    }

    @Override
    public void setBccToSender(boolean value) {
        bccToSender = value;
    }

    /**
     * create a proxy model
     */
    @Override
    public ContactProxyModel createProxy() {
        // Copies only the summary fields into a separate ContactProxyModelImpl and leaves out
        // subject, body, addresses and attachments. The customer's ID is read directly, so this
        // throws NullPointerException when no customer is set.
        ContactProxyModelImpl proxy = new ContactProxyModelImpl();
        proxy.setID(this.getID());
        proxy.setVersion(this.getVersion());
        proxy.setCustomerID(this.customer.getID());
        proxy.setDate(this.date);
        proxy.setInternalSubject(this.internalSubject);
        proxy.setType(this.type);
        proxy.setUserName(this.userName);
        return proxy;
    }

    /**
     * clone the letter
     */
    @Override
    public ContactModel clone() {
        // The copy is created through the customer's createContact, so it belongs to the same
        // customer. Person, currency, date, sent flag, recipient name and dunning entries are not
        // copied here, and style is shared as the same object.
        ContactModelImpl newModel = (ContactModelImpl) getCustomer().createContact();
        newModel.setSubject(subject);
        newModel.setInternalSubject(internalSubject);
        newModel.setBody(body);
        newModel.setToAddress(toAddress);
        newModel.setCcAddress(ccAddress);
        newModel.setBccAddress(bccAddress);
        newModel.setBccToSender(bccToSender);
        newModel.setFromAddress(fromAddress);
        newModel.setUserName(userName);
        newModel.setNote(note);
        newModel.setAttachmentPath(attachmentPath);
        newModel.setSuppressDate(suppressDate);
        newModel.setType(type);
        newModel.setStyle(style);
        newModel.setSalutation(salutation);
        newModel.setSignatureSVG(signatureSVG);
        newModel.setSignatureText(signatureText);
        return newModel;
    }

    @Override
    public String getCcAddress() {
        return ccAddress;
    }

    @Override
    public void setCcAddress(String value) {
        ccAddress = value;
    }

    @Override
    public String getBccAddress() {
        return bccAddress;
    }

    @Override
    public void setBccAddress(String value) {
        bccAddress = value;
    }

    @Override
    public String getFromAddress() {
        return fromAddress;
    }

    @Override
    public void setFromAddress(String value) {
        fromAddress = value;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String value) {
        attachmentPath = value;
    }

    @Override
    public Date getDunningPaymentsBookedDate() {
        return this.dunningPaymentsBookedDate;
    }

    @Override
    public void setDunningPaymentsBookedDate(Date value) {
        this.dunningPaymentsBookedDate = value;
    }

    @Override
    public PersonModel getPerson() {
        return person;
    }

    @Override
    public void setPerson(PersonModel value) {
        person = value;
    }

    @Override
    public StyleModel getStyle() {
        return style;
    }

    @Override
    public void setStyle(StyleModel value) {
        style = value;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public void setSubject(String value) {
        subject = value;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void setBody(String value) {
        body = value;
    }

    @Override
    public String getSignatureSVG() {
        return signatureSVG;
    }

    @Override
    public void setSignatureSVG(String value) {
        signatureSVG = value;
    }

    @Override
    public String getSignatureText() {
        return signatureText;
    }

    @Override
    public void setSignatureText(String value) {
        signatureText = value;
    }

    @Override
    public String getToAddress() {
        return toAddress;
    }

    @Override
    public void setToAddress(String value) {
        toAddress = value;
    }

    @Override
    public String getToPersonName() {
        return toPersonName;
    }

    public void setToPersonName(String value) {
        toPersonName = value;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String value) {
        note = value;
    }

    @Override
    public String getSalutation() {
        return salutation;
    }

    @Override
    public void setSalutation(String value) {
        salutation = value;
    }

    @Override
    public boolean suppressDate() {
        return suppressDate;
    }

    /**
     * Same value as suppressDate(), offered under a get-style name.
     */
    public boolean getSuppressDate() {
        return suppressDate;
    }

    @Override
    public void setSuppressDate(boolean value) {
        suppressDate = value;
    }

    /**
     * is this contact/letter to send (emails or faxes)
     */
    @Override
    public boolean isSendable() {
        // Only EMAIL and FAX count as sendable, so LETTER or any other type gives false. Because
        // equals is called on the constant, a null type also gives false.
        return EMAIL.equals(type) || FAX.equals(type);
    }

    @Override
    public boolean isSent() {
        return sent;
    }

    /**
     * Same value as isSent, offered under a get-style name.
     */
    public boolean getSent() {
        return sent;
    }

    @Override
    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * is this a dunning letter?
     */
    @Override
    public boolean isDunning() {
        // True once at least one dunning account entry is in the set.
        return dunningAccountEntries.size() > 0;
    }

    @Override
    public Set<DunningAccountEntryModel> getDunningAccountEntries() {
        return this.dunningAccountEntries;
    }

    @Override
    public void setDunningAccountEntries(Set<DunningAccountEntryModel> value) {
        this.dunningAccountEntries = value;
    }

    /**
     * set an attachment
     */
    @Override
    public void setAttachment(File file) {
        // Replaces any existing attachments with just this one file.
        HashSet<File> files = new HashSet<File>();
        files.add(file);
        setAttachments(files);
    }

    /**
     * set attachments
     */
    @Override
    public void setAttachments(Collection<File> files) {
        StringBuffer sb = new StringBuffer();
        // Each absolute path is followed by a newline, so two files give the first path, a
        // newline, the second path and a newline. An empty collection stores an empty string.
        for (File file : files) {
            sb.append(file.getAbsolutePath());
            sb.append("\n");
        }
        this.attachmentPath = sb.toString();
    }

    /**
     * get all attachments
     */
    @Override
    public Collection<File> getAttachments() {
        HashSet<File> files = new HashSet<File>();

        if (attachmentPath != null) {
            // Splits on newlines and trims each piece. Blank pieces are skipped, and equal paths
            // collapse into one File in the set.
            StringTokenizer tokenizer = new StringTokenizer(attachmentPath, "\n");
            while (tokenizer.hasMoreTokens()) {
                String path = tokenizer.nextToken();
                path = path.trim();
                if (StringUtils.isNotBlank(path)) {
                    File file = new File(path);
                    files.add(file);
                }
            }
        }
        // Callers get a read-only view, so changes must go through setAttachments or
        // setAttachment.
        return Collections.unmodifiableSet(files);
    }

    /**
     * get the attachment info
     */
    @Override
    public String getAttachmentInfo() {
        Collection<File> files = getAttachments();
        // No attachments gives null and one gives its file name without the directory. More give
        // the count followed by a fixed word, so three files produce "3 Dateien".
        if (files.size() == 0) {
            return null;
        } else if (files.size() == 1) {
            return files.iterator().next().getName();
        } else {
            return files.size() + " Dateien";
        }
    }

    /**
     * create a new dunning account entry associated with this contact
     */
    @Override
    public DunningAccountEntryModel createDunningAccountEntry() {
        // The entry is linked to this contact but not added to dunningAccountEntries here, so
        // isDunning stays unchanged until the caller adds it.
        DunningAccountEntryModel receiptModel = new DunningAccountEntryModelImpl();
        receiptModel.setContact(this);
        return receiptModel;

    }

    @Override
    protected void beforeSave() {
        // Runs the inherited steps first, then fills in the service's default currency only when
        // none was chosen, so an explicit currency is kept.
        super.beforeSave();

        if (currency == null) {
            currency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
        }
    }

    @Override
    public void afterInsert() {
        // Adds this contact to the customer's collection once it has been stored, then signals the
        // change.
        getCustomer().getContacts().add(this);
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterUpdate() {
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterDelete() {
        // Mirrors afterInsert by taking this contact out of the customer's collection before
        // signalling.
        getCustomer().getContacts().remove(this);
        getCustomer().fireModelChanged();
    }

    @Override
    public int compareTo(ContactModel other) {
        // Sorts newest first by negating the date comparison. With this date at 200 ms and the
        // other at 100 ms, Long.compareTo gives 1, negated to -1, so this contact comes first.
        // Both dates must be non-null.
        Long d1 = date.getTime();
        Long d2 = other.getDate().getTime();
        return -d1.compareTo(d2);
    }
}
