/*
 * Books a receipt as paid in a Swing form that shows the invoice number, the open amount and the
 * payment amount, and writes the chosen payment account and amount back into the receipt's
 * entries. modelToInterface fills the form and attaches the conversion listeners. isSaveableState
 * checks the input. interfaceToModel writes the date and entries back and can add extra entries
 * (with a tax entry) that book the gap between the open and the paid amount as sconto or
 * reduction. Inner document listeners keep the difference labels and radio buttons current, and
 * convert between the default-currency amount and the foreign amount through the conversion rate.
 * Two lock flags stop each conversion from triggering the other. The last valid account number and
 * the last booked date are kept in user Preferences between sessions.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.service.AccountService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.AccountChooseButton;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.math.Round;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.NotImplementedException;

/**
 * Editor view for a ReceiptModel; the form is built once in the constructor, and the per-receipt
 * state (open amounts, currency, corporation) is set by modelToInterface.
 */
public class BookAsPayedPanel implements EditorView<ReceiptModel> {

    /**
     * Preferences key under which the last valid account number is stored by the account field's
     * listener.
     */
    private static final String SELECTED_ACCOUNT_NO = "selectedAccount";
    /**
     * Preferences key for the last booked date, written by interfaceToModel and read for new
     * receipts in modelToInterface.
     */
    private static final String PREFERENCES_DATE_KEY = "date";
    /**
     * Day.month.four-digit-year text form used to store and parse the date in Preferences; a
     * stored value that does not parse is ignored.
     */
    private static final DateFormat PREFERENCES_DATE_FORMAT =
            new SimpleDateFormat("dd.MM.yyyy");


    /**
     * Preferences node chosen by the package of the runtime class, shared by every instance of
     * this panel.
     */
    private Preferences preferences = Preferences.userNodeForPackage(getClass());

    private JPanel formPanel;
    /**
     * Holds the payment account number as text; getIntegerValue returning null means no usable
     * number and blocks saving.
     */
    private WJTextField accountField = new WJTextField(6);
    /**
     * Chooser bound to accountField; its entries (banks, the debtor account, reduction and sconto
     * accounts) are added in modelToInterface.
     */
    private AccountChooseButton accountChooseButton = new AccountChooseButton(accountField);
    private JLabel invoiceNoField = new JLabel();
    private WJDateField dateField = new WJDateField();
    private WJPriceTextField amountField = new WJPriceTextField();
    /**
     * Shows the open amount; a click copies it into amountField.
     */
    private JLabel openAmountLabel = new JLabel();
    /**
     * A single space is used as the empty value here and in the other blank labels, and is
     * restored whenever there is no difference to show.
     */
    private JLabel differenceLabel = new JLabel(" ");

    private JLabel currencyLabel1 = new JLabel(" ");
    private JLabel currencyLabel2 = new JLabel(" ");
    private JLabel currencyLabel3 = new JLabel(" ");

    /**
     * Foreign-currency payment amount; stays disabled unless an invoice entry with a foreign
     * amount is loaded.
     */
    private WJFormattedTextField foreignAmountField =
            WJNumberFields.createDecimal();
    /**
     * Built in the constructor because it needs its own DecimalFormat-based formatter.
     */
    private WJFormattedTextField conversionRateField;
    private JLabel foreignDifferenceLabel = new JLabel(" ");
    private JLabel openForeignAmountLabel = new JLabel(" ");
    private JLabel foreignCurrencyLabel1 = new JLabel(" ");
    private JLabel foreignCurrencyLabel2 = new JLabel(" ");
    private JLabel foreignCurrencyLabel3 = new JLabel(" ");
    private JLabel conversionRateLabel = new JLabel("Kurs");
    /**
     * The three options form one ButtonGroup and are only enabled while the paid amount differs
     * from the open amount.
     */
    private WJRadioButton dontBookDiffRadio = new WJRadioButton("Differenz nicht verbuchen");
    private WJRadioButton bookDiffAsScontoRadio = new WJRadioButton("Differenz als Skonto verbuchen");
    private WJRadioButton bookDiffAsReductionRadio = new WJRadioButton("Differenz als Nachlass verbuchen");

