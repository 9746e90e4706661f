/*
 * Performs the duplication on a worker thread. It clones the person and attaches the clone to a
 * destination customer. Depending on its flags, it copies the person's communications,
 * classifications, notes, newsletter subscriptions and to-dos as new records of that customer,
 * each linked to the clone. It then reloads the customer into the main frame and closes the
 * dialog. All setters, including setView, must be called before run, because run reports progress
 * to the view from its first line.
 */
package de.garvirel.pleasure.assistent.copy;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.ui.swing.WJDialogFrame;

public class PersonCloneRunnable implements Runnable {

    private WJDialogFrame view;
    private PersonModel model;
    /**
     * Null means run creates a new customer and then stores it in this field, so a second run on
     * the same instance would reuse that customer instead of creating another.
     */
    private CustomerModel destinationCustomer;
    /**
     * All copy flags start false, so any flag that configureRunnable does not set leaves its
     * section skipped.
     */
    private boolean cloneCommunications = false;
    private boolean cloneAttributes = false;
    private boolean cloneNotes = false;
    private boolean cloneNewsletter = false;
    private boolean cloneToDos = false;

    public PersonCloneRunnable(PersonModel model) {
        this.model = model;
    }

    public void setView(WJDialogFrame view) {
        this.view = view;
    }

    public void setDestinationCustomer(CustomerModel customer) {
        this.destinationCustomer = customer;
    }

    public void setCloneCommunications(boolean enabled) {
        this.cloneCommunications = enabled;
    }

    public void setCloneAttributes(boolean enabled) {
        this.cloneAttributes = enabled;
    }

    public void setCloneNotes(boolean enabled) {
        this.cloneNotes = enabled;
    }

    public void setCloneNewsletter(boolean enabled) {
        this.cloneNewsletter = enabled;
    }

    public void setCloneToDos(boolean enabled) {
        this.cloneToDos = enabled;
    }

    public void run() {

        // Progress uses a scale of 0 to 100 with fixed steps: 10 at the start, then 20, 40, 50, 60
        // and 80 for each enabled section, and 90 before loading. With only notes enabled, the bar
        // shows 10, 50 and 90.
        this.view.setMaxValue(100);
        this.view.setStatus(10);
        this.view.setStatus("Person duplizieren ...");

        // Only the person is cloned here; its linked records are recreated one section at a time
        // below.
        PersonModel clonePerson = this.model.createClone();

        // no destination given: create a new private customer for the clone
        if (this.destinationCustomer == null) {
            // The new customer is private, active and named after the clone's reverse composite
            // name, and it is saved before the clone is assigned to it.
            this.destinationCustomer = ModelHelper.createCustomer();
            this.destinationCustomer.setPrivat(true);
            this.destinationCustomer.setActive(true);
            this.destinationCustomer.setName(clonePerson
                    .getReverseCompositeName());
            this.destinationCustomer.save();
        }

        // The clone gets its customer and is saved before the loops, because every copied record
        // is linked to it.
        clonePerson.setCustomer(this.destinationCustomer);
        clonePerson.save();

        if (this.cloneCommunications) {

            this.view.setStatus(20);
            this.view.setStatus("Kommunikationsdaten duplizieren ...");
            // Each communication is recreated through the destination customer rather than taken
            // over, copying its content, type, default flag and description.
            for (CommunicationModel communication : this.model
                    .getCommunications()) {
                CommunicationModel clone = this.destinationCustomer
                        .createCommunication();
                clone.setContent(communication.getContent());
                clone.setType(communication.getType());
                clone.setIsDefault(communication.isDefault());
                clone.setDescription(communication.getDescription());
                clone.setPerson(clonePerson);
                clone.save();
            }

        }

        if (this.cloneAttributes) {

            this.view.setStatus(40);
            this.view.setStatus("Klassizierungen duplizieren ...");
            // Classifications keep their catalog item, description and group name.
            for (AttributeModel attribute : this.model.getAttributes()) {
                AttributeModel clone = this.destinationCustomer
                        .createAttribute();
                clone.setCatalogItem(attribute.getCatalogItem());
                clone.setDescription(attribute.getDescription());
                clone.setGroupName(attribute.getGroupName());
                clone.setPerson(clonePerson);
                clone.save();
            }

        }

        if (this.cloneNotes) {

            this.view.setStatus(50);
            this.view.setStatus("Notizen duplizieren ...");
            // Notes keep their subject, body and original date.
            for (NoteModel note : this.model.getNotes()) {
                NoteModel clone = this.destinationCustomer.createNote();
                clone.setSubject(note.getSubject());
                clone.setBody(note.getBody());
                clone.setDate(note.getDate());
                clone.setPerson(clonePerson);
                clone.save();
            }

        }

        if (this.cloneNewsletter) {

            this.view.setStatus(60);
            this.view.setStatus("Newsletter duplizieren ...");
            // Subscriptions keep their active flag, type and alternate email.
            for (NewsletterSubscriptionModel newsletter : this.model
                    .getNewsletterSubscriptions()) {
                NewsletterSubscriptionModel clone = this.destinationCustomer
                        .createNewsletterSubscription();
                clone.setActive(newsletter.isActive());
                clone.setType(newsletter.getType());
                clone.setAlternateEmail(newsletter.getAlternateEmail());
                clone.setPerson(clonePerson);
                clone.save();
            }

        }

        if (this.cloneToDos) {

            this.view.setStatus(80);
            this.view.setStatus("Aufgaben duplizieren ...");
            // To-dos keep both users, both dates, priority, reminder setting and state.
            for (ToDoModel todo : this.model.getToDos()) {
                ToDoModel clone = this.destinationCustomer.createToDo();
                clone.setSubject(todo.getSubject());
                clone.setBody(todo.getBody());
                clone.setFromDate(todo.getFromDate());
                clone.setFromUser(todo.getFromUser());
                clone.setPriority(todo.getPriority());
                clone.setShowReminder(todo.getShowReminder());
                clone.setToUser(todo.getToUser());
                clone.setState(todo.getState());
                clone.setUntilDate(todo.getUntilDate());
                clone.setPerson(clonePerson);
                clone.save();
            }
        }

        this.view.setStatus(90);
        this.view.setStatus("Kunde laden ...");
        // The customer is fetched again by its ID before the main frame shows it, rather than
        // handing over the instance held in the field.
        CustomerModel customer = ModelHelper.getCustomer(this.destinationCustomer
                .getID());
        Application.getMainFrame().setModel(customer);

        // The dialog closes only after every step above has finished.
        this.view.close();

    }

}
