/*
 * Runs the dunning wizard for a set of open entries. Entries with a dunning block are skipped, and
 * the rest are grouped per account and currency into DunningCustomerModel instances. The same
 * entries are also counted per customer locale, which feeds the view's style choices. The start
 * action hands the groups and the view's settings to a DunningRunner. The runner's finish listener
 * then refreshes each grouped account, empties the groups and closes the dialog. The runner field
 * doubles as the "run in progress" flag that both actions test.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.ui.swing.WJDialogFrame;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DunningAssistent {

	private DunningRunner dunningRunner;
	/**
	 * Filled once by setOpenEntryModels and cleared when a run finishes, so it is empty after any
	 * completed run.
	 */
	private HashMap<DunningGroupKey, DunningCustomerModel> dunningCustomers;
	private final WJDialogFrame wizard = new WJDialogFrame("Mahnungen erstellen");
    private final DunningAssistentView view;
	private final Action startAction = new StartAction();
	private final Action cancelAction = new CancelAction();
	private Log log = LogFactory.getLog(getClass());

	public DunningAssistent(Collection<OpenEntryModel> ops) {
		// The view is built first and throws IllegalArgumentException when the locale map is
		// empty, that is when every entry has a dunning block; no groups are built in that case.
		view = new DunningAssistentView(this, getLocaleMap(ops));
		wizard.setCancelAction(cancelAction);
		wizard.setOKAction(startAction);
		wizard.setContentView(view.getView());
        setOpenEntryModels(ops);
	}

	/**
	 * Counts entries, not customers, per locale: two unblocked entries of a German customer and
	 * one of an English customer give {de=2, en=1}. The view shows these counts when a locale has
	 * no style template.
	 */
	private Map<Locale, Integer>  getLocaleMap(Collection<OpenEntryModel> ops) {
		Map<Locale, Integer> localeMap = new HashMap<Locale, Integer>();
		Locale locale;
		for (OpenEntryModel op : ops) {
			if (!op.hasDunningBlock()) {
				locale = ModelHelper.getCustomer(op.getCustomerID()).getLocale();
				if (localeMap.containsKey(locale)) {
					localeMap.put(locale, localeMap.get(locale) + 1); 
				}
				else {
					localeMap.put(locale, 1);
				}
			}
		}
		return localeMap;
	}

	private void setOpenEntryModels(Collection<OpenEntryModel> ops) {
        // A fresh map on each call, so earlier groups are discarded.
        dunningCustomers = new HashMap<DunningGroupKey, DunningCustomerModel>();
        DunningCustomerModel customerModel;
        for (OpenEntryModel op : ops) {
            if (!op.hasDunningBlock()) {
                // The key's equals/hashCode make entries of the same account and currency land in
                // one model. The same account in EUR and USD yields two separate groups.
                DunningGroupKey key = new DunningGroupKey(op.getAccount(), op.getCurrency());
                customerModel = dunningCustomers.get(key);
                if (customerModel == null) {
                    customerModel = new DunningCustomerModel(op.getAccount(), op.getCurrency());
                    dunningCustomers.put(key, customerModel);
                }
                // Invoice numbers go into a set, so repeated entries of one invoice collapse to
                // one.
                customerModel.addProcedureSerialNumber(op.getInvoiceNumber());
            }
        }
    }

	public void show() {
        // Evaluated before showing so the start button reflects the preset booking date from the
        // start.
        view.checkConditions();
		wizard.show();
	}

	protected void setMaxValue(int i) {
		wizard.setMaxValue(i);
	}

	protected void setStatus(String s) {
		wizard.setStatus(s);
	}

	protected void setStatus(int value) {
		wizard.setStatus(value);
	}

	protected Action getStartAction() {
		return startAction;
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super("Abbrechen");
		}
		public void actionPerformed(ActionEvent e) {
			// No runner means nothing was started or the last run already finished, so the dialog
			// can close at once.
			if (dunningRunner == null) {
				wizard.close();
			}
			else {
				// the finish listener drops the reference if the run ends while the dialog is open
				final DunningRunner runner = dunningRunner;
				final ConfirmDialog dlg = new ConfirmDialog();
				dlg.setCancelButtonText("Fortfahren");
				dlg.setOkButtonText("Unterbrechen");
				// OK is the "Unterbrechen" button; the default, cancel, keeps the run going.
				dlg.setDefaultOption(ConfirmDialog.CANCEL_OPTION);
				dlg.setMessage("Sind Sie sicher, dass Sie diesen Vorgang unterbrechen möchten?");
				dlg.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
				dlg.show();
				if (dlg.getOption() == ConfirmDialog.OK_OPTION) {
					// The runner finishes the customer in progress and skips the rest; its finish
					// listener then refreshes the grouped accounts and clears the groups.
					runner.cancel();
					wizard.close();
				}
			}
		}
	}

    private class StartAction extends AbstractAction {
        public StartAction() {
            super("Erstellen");
        }
        public void actionPerformed(ActionEvent e) {
            System.out.println("dunningRunner " + dunningRunner);
            // Guards against a second start while a run is active; the button is also disabled
            // right below.
            if (dunningRunner == null) {
                startAction.setEnabled(false);
                dunningRunner = new DunningRunner();
                // The runner receives the live values view of the map; the map is only cleared
                // after the runner reports it has finished.
                dunningRunner.setDunningCustomers(dunningCustomers.values());
                dunningRunner.setStyleMap(view.getStyleMap());
                dunningRunner.setPaymentsBookedDate(view.getBookedDate());
                dunningRunner.setSignatureSVG(view.getSignatureSVG());
                dunningRunner.setSignatureText(view.getSignatureText());
                dunningRunner.setCreateInvoicePDF(view.getCreateInvoicePDF());
                // The dialog frame receives the runner's status and progress updates, the same
                // target as setMaxValue/setStatus here.
                dunningRunner.setStatusListener(wizard);
                dunningRunner.addProcessListener(new ProcessAdapter() {
                    public void processFinished(ProcessEvent e) {
                        // Clearing the field first makes a later cancel click close the dialog
                        // directly instead of asking to interrupt.
                        dunningRunner = null;
                        for (DunningCustomerModel customer : dunningCustomers.values()) {
                            AccountingEventMediator.sharedInstance().fireModelChanged(customer.getAccount());
                        }
                        dunningCustomers.clear();
                        wizard.close();
                    }
                });
                dunningRunner.start();
            }
        }
    }
    
    // Groups open entries by account and currency.
    private class DunningGroupKey {
    	private DunningGroupKey(Integer account, Currency currency) {
    		this.account = account;
    		this.currency = currency;
    	}
		private Integer account;
		private Currency currency;
    	public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DunningGroupKey that = (DunningGroupKey) o;

            if (account != null ? !account.equals(that.account) : that.account != null) return false;
            if (currency != null ? !currency.equals(that.currency) : that.currency != null) return false;

            return true;
        }
        public int hashCode() {
            int result;
            // Standard 31-multiplier combination, consistent with equals: equal account and
            // currency give equal hashes, and null fields count as 0.
            result = (account != null ? account.hashCode() : 0);
            result = 31 * result + (currency != null ? currency.hashCode() : 0);
            return result;
		}
    }
}
