/*
 * Reassigns an existing procedure to another customer and person. The constructor shows a dialog
 * frame with MoveProcedureView as content. OK starts a MoveRunner thread, which reads the view,
 * sets the procedure's customer, person and address, and saves it; on success it closes the frame
 * and shows the procedure under its new customer in the main window. Cancel only closes the frame.
 */
package de.garvirel.pleasure.assistent.moveprocedure;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJDialogFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MoveProcedureAssistant {

    private WJDialogFrame frame = new WJDialogFrame("Vorgang: Kunde wechseln");

    private Action startAction = new StartAction();

    private Action cancelAction = new CancelAction();

    private MoveProcedureView view;

    private ProcedureModel model;

    /**
     * The frame is shown from the constructor, so creating the assistant is enough to open it.
     */
    public MoveProcedureAssistant(ProcedureModel procedure) {
        this.model = procedure;
        view = new MoveProcedureView();

        frame.setCancelAction(cancelAction);
        frame.setOKAction(startAction);
        frame.setContentView(view.getView());
        frame.show();
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Application.getResources().getString("cancel"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            frame.close();
        }
    }

    private class StartAction extends AbstractAction {
        public StartAction() {
            super("OK");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The work runs on its own thread so the status indicator can animate while the view
            // waits for a pending lookup and while the save runs.
            new MoveRunner().start();
        }
    }

    private class MoveRunner extends Thread {
        @Override
        public void run() {
            // Each exit path either closes the frame or turns the indeterminate status off again.
            frame.setStatusIndeterminate(true);

            CustomerModel destinationCustomer = view.getDestinationCustomer();
            PersonModel destinationPerson = view.getSelectedPerson();

            // The view resolves the destination customer from the entered ID; without one nothing
            // is moved and the frame stays open.
            if (destinationCustomer == null) {
                frame.setStatusIndeterminate(false);
                return;
            }
            model.setCustomer(destinationCustomer);
            model.setPerson(destinationPerson);

            // The address is resolved for the new customer and person according to the procedure's
            // state. When the lookup finds none, the procedure keeps its previous address.
            AddressLookup lookup = new AddressLookup(destinationCustomer,
                    destinationPerson);
            AddressModel address = lookup.getAddress(model.getState());

            if (address != null) {
                model.setAddress(address);
            }

            // If the save fails, the frame stays open with the already changed model, so the user
            // can press OK again.
            if (model.save()) {
                frame.close();
                DialogFactory.showInfoDialog(Application
                        .getResources().getString("procedure.moved"),
                        Application.getResources().getString("procedure.moved.info"));

                // Fetches the destination customer again through ModelHelper before handing it to
                // the main window, then opens the moved procedure by its ID.
                destinationCustomer = ModelHelper.getCustomer(destinationCustomer
                        .getID());
                Application.getMainFrame().setModel(destinationCustomer);
                Application.getMainFrame().show(
                        destinationCustomer.getProcedure(model.getID()));
            } else {
                frame.setStatusIndeterminate(false);
            }
        }

    }
}
