/*
 * Holds one communication entry of a customer, such as a phone number or e-mail address,
 * optionally tied to one of its persons, with a type, a description and a default flag. Two static
 * lists filled once at class load supply the type and description choices and are shared by all
 * instances. Insert, update and delete hooks keep the customer's communication set in step and
 * fire its change notification. Entries order by a string key built in getSortAble.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.List;
import java.util.Vector;

public class CommunicationModelImpl extends AbstractCustSubModel implements
        CommunicationModel {

    private static Vector<String> _types = new Vector<String>();
    private static Vector<String> _descr = new Vector<String>();

    static {
        // These type names are the same strings getSortAble matches to give each type its sort
        // letter, so a type added here without a branch there sorts as X.
        _types.add("Telefon");
        _types.add("Fax");
        _types.add("Mobil");
        _types.add("e-mail");
        _types.add("Internet");
        _types.add("ISDN");
        _types.add("AIM");
        _types.add("ICQ");

        _descr.add("privat");
        _descr.add("Büro");
        _descr.add("Geschäft");
        _descr.add("Zentrale");
        _descr.add("Durchwahl");
        _descr.add("abends");
        _descr.add("tagsüber");
        _descr.add("Auto");
        _descr.add("Buchhaltung");
        _descr.add("Praxis");
        _descr.add("Anrufbeantworter");

        _descr.add("Leonardo (Mac)");
        _descr.add("Fritz (PC)");
    }

    /**
     * Defaults to Telefon, so a new entry sorts as type A until changed.
     */
    private String type = "Telefon";
    private String content = null;
    private String description = null;
    public String note = null;
    private boolean isDefault = false;
    private PersonModel person = null;

    @Override
    public String toString() {
        return getType() + ": " + getContent();
    }

    public String getType() {
        return type;
    }

    public void setType(String s) {
        type = s;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String s) {
        if (s.startsWith("www.")) {
            s = "http://" + s;
        }
        content = s.trim();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public PersonModel getPerson() {
        return person;
    }

    public void setPerson(PersonModel m) {
        person = m;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean b) {
        isDefault = b;
    }

    public List getTypeList() {
        // Returns the shared static Vector itself, so changes made through the result are seen by
        // every instance.
        return _types;
    }

    public List getDescriptionList() {
        return _descr;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String s) {
        note = s;
    }

    public String getClipboardString() {
        return content;
    }

    @Override
    public void afterInsert() {
        getCustomer().getCommunications().add(this);
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterUpdate() {
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterDelete() {
        getCustomer().getCommunications().remove(this);
        getCustomer().fireModelChanged();
    }

    public int compareTo(Object o) {
        // Casts without a check, so only other CommunicationModelImpl objects can be compared.
        CommunicationModelImpl comm = (CommunicationModelImpl) o;
        return getSortAble().compareTo(comm.getSortAble());
    }

    private String getSortAble() {
        StringBuffer sortMe = new StringBuffer();

        if (person == null) {
            // 0, weil die Tel.Nr. ganz oben stehen soll
            sortMe.append("0");
        } else {
            // Person entries come after customer-level ones and group by the person's reverse
            // composite name.
            sortMe.append("1");
            sortMe.append(person.getReverseCompositeName());
        }

        if (isDefault) {
            // 0, weil die Tel.Nr. ganz oben stehen soll
            sortMe.append("0");
        } else {
            sortMe.append("1");
        }

        // jetzt die TypeKennung
        if ("Telefon".equals(type)) {
            sortMe.append("A");
        } else if ("Fax".equals(type)) {
            sortMe.append("B");
        } else if ("Mobil".equals(type)) {
            sortMe.append("C");
        } else if ("e-mail".equals(type)) {
            sortMe.append("D");
        } else if ("Internet".equals(type)) {
            sortMe.append("E");
        } else if ("ISDN".equals(type)) {
            sortMe.append("F");
        } else if ("AIM".equals(type)) {
            sortMe.append("G");
        } else if ("ICQ".equals(type)) {
            sortMe.append("H");
        } else {
            // Any type not listed above gets X and so sorts after all known types.
            sortMe.append("X");
        }

        // jetzt der Inhalt
        sortMe.append(content);

        // Example: a default customer-level Telefon entry with content 123 yields 00A123, while a
        // non-default e-mail of a person yields 1, the person's name, 1, D and the address; a null
        // content is appended as the text null.
        return sortMe.toString();
    }
}
