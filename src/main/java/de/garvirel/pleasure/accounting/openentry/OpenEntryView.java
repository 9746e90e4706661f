/*
 * Builds the open-entries screen: a filter form, a toolbar, the open-entry table with a
 * per-currency balance summary, and a table of recently booked receipts at the bottom. Every
 * filter widget feeds one listener that packs all current widget values into an OpenEntryFilter
 * and hands it to the controller on a single background thread, while the key-date field reports
 * changed dates to the controller directly. The actions must be set before build() reads them, and
 * setModel() must run before the table is sorted, selected or summarised, since those paths read
 * tableModel. Sorting and receipt lookups run off the event thread and report back through
 * SwingUtilities.invokeLater.
 */
package de.garvirel.pleasure.accounting.openentry;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.accounting.receiptsview.ReceiptTableModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.SerialNumberQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.editor.element.CurrencySelector;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.editor.element.PaymentTypeComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.gui.element.SearchField;
import de.garvirel.pleasure.stats.RessortComboBox;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.ProgressPanel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class OpenEntryView {

    private JPanel panel = new JPanel();

    private PleasureTable table = new PleasureTable();

    private RessortComboBox ressortCombo = new RessortComboBox();

    private JTextField filterInvoiceField = new SearchField(8, "");

    private JTextField filterDebitorField = new SearchField(8, "");

    private JTextField filterNameField = new SearchField(8, "");

    private JCheckBox dueDateCheckBox = new JCheckBox("nur überfällige");

    private JCheckBox deadlineCheckBox = new JCheckBox("mit Handlungsbedarf");

    /**
     * Dunning level filter, read as an integer each time the filter is rebuilt.
     */
    private WJTextField levelField = new WJTextField(3);

    /**
     * Starts at today's date, set in build(); later edits reach the controller through
     * KeyDateDocumentListener.
     */
    private WJDateField keyDateField = new WJDateField();

    /**
     * Optional: build() adds its button only when set, and the selection listener checks it for
     * null before enabling it.
     */
    private Action runDunningsAction;

    /**
     * Unlike runDunningsAction, this is used without a null check in build() and in the selection
     * listener, so it must be set before build().
     */
    private Action bookAsPayedAction;

    private OpenEntryController controller;

    private JLabel summaryLabel = new JLabel();

    private WJToolBar toolBar = new WJToolBar();

    private ProgressPanel progressPanel = new ProgressPanel();

    private LocaleComboBox localeComboBox = new LocaleComboBox(true);

    /**
     * Comparison choices for the amount filter; the selected string is passed to the filter as is,
     * together with priceField's value.
     */
    private String[] priceOperators = new String[]{"=", "<", ">"};
    
    private JComboBox priceOperatorComboBox = new JComboBox(priceOperators);

    private WJPriceTextField priceField = new WJPriceTextField(12, true);

    private CurrencySelector currencySelector = new CurrencySelector();
    
    private PaymentTypeComboBox paymentTypeComboBox = new PaymentTypeComboBox(true);
    
    /**
     * Lower table of recently booked receipts; its rows come from clearReceipts() and
     * addReceipt(), and a double-click opens the owning customer.
     */
    private PleasureTable receiptsTable = new PleasureTable();

    private ReceiptTableModel receiptsTableModel = new ReceiptTableModel();

    /**
     * Looks up the customer owning the double-clicked receipt's invoice number on a new worker
     * thread and opens that customer, and the matching procedure if any, in the main frame.
     */
    private class ReceiptDoubleClickListener extends DoubleClickListener {
        @Override
        public void doubleClicked(MouseEvent e) {
            // The wait cursor is set here on the event thread, and it is reset to the default
            // cursor on the event thread once the worker thread below finishes, on every path.
            OpenEntryView.this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            final int selectedRow = OpenEntryView.this.receiptsTable.getSelectedRow();

            // A new thread is started per double-click, so quick repeated double-clicks run
            // independent lookups.
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                    // The selected row is read on the event thread at the click, before the
                    // worker thread starts.
                    ReceiptModel receipt = OpenEntryView.this.receiptsTableModel.get(selectedRow);

                    if (receipt != null) {
                        String invoiceNumber = receipt.getInvoiceNumber();

                        if (invoiceNumber != null) {
                            // The invoice number is matched as a serial-number query, run through
                            // a customer query list.
                            SerialNumberQuery query = new SerialNumberQuery();
                            query.setText(invoiceNumber);

                            CustomerQueryList ql = new CustomerQueryList();
                            ql.add(query);

                            CustomerSet customers = ql.perform();

                            // Exactly one match is required; zero or several matches both lead to
                            // the "not found" dialog.
                            if (customers.size() == 1) {
                                final CustomerModel customer =
                                    ModelHelper.getCustomer(customers.iterator().next());

                                if (customer != null) {
                                    // The procedure for this invoice number may be null, in which
                                    // case only the customer is shown.
                                    final ProcedureModel procedure = customer.getProcedure(invoiceNumber);

                                    // The main frame is updated on the event thread, since this
                                    // code runs on the worker thread.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            Application.getMainFrame().setModel(customer);
                                            Application.getMainFrame().show();

                                            if (procedure != null) {
                                                Application.getMainFrame().show(procedure);
                                            }
                                        }
                                    });
                                }
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        DialogFactory.showInfoDialog("Fehler", "Diese Rechnungsnummer konnte nicht gefunden werden.");
                                    }
                                });
                            }
                        }
                    }
                    } finally {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                OpenEntryView.this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                    }
                }
            };

            t.start();
        }
    }
    
    /**
     * One instance is registered on every filter widget; every event, whatever its source,
     * rebuilds the whole filter from the widgets' current values instead of using the event's
     * contents.
     */
    private class FilterListener implements DocumentListener, ItemListener, ChangeListener {

        public void stateChanged(ChangeEvent e) {
            applyFilter();
        }
        
        public void insertUpdate(DocumentEvent e) {
            applyFilter();
        }

        public void removeUpdate(DocumentEvent e) {
            applyFilter();
        }

        public void changedUpdate(DocumentEvent e) {
            applyFilter();
        }

        public void itemStateChanged(ItemEvent e) {
            applyFilter();
        }
        
        /**
         * The rebuild runs on updateFilterExecutor, a single thread, so filters reach the
         * controller one after another in submission order. Typing "abc" queues three tasks, each
         * reading the fields when it runs, so later tasks may all see the full text.
         */
        private void applyFilter() {
            Runnable update = new Runnable() {
                public void run() {
                    OpenEntryFilter filter = new OpenEntryFilter();
                    filter.setRessort(OpenEntryView.this.ressortCombo.getSelectedModel());
                    filter.setDebitor(OpenEntryView.this.filterDebitorField.getText());
                    filter.setInvoiceNumber(OpenEntryView.this.filterInvoiceField.getText());
                    filter.setName(OpenEntryView.this.filterNameField.getText());
                    filter.setDueDatePolicy(OpenEntryView.this.dueDateCheckBox.isSelected());
                    filter.setDeadlinePolicy(OpenEntryView.this.deadlineCheckBox.isSelected());
                    filter.setDunningLevel(OpenEntryView.this.levelField.getIntegerValue());
                    filter.setLocale(OpenEntryView.this.localeComboBox.getSelectedModel());
                    filter.setPriceOperator((String) OpenEntryView.this.priceOperatorComboBox.getSelectedItem());
                    filter.setPrice(OpenEntryView.this.priceField.getDoubleValue());
                    filter.setCurrency(OpenEntryView.this.currencySelector.getSelectedModel());
                    filter.setPaymentType(OpenEntryView.this.paymentTypeComboBox.getSelectedModel());

                    OpenEntryView.this.controller.applyFilter(filter);
                }
            };

            updateFilterExecutor.execute(update);
        }
    }

    /**
     * Forwards key-date edits to the controller, filtering out unparseable and unchanged dates.
     */
    private class KeyDateDocumentListener implements DocumentListener {

        /**
         * Last date passed to the controller; starts null, so the first parseable date is always
         * forwarded.
         */
        private Date lastDate = null;

        public void insertUpdate(DocumentEvent e) {
            applyKeyDate();
        }

        public void removeUpdate(DocumentEvent e) {
            applyKeyDate();
        }

        public void changedUpdate(DocumentEvent e) {
            applyKeyDate();
        }

        /**
         * While a date is half-typed, getDate() yields null and nothing is sent; re-entering the
         * date already forwarded also sends nothing, so the controller sees each distinct date
         * once per change.
         */
        private void applyKeyDate() {
            Date newDate = OpenEntryView.this.keyDateField.getDate();
            if (newDate != null) {
                if (lastDate == null || !lastDate.equals(newDate)) {
                    lastDate = newDate;
                    OpenEntryView.this.controller.setKeyDate(newDate);
                }
            }
        }
    }

    /**
     * Single worker thread that serialises filter updates.
     */
    private ExecutorService updateFilterExecutor = Executors.newSingleThreadExecutor();

    private OpenEntryTableModel tableModel;

    /**
     * Separate single worker thread for sorting, so sorts queue behind each other but not behind
     * filter updates.
     */
    private ExecutorService sortService = Executors.newSingleThreadExecutor();

    /**
     * Only stores the controller; the widgets are laid out later by build().
     */
    public OpenEntryView(OpenEntryController controller) {
        this.controller = controller;
    }

    public void addToolbarAction(Action action) {
        toolBar.add(action);
    }

    public void addToolbarAction(Action[] actions) {
        toolBar.add(actions);
    }

    protected void setRunDunningsAction(Action runDunningsAction) {
        this.runDunningsAction = runDunningsAction;
    }

    protected void setBookAsPayedAction(Action bookAsPayedAction) {
        this.bookAsPayedAction = bookAsPayedAction;
    }

    /**
     * Lays out all widgets and wires their listeners. Call it once, after the action setters,
     * because it reads both actions.
     */
    protected void build() {
        JScrollPane scrollPane = new LinedScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(820, 300));

        JScrollPane receiptsScrollPane = new LinedScrollPane(receiptsTable);
        receiptsScrollPane.setPreferredSize(new Dimension(820, 200));

        receiptsTable.setModel(receiptsTableModel);
        // These widths assume the receipt table model has at least six columns.
        receiptsTable.getColumnModel().getColumn(0).setPreferredWidth(45);
        receiptsTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        receiptsTable.getColumnModel().getColumn(2).setPreferredWidth(120);
        receiptsTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        receiptsTable.getColumnModel().getColumn(4).setPreferredWidth(80);
        receiptsTable.getColumnModel().getColumn(5).setPreferredWidth(80);

        receiptsTable.addMouseListener(new ReceiptDoubleClickListener());

        // This is set before the key-date listener is attached below, so the initial date is not
        // forwarded to the controller by that listener.
        keyDateField.setDate(new Date());

        FilterListener filterListener = new FilterListener();

        filterInvoiceField.getDocument().addDocumentListener(filterListener);
        filterDebitorField.getDocument().addDocumentListener(filterListener);
        filterNameField.getDocument().addDocumentListener(filterListener);
        levelField.getDocument().addDocumentListener(filterListener);
        priceField.getDocument().addDocumentListener(filterListener);
        localeComboBox.addItemListener(filterListener);
        dueDateCheckBox.addItemListener(filterListener);
        deadlineCheckBox.addItemListener(filterListener);
        ressortCombo.addItemListener(filterListener);
        priceOperatorComboBox.addItemListener(filterListener);
        currencySelector.addItemListener(filterListener);
        paymentTypeComboBox.addItemListener(filterListener);
        
        currencySelector.setAllowNullValue(true);

        keyDateField.getDocument().addDocumentListener(new KeyDateDocumentListener());

        // Column 1 and row 1 are zero-width spacers. Labels go in columns 2, 6 and 10 with their
        // fields in 4, 8 and 12, 20dlu gaps separate the three groups, and the buttons go in
        // column 14; the widgets sit in rows 2, 4, 6 and 8.
        FormLayout layout = new FormLayout("0,p,3dlu,p,20dlu,p,3dlu,p,20dlu,p,3dlu,p,20dlu,p",
                                           "0,p,3dlu,p,3dlu,p,3dlu,p");

        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.addLabel("Geschäftsbereich", 2, 2);
        builder.add(ressortCombo, 4, 2);
        builder.addLabel("Sprache", 2, 4);
        builder.add(localeComboBox, 4, 4);
        
        // Operator, amount and currency share one form cell, packed left with 4-pixel struts
        // between them.
        JPanel pricePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pricePanel.setOpaque(false);
        pricePanel.add(priceOperatorComboBox);
        pricePanel.add(Box.createHorizontalStrut(4));
        pricePanel.add(priceField);
        pricePanel.add(Box.createHorizontalStrut(4));
        pricePanel.add(currencySelector.getView());
        
        builder.addLabel("Betrag", 2, 6);
        builder.add(pricePanel, 4, 6);
        builder.addLabel("Mahnstufe", 2, 8);
        builder.addWrapped(levelField, 4, 8);

        builder.addLabel(new JLabel("Debitor"), 6, 2);
        builder.addLabel(new JLabel("Name"), 6, 4);
        builder.addLabel(new JLabel("Rechnungs-Nr."), 6, 6);
        builder.addLabel(new JLabel("Zahlung"), 6, 8);
        builder.add(filterInvoiceField, 8, 6);
        // Debitor, name and invoice fields are added out of order but are placed in the rows of
        // their labels: 2, 4 and 6.
        builder.add(filterDebitorField, 8, 2);
        builder.add(filterNameField, 8, 4);
        builder.add(paymentTypeComboBox, 8, 8);

        builder.addLabel(new JLabel(Application.getResources().getString("keydate")), 10, 2);
        builder.add(keyDateField, 12, 2);
        builder.add(dueDateCheckBox, 12, 4);
        builder.add(deadlineCheckBox, 12, 6);

        // The dunning button appears only when the optional action was set; the book-as-paid
        // button is always added below it.
        if (runDunningsAction != null) {
            builder.add(new JButton(runDunningsAction), 14, 4);
        }

        builder.add(new JButton(bookAsPayedAction), 14, 6);

        JPanel filterPanel = builder.getPanel();
        filterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

        JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        summaryPanel.add(summaryLabel);
        summaryPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 4));

        summaryLabel.setFont(GUI.CONTENT_BOLD_FONT);

        // The progress panel wraps the table's scroll pane, so start() and stop() on it cover the
        // table while a sort runs.
        progressPanel.setLayout(new BorderLayout(0, 0));
        progressPanel.add(scrollPane, BorderLayout.CENTER);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(toolBar.getView(), BorderLayout.NORTH);
        tablePanel.add(progressPanel, BorderLayout.CENTER);
        tablePanel.add(summaryPanel, BorderLayout.SOUTH);

        // Filters sit above the toolbar, table and summary; the receipts list is docked below all
        // of them.
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(filterPanel, BorderLayout.NORTH);
        p.add(tablePanel, BorderLayout.CENTER);
        p.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());
        p2.add(new JLabel("Zuletzt gebucht"), BorderLayout.NORTH);
        p2.add(receiptsScrollPane, BorderLayout.CENTER);

        panel.setLayout(new BorderLayout());
        panel.add(p, BorderLayout.CENTER);
        panel.add(p2, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Multiple selection is allowed, and getSelectedModels() and the summary use every
        // selected row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // getSelectedRow() returns -1 when nothing is selected, so both actions are
                // disabled on an empty selection.
                int row = OpenEntryView.this.table.getSelectedRow();
                OpenEntryView.this.bookAsPayedAction.setEnabled(row > -1);

                if (OpenEntryView.this.runDunningsAction != null) {
                    OpenEntryView.this.runDunningsAction.setEnabled(row > -1);
                }
            }

        });

        // A header click shows the progress panel and sorts on sortService, so the click returns
        // at once. The column index is taken from the click point and converted to the model.
        table.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(final MouseEvent e) {
                progressPanel.start();
                final int column = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
                sortService.execute(new Runnable() {
                    public void run() {
                        try {
                            // The finally block stops the progress display even if the sort
                            // throws; setProgressVisible posts the stop to the event thread.
                            tableModel.sortByColumn(column);
                        } finally {
                            setProgressVisible(false);
                        }
                    }
                });
            }

        });
        
        // Deferred to a later turn of the event queue, since requestFocusInWindow only succeeds
        // once the table is displayable in a window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                table.requestFocusInWindow();
            }});
        
    }

    /**
     * The receipt rows are supplied from outside; this view does not load them.
     */
    public void clearReceipts() {
        receiptsTableModel.clear();
    }

    public void addReceipt(ReceiptModel model) {
        receiptsTableModel.add(model);
    }

    public void addTableMouseListener(MouseListener listener) {
        table.addMouseListener(listener);
    }

    /**
     * Returns the view row under the point, or -1 outside all rows; meant for listeners added
     * through addTableMouseListener.
     */
    public int rowAtPoint(Point point) {
        return table.rowAtPoint(point);
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    /**
     * Selected view row indexes are passed directly to tableModel.getValue. The result is a
     * HashSet, so row order is not kept and equal models appear once.
     */
    public Collection<OpenEntryModel> getSelectedModels() {
        Collection<OpenEntryModel> ops = new HashSet<OpenEntryModel>();

        int[] rows = getSelectedRows();

        for (int row : rows) {
            ops.add(tableModel.getValue(row));
        }

        return ops;
    }

    public Component getTableComponent() {
        return table;
    }

    /**
     * Installs the open-entry model and configures its columns; the width calls need at least 11
     * columns, and column 10 holds the due date. Each call also adds another pair of summary
     * listeners, to the new model and to the table's selection model.
     */
    public void setModel(OpenEntryTableModel model) {
        tableModel = model;

        table.setModel(tableModel);

        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setPreferredWidth(70);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(6).setPreferredWidth(80);
        table.getColumnModel().getColumn(7).setPreferredWidth(70);
        table.getColumnModel().getColumn(8).setPreferredWidth(70);
        table.getColumnModel().getColumn(9).setPreferredWidth(70);
        TableColumn col = table.getColumnModel().getColumn(10);
        col.setCellRenderer(new DueDateRenderer());
        table.getColumnModel().getColumn(10).setPreferredWidth(70); // due date

        // Boolean columns are drawn with the lock icon renderer instead of check boxes.
        table.setDefaultRenderer(Boolean.class, new LockIconTableCellRenderer());

        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                updateSummary();
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so a drag selection recomputes the summary once,
                // when it settles.
                if (!e.getValueIsAdjusting()) {
                    updateSummary();
                }
            }
        });
    }

    /**
     * Builds two per-currency maps, one for all filtered entries and one for the selected rows,
     * then writes them into the summary label as HTML. For example, filtered default-currency
     * balances of -100.0 and -50.0 give a total of -150.0, shown negated as 150.
     */
    private void updateSummary() {
        HashMap<Currency, Double> saldi = new HashMap<Currency, Double>();

        Currency defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
        for (OpenEntryModel entry : tableModel.getFilteredData()) {
            // The foreign balance is used only when both the foreign currency and the foreign
            // balance are set, and is then grouped under that currency; otherwise the home balance
            // is grouped under the default currency.
            boolean home = entry.getForeignCurrency() == null || entry.getForeignBalance() == null;
            Currency currency = home ? defaultCurrency : entry.getCurrency();
            Double saldo = saldi.get(currency);
            if (saldo == null) {
                saldo = 0.0;
            }

            if (home) {
                saldo += entry.getBalance();
            } else {
                saldo += entry.getForeignBalance();
            }

            // Rounding after every addition keeps each running total at two decimals.
            saldo = Round.twoDecimals(saldo);

            saldi.put(currency, saldo);
        }

        HashMap<Currency, Double> selectedSaldi = new HashMap<Currency, Double>();

        // Selected rows are tallied with the same home or foreign rule as above; null entries are
        // skipped.
        int[] rows = table.getSelectedRows();

        for (int row : rows) {
            OpenEntryModel entry = tableModel.getValue(row);

            if (entry != null) {
                boolean home = entry.getForeignCurrency() == null || entry.getForeignBalance() == null;
                Currency currency = home ? defaultCurrency : entry.getCurrency();
                Double saldo = selectedSaldi.get(currency);
                if (saldo == null) {
                    saldo = 0.0;
                }

                if (home) {
                    saldo += entry.getBalance();
                } else {
                    saldo += entry.getForeignBalance();
                }

                saldo = Round.twoDecimals(saldo);

                selectedSaldi.put(currency, saldo);
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><p align=\"right\">");
        // The count line uses the table model's row count.
        buffer.append(tableModel.getRowCount());
        buffer.append(" Offene Posten<br><br>");

        // One line per currency in the filtered totals, in HashMap order, so the order is not
        // fixed. When the selection includes that currency, its selected total comes first; for
        // example, selected -50.0 of -150.0 shows "50 … ausgewählt von 150 …" in the default
        // number format.
        for (Currency currency : saldi.keySet()) {
            Double selectedValue = selectedSaldi.get(currency);
            if (selectedValue != null) {
                buffer.append(GUI.getDefaultNumberformat().format(-selectedValue));
                buffer.append(" ").append(currency.getCurrencyCode());
                buffer.append(" ausgewählt von ");
            }

            Double value = saldi.get(currency);
            buffer.append(GUI.getDefaultNumberformat().format(-value));
            buffer.append(" ").append(currency.getCurrencyCode());
            buffer.append("<br>");
        }

        buffer.append("</p></html>");

        summaryLabel.setText(buffer.toString());

    }

    /**
     * Callable from worker threads such as the sort task, because the start or stop is posted to
     * the event thread.
     */
    public void setProgressVisible(final boolean visible) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (visible) {
                    progressPanel.start();
                } else {
                    progressPanel.stop();
                }
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    public JComponent getView() {
        return panel;
    }

}