    /**
     * Receipt amount loaded in modelToInterface; the difference is always computed against it.
     */
    private double openAmount = 0;
    /**
     * Foreign amount of the loaded invoice entry; while null, ForeignAmountDifferenceUpdater does
     * nothing.
     */
    private Double openForeignAmount;
    /**
     * Open amount minus paid amount, rounded to two decimals; set to null when the two are equal.
     * It starts as 0.0, so it is non-null until the first amount edit.
     */
    private Double difference = 0.0;
    /**
     * Open foreign amount minus paid foreign amount; set to null when the result is zero or
     * negative.
     */
    private Double foreignDifference = 0.0;
    private Currency foreignCurrency;
    private CorporationModel corporation;
    private ForeignAmountListener foreignAmountListener = new ForeignAmountListener();
    private AmountChangeListener amountChangeListener = new AmountChangeListener();
    /**
     * True while AmountChangeListener writes into foreignAmountField, so ForeignAmountListener
     * does not convert the value back.
     */
    private boolean amountWriteLock = false;
    /**
     * True while ForeignAmountListener writes into amountField, so AmountChangeListener does not
     * convert the value back.
     */
    private boolean foreignAmountWriteLock = false;
    private AccountService accountService = ModelHelper.getServices().getAccountService();

    /**
     * Sets up the rate formatter, groups the radio buttons, restores the last account and attaches
     * the account and open-amount listeners; buildGUI runs last and lays out all the fields
     * created above.
     */
    public BookAsPayedPanel() {
        // Allows four to five fraction digits, so a rate of 1.5 is shown as 1.5000; grouping and
        // decimal signs follow the default locale.
        final String conversionRateFormat = "###,##0.0000#";
        DecimalFormat decimalFormat = new DecimalFormat(conversionRateFormat);
        NumberFormatter formatter = new NumberFormatter(decimalFormat);
        // Overwrite mode lets typing replace existing characters, and allowing invalid text lets
        // partial input stay in the field while it is being edited.
        formatter.setOverwriteMode(true);
        formatter.setAllowsInvalid(true);
        conversionRateField = new WJFormattedTextField(formatter);
        // Field width equals the pattern length, 13 columns.
        conversionRateField.setColumns(conversionRateFormat.length());
        conversionRateField.setHorizontalAlignment(SwingConstants.RIGHT);

        ButtonGroup bookDiffGroup = new ButtonGroup();
        bookDiffGroup.add(dontBookDiffRadio);
        bookDiffGroup.add(bookDiffAsReductionRadio);
        bookDiffGroup.add(bookDiffAsScontoRadio);

        // 0 is the default for a missing key and means no account is restored. A saved number is
        // only put back if it is still the accounting account of some bank.
        int account = preferences.getInt(SELECTED_ACCOUNT_NO, 0);
        if (account > 0) {
            for (BankModel bank : ModelHelper.getServices().getBankService().getAll()) {
                if (bank.getAccountingAccount() != null &&
                        bank.getAccountingAccount().equals(account)) {
                    // The text is set before the document listener below is attached, so restoring
                    // the account does not write the preference again.
                    this.accountField.setText(String.valueOf(account));
                }
            }
        }
        // Stores every valid account number as soon as it is typed or chosen, so it becomes the
        // default for the next panel; empty or non-numeric text leaves the stored value unchanged.
        this.accountField.getDocument().addDocumentListener(
                new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        handleUpdate();
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        handleUpdate();
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        handleUpdate();
                    }

                    private void handleUpdate() {
                        Integer account = BookAsPayedPanel.this.accountField.getIntegerValue();
                        if (account != null) {
                            preferences.putInt(SELECTED_ACCOUNT_NO, account);
                        }
                    }
                });

        this.openAmountLabel.setForeground(GUI.LINK_COLOR);
        this.openAmountLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Copying the open amount into amountField makes the amount listeners recompute the
        // difference, which then becomes zero and is cleared.
        this.openAmountLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                amountField.setValue(openAmount);
            }
        });

        buildGUI();
    }

    @Override
    public void reset() {
        throw new NotImplementedException(getClass());
    }

    @Override
    public void addEditListener(EditListener listener) {
        this.accountField.getDocument().addDocumentListener(listener);
        this.dateField.getDocument().addDocumentListener(listener);
        this.amountField.getDocument().addDocumentListener(listener);
        this.dontBookDiffRadio.addItemListener(listener);
        this.bookDiffAsReductionRadio.addItemListener(listener);
        this.bookDiffAsScontoRadio.addItemListener(listener);
    }

    @Override
    public boolean isSaveableState() {
        if (accountField.getIntegerValue() == null) {
            this.accountField.setCautionVisibleWhenEmpty(true);
            Toolkit.getDefaultToolkit().beep();
            return false;
        }

        // A null difference means paid equals open, and in that case the radio buttons are cleared
        // and disabled, so this block is skipped.
        if (this.difference != null &&
                (this.bookDiffAsScontoRadio.isSelected() ||
                        this.bookDiffAsReductionRadio.isSelected())) {
            AccountingTools tools = new AccountingTools();
            // The invoice number comes from the label filled by modelToInterface.
            MwstModel mwst = tools.getDominantMwstForInvoiceNumber(invoiceNoField.getText());
            if (mwst == null) {
                String message =
                        "Es konnte kein Mehrwert-Steuer-Satz für diese Rechnung ermittelt werden.";
                String title = "Fehlende Mehrwert-Steuer!";
                DialogFactory.showCautionDialog(title, message);
                return false;
            }
            AccountModel account = null;
            if (this.bookDiffAsScontoRadio.isSelected()) {
                account =
                        this.accountService.getMatchingAccount(this.corporation, mwst, AccountGroup.SCONTO);
            } else if (this.bookDiffAsReductionRadio.isSelected()) {
                account =
                        this.accountService.getMatchingAccount(this.corporation, mwst, AccountGroup.REDUCTION);
            }
            if (account == null) {
                String message =
                        "Es konnte kein passendes Konto für den Steuer-Satz " + mwst.getName() +
                                " ermittelt werden.";
                // The title follows the same radio button that chose the account group above.
                String title = null;
                if (this.bookDiffAsScontoRadio.isSelected()) {
                    title = "Fehlendes Skonto-Konto!";
                } else if (this.bookDiffAsReductionRadio.isSelected()) {
                    title = "Fehlendes Nachlass-Konto!";
                }
                DialogFactory.showCautionDialog(title, message);
                return false;
            }
        }

        return true;
    }

    @Override
    public JComponent getView() {
        return this.formPanel;
    }

    @Override
    public void modelToInterface(ReceiptModel receipt) {
        Date date = null;
        if (receipt.isNew()) {
            String dateString = this.preferences.get(PREFERENCES_DATE_KEY, null);
            if (dateString != null) {
                try {
                    date = PREFERENCES_DATE_FORMAT.parse(dateString);
                } catch (ParseException e) {
                    // ignore
                }
            }
        } else {
            date = receipt.getDate();
        }
        if (date == null) {
            date = new Date();
        }
        this.dateField.setDate(date);

        // Cached for the account lookups in isSaveableState and interfaceToModel.
        this.corporation = receipt.getRessort().getCorporation();
        this.openAmount = receipt.getAmount();
        this.openAmountLabel.setText(GUI.getDefaultNumberformat().format(receipt.getAmount()));
        // The amount is set before amountChangeListener is attached at the end of this method, so
        // the initial value is not converted into a foreign amount. AmountDifferenceUpdater is
        // already attached, and with open 100.00 and paid 100.00 the difference becomes null and
        // the radio buttons are disabled.
        this.amountField.setValue(receipt.getAmount());
        this.invoiceNoField.setText(receipt.getInvoiceNumber());

        // All three default-currency labels show the currency code of the service's default
        // currency.
        String currencyCode =
                ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode();
        this.currencyLabel1.setText(currencyCode);
        this.currencyLabel2.setText(currencyCode);
        this.currencyLabel3.setText(currencyCode);

        // Each invoice entry that carries a foreign amount loads the foreign values; if several
        // match, the last one visited wins.
        for (AccEntryModel entry : receipt.getEntries()) {
            if (entry.getInvoiceNumber() != null && entry.getForeignAmount() != null) {
                // openForeignAmount is set before the foreign field is filled, so
                // ForeignAmountDifferenceUpdater sees a zero difference and clears it.
                this.openForeignAmount = entry.getForeignAmount();
                this.foreignCurrency = entry.getForeignCurrency();
                this.openForeignAmountLabel
                        .setText(GUI.getDefaultNumberformat().format(entry.getForeignAmount()));
                this.foreignAmountField.setValue(entry.getForeignAmount());
                this.conversionRateField.setValue(entry.getConversionRate());
                this.foreignCurrencyLabel1.setText(entry.getForeignCurrency().getCurrencyCode());
                this.foreignCurrencyLabel2.setText(entry.getForeignCurrency().getCurrencyCode());
                this.foreignCurrencyLabel3.setText(entry.getForeignCurrency().getCurrencyCode());
                // The foreign field is filled before this listener is attached, so the loaded
                // value is not converted back into amountField.
                this.foreignAmountField.getDocument().addDocumentListener(this.foreignAmountListener);
                this.setForeignFieldsEnabled(true);
            }
        }
        this.amountField.getDocument().addDocumentListener(this.amountChangeListener);

        // Chooser entries in order: all banks, a separator, the account of the first invoice entry
        // labelled as debtor, another separator, then the reduction and sconto accounts when they
        // can be found.
        this.accountChooseButton.addBanks(ModelHelper.getServices().getBankService().getAll());
        this.accountChooseButton.addSeparator();

        for (AccEntryModel entry : receipt.getEntries()) {
            if (entry.getInvoiceNumber() != null) {
                this.accountChooseButton.add("Debitor", entry.getAccount());
                this.accountChooseButton.addSeparator();
                // Only the first entry with an invoice number is offered.
                break;
            }
        }

        AccountingTools tools = new AccountingTools();
        // The Mwst is derived from the invoice number; without it neither the sconto nor the
        // reduction account is offered.
        MwstModel mwst = tools.getDominantMwstForInvoiceNumber(receipt.getInvoiceNumber());
        if (mwst != null) {
            AccountModel scontoAccount =
                    this.accountService.getMatchingAccount(receipt.getRessort().getCorporation(), mwst,
                            AccountGroup.SCONTO);
            AccountModel reductionAccount =
                    this.accountService.getMatchingAccount(receipt.getRessort().getCorporation(), mwst,
                            AccountGroup.REDUCTION);

            if (reductionAccount != null) {
                this.accountChooseButton.add("Nachlass", reductionAccount.getNumber());
            }

            if (scontoAccount != null) {
                this.accountChooseButton.add("Skonto", scontoAccount.getNumber());
            }
        }
    }

    @Override
    public void interfaceToModel(ReceiptModel receipt) {
        AccountingTools tools = new AccountingTools();
        Date date = this.dateField.getDate();
        receipt.setDate(date);
        this.preferences.put(PREFERENCES_DATE_KEY, PREFERENCES_DATE_FORMAT.format(date));

        if (this.difference != null &&
                (this.bookDiffAsScontoRadio.isSelected() || this.bookDiffAsReductionRadio.isSelected())) {
            // The loop walks a snapshot taken before any difference entries are created, so only
            // the receipt's existing entries are rewritten.
            Collection<AccEntryModel> entries = new HashSet<AccEntryModel>(receipt.getEntries());
            for (AccEntryModel entry : entries) {
                // When a foreign amount is entered, every existing entry gets the rate and the
                // foreign currency.
                if (this.foreignAmountField.getDoubleValue() != null) {
                    entry.setConversionRate(this.conversionRateField.getDoubleValue());
                    entry.setForeignCurrency(this.foreignCurrency);
                }
                // Entries without an invoice number are the payment side and get the account and
                // paid amount. Invoice entries keep the full open amount. Example: open 100.00 and
                // paid 97.00 give a payment entry of 97.00, an invoice entry of 100.00 and 3.00
                // booked as difference.
                if (entry.getInvoiceNumber() == null) {
                    entry.setAccount(accountField.getIntegerValue());
                    entry.setAmount(amountField.getDoubleValue());
                    if (this.foreignAmountField.getDoubleValue() != null) {
                        entry.setForeignAmount(this.foreignAmountField.getDoubleValue());
                    }

                    MwstModel mwst = tools.getDominantMwstForInvoiceNumber(entry.getReceipt().getInvoiceNumber());
                    // Without a Mwst, no difference entries are created, even though the payment
                    // entry has already been changed.
                    if (mwst != null) {
                        AccountModel account = null;
                        String title = null;
                        if (this.bookDiffAsScontoRadio.isSelected()) {
                            title = "Skonto von ";
                            account =
                                    this.accountService.getMatchingAccount(this.corporation, mwst, AccountGroup.SCONTO);
                        } else if (this.bookDiffAsReductionRadio.isSelected()) {
                            title = "Nachlass von ";
                            account =
                                    this.accountService.getMatchingAccount(this.corporation, mwst, AccountGroup.REDUCTION);
                        }

                        if (account != null) {
                            double foreignNettoDifference = 0;
                            double foreignMwstAmount = 0;

                            // The difference is split into a tax part and a netto part, and the
                            // two add up to the full difference. If calculateFromBrutto returns
                            // 0.48 for a difference of 3.00, the netto difference is 2.52.
                            double mwstAmount = mwst.calculateFromBrutto(this.difference);
                            mwstAmount = Round.twoDecimals(mwstAmount);
                            double nettoDifference = this.difference - mwstAmount;
                            nettoDifference = Round.twoDecimals(nettoDifference);

                            // The foreign split is done only when a foreign amount is entered and
                            // the foreign difference is positive; otherwise both foreign values
                            // stay 0.
                            if (this.foreignAmountField.getDoubleValue() != null
                                    && this.foreignDifference != null) {
                                foreignMwstAmount =
                                        mwst.calculateFromBrutto(foreignDifference);
                                foreignMwstAmount = Round.twoDecimals(foreignMwstAmount);
                                foreignNettoDifference = foreignDifference - foreignMwstAmount;
                                foreignNettoDifference = Round.twoDecimals(foreignNettoDifference);
                            }

                            // The receipt is saved with the rewritten payment entry before new
                            // entries are created from it.
                            receipt.save();

                            AccEntryModel differenceEntry = entry.getReceipt().createEntry();
                            differenceEntry.setAccount(account.getNumber());
                            differenceEntry.setAmount(nettoDifference);
                            differenceEntry.setMwst(mwst);
                            differenceEntry.setDescription(title + receipt.getInvoiceNumber());
                            // The difference entry uses the same debit or credit side as the
                            // payment entry.
                            differenceEntry.setDebit(entry.isDebit());
                            // Foreign values are attached only for a positive foreign netto
                            // difference.
                            if (foreignNettoDifference > 0) {
                                differenceEntry.setForeignAmount(foreignNettoDifference);
                                differenceEntry.setConversionRate(this.conversionRateField.getDoubleValue());
                                differenceEntry.setForeignCurrency(this.foreignCurrency);
                            }
                            differenceEntry.save();

                            // A tax entry is created only for a positive tax part; a negative
                            // difference (overpayment) yields no tax entry here. It posts to the
                            // Mwst's own account and is linked to the difference entry.
                            if (mwstAmount > 0) {
                                AccEntryModel differenceMwstEntry = entry.getReceipt().createEntry();
                                differenceMwstEntry.setAccount(mwst.getAccount().getNumber());
                                differenceMwstEntry.setAmount(mwstAmount);
                                differenceMwstEntry.setDebit(entry.isDebit());
                                differenceMwstEntry.save();
                                differenceEntry.setTaxEntry(differenceMwstEntry);

                                if (foreignMwstAmount > 0) {
                                    differenceMwstEntry.setForeignAmount(foreignMwstAmount);
                                    differenceMwstEntry.setConversionRate(this.conversionRateField.getDoubleValue());
                                    differenceMwstEntry.setForeignCurrency(this.foreignCurrency);
                                }
                            }
                        }
                    }
                } else {
                    // Invoice entries are reset to the full open amount and, when foreign data is
                    // present, to the open foreign amount.
                    entry.setAmount(this.openAmount);
                    if (this.foreignAmountField.getDoubleValue() != null) {
                        entry.setForeignAmount(this.openForeignAmount);
                    }
                }
            }
        } else {
            // Used when there is no difference or the difference is not to be booked. Every entry,
            // invoice entries included, gets the paid amount. Example: open 100.00, paid 97.00 and
            // the don't-book option set both sides to 97.00.
            for (AccEntryModel entry : new HashSet<AccEntryModel>(receipt.getEntries())) {
                entry.setAmount(amountField.getDoublePrimitiveValue());
                if (entry.getInvoiceNumber() == null) {
                    entry.setAccount(accountField.getIntegerValue());

                    // The payment account is looked up to find out whether it carries its own
                    // Mwst.
                    AccountModel account = accountService.getByNumber(accountField.getIntegerValue());
                    if (this.foreignAmountField.getDoubleValue() != null) {
                        entry.setForeignAmount(this.foreignAmountField.getDoubleValue());
                        entry.setConversionRate(this.conversionRateField.getDoubleValue());
                        entry.setForeignCurrency(this.foreignCurrency);
                    }

                    // Saved before the payment entry is split into netto and tax below.
                    receipt.save();

                    // If the payment account has a Mwst, the entry keeps only the netto part and a
                    // separate tax entry takes the rest. If calculateFromBrutto gives 19.00 for
                    // 119.00, the entry becomes 100.00 and the tax entry 19.00.
                    if (account != null && account.getMwst() != null) {
                        MwstModel mwst = account.getMwst();
                        double mwstAmount = mwst.calculateFromBrutto(amountField.getDoubleValue());
                        mwstAmount = Round.twoDecimals(mwstAmount);
                        double nettoAmount = amountField.getDoubleValue() - mwstAmount;
                        nettoAmount = Round.twoDecimals(nettoAmount);
                        entry.setAmount(nettoAmount);
                        entry.setMwst(mwst);

                        if (mwstAmount > 0) {
                            AccEntryModel taxMwstEntry = entry.getReceipt().createEntry();
                            taxMwstEntry.setAccount(mwst.getAccount().getNumber());
                            taxMwstEntry.setAmount(mwstAmount);
                            taxMwstEntry.setDebit(entry.isDebit());
                            taxMwstEntry.save();
                            entry.setTaxEntry(taxMwstEntry);
                        }
                        entry.save();
                    }
                }
            }
        }
    }

    /**
     * Turns the foreign amount, rate and currency widgets on or off together; the foreign
     * difference label is not part of this set.
     */
    private void setForeignFieldsEnabled(boolean enable) {
        this.foreignAmountField.setEnabled(enable);
        this.openForeignAmountLabel.setEnabled(enable);
        this.foreignCurrencyLabel1.setEnabled(enable);
        this.foreignCurrencyLabel2.setEnabled(enable);
        this.foreignCurrencyLabel3.setEnabled(enable);
        this.conversionRateField.setEnabled(enable);
        this.conversionRateLabel.setEnabled(enable);
    }

    /**
     * Columns are label, default value, default unit, a 9dlu gap, foreign value and foreign unit.
     * The column groups give columns 3 and 7, and 5 and 9, equal widths. Rows 1 to 13 are spaced
     * by 3dlu with a 12dlu gap before the amounts, and rows 15 to 17 hold the radio buttons with
     * no gaps.
     */
    private void buildGUI() {
        FormLayout layout =
                new FormLayout("right:pref, 3dlu, pref, 2dlu, pref, " +
                        "9dlu, pref, 2dlu, pref",

                        "pref, 3dlu, pref, 3dlu, pref, 12dlu, pref, " +
                                "3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, " +
                                "pref, pref, pref");
        layout.setColumnGroups(new int[][]{{3, 7}, {5, 9}});

        WJFormBuilder builder = new WJFormBuilder(layout);

        this.openAmountLabel.setFont(GUI.CONTENT_BOLD_FONT);
        this.differenceLabel.setFont(GUI.CONTENT_BOLD_FONT);
        this.invoiceNoField.setFont(GUI.CONTENT_BOLD_FONT);
        this.openAmountLabel.setFont(GUI.CONTENT_BOLD_FONT);
        this.amountField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.foreignAmountField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.conversionRateField.setHorizontalAlignment(SwingConstants.RIGHT);

        // The difference updaters are attached here, before modelToInterface, so they also run for
        // the values it loads.
        this.amountField.getDocument().addDocumentListener(new AmountDifferenceUpdater());
        this.foreignAmountField.getDocument()
                .addDocumentListener(new ForeignAmountDifferenceUpdater());

        JButton todayButton = new JButton(new AbstractAction("Heute") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dateField.setDate(new Date());
            }
        });
        // Button style hint read by the macOS Aqua look and feel; other look and feels ignore
        // unknown client properties.
        todayButton.putClientProperty("JButton.buttonType", "gradient");

        // Foreign widgets stay disabled until modelToInterface finds an entry with a foreign
        // amount.
        this.setForeignFieldsEnabled(false);

        builder.addLabel(Application.getResources().getString("invoiceNumber"), 1, 1);
        builder.add(this.invoiceNoField, 3, 1);
        builder.addLabel(Application.getResources().getString("date"), 1, 3);
        builder.add(this.dateField, 3, 3);
        builder.add(todayButton, 5, 3);
        builder.addLabel(Application.getResources().getString("bank.account"), 1, 5);
        builder.add(this.accountField, 3, 5);
        // The chooser spans columns 5 to 7.
        builder.add(this.accountChooseButton, 5, 5, 3, 1);
        builder.addLabel(Application.getResources().getString("account.open.entry"), 1, 7);
        builder.addLabel(this.openAmountLabel, 3, 7);
        builder.add(this.currencyLabel1, 5, 7);
        builder.addLabel(Application.getResources().getString("amount.payment"), 1, 9);
        builder.add(this.amountField, 3, 9);
        builder.add(this.currencyLabel2, 5, 9);
        builder.addLabel(Application.getResources().getString("difference"), 1, 11);
        builder.addLabel(this.differenceLabel, 3, 11);
        builder.add(this.currencyLabel3, 5, 11);
        builder.addLabel(this.openForeignAmountLabel, 7, 7);
        builder.add(this.foreignCurrencyLabel1, 9, 7);
        builder.add(this.foreignAmountField, 7, 9);
        builder.add(this.foreignCurrencyLabel2, 9, 9);
        builder.addLabel(this.foreignDifferenceLabel, 7, 11);
        builder.add(this.foreignCurrencyLabel3, 9, 11);
        builder.add(this.conversionRateField, 7, 13);
        builder.add(this.conversionRateLabel, 9, 13);
        builder.add(this.dontBookDiffRadio, 3, 15);
        builder.add(this.bookDiffAsScontoRadio, 3, 16);
        builder.add(this.bookDiffAsReductionRadio, 3, 17);

        // Only the sconto and reduction options are disabled here; AmountDifferenceUpdater enables
        // all three once the difference is nonzero.
        this.bookDiffAsScontoRadio.setEnabled(false);
        this.bookDiffAsReductionRadio.setEnabled(false);

        this.formPanel = builder.getPanel();
        this.formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }


    /**
     * Converts the default-currency amount into the foreign amount as amount times rate, rounded.
     * Example: 100.00 at rate 1.0850 gives 108.50. It does nothing while ForeignAmountListener is
     * writing or when no rate is entered. It sets amountWriteLock around its own write so the
     * foreign listener does not convert back.
     */
    private class AmountChangeListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            this.documentChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            this.documentChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            this.documentChanged();
        }

        private void documentChanged() {
            if (BookAsPayedPanel.this.foreignAmountWriteLock == false
                    && BookAsPayedPanel.this.conversionRateField.getDoubleValue() != null) {
                BookAsPayedPanel.this.amountWriteLock = true;
                double rate = BookAsPayedPanel.this.conversionRateField.getDoublePrimitiveValue();
                double foreignAmount =
                        Round.twoDecimals(BookAsPayedPanel.this.amountField.getDoublePrimitiveValue() * rate);
                BookAsPayedPanel.this.foreignAmountField.setValue(foreignAmount);
                BookAsPayedPanel.this.amountWriteLock = false;
            }
        }
    }


    /**
     * Recomputes the difference on every amount edit. Open 100.00 and paid 97.00 give 3.00; paid
     * 103.00 gives -3.00; both enable the three options.
     */
    private class AmountDifferenceUpdater implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            documentChanged();
        }

        private void documentChanged() {
            BookAsPayedPanel.this.difference =
                    BookAsPayedPanel.this.openAmount - BookAsPayedPanel.this.amountField.getDoublePrimitiveValue();
            BookAsPayedPanel.this.difference = Round.twoDecimals(BookAsPayedPanel.this.difference);

            if (Math.abs(BookAsPayedPanel.this.difference) > 0) {
                BookAsPayedPanel.this.differenceLabel.setText(GUI.getDefaultNumberformat().format(
                        BookAsPayedPanel.this.difference));
                // Every edit that leaves a nonzero difference reselects the don't-book option, so
                // any earlier sconto or reduction choice has to be made again after changing the
                // amount.
                BookAsPayedPanel.this.dontBookDiffRadio.setEnabled(true);
                BookAsPayedPanel.this.bookDiffAsReductionRadio.setEnabled(true);
                BookAsPayedPanel.this.bookDiffAsScontoRadio.setEnabled(true);
                BookAsPayedPanel.this.dontBookDiffRadio.setSelected(true);
            } else {
                // A zero difference is stored as null, which both isSaveableState and
                // interfaceToModel read as nothing to book.
                BookAsPayedPanel.this.difference = null;
                BookAsPayedPanel.this.differenceLabel.setText(" ");
                BookAsPayedPanel.this.dontBookDiffRadio.setSelected(false);
                BookAsPayedPanel.this.bookDiffAsReductionRadio.setSelected(false);
                BookAsPayedPanel.this.bookDiffAsScontoRadio.setSelected(false);

                BookAsPayedPanel.this.dontBookDiffRadio.setEnabled(false);
                BookAsPayedPanel.this.bookDiffAsReductionRadio.setEnabled(false);
                BookAsPayedPanel.this.bookDiffAsScontoRadio.setEnabled(false);
            }
        }
    }


    /**
     * Recomputes the foreign difference when a foreign invoice amount is loaded. Open 108.50 and
     * paid 105.00 give 3.50, which is shown. Any result that is zero or negative is stored as null
     * and the label is blanked.
     */
    private class ForeignAmountDifferenceUpdater implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            documentChanged();
        }

        private void documentChanged() {
            if (BookAsPayedPanel.this.openForeignAmount != null) {
                BookAsPayedPanel.this.foreignDifference =
                        BookAsPayedPanel.this.openForeignAmount - BookAsPayedPanel.this.foreignAmountField.getDoublePrimitiveValue();
                BookAsPayedPanel.this.foreignDifference =
                        Round.twoDecimals(BookAsPayedPanel.this.foreignDifference);

                if (BookAsPayedPanel.this.foreignDifference > 0) {
                    BookAsPayedPanel.this.foreignDifferenceLabel.setText(GUI.getDefaultNumberformat().format(
                            BookAsPayedPanel.this.foreignDifference));
                } else {
                    BookAsPayedPanel.this.foreignDifference = null;
                    BookAsPayedPanel.this.foreignDifferenceLabel.setText(" ");
                }
            }
        }
    }


    /**
     * Converts the foreign amount back into the default currency as foreign amount divided by
     * rate, rounded. Example: 108.50 at rate 1.0850 gives 100.00. It is skipped while
     * AmountChangeListener is writing. It is attached only when a foreign entry was loaded.
     */
    private class ForeignAmountListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            documentChanged();
        }

        private void documentChanged() {
            if (BookAsPayedPanel.this.amountWriteLock == false) {
                // The lock stays set while amountField is written, so AmountChangeListener ignores
                // the change it causes.
                BookAsPayedPanel.this.foreignAmountWriteLock = true;
                double foreignAmount = BookAsPayedPanel.this.foreignAmountField.getDoublePrimitiveValue();
                double rate = BookAsPayedPanel.this.conversionRateField.getDoublePrimitiveValue();
                double amount = Round.twoDecimals(foreignAmount / rate);
                BookAsPayedPanel.this.amountField.setValue(amount);
                BookAsPayedPanel.this.foreignAmountWriteLock = false;
            }
        }
    }
}
