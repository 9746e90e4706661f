/*
 * Swing controller that binds an AccountTableView and AccountTableModel to one AccountStatement
 * and provides actions on it. Those actions are PDF export of the statement, deleting receipts,
 * booking a payment or a return debit, and booking an invoice as irrecoverable. A selection
 * listener enables these actions and relabels the payment action according to the selected
 * receipt's group (RA, ZE or other). After changes it refreshes the statement or fires
 * AccountingEventMediator change events so listeners can reload. statement starts as null, so
 * apply, applyRessortFilter, edit and delete need a prior setAccount with a non-null statement.
 */
package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.service.AccountService;
import de.garvirel.pleasure.editor.customer.BookAsPayedEditor;
import de.garvirel.pleasure.editor.global.AccountingEntryEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.ReturnDebitReceiptDialog;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.util.math.Round;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccountTableController {
	/**
	 * Used only by the selection listener, to check whether the corporation has an account for
	 * irrecoverable debts.
	 */
	private final AccountService service=ModelHelper.getServices().getAccountService();

	/**
	 * The view receives this controller on creation. The constructor then gives it the model
	 * before build runs.
	 */
	private final AccountTableView view=new AccountTableView(this);
	private final AccountTableModel model=new AccountTableModel();
	private AccountStatement statement=null;

	/**
	 * All four actions start disabled. PDF is enabled by setAccount, and the others by the
	 * selection listener.
	 */
	protected final Action pdfAction=new PDFAction();
	protected final Action deleteAction=new DeleteAction();
	protected final Action bookAsPayedAction=new BookAsPayedAction();
	protected final Action bookAsIrrecoverableAction=new BookAsIrrecoverableAction();

	protected final ListSelectionListener selectionListener=new SelectionListener();

	public AccountTableController() {
		view.setModel(model);
		view.build();
	}

	public void apply(Filter<AccEntryModel> f) {
		statement.applyFilter(f);
	}

	public void applyRessortFilter(Filter<AccEntryModel> f) {
		statement.applyRessortFilter(f);
	}

	public void setProgressVisible(boolean show) {
		view.setProgressVisible(show);
	}

	/**
	 * Selection is cleared before the model switches statements, so no stale row stays selected.
	 * Passing null empties the table and disables PDF export.
	 */
	public void setAccount(AccountStatement acc) {
		statement=acc;

		view.clearSelection();

		model.setAccount(statement);

		pdfAction.setEnabled(acc!=null);
	}

	public JComponent getView() {
		return view.getView();
	}

	/**
	 * Rows run newest first, so the first RA row with this invoice number, the newest one, is
	 * selected. No match leaves the current selection unchanged, and null clears it.
	 */
	public void setSelectedInvoiceNumber(String invoiceNumber) {
		if(invoiceNumber!=null) {
			for(int i=0; i<model.getRowCount(); i++) {
				ReceiptModel receipt=model.getValue(i);

				// select the outgoing invoice with this invoice number
				//
				if("RA".equals(receipt.getGroupName())&&invoiceNumber.equals(receipt.getInvoiceNumber())) {
					view.setSelectedRow(i);

					break;
				}
			}
		} else {
			view.clearSelection();
		}
	}

	// ---------- commands ----------

	protected void edit(AccEntryModel m) {
		new AccountingEntryEditor(m);

		// refresh the table's data
		statement.refresh();
	}

	/**
	 * Each receipt is confirmed separately, and receipts already exported to accounting get a red
	 * warning line. The change event is fired for every receipt, whether or not it was deleted.
	 */
	protected void delete(ReceiptModel[] receipts) {
		for(ReceiptModel receipt: receipts) {
			String msg;

			if(receipt.isExportedToAccounting()) {
				msg="Sind Sie sicher, dass Sie den Beleg "+receipt.getID()+" l"+"ö"+"schen m"+"ö"+"chten?";

				msg+="<br>";
				msg+="<font color=\"red\">Dieser Beleg wurde schon an die Buchhaltung Übergeben!</font>\n";
			} else {
				msg="Sind Sie sicher, dass Sie den Beleg "+receipt.getID()+" l"+"ö"+"schen m"+"ö"+"chten?";
			}

			boolean confirm=DialogFactory.showDeleteConfirmDialog(msg);

			if(confirm)
				receipt.delete();

			AccountingEventMediator.sharedInstance().fireModelChanged(receipt.getAccounts());
		}

		// refresh the table's data
		statement.refresh();
	}

	private class PDFAction extends AbstractAction {
		public PDFAction() {
			putValue(SMALL_ICON, new Glyphicon("\ue016"));

			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The task reads the statement field when it runs, not when it is submitted. The title
			// is the name of the main frame's current model.
			if(statement!=null) {
				Runnable runnable=new Runnable() {
					@Override
					public void run() {
						AccountStatementXMLModel xml=new AccountStatementXMLModel(statement);

						String xsl=ModelHelper.getServices().getStyleService().getXSL(StyleType.ACCOUNT_STATEMENT);

						xml.setAccountTitle(Application.getMainFrame().getCurrentModel().getName());

						new TmpPDFGenerator(xml.getXML(), xsl).start();
					}
				};

				// generate the PDF asynchronously
				//
				ExecutorService singleExecutor=Executors.newSingleThreadExecutor();

				singleExecutor.execute(runnable);
				// shutdown accepts no further tasks but lets the submitted PDF task finish, after
				// which the worker thread ends.
				singleExecutor.shutdown();
			}
		}
	}

	private class DeleteAction extends AbstractAction {
		public DeleteAction() {
			putValue(SMALL_ICON, new Glyphicon("\ue017"));

			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			delete(view.getSelectedModels());
		}
	}

	private class BookAsPayedAction extends AbstractAction {
		public BookAsPayedAction() {
			putValue(NAME, "Zahlung");

			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The selection listener enables this action only for RA and ZE receipts. RA
					// opens a payment editor, and every other case, in practice ZE, opens the
					// return-debit dialog.
					ReceiptModel model=view.getSelectedModel();

					if("RA".equals(model.getGroupName())) {
						// Outstanding amount of the invoice, computed from the rows loaded in the
						// table.
						double balance=getBalance(model);

						Accountant accountant=new Accountant();

						ReceiptModel receipt=accountant.createDefaultBookAsPayedReceipt(model, balance);

						new BookAsPayedEditor(receipt);
					} else {
						ReturnDebitReceiptDialog dlg=new ReturnDebitReceiptDialog();

						CorporationModel corporation=model.getRessort().getCorporation();

						AccountService accountService=ModelHelper.getServices().getAccountService();

						AccountingTools tools=new AccountingTools();

						// determine the dominant tax rate of the invoice
						// and use it to determine all other account informations
						//
						MwstModel mwst=tools.getDominantMwstForInvoiceNumber(model.getInvoiceNumber());

						if(mwst!=null) {
							AccountModel scontoAccount=accountService.getMatchingAccount(corporation, mwst, AccountGroup.SCONTO);
							AccountModel reductionAccount=accountService.getMatchingAccount(corporation, mwst, AccountGroup.REDUCTION);

							if(reductionAccount!=null)
								dlg.addAccount("Nachlass", reductionAccount.getNumber());

							if(scontoAccount!=null)
								dlg.addAccount("Skonto", scontoAccount.getNumber());
						}

						Accountant accountant=new Accountant();

						// The dialog is prefilled with today's date and the return receipt's
						// credit account and amount.
						ReceiptModel returnReceipt=accountant.createReturnDebitReceipt(model);

						dlg.setDate(new Date());
						dlg.setAccount(returnReceipt.getCreditAccount());
						dlg.setAmount(returnReceipt.getAmount());

						// determine if there is a historical invoice...
						//
						ReceiptModel invoiceReceipt=findInvoiceOutReceipt(model.getInvoiceNumber());

						// A negative balance means more was received than invoiced. For example,
						// RA 100 and ZE 120 give -20, so 20 is proposed.
						if(invoiceReceipt!=null) {
							double balance=getBalance(invoiceReceipt);

							if(balance<0)
							/* the invoice was overpaid; propose the overpaid amount */
								dlg.setAmount(Math.abs(balance));
						}

						dlg.show();

						// Nothing is saved unless the dialog returns OK_OPTION.
						if(dlg.getOption()==ReturnDebitReceiptDialog.OK_OPTION) {
							double amount=dlg.getAmount();
							Date date=dlg.getDate();
							Integer account=dlg.getAccount();

							// Iterates over a copy so that any entry created inside the loop is
							// not itself visited. Every entry gets the dialog amount, and credit
							// entries also get the chosen account.
							for(AccEntryModel entry: new HashSet<>(returnReceipt.getEntries())) {
								entry.setAmount(amount);

								if(!entry.isDebit()) { // maybe create a tax entry if the account has a mwst
									entry.setAccount(account);
									AccountModel accountModel=accountService.getByNumber(account);

									if(accountModel!=null) {
										MwstModel accountMwst=accountModel.getMwst();

										if(accountMwst!=null) {
											entry.setMwst(accountMwst);

											// Splits the gross amount when the chosen account
											// carries a tax rate. For example, if
											// calculateFromBrutto yields 19.00 for 119.00, the
											// entry becomes 100.00 net plus a 19.00 tax entry on
											// the same side, booked to the tax rate's account.
											double mwstAmount=accountMwst.calculateFromBrutto(amount);
											mwstAmount=Round.twoDecimals(mwstAmount);

											if(mwstAmount>0) {
												double nettoAmount=amount-mwstAmount;
												nettoAmount=Round.twoDecimals(nettoAmount);

												entry.setAmount(nettoAmount);

												if(mwstAmount>0) {
													AccEntryModel taxMwstEntry=entry.getReceipt().createEntry();

													taxMwstEntry.setAccount(accountMwst.getAccount().getNumber());
													taxMwstEntry.setAmount(mwstAmount);
													taxMwstEntry.setDebit(entry.isDebit());
													entry.setTaxEntry(taxMwstEntry);
												}
											}
										}
									}
								}
							}

							// The date is set before saveAll. Listeners of the original receipt's
							// accounts are notified only after saving.
							returnReceipt.setDate(date);

							returnReceipt.saveAll();

							AccountingEventMediator.sharedInstance().fireModelChanged(model.getAccounts());
						}
					}
				}
			});
		}
	}

	private class BookAsIrrecoverableAction extends AbstractAction {
		public BookAsIrrecoverableAction() {
			putValue(NAME, "Uneinbringlich");

			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ReceiptModel model=view.getSelectedModel();

			// Only RA invoices can be written off, with the outstanding balance taken from the
			// table rows.
			if(model!=null&&"RA".equals(model.getGroupName())) {
				double balance=getBalance(model);

				Accountant accountant=new Accountant();

				accountant.bookAsIrrecoverable(model, balance);
			}
		}
	}

	private class SelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			ReceiptModel receipt=view.getSelectedModel();

			// With nothing selected, every selection-dependent action is disabled and the payment
			// action shows a "not possible" label.
			if(receipt==null) {
				deleteAction.setEnabled(false);
				bookAsPayedAction.setEnabled(false);
				bookAsIrrecoverableAction.setEnabled(false);
				bookAsPayedAction.putValue(Action.NAME, "nicht möglich");
			} else {
				deleteAction.setEnabled(true);
				bookAsPayedAction.setEnabled(true);

				if("RA".equals(receipt.getGroupName())) {
					bookAsPayedAction.setEnabled(true);
					bookAsPayedAction.putValue(Action.NAME, "Zahlung verbuchen");
				} else if("ZE".equals(receipt.getGroupName())) {
					bookAsPayedAction.setEnabled(true);
					bookAsPayedAction.putValue(Action.NAME, "Rückzahlung verbuchen");
				} else {
					bookAsPayedAction.setEnabled(false);
					bookAsPayedAction.putValue(Action.NAME, "keine Aktion möglich");
				}

				// determine if we have an account for uncollectibles
				//
				if("RA".equals(receipt.getGroupName())) {
					// Enabled only for RA receipts whose corporation has an account for
					// irrecoverable debts.
					bookAsIrrecoverableAction.setEnabled(service.hasIrrecoverableAccount(receipt.getRessort().getCorporation()));
				} else {
					bookAsIrrecoverableAction.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Searches only the receipts loaded in the table model. Column index 100 falls into the
	 * model's default branch, which returns the receipt itself.
	 */
	private ReceiptModel findInvoiceOutReceipt(String invoiceNumber) {
		for(int i=0; i<model.getRowCount(); i++) {
			ReceiptModel receipt=(ReceiptModel)model.getValueAt(i, 100);

			if("RA".equals(receipt.getGroupName())&&invoiceNumber!=null&&invoiceNumber.equals(receipt.getInvoiceNumber()))
				return receipt;
		}

		return null;
	}

	// the balance of an invoice: its RA and ZA receipts
	// minus its ZE receipts
	//
	private double getBalance(ReceiptModel receiptModel) {
		// The assert only runs when assertions are enabled. Only rows with the same non-null
		// invoice number count, so a null invoice number gives 0. For example, RA 200 and ZE 150
		// give an outstanding 50.
		String group=receiptModel.getGroupName();

		assert "RA".equals(group);

		double balance=0;

		for(int i=0; i<model.getRowCount(); i++) {
			ReceiptModel receipt=(ReceiptModel)model.getValueAt(i, 100);

			if(receiptModel.getInvoiceNumber()!=null&&receiptModel.getInvoiceNumber().equals(receipt.getInvoiceNumber())) {
				if("ZE".equals(receipt.getGroupName())) {
					balance-=receipt.getAmount();
				} else if("ZA".equals(receipt.getGroupName())) {
					balance+=receipt.getAmount();
				} else if("RA".equals(receipt.getGroupName())) {
					balance+=receipt.getAmount();
				}

				balance=Round.twoDecimals(balance);
			}
		}

		return balance;
	}
}
