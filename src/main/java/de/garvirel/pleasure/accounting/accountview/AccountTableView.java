/*
 * Builds the Swing panel for an account's entry table: a toolbar with the controller's actions, a
 * ressort filter combo, an invoice-number search field, a foreign-amounts checkbox, and the table
 * inside a progress panel. Filter input flows to AccountTableController through applyRessortFilter
 * and apply. Each selection change goes both to the controller's selection listener and to a local
 * listener that gives every renderer the invoice number to highlight and the row span to bracket.
 * Rows are read back as ReceiptModel through column index 100 of the table model. Service queries
 * run on background executors and hand their results to the event thread through invokeLater.
 * panel stays null until build runs.
 */
package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.pleasure.accounting.accountview.renderer.AmountRenderer;
import de.garvirel.pleasure.accounting.accountview.renderer.DateRenderer;
import de.garvirel.pleasure.accounting.accountview.renderer.IconRenderer;
import de.garvirel.pleasure.accounting.accountview.renderer.PointerRenderer;
import de.garvirel.pleasure.accounting.accountview.renderer.StringRenderer;
import de.garvirel.pleasure.accounting.filter.InvoiceNumberFilter;
import de.garvirel.pleasure.accounting.filter.RessortFilter;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.global.ReceiptEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.ProgressPanel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;

public class AccountTableView {

  /**
   * Preference key under this class's package node. setModel and build read it with a default of
   * true, and the checkbox listener writes it.
   */
  public static final String PREFS_KEY_FOREIGN_AMOUNTS = "show_foreign_amounts";

  private JPanel panel;

  /**
   * Item 0 is the "all" entry, and each later item i shows the ressort at filteredRessorts.get(i -
   * 1), so the two lists must stay aligned one-to-one.
   */
  private class RessortFilterComboBox extends WJComboBox {

    /**
     * Holds only the ressorts the current user has access to, in the order they were added as
     * combo items.
     */
    List<RessortModel> filteredRessorts = new ArrayList<RessortModel>();

