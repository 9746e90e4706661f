/*
 * Supplies a Swing list with address choices for one customer, built from the customer model, an
 * optional person and a contact type. Each of the three setters stores its input and rebuilds the
 * whole list, so they can be called in any order and the list shows the latest combination. clear
 * resets all three inputs and empties the list. Listeners learn of each rebuild through one
 * contents-changed event.
 */
package de.garvirel.pleasure.mainwindow.contact;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class AddressSelectionListModel extends AbstractListModel {

    private CustomerModel customerModel = null;
    private PersonModel personModel = null;
    /**
     * Compared against ContactModel's LETTER, FAX and EMAIL constants; any other value, including
     * null, yields an empty list.
     */
    private String type = null;

    private List<AddressSelectionModel> data;

    public AddressSelectionListModel() {
        super();
        data = new LinkedList<AddressSelectionModel>();
    }

    public void setFullmodel(CustomerModel fmodel) {
        this.customerModel = fmodel;
        refresh();
    }

    public void setPerson(PersonModel person) {
        this.personModel = person;
        refresh();
    }

    public void setType(String type) {
        this.type = type;
        refresh();
    }

    public int getSize() {
        return data.size();
    }

    public Object getElementAt(int index) {
        return data.get(index);
    }

    public void clear() {
        customerModel = null;
        personModel = null;
        type = null;
        data.clear();
        fireContentsChanged();
    }

    private void fireContentsChanged() {
        // Reports the range from 0 to the current size; after a clear or an empty rebuild that
        // range is 0 to 0.
        fireContentsChanged(this, 0, getSize());
    }

    // Die Liste der Adressangebote wird aus dem Fullmodel erzeugt unter Beachtung
    // der Person und des Adresstyps (E-Mail, Brief, Fax )
    private void refresh() {
        // Rebuilt from scratch each time, so no stale entries survive a change of customer, person
        // or type.
        data.clear();
        if (customerModel != null) {
            if (ContactModel.LETTER.equals(type)) {
                for (AddressModel addr : customerModel.getAddresses()) {
                    // Every address is offered. Highlighting comes from the address flags inside
                    // AddressSelectionModel, and the person only shapes the generated label.
                    AddressSelectionModel m = new AddressSelectionModel(addr, personModel);
                    data.add(m);
                }
            }
            else if (ContactModel.FAX.equals(type)) {
                for (CommunicationModel com : customerModel.getCommunications()) {
                    // Type strings are matched exactly and case-sensitively, "Fax" here and
                    // "e-mail" below.
                    if (com.getType().equals("Fax")) {
                        AddressSelectionModel m = new AddressSelectionModel(com);
                        // An entry is highlighted if it is the default or belongs to the selected
                        // person; either condition is enough.
                        if (com.isDefault()) m.setHighlighted(true);
                        if (personModel != null && personModel.equals(com.getPerson())) {
                            m.setHighlighted(true);
                        }
                        data.add(m);
                    }
                }
            }
            else if (ContactModel.EMAIL.equals(type)) {
                for (CommunicationModel com : customerModel.getCommunications()) {
                    if (com.getType().equals("e-mail")) {
                        AddressSelectionModel m = new AddressSelectionModel(com);
                        if (com.isDefault()) m.setHighlighted(true);
                        if (personModel != null && personModel.equals(com.getPerson())) {
                            m.setHighlighted(true);
                        }
                        data.add(m);
                    }
                }
            }
        }
        fireContentsChanged();
    }


}
