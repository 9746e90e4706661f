/*
 * Holds one selectable entry for the address list: a title, optional sub-info, a highlight flag
 * and the label text to use once the entry is chosen. One constructor derives these values from a
 * postal address, the other from a communication entry.
 */
package de.garvirel.pleasure.mainwindow.contact;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;

public class AddressSelectionModel {

    private String _title = null;
    private String _subInfo = null;
    private boolean _highlighted = false;
    private String label = null;

    public AddressSelectionModel(AddressModel m, PersonModel person) {
        String s = m.getZip();
        // Example: zip 12345, city Springfield and street Main St 1 give the title
        // "12345-Springfield, Main St 1".
        s += "-" + m.getCity();
        s += ", " + m.getStreet();

        setTitle(s);
        if (m.getIsCorrespondence()) {
            setSubInfo("Korrespondenz");
            setHighlighted(true);
        }
        // Checked after the correspondence flag, so an address that is both shows "Stammadresse"
        // as its sub-info.
        if (m.getIsMain()) {
            setSubInfo("Stammadresse");
            setHighlighted(true);
        }

        AddressLabelService service = ModelHelper.getServices().getAddressLabelService();
        // For a postal address the label comes from the address label service, which is also given
        // the person.
        label = service.createLabel(m, person);
    }

    public AddressSelectionModel(CommunicationModel m) {
        setTitle(m.getContent());

        PersonModel person = m.getPerson();
        if (person != null) _subInfo = person.getCompositeName();
        // Sub-info becomes the person's composite name, the description, or both joined by a
        // comma; an empty description is skipped.
        if (m.getDescription() != null && !"".equals(m.getDescription())) {
            if (_subInfo == null) {
                _subInfo = m.getDescription();
            }
            else {
                _subInfo += ", " + m.getDescription();
            }
        }

        label = m.getContent();
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public String getSubInfo() {
        return _subInfo;
    }

    public void setSubInfo(String subInfo) {
        this._subInfo = subInfo;
    }

    public boolean isHighlighted() {
        return _highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this._highlighted = highlighted;
    }

}
