/*
 * Drives the contact module: a list of the current customer's contacts on the left, a preview of
 * the selected contact in the centre, and a toolbar button whose popup creates a new letter, fax
 * or e-mail. updateView and clearView override the base controller's hooks. updateView enables the
 * create actions only while a customer is loaded and refills the list sorted newest first.
 * Selecting a list entry pushes it into the preview. Creating a contact fills in recipient, person
 * and salutation before handing the model to ContactEditor.
 */
package de.garvirel.pleasure.mainwindow.contact;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.mainwindow.AbstractModuleController;
import de.garvirel.pleasure.mainwindow.contact.list.ContactListView;
import de.garvirel.pleasure.mainwindow.contact.preview.PreviewView;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContactController extends AbstractModuleController {

    private JPanel listPanel = new JPanel();
    private Action createEmailAction = new CreateEMailAction();
    private Action createLetterAction = new CreateLetterAction();
    private Action createFaxAction = new CreateFaxAction();
    private Action createAction = new CreateAction();
    private ContactListView listView = new ContactListView();
    private WJToolBar toolbar = new WJToolBar();
    private ContactDateComparator comparator = new ContactDateComparator();
    private PreviewView previewView = new PreviewView();
    private JPanel view = new JPanel();

    public ContactController() {
        buildListView();
        view.setLayout(new BorderLayout());
        view.add(listPanel, BorderLayout.WEST);
        view.add(previewView.getView(), BorderLayout.CENTER);
        view.setOpaque(false);
        view.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
        initializeListeners();
    }

    private void buildListView() {
        // All create actions start disabled; updateView enables them once a customer model is set.
        createEmailAction.setEnabled(false);
        createLetterAction.setEnabled(false);
        createFaxAction.setEnabled(false);
        createAction.setEnabled(false);
        // Only the combined create action sits on the toolbar; the three typed actions are reached
        // through its popup menu.
        toolbar.add(createAction);

        listPanel.setOpaque(false);
        listPanel.setLayout(new BorderLayout(4, 4));
        listPanel.add(toolbar.getView(), BorderLayout.NORTH);
        listPanel.add(listView.getView(), BorderLayout.CENTER);
        Dimension d = view.getPreferredSize();
        // The list column is fixed at 280 pixels wide; its height is taken from the view's
        // preferred size at this point.
        listPanel.setPreferredSize(new Dimension(280, d.height));
        listPanel.setBorder(BorderFactory.createEmptyBorder(0,6,0,6));

        listView.addSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so the preview is rebuilt once per completed
                // selection; an empty selection clears it.
                if (!e.getValueIsAdjusting()) {
                    ContactModel model = listView.getSelectedModel();
                    if (model == null) {
                        previewView.clear();
                    }
                    else {
                        previewView.setModel(model);
                    }
                }
            }
        });

    }

    @Override
    protected void updateView() {
        previewView.update();

        createAction.setEnabled(customerModel != null);
        createFaxAction.setEnabled(customerModel != null);
        createLetterAction.setEnabled(customerModel != null);
        createEmailAction.setEnabled(customerModel != null);

        // The contacts are copied into a new list before sorting, so only that list is reordered.
        // With no customer, the list view receives an empty list.
        List<ContactModel> data = new LinkedList<ContactModel>();
        if (customerModel != null) {
            data.addAll(customerModel.getContacts());
            Collections.sort(data, comparator);
        }
        listView.setData(data);
    }

    @Override
    protected void clearView() {
        previewView.clear();
        // An empty list rather than null is passed, as updateView does when no customer is loaded.
        listView.setData(new LinkedList<ContactModel>());
    }

    public JComponent getView() {
        return view;
    }

    public void print() {
        previewView.printWithDialog();
    }

    public void create() {
        // The public entry point always creates a letter.
        create(ContactModel.LETTER);
    }

    public void show(ContactModel model) {
        previewView.setModel(model);
    }

    /**
     * Does nothing when no customer is loaded, even when called through one of the actions.
     */
    private void create(String type) {
        if (customerModel != null) {
            ContactModel model = customerModel.createContact();

            PersonModel person;
            // For a filtered customer the filter person is used, otherwise the default person.
            // Either may be null, which the salutation step below handles.
            if (customerModel.isFiltered()) {
                person = customerModel.getFilterPerson();
            }
            else {
                person = customerModel.getDefaultPerson();
            }
            model.setPerson(person);
            model.setType(type);
            model.setUserName(Application.getUser().getLoginName());

            if (ContactModel.EMAIL.equals(type)) {
                model.setToAddress(CustomerUtils.findEMail(customerModel, person));
            }
            else {
                // Letters and faxes both take their recipient from the correspondence address
                // label. If no such address is found, the to-address stays unset.
                AddressLookup lookup = new AddressLookup(customerModel, person);
                AddressModel addr = lookup.getCorrespondenceAddress();
                if (addr != null) {
                    String label = ModelHelper.getServices().getAddressLabelService().createLabel(addr, person);
                    model.setToAddress(label);
                }
            }
            
            if (person != null) {
                model.setSalutation(person.getSalutation());
            }
            else {
                // Without a person, the fixed German salutation is used instead of the person's
                // own one.
                model.setSalutation("Sehr geehrte Damen und Herren,");
            }

            // The prepared model is passed to a new ContactEditor; no reference to the editor is
            // kept here.
            new ContactEditor(model);
        }
    }

    private class CreateEMailAction extends AbstractAction {

        public CreateEMailAction() {
            super("Neue E-Mail");
        }

        public void actionPerformed(ActionEvent e) {
            create(ContactModel.EMAIL);
        }

    }

    private class CreateLetterAction extends AbstractAction {

        public CreateLetterAction() {
            super("Neuer Brief");
        }

        public void actionPerformed(ActionEvent e) {
            create(ContactModel.LETTER);
        }

    }

    private class CreateFaxAction extends AbstractAction {

        public CreateFaxAction() {
            super("Neues Fax");
        }

        public void actionPerformed(ActionEvent e) {
            create(ContactModel.FAX);
        }

    }

    private class CreateAction extends AbstractAction {

        private ContactTypePopup popup = new ContactTypePopup();

        private CreateAction() {
            putValue(SHORT_DESCRIPTION, "Neu");
            putValue(SMALL_ICON, new Glyphicon(Glyphicon.ADD));
        }

        public void actionPerformed(ActionEvent e) {
            // The popup is anchored to the toolbar component at offset (0, 25).
            popup.show(toolbar.getView(), 0, 25);
        }
    }

    private class ContactTypePopup extends JPopupMenu {

        private ContactTypePopup() {
            add(createLetterAction);
            add(createFaxAction);
            add(createEmailAction);
        }

    }

    private class ContactDateComparator implements Comparator<ContactModel> {

        public int compare(ContactModel o1, ContactModel o2) {
            // Every contact must have a non-null date. Negating the comparison puts newer dates
            // first: times 1000 and 2000 compare as -(-1) = 1, so the entry with 2000 sorts ahead.
            Long time1 = o1.getDate().getTime();
            Long time2 = o2.getDate().getTime();
            return -time1.compareTo(time2);
        }

    }
}
