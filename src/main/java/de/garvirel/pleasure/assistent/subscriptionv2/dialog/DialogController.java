/*
 * Drives the two-step subscription-run wizard. The wizard first shows a selection view; "Weiter"
 * stores the chosen subscribeable, passes it to the run and product tabs, and swaps in the tabbed
 * settings panel with the OK button rebound to the perform action. Performing reads every tab into
 * a run configuration on a worker thread and starts a runner, whose process events toggle the
 * buttons. The subscribeable and runner fields are shared between the actions and the listener,
 * and a non-null runner is what makes cancel ask for confirmation instead of closing.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import de.garvirel.event.ProcessEvent;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusListener;
import de.garvirel.exception.InvalidConfigException;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionRunConfigurationModel;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionRunner;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.editor.element.PostProcessorCheckBox;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.DefaultWizard;
import de.garvirel.ui.swing.Wizard;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DialogController
{
   /**
    * Holds the tabbed settings; it becomes the wizard's content only after the selection step.
    */
   private JPanel panel = new JPanel();

   private Wizard wizard = new DefaultWizard();
   private ButtonPanel buttonPanel = new ButtonPanel();
   private JTabbedPane tabPanel = new JTabbedPane();
    private GeneralPanel generalPanel = new GeneralPanel();
    private RunPanel runPanel = new RunPanel();
    private DeliveryPanel deliveryPanel = new DeliveryPanel();
    private InvoicePanel invoicePanel = new InvoicePanel();
    private PostProcessPanel postProcessPanel = new PostProcessPanel();
    private SelectView selectView = new SelectView();
    private ProductPanel productPanel = new ProductPanel();

   /**
    * Set by the "Weiter" action; null until then.
    */
   private SubscribeableModel subscribeable = null;
   
   private Action performAction = new PerformAction();
   private Action showConfigAction = new ShowConfigAction();
   private Action cancelAction = new CancelAction();
   /**
    * Non-null only while a run started by this controller has not finished or been cancelled.
    */
   private SubscriptionRunner runner = null;

   public DialogController()
   {
        // Dialog
      wizard.setFrameTitle("Abolauf");
      wizard.setImage(WJResources.getLoader().getIcon("images/wizard/serienbrief.png"));
      // The first step shows the selection view together with the shared button strip, whose OK
      // button advances to the settings.
      WizardCombiPanel combiPanel = new WizardCombiPanel();
        combiPanel.setContentView(selectView.getView());
        combiPanel.setButtonView(buttonPanel.getView());
      buttonPanel.setOKAction(showConfigAction);
      buttonPanel.setCancelAction(cancelAction);
        wizard.setHeader("Einstellungen zum Abolauf");
        wizard.setWizardPanel(combiPanel);
      // The tabs below are added after the wizard is shown, but they belong to the settings panel,
      // which is displayed only in the second step.
      wizard.show();

        tabPanel.addTab("Auswahl", generalPanel.getView());
        tabPanel.addTab("Produkte", productPanel.getView());
        tabPanel.addTab("Lauf", runPanel.getView());
        tabPanel.addTab("Lieferung", deliveryPanel.getView());
        tabPanel.addTab("Rechnung", invoicePanel.getView());
        tabPanel.addTab("Nachbearbeiten", postProcessPanel.getView());

        panel.setLayout(new BorderLayout());
        panel.add(tabPanel, BorderLayout.CENTER);
   }

   /**
    * Returns the wizard itself, the same object the runner is given as its status listener.
    */
   public StatusListener getStatusListener()
   {
      return wizard;
   }

    /**
     * Each call returns a new listener; all of them act on the same controller state.
     */
    public ProcessListener getProcessListener()
    {
        return new RunnerListener();
    }

   public void close()
   {
      wizard.close();
   }

   public JComponent getView()
   {
      return panel;
   }

   /**
    * Runs on a worker thread started by PerformAction. The configure steps run in order and stop
    * at the first invalid setting; the run step comes after delivery and invoices, so a new run is
    * saved only if all other settings pass.
    */
   private void performRun()
   {
        SubscriptionRunConfigurationModel config = new SubscriptionRunConfigurationModel(subscribeable);
      try
      {
            configureGeneral(config);
            configureProduct(config);
            configureDelivery(config);
            configureInvoices(config);
            configureRun(config);
            configurePostProcessors(config);

         // Reached only when every configure step passed; the runner gets the wizard frame as
         // parent and reports status and process events back to this controller.
         runner = new SubscriptionRunner(config);
         runner.setParentFrame(wizard.getFrame());
         runner.setStatusListener(wizard);
            runner.setProcessListener(new RunnerListener());
         runner.start();
      }
        catch (InvalidConfigException exc)
      {
         // On a configuration error no runner is created, and re-enabling the perform action lets
         // the user correct the setting and try again.
         Toolkit.getDefaultToolkit().beep();
         DialogFactory.showInfoDialog("Konfigurationsfehler", exc.getMessage());
         performAction.setEnabled(true);
      }
   }

    private void configureRun(SubscriptionRunConfigurationModel config) throws InvalidConfigException
    {
        SubscriptionRunModel runModel;

        // A new run requires a date and is saved immediately; delivery and invoice settings are
        // checked before, so a failed check saves no run.
        if (runPanel.createNewRunRadio.isSelected())
        {
            if (runPanel.dateField.getDate() == null)
            {
                tabPanel.setSelectedComponent(runPanel.getView());
                throw new InvalidConfigException("Bitte geben Sie ein Datum ein.");
            }
            // The new run is created from the selected subscribeable and filled from the run tab;
            // the statistics group and subgroup are copied only when a combo entry is selected.
            runModel = subscribeable.createRun();
            runModel.setDate(runPanel.dateField.getDate());
            runModel.setDeliverInfo(runPanel.deliverInfoField.getText());
            runModel.setInvoiceInfo(runPanel.invoiceInfoField.getText());
            runModel.setInvoiceNewInfo(runPanel.invoiceInfoNewField.getText());
            runModel.setInvoiceMiniInfo(runPanel.invoiceInfoMiniField.getText());
            if (runPanel.statsGroupCombo.getSelectedItem() != null)
                runModel.setStatsGroup((String) runPanel.statsGroupCombo.getSelectedItem());
            if (runPanel.statsSubGroupCombo.getSelectedItem() != null)
                runModel.setStatsSubGroup((String) runPanel.statsSubGroupCombo.getSelectedItem());
            runModel.save();
        }
        else
        {
            // Reusing an existing run needs a selection on the run tab; that tab is brought to the
            // front before the error so the user sees the field.
            runModel = runPanel.getRunModel();
            if (runPanel.getRunModel() == null)
            {
                tabPanel.setSelectedComponent(runPanel.getView());
                throw new InvalidConfigException("Bitte wählen Sie einen Lauf.");
            }
        }
        config.setRunModel(runModel);
    }

    /**
     * Maps the radio choice to TYPE_ALL, TYPE_NEW or TYPE_PREDEFINED_SET; a set type requires
     * a chosen set.
     */
    private void configureGeneral(SubscriptionRunConfigurationModel config) throws InvalidConfigException
    {
        if (generalPanel.useAllRadio.isSelected())
        {
            config.setType(SubscriptionRunConfigurationModel.TYPE_ALL);
        }
        else if (generalPanel.useNewRadio.isSelected())
        {
            config.setType(SubscriptionRunConfigurationModel.TYPE_NEW);
        }
        else if (generalPanel.useSetRadio.isSelected())
        {
            CustomerSet set = generalPanel.setComboBox.getSelectedSet();
            if (set == null)
                throw new InvalidConfigException("Bitte wählen Sie ein Set");
            config.setPredefinedCustomerSet(set);
            config.setType(SubscriptionRunConfigurationModel.TYPE_PREDEFINED_SET);
        }
    }

    /**
     * Adds no check of its own; the product selection is passed on as the product tab returns it.
     */
    private void configureProduct(SubscriptionRunConfigurationModel config) throws InvalidConfigException
    {
        config.setProducts(productPanel.getSelectedProducts());
    }

    /**
     * Flags are only ever switched on here, so anything not selected keeps the configuration's own
     * default; nothing is set when delivery is off.
     */
    private void configureDelivery(SubscriptionRunConfigurationModel config) throws InvalidConfigException
    {
        if (deliveryPanel.createDeliveryCheckBox.isSelected())
        {
            config.setCreateDelivery(true);
            if (deliveryPanel.asXMLCheckBox.isSelected())
            {
                config.setDeliveryAsXML(true);
            }
            if (deliveryPanel.asExcelCheckBox.isSelected())
            {
                config.setDeliveryAsExcel(true);
            }
            if (deliveryPanel.asProcedureCheckBox.isSelected())
            {
                config.setDeliveryAsProcedure(true);
                // The no-PDF option counts only together with delivery notes.
                if (deliveryPanel.omitProcedurePDFCheckBox.isSelected())
                {
                    config.setOmitProcedurePDFs(true);
                }
            }
            if (deliveryPanel.asLabelsCheckBox.isSelected())
            {
                config.setDeliveryAsLabels(true);
                Collection<StyleModel> styles = deliveryPanel.styleChooser.getSelectedStyles();
                // Labels need at least one style: with none selected, the delivery tab is shown
                // and the run aborts; otherwise every selected style is added.
                if (styles.size() == 0)
                {
                    tabPanel.setSelectedComponent(deliveryPanel.getView());
                    throw new InvalidConfigException("Bitte wählen Sie einen Etiketten-Typ.");
                }
                else
                {
                    for (StyleModel style : styles)
                    {
                        config.addDeliveryLabelStyle(style);
                    }
                }
            }
            // The count is read only when its box is checked; for example, checked with 1 gives a
            // delivery count of 1.
            if (deliveryPanel.incrementDeliverCountCheckBox.isSelected())
            {
                config.setDeliverCount(deliveryPanel.incrementDeliverCountField.getIntValue());
            }
        }
    }

    /**
     * Confirmations, the date and the extra form are considered only when invoices are on; an
     * empty date is simply not passed, and an extra form needs a chosen form type.
     */
    private void configureInvoices(SubscriptionRunConfigurationModel config) throws InvalidConfigException
    {
        if (invoicePanel.createInvoicesCheckBox.isSelected())
        {
            config.setCreateInvoices(true);
            if (invoicePanel.createConfirmationCheckBox.isSelected())
            {
                config.setCreateConfirmations(true);
            }
            if (invoicePanel.invoiceDateField.getDate() != null)
            {
                config.setInvoiceDate(invoicePanel.invoiceDateField.getDate());
            }
            if (invoicePanel.createExtraFormCheckBox.isSelected())
            {
                StyleModel style = invoicePanel.xtraFormsCombo.getSelectedModel();
                if (style == null)
                {
                    tabPanel.setSelectedComponent(invoicePanel.getView());
                    throw new InvalidConfigException("Bitte wählen Sie einen Formular-Typ.");
                }
                config.setCreateInvoiceXForm(true);
                config.setAdditionalStyle(style);
            }
        }
    }

    /**
     * Adds every checked post-processor; the submission date is passed even when the field is
     * empty.
     */
    private void configurePostProcessors(SubscriptionRunConfigurationModel config)
    {
        for (PostProcessorCheckBox checkBox : postProcessPanel.postProcessorCheckboxes)
        {
            if (checkBox.isSelected())
            {
                config.addPostProcessor(checkBox.getProcessor());
            }
        }
        config.setSepaSubmissionDate(postProcessPanel.submitDateField.getDate());
    }

   private class ShowConfigAction extends AbstractAction
   {
      public ShowConfigAction()
      {
         super("Weiter");
      }

      public void actionPerformed(ActionEvent e)
      {
        // The selected model becomes the base of the configuration built later, and the run and
        // product tabs receive it here so their choices belong to it.
        subscribeable = selectView.getSelectedModel();
        runPanel.setSubscribeable(subscribeable);
            productPanel.setSubscribeable(subscribeable);

         // Rebinding the shared strip's OK button turns "Weiter" into "Ausführen"; the same strip
         // is placed below the settings panel.
         buttonPanel.setOKAction(performAction);
            WizardCombiPanel combiPanel = new WizardCombiPanel();
            combiPanel.setContentView(panel);
            combiPanel.setButtonView(buttonPanel.getView());
            wizard.setWizardPanel(combiPanel);
      }
   }

   private class PerformAction extends AbstractAction
   {
      public PerformAction()
      {
         super("Ausführen");
      }

      public void actionPerformed(ActionEvent e)
      {
         // Disabling the action also disables the OK button bound to it, so a second click cannot
         // start another run; performRun re-enables it only on a configuration error.
         setEnabled(false);
         // Configuration and runner start happen off the event thread.
         Thread thread = new Thread()
         {
            public void run()
            {
               performRun();
            }
         };
         thread.start();
      }
   }

    private class CancelAction extends AbstractAction
    {
      public CancelAction()
      {
         super("Schließen");
      }

        @Override
        public void actionPerformed(ActionEvent e)
      {
         // Without an active runner, cancel just closes the wizard; with one, it asks first and
         // defaults to keeping the run.
         if (runner == null)
         {
            close();
         }
         else
         {
            ConfirmDialog dialog = new ConfirmDialog();
                dialog.setOwner(wizard.getFrame());
            dialog.setCancelButtonText("Lieber doch nicht");
            dialog.setOkButtonText("Abolauf unterbrechen");
            dialog.setDefaultOption(ConfirmDialog.CANCEL_OPTION);
            dialog.setTitle("Abolauf unterbrechen");
            dialog.setMessage("Sind Sie sicher, dass Sie den Abolauf unterbrechen möchten?");
            dialog.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
            dialog.show();

            // OK is taken as confirmation; the runner is dropped so a second cancel closes
            // the wizard.
            if (dialog.getOption() == ConfirmDialog.OK_OPTION)
            {
               runner.cancel();
               runner = null;
            }
         }
      }
   }

    /**
     * Once a run starts, performing stays disabled, because finishing does not re-enable it; the
     * cancel button text shows whether it aborts or closes.
     */
    private class RunnerListener implements ProcessListener
    {
        public void processStarted(ProcessEvent e)
        {
            performAction.setEnabled(false);
            cancelAction.putValue(AbstractAction.NAME, "Abbrechen");
        }

        public void processFinished(ProcessEvent e)
        {
            // Clearing the runner makes the next cancel close the wizard directly.
            runner = null;
            wizard.setStatus(0);
            wizard.setStatusIndeterminate(false);
            wizard.setStatus("Fertig");
            cancelAction.putValue(AbstractAction.NAME, "Schließen");
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
