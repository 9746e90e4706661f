/*
 * Runs the dialog that deletes a person. The constructor reloads the customer and finds the person
 * in it, and step1 fills an options view with the size of each related collection, builds it and
 * shows it in a dialog frame. The OK action starts a worker thread that passes the ticked options
 * to PersonDeleteHelper, runs the deletion with the frame and then closes the frame. Cancel only
 * closes the frame. The frame field is shared by both actions and destroy, and each sets it to
 * null after closing it.
 */
package de.garvirel.pleasure.assistent.delete;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.PersonDeleteHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.ui.swing.WJDialogFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PersonDeleteWizard
{
  private PersonModel personModel = null;
  private WJDialogFrame frame;
  private PersonDeleteOptionsView optionsView = null;

  public PersonDeleteWizard(PersonModel personModel)
  {
    // The customer is loaded again by ID, with false as the second argument, and the person is
    // looked up by ID in that loaded copy. The deletion then works on the copy rather than the
    // passed instance. If the lookup returns null, no dialog is opened.
    CustomerModel customer = PersistUtil.getInstance().loadCustomer(personModel.getCustomer().getID(), false);
    this.personModel = customer.getPerson(personModel.getID());
    if (this.personModel != null)
    {
      step1();
    }
  }

  private void step1()
  {
    frame = new WJDialogFrame("Person l\u00f6schen");
    optionsView = new PersonDeleteOptionsView();
    // The counts have to be set before build, because build reads them only once.
    optionsView.setCommunicationCount(personModel.getCommunications().size());
    optionsView.setAttributeCount(personModel.getAttributes().size());
    optionsView.setNoteCount(personModel.getNotes().size());
    optionsView.setSubscriptionCount(personModel.getSubscriptions().size());
    optionsView.setToDoCount(personModel.getToDos().size());
    optionsView.setAddressCount(personModel.getAddresses().size());
    optionsView.setNewsletterCount(personModel.getNewsletterSubscriptions().size());
    optionsView.build();
    
    frame.setOKAction(new DeleteAction());
    frame.setCancelAction(new CancelAction());
    frame.setContentView(optionsView);
    frame.show();
  }

  private class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super(Application.getResources().getString("cancel"));
    }

    public void actionPerformed(ActionEvent e)
    {
      frame.close();
      frame = null;
    }
  }

  private class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      super(Application.getResources().getString("delete"));
    }

    public void actionPerformed(ActionEvent e)
    {
      // The deletion runs on a new thread instead of the thread that delivered the OK event.
      Thread worker = new Thread() {

        public void run()
        {
          PersonDeleteHelper helper = new PersonDeleteHelper(personModel);
          helper.setDeleteCommunication(optionsView.isCommunicationCBSelected());
          helper.setDeleteAttributes(optionsView.isAttributeCBSelected());
          helper.setDeleteNotes(optionsView.isNoteCBSelected());
          helper.setDeleteSubscriptions(optionsView.isSubscriptionCBSelected());
          helper.setDeleteToDos(optionsView.isToDoCBSelected());
          helper.setDeleteAddresses(optionsView.isAddressCBChecked());
          helper.setDeleteNewsletter(optionsView.isNewsletterCBSelected());
          // The frame is handed to the helper and is closed only after runDelete returns.
          helper.runDelete(frame);
          frame.close();
          frame = null;
        }
      };
      worker.start();
    }
  }

  /**
   * Drops the references to the view and the person, then closes the dialog.
   */
  public void destroy()
  {
    optionsView = null;
    personModel = null;
    
    frame.close();
    frame = null;
  }
}
