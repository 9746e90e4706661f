/*
 * Opens the dialog for duplicating one person and wires up its two buttons. Cancel closes the
 * dialog. Copy asks PersonCloneOptionsView to fill a new PersonCloneRunnable with the chosen
 * options and, only if that succeeds, hands it to a background thread. The dialog frame also
 * serves as the progress view that the runnable updates and finally closes.
 */
package de.garvirel.pleasure.assistent.copy;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.ui.swing.WJDialogFrame;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class PersonCloneController {

    private PersonModel personModel = null;
    private WJDialogFrame frame;
    private PersonCloneOptionsView view;
    /**
     * A single worker thread, so copies started by repeated clicks on the copy button run one
     * after another rather than side by side.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public PersonCloneController(PersonModel model) {

        this.personModel = model;

        this.view = new PersonCloneOptionsView(this.personModel);
        this.frame = new WJDialogFrame("Person duplizieren");
        this.frame.setOKAction(new CopyAction());
        this.frame.setCancelAction(new CancelAction());
        this.frame.setContentView(this.view);
        this.frame.show();

    }

    private class CancelAction extends AbstractAction {

        public CancelAction() {

            super(Application.getResources().getString("cancel"));

        }

        public void actionPerformed(ActionEvent e) {

            PersonCloneController.this.frame.close();
            PersonCloneController.this.frame = null;

        }

    }

    private class CopyAction extends AbstractAction {

        public CopyAction() {

            super("Kopieren");

        }

        public void actionPerformed(ActionEvent e) {
            // A fresh runnable per click, because run replaces a null destination with the
            // customer it creates and so changes its own state.
            PersonCloneRunnable runnable = new PersonCloneRunnable(
                    PersonCloneController.this.personModel);
            if (PersonCloneController.this.view.configureRunnable(runnable)) {
                runnable.setView(PersonCloneController.this.frame);
                PersonCloneController.this.executor.execute(runnable);
            }
        }

    }

}