    public RessortFilterComboBox() {
      // Each combo gets its own single-thread executor. The ressorts are fetched off the event
      // thread, and items are added back on it, because Swing components must only be changed
      // there.
      Executors.newSingleThreadExecutor().execute(new Runnable() {

        @Override
        public void run() {
          final List<RessortModel> ressorts = ModelHelper.getServices().getRessortService().getAll();
          SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
              addItem("Alle Geschäftsbereiche"); //$NON-NLS-1$
              for (RessortModel ressort : ressorts) {
                if (Application.getAccessService().hasAccess(Application.getUser(), ressort)) {
                  filteredRessorts.add(ressort);
                  addItem(ressort.getName());
                }
              }

              // The listener is attached only after the items exist. The automatic selection of
              // the first item during population therefore never reaches the controller.
              addActionListener(new ApplyFilterListener());
            }

          });
        }

      });

    }

    private class ApplyFilterListener implements ActionListener {

      @Override
      public void actionPerformed(ActionEvent e) {
        int selectedIdx = RessortFilterComboBox.this.getSelectedIndex();
        // Index 0, "all", clears the ressort filter by passing null instead of a filter object.
        if (selectedIdx == 0) {
          controller.applyRessortFilter(null);
        }
        else {
          // Shifts by one for the "all" entry. For example, combo index 2 maps to
          // filteredRessorts.get(1).
          RessortModel selectedModel = filteredRessorts.get(selectedIdx - 1);
          controller.applyRessortFilter(new RessortFilter(selectedModel));
        }

      }

    }

  }

  private PleasureTable table = new PleasureTable();

  /**
   * Set by the constructor. The combo's listener reads it when it fires, not when the field
   * initializers run, so it sees the constructor's value.
   */
  private AccountTableController controller = null;

  private JComboBox ressortComboBox = new RessortFilterComboBox();

  /**
   * Each edit re-applies its text as an invoice-number filter through ValueDocumentListener.
   */
  private JTextField filterField = new WJTextField(8);

  /**
   * Starts disabled. FilterRunnable enables it only while the field holds non-blank text.
   */
  private Action clearFilterAction = new ClearFilterAction();

  /**
   * The renderers are kept as fields so TableSelectionListener can update their highlight state.
   * build registers each one per column class.
   */
  private PointerRenderer pointerRenderer = new PointerRenderer();

  private AmountRenderer amountRenderer = new AmountRenderer();

  private StringRenderer stringRenderer = new StringRenderer();

  private DateRenderer dateRenderer = new DateRenderer();

  private IconRenderer iconRenderer = new IconRenderer();

  private ProgressPanel progressPanel = new ProgressPanel();

  private Preferences preferences = Preferences.userNodeForPackage(this.getClass());

  /**
   * Used by build to count currencies off the event thread.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Null until setModel runs. The checkbox and context-menu listeners check for null before using
   * it.
   */
  private AccountTableModel model;

  public AccountTableView(AccountTableController controller) {
    this.controller = controller;
    }

  public void setModel(AccountTableModel model) {
    this.model = model;
    // The stored preference, default true, is applied before the table receives the model.
    model.setShowForeignAmounts(preferences.getBoolean(PREFS_KEY_FOREIGN_AMOUNTS, true));
    table.setModel(model);
    }

  public void clearSelection() {
    table.getSelectionModel().clearSelection();
    }

  /**
   * Wires toolbar, filters, listeners, renderers and layout, then creates panel. It must run
   * before getView has anything to return.
   */
  public void build() {

    // Actions
    JButton payButton = new JButton(controller.bookAsPayedAction);
    payButton.setOpaque(false);
    payButton.setFont(GUI.SMALL_LABEL_FONT);
    // Client properties read by the macOS Aqua look and feel. Other look and feels ignore keys
    // they do not know.
    payButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$
    JButton irrecoverableButton = new JButton(controller.bookAsIrrecoverableAction);
    irrecoverableButton.setOpaque(false);
    irrecoverableButton.setFont(GUI.SMALL_LABEL_FONT);
    irrecoverableButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$
    JButton clearButton = new JButton(clearFilterAction);
    clearButton.setOpaque(false);
    clearButton.setFont(GUI.SMALL_LABEL_FONT);
    clearButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$

    filterField.putClientProperty("JTextField.variant", "search");
    ressortComboBox.putClientProperty("JComponent.sizeVariant", "small");

    // Filter-Panel
    JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    filterPanel.add(ressortComboBox);
    filterPanel.add(Box.createHorizontalStrut(4));
    filterPanel.add(filterField);
    filterPanel.add(Box.createHorizontalStrut(4));
    filterPanel.add(clearButton);
    filterPanel.setOpaque(false);

    // Toolbar
    WJToolBar toolbar = new WJToolBar();
    toolbar.add(controller.pdfAction);
    toolbar.addSeparator();
    toolbar.add(payButton);
    toolbar.addSeparator();
    toolbar.add(irrecoverableButton);

    // Foreign amounts checkbox
    final WJCheckBox foreignAmountsCheckBox = new WJCheckBox("Fremdwährungen zeigen"); //$NON-NLS-1$
    foreignAmountsCheckBox.setOpaque(false);
    foreignAmountsCheckBox.putClientProperty("JComponent.sizeVariant", "mini");

    toolbar.addSeparator();
    toolbar.add(foreignAmountsCheckBox);

    // The currency count is fetched off the event thread. The checkbox is wired only when more
    // than one currency exists, and the result is applied back on the event thread.
    executor.execute(new Runnable() {


      @Override
      public void run() {
        final boolean multipleCurrencies = ModelHelper.getServices().getCurrencyService().getAll().size() > 1;
        SwingUtilities.invokeLater(new Runnable() {

          @Override
          public void run() {
            if (multipleCurrencies) {
              boolean selected = preferences.getBoolean(PREFS_KEY_FOREIGN_AMOUNTS, true);
              // Added before setSelected, so restoring a stored true changes the state and fires
              // this listener, which pushes the value to the model. A stored false causes no
              // change event.
              foreignAmountsCheckBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                  if (model != null) {
                    boolean selected = foreignAmountsCheckBox.isSelected();
                    model.setShowForeignAmounts(selected);
                    preferences.putBoolean(PREFS_KEY_FOREIGN_AMOUNTS, selected);
                    }
                  }

              });
              foreignAmountsCheckBox.setSelected(selected);
            }
            else {
              // No listener is attached on this branch. Unchecking and hiding leave the model with
              // the value setModel gave it.
              foreignAmountsCheckBox.setSelected(false);
              foreignAmountsCheckBox.setVisible(false);
            }
          }

        });
      }

    });
    // Glue pushes the filter panel and the delete action to the right end of the toolbar.
    toolbar.addGlue();
    toolbar.add(filterPanel);
    toolbar.addSeparator();
    toolbar.add(controller.deleteAction);

    // Listener
    filterField.getDocument().addDocumentListener(new ValueDocumentListener());

    // Tabelle
    table.setStripedMode(false);
    // A contiguous multi-row selection is allowed, which getSelectedModels reads. getSelectedModel
    // uses only getSelectedRow.
    table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    table.setColumnSelectionAllowed(false);
    table.getSelectionModel().addListSelectionListener(controller.selectionListener);
    table.getSelectionModel().addListSelectionListener(new TableSelectionListener());
    // Renderers are picked by the column class the model reports. Integer columns share the string
    // renderer.
    table.setDefaultRenderer(Double.class, amountRenderer);
    table.setDefaultRenderer(Date.class, dateRenderer);
    table.setDefaultRenderer(String.class, stringRenderer);
    table.setDefaultRenderer(Integer.class, stringRenderer);
    table.setDefaultRenderer(AccEntryModel.class, pointerRenderer);
    table.setDefaultRenderer(Icon.class, iconRenderer);
    table.addMouseListener(new TableMouseListener());
    table.addMouseListener(new ContextMenuMouseListener());
    // Reads columns 0 to 7 of the column model, and getColumn throws if fewer exist at this point.
    initColumnModel(table.getColumnModel());
    progressPanel.setLayout(new BorderLayout(0, 0));
    progressPanel.add(new LinedScrollPane(table));

    // Panel
    panel = new JPanel(new BorderLayout(4, 4));
    panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    panel.add(toolbar.getView(), BorderLayout.NORTH);
    panel.add(progressPanel, BorderLayout.CENTER);
    panel.setOpaque(false);
    }

  public void setProgressVisible(boolean show) {
    if (show) {
      progressPanel.start();
      }
    else {
      progressPanel.stop();
      }
    }

  public JComponent getView() {
    return panel;
    }

  /**
   * Column index 100 is not a header column set up here. The model is asked for the row's object,
   * and anything that is not a ReceiptModel yields null. With no selection, row is -1 and is
   * passed on as is.
   */
  public ReceiptModel getSelectedModel() {
    int row = table.getSelectedRow();
    Object o = table.getModel().getValueAt(row, 100);
    if (o instanceof ReceiptModel) {
      return (ReceiptModel) o;
      }
    return null;
    }

  /**
   * getSelectedRows gives indices in ascending order. Rows whose object is not a ReceiptModel are
   * dropped, so an empty selection yields an empty array.
   */
  public ReceiptModel[] getSelectedModels() {
    Vector out = new Vector();
    int[] row = table.getSelectedRows();
    for (int i = 0; i < row.length; i++) {
      ReceiptModel e = getModelForRow(row[i]);
      if (e != null) {
        out.add(e);
        }
      }
    ReceiptModel[] result = new ReceiptModel[out.size()];
    out.copyInto(result);
    return result;
    }

  public ReceiptModel getModelForRow(int row) {
    Object o = table.getModel().getValueAt(row, 100);
    if (o instanceof ReceiptModel) {
      return (ReceiptModel) o;
      }
    return null;
    }

  public ReceiptModel getModelForPoint(Point p) {
    // rowAtPoint gives -1 below the last row, and that -1 goes straight to getModelForRow.
    int row = table.rowAtPoint(p);
    return getModelForRow(row);
    }

  /**
   * Columns 0 to 6 get equal minimum, maximum and preferred widths, so they stay fixed. Column 7
   * has only a preferred width, and AUTO_RESIZE_LAST_COLUMN lets it absorb any resize.
   */
  private void initColumnModel(TableColumnModel columnModel) {
    columnModel.getColumn(0).setHeaderValue(" "); //$NON-NLS-1$
    columnModel.getColumn(1).setHeaderValue(" "); //$NON-NLS-1$
    columnModel.getColumn(2).setHeaderValue("Datum"); //$NON-NLS-1$
    columnModel.getColumn(3).setHeaderValue("Rechnungsnr"); //$NON-NLS-1$
    columnModel.getColumn(4).setHeaderValue(" "); //$NON-NLS-1$
    columnModel.getColumn(5).setHeaderValue("Soll"); //$NON-NLS-1$
    columnModel.getColumn(6).setHeaderValue("Haben"); //$NON-NLS-1$
    columnModel.getColumn(7).setHeaderValue(" "); //$NON-NLS-1$

    columnModel.getColumn(0).setPreferredWidth(30);
    columnModel.getColumn(0).setMaxWidth(30);
    columnModel.getColumn(0).setMinWidth(30);
    columnModel.getColumn(1).setPreferredWidth(30);
    columnModel.getColumn(1).setMaxWidth(30);
    columnModel.getColumn(1).setMinWidth(30);
    columnModel.getColumn(2).setPreferredWidth(80);
    columnModel.getColumn(2).setMaxWidth(80);
    columnModel.getColumn(2).setMinWidth(80);
    columnModel.getColumn(3).setPreferredWidth(100);
    columnModel.getColumn(3).setMaxWidth(100);
    columnModel.getColumn(3).setMinWidth(100);
    columnModel.getColumn(4).setPreferredWidth(40);
    columnModel.getColumn(4).setMaxWidth(40);
    columnModel.getColumn(4).setMinWidth(40);
    columnModel.getColumn(5).setPreferredWidth(100);
    columnModel.getColumn(5).setMaxWidth(100);
    columnModel.getColumn(5).setMinWidth(100);
    columnModel.getColumn(6).setPreferredWidth(100);
    columnModel.getColumn(6).setMaxWidth(100);
    columnModel.getColumn(6).setMinWidth(100);
    columnModel.getColumn(7).setPreferredWidth(200);
    }

  private void update() {
    // Deferred to a later event-thread turn, so the filter is applied after the document
    // notification has finished.
    SwingUtilities.invokeLater(new FilterRunnable());
    }

  public void setSelectedRow(int row) {
    // A one-row interval, which notifies both selection listeners registered in build.
    table.getSelectionModel().setSelectionInterval(row, row);
    }

  // Supporting classes ---------------------------------------------------------------------------

  private class ValueDocumentListener implements DocumentListener {

    @Override
    public void insertUpdate(DocumentEvent e) {
      update();
      }

    @Override
    public void removeUpdate(DocumentEvent e) {
      update();
      }

    @Override
    public void changedUpdate(DocumentEvent e) {
      update();
      }
    }

  private class FilterRunnable implements Runnable {

    @Override
    public void run() {
      // Empty text still builds a filter and passes it to the controller. StringUtils.isNotBlank
      // treats whitespace-only text as blank, so "  " disables the clear action.
      InvoiceNumberFilter f = new InvoiceNumberFilter(filterField.getText());
      controller.apply(f);
      clearFilterAction.setEnabled(StringUtils.isNotBlank(filterField.getText()));
      }
    }

  private class ClearFilterAction extends AbstractAction {

    public ClearFilterAction() {
      super("Filter aus"); //$NON-NLS-1$
      setEnabled(false);
      }

    @Override
    public void actionPerformed(ActionEvent e) {
      // null empties the field. The resulting remove event runs FilterRunnable, which re-applies
      // the empty filter and disables this action.
      filterField.setText(null);
      }
    }

  private class TableMouseListener extends DoubleClickListener {

    @Override
    public void doubleClicked(MouseEvent e) {
      // Uses the current selection, not the click point. Putting the invoice number into the field
      // triggers filtering through the document listener.
      ReceiptModel entry = getSelectedModel();
      if (entry != null) {
        String invoiceNumber = entry.getInvoiceNumber();
        if (invoiceNumber != null) {
          filterField.setText(invoiceNumber);
          }
        }
      }
    }

  /**
   * Mouse-Listener for context menu
   */
  private class ContextMenuMouseListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
      handleMouseEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      handleMouseEvent(e);
    }

    /**
     * Both press and release are checked because platforms differ in which of the two reports
     * isPopupTrigger. The row is taken from the click point through model.getValue, not from the
     * selection.
     */
    private void handleMouseEvent(MouseEvent e) {
      if (model != null) {
        if (e.isPopupTrigger()) {
          int row = table.rowAtPoint(e.getPoint());
          ReceiptModel receipt = model.getValue(row);
          if (receipt != null) {
            JPopupMenu menu = new JPopupMenu();

            menu.add(new AbstractAction("Beleg zeigen") {

              @Override
              public void actionPerformed(ActionEvent e) {
                // The editor is only constructed with the receipt, and no reference to it is kept
                // here.
                new ReceiptEditor(receipt);
              }

            });

            menu.show(table, e.getX(), e.getY());
          }
        }
      }
    }

  }

  /**
   * Finds the first and last rows sharing the selected receipt's invoice number for the pointer
   * renderer, and sets the same highlight on all five renderers.
   */
  private class TableSelectionListener implements ListSelectionListener {

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Reset first, so no bracket remains when there is no selection, no invoice number, or no
      // match.
      pointerRenderer.setStartPointer(-1);
      pointerRenderer.setEndPointer(-1);

      ReceiptModel model = getSelectedModel();

      if (model != null) {
        String invoiceNumber = model.getInvoiceNumber();

        if (invoiceNumber != null) {
          // start begins above any valid index and end below, so the first match sets both. For
          // example, matches at rows 3, 5 and 9 give start 3 and end 9.
          int startIndex = table.getModel().getRowCount();
          int endIndex = -1;

          for (int i = 0; i < table.getModel().getRowCount(); i++) {
            ReceiptModel entry = (ReceiptModel) table.getModel().getValueAt(i, 100);
            String invoiceNumber2 = entry.getInvoiceNumber();
            if (invoiceNumber2 != null && invoiceNumber.equals(invoiceNumber2)) {
              if (i < startIndex) {
                startIndex = i;
                }
              if (i > endIndex) {
                endIndex = i;
                }
              }
            }

          // end stays -1 only when no row matched. In that case the pointers keep their reset
          // value of -1.
          if (endIndex > -1) {
            pointerRenderer.setStartPointer(startIndex);
            pointerRenderer.setEndPointer(endIndex);
            }
          }
        // All five renderers get the same value, so the highlight is consistent across every
        // column.
        pointerRenderer.setHighlightedInvoiceNumber(model.getInvoiceNumber());
        amountRenderer.setHighlightedInvoiceNumber(model.getInvoiceNumber());
        stringRenderer.setHighlightedInvoiceNumber(model.getInvoiceNumber());
        dateRenderer.setHighlightedInvoiceNumber(model.getInvoiceNumber());
        iconRenderer.setHighlightedInvoiceNumber(model.getInvoiceNumber());
        }
      else {
        // Without a selected receipt, every renderer's highlight is cleared.
        pointerRenderer.setHighlightedInvoiceNumber(null);
        amountRenderer.setHighlightedInvoiceNumber(null);
        stringRenderer.setHighlightedInvoiceNumber(null);
        dateRenderer.setHighlightedInvoiceNumber(null);
        iconRenderer.setHighlightedInvoiceNumber(null);
        }

      // Renderer state changed without any model event, so the table is repainted explicitly.
      table.repaint();
      }

    }

}
