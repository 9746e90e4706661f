/*
 * Background thread that adds a note with the same subject and body to each customer of a customer
 * set, or to the customer of each person in a person set, and saves all the notes with one
 * transaction. The controller creates it with the texts, sets the set and status listener, then
 * starts it. stopWorking raises a flag that the loops check before each element, and a run stopped
 * before saving stores nothing. At the end it tells the controller it has finished, resets
 * progress and reports either finished or cancelled.
 */
package de.garvirel.pleasure.assistent.note;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.backend.util.PersonIterator;

/**
 * Worker class for mass update for notes
 */
public class NoteUpdateWorker
    extends Thread {

  /**
   * Written by stopWorking from the controller's thread and read by the loops; if it is set before
   * the save step, the collected notes are never stored.
   */
  private boolean cancelled = false;
  private ModelSet set;
  private StatusListener statusListener;
  private String bodyText;
  private String subjectText;

  private NoteUpdateController controller;

  public NoteUpdateWorker(NoteUpdateController controller,
                          String subjectText,
                          String bodyText) {
    this.controller = controller;
    this.bodyText = bodyText;
    this.subjectText = subjectText;
  }

  public void setStatusListener(StatusListener l) {
    this.statusListener = l;
  }

  public void setSet(ModelSet s) {
    this.set = s;
  }

  public void stopWorking() {
    cancelled = true;
  }

  @Override
  public void run() {
    // A set that is neither kind matches no branch, but the run still ends with the finished
    // message.
    if (set instanceof CustomerSet) {
      processCustomerSet((CustomerSet) set);
    }
    if (set instanceof PersonSet) {
      processPersonSet((PersonSet) set);
    }

    // Runs on this worker thread, before the final status texts are posted.
    controller.workerFinished();

    // The label reads Abgebrochen whenever stopWorking was called, even after saving completed;
    // otherwise it reads Fertig.
    statusListener.setStatus(0);
    if (cancelled) {
      statusListener.setStatus("Abgebrochen");
    }
    else {
      statusListener.setStatus("Fertig");
    }

    set = null;
    statusListener = null;

    System.runFinalization();
  }

  private void processCustomerSet(CustomerSet set) {
    CustomerIterator i = new CustomerIterator(set);
    i.setListener(statusListener);

    Transaction transaction = new Transaction();

    // The flag is tested before each element, so a stop takes effect once the current note is
    // done.
    while (!cancelled && i.hasNext()) {
      CustomerModel customer = i.next();
      // Null entries from the iterator are skipped and create no note.
      if (customer == null) {
        continue;
      }

      NoteModel note = customer.createNote();

      // -- store in note ------------------------------------------------

      note.setSubject(subjectText);
      note.setBody(bodyText);

      // The note is only collected here; nothing is persisted until the loop ends without a stop.
      transaction.add(note);
    }

    if (!cancelled) {
      // Progress is indeterminate for the single store call because the iterator's count no longer
      // applies; clearStatus resets it afterwards.
      statusListener.setStatusIndeterminate(true);
      statusListener.setStatus("Speichern ...");
      transaction.store();
      statusListener.clearStatus();
    }
  }


  private void processPersonSet(PersonSet set) {
    PersonIterator i = new PersonIterator(set);
    i.setListener(statusListener);

    Transaction transaction = new Transaction();

    while (!cancelled && i.hasNext()) {
      PersonModel person = i.next();
      if (person == null) {
        continue;
      }

      // The note is created on the person's customer and also linked to the person, so two persons
      // of one customer give that customer two notes.
      CustomerModel customer = person.getCustomer();

      NoteModel note = customer.createNote();

      // -- store in note ------------------------------------------------

      note.setSubject(subjectText);
      note.setBody(bodyText);
      note.setPerson(person);

      transaction.add(note);
    }

    if (!cancelled) {
      statusListener.setStatusIndeterminate(true);
      statusListener.setStatus("Speichern ...");
      transaction.store();
      statusListener.clearStatus();
    }
  }
}
