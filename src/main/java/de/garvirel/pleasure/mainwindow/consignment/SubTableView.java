/*
 * Builds the Swing view for one sub-table of the controller and does all of its work once, from
 * the constructor. The controller's table is set up with every kind of selection turned off. It
 * gets renderers that paint negative Double and NettoSum values in a caution colour, and sorting
 * by clicking a header. The header label, the table header and the table are wrapped in one panel.
 * The label becomes a link to the procedures filtered by order number when the controller has an
 * order number. Deliver, invoice and return buttons are added only when the controller reports a
 * debit balance and supplies all three actions.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.consignment.model.NettoSum;
import de.garvirel.pleasure.mainwindow.consignment.renderer.BooleanRenderer;
import de.garvirel.pleasure.mainwindow.consignment.renderer.DoubleRenderer;
import de.garvirel.pleasure.mainwindow.consignment.renderer.NettoSumRenderer;
import de.garvirel.pleasure.mainwindow.consignment.renderer.StringRenderer;
import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * the view class of <code>SubTableController</code>. It is responsible for the
 * whole view and it's action.
 */
class SubTableView {
    /**
     * Both anonymous renderers read this field each time they paint, so a later change affects
     * later paints.
     */
    private Color cautionForegroundColor = Color.RED;
    private SubTableController subTableController;
    private JPanel panel;

    /**
     * creates a new instance.
     * 
     * @param subTableController
     *            the associated <code>SubTableController</code>
     */
    public SubTableView(SubTableController subTableController) {
        this.subTableController = subTableController;
        // The view has to be built here, because getView returns the panel that build assigns and
        // has nothing to return before that.
        build();
    }

    /**
     * Initializes and builds the component.
     */
    private void build() {
        final PleasureTable table = subTableController.getTable();
        // Clicks on cells are handled only by the controller's check listener, since the lines
        // below turn selection off.
        table.addMouseListener(subTableController.getCheckListener());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setShowVerticalLines(false);
        table.setShowGrid(false);
        // With the grid hidden and a zero margin, adjacent cells touch without any gap.
        table.getColumnModel().setColumnMargin(0);
        // register renderer
        table.setDefaultRenderer(NettoSum.class, new NettoSumRenderer() {
            @Override
            protected void paintSelection(JTable jTable, Object object, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                // The superclass paints first, so the caution foreground set after it is the
                // colour that remains.
                super.paintSelection(jTable, object, isSelected, hasFocus, row, column);
                // isInstance rejects null and other types before the cast. For example, a quantity
                // of -2.0 paints red, while 0.0 keeps the normal colour.
                if (NettoSum.class.isInstance(object) && ((NettoSum) object).getQuantity() < 0D) {
                    setForeground(cautionForegroundColor);
                }
            }
        });
        table.setDefaultRenderer(Double.class, new DoubleRenderer() {
            @Override
            protected void paintSelection(JTable jTable, Object object, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                super.paintSelection(jTable, object, isSelected, hasFocus, row, column);
                // A null value fails isInstance, so the unboxing comparison is never reached with
                // null.
                if (Double.class.isInstance(object) && (Double) object < 0D) {
                    setForeground(cautionForegroundColor);
                }
            }
        });
        table.setDefaultRenderer(String.class, new StringRenderer());
        table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Popup-trigger clicks are ignored so that opening a context menu does not also
                // sort the table.
                if (!e.isPopupTrigger()) {
                    int column = table.columnAtPoint(e.getPoint());
                    // columnAtPoint returns -1 when the click is not over any column, and such
                    // clicks are skipped.
                    if (column > -1) {
                        // The cast expects the controller's table model to be a SubTableModel; any
                        // other model throws ClassCastException here.
                        SubTableModel model = (SubTableModel) table.getModel();
                        model.sortByColumn(column);
                    }
                }
            }
        });
        // initColumnModel addresses column indexes 0 to 14 directly, so the model must provide at
        // least 15 columns.
        initColumnModel(table.getColumnModel());
        // build the panel
        panel = new JPanel(new BorderLayout(0, 0));
        panel.setOpaque(false);
        JLabel headerLabel = new JLabel(subTableController.getHeader());
        panel.add(headerLabel, BorderLayout.NORTH);
        // enable link to the procedures of this order number
        if (subTableController.getOrderNumber() != null) {
            headerLabel.setForeground(GUI.LINK_COLOR);
            headerLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            headerLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The order number is read when the click happens, not when the view is built.
                    // The procedures view is shown first and its filter is set afterwards.
                    String orderNo = subTableController.getOrderNumber();
                    Application.getMainFrame().showProcedures();
                    Application.getMainFrame().setFilteredOrderNo(orderNo);
                }
            });
        }
        JPanel tablePanel = new JPanel(new BorderLayout(0, 0));
        tablePanel.setOpaque(false);
        // The table is not inside a scroll pane, so its header is not placed automatically and is
        // added above the table by hand.
        tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);
        tablePanel.setBorder(new LineBorder());
        panel.add(tablePanel, BorderLayout.CENTER);
        // decide whether to display the bottom component
        if (subTableController.hasDebitBalance() && subTableController.getDeliverAction() != null
                && subTableController.getInvoiceAction() != null && subTableController.getReturnAction() != null) {
            // initialize deliver button
            JButton deliverButton = new JButton(subTableController.getDeliverAction());
            deliverButton.setOpaque(false);
            // This client property is a styling hint for look-and-feels that recognise it; others
            // ignore it. The same hint is set on the other two buttons.
            deliverButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$
            deliverButton.setFont(GUI.SMALL_LABEL_FONT);
            // initialize invoice button
            JButton invoiceButton = new JButton(subTableController.getInvoiceAction());
            invoiceButton.setOpaque(false);
            invoiceButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$
            invoiceButton.setFont(GUI.SMALL_LABEL_FONT);
            // initialize return button
            JButton returnButton = new JButton(subTableController.getReturnAction());
            returnButton.setOpaque(false);
            returnButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$
            returnButton.setFont(GUI.SMALL_LABEL_FONT);
            // initialize panel
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
            buttonPanel.setOpaque(false);
            buttonPanel.add(deliverButton);
            buttonPanel.add(invoiceButton);
            buttonPanel.add(returnButton);
            panel.add(buttonPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * returns the GUI component of this view.
     * 
     * @return the built <code>JComponent</code>
     */
    public JComponent getView() {
        // The panel is assigned in build, which the constructor calls, so this returns the
        // finished panel.
        return panel;
    }

    /**
     * initializes the column model with name and preferred width.
     * 
     * @param columnModel
     *            the column model to init
     */
    private void initColumnModel(TableColumnModel columnModel) {
        // Headers are assigned by fixed index. Columns 4, 6, 8, 10, 12 and 14 get empty headers;
        // in the widths below these are the narrow 25-pixel or 20-pixel columns.
        columnModel.getColumn(0).setHeaderValue("Bestell-Nr."); //$NON-NLS-1$
        columnModel.getColumn(1).setHeaderValue("Artikel"); //$NON-NLS-1$
        columnModel.getColumn(2).setHeaderValue("EP"); //$NON-NLS-1$
        columnModel.getColumn(3).setHeaderValue("EVP"); //$NON-NLS-1$
        columnModel.getColumn(4).setHeaderValue(""); //$NON-NLS-1$
        columnModel.getColumn(5).setHeaderValue("Lieferung"); //$NON-NLS-1$
        columnModel.getColumn(6).setHeaderValue(""); //$NON-NLS-1$
        columnModel.getColumn(7).setHeaderValue("Rücksendung"); //$NON-NLS-1$
        columnModel.getColumn(8).setHeaderValue(""); //$NON-NLS-1$
        columnModel.getColumn(9).setHeaderValue("Rechnung"); //$NON-NLS-1$
        columnModel.getColumn(10).setHeaderValue(""); //$NON-NLS-1$
        columnModel.getColumn(11).setHeaderValue("Gutschrift"); //$NON-NLS-1$
        columnModel.getColumn(12).setHeaderValue(""); //$NON-NLS-1$
        columnModel.getColumn(13).setHeaderValue("Saldo"); //$NON-NLS-1$
        columnModel.getColumn(14).setHeaderValue(""); //$NON-NLS-1$

        // The preferred widths add up to 815 pixels: 100 + 120 + 50 + 50, then five pairs of 25 +
        // 70, and a final 20.
        columnModel.getColumn(0).setPreferredWidth(100);
        columnModel.getColumn(1).setPreferredWidth(120);
        columnModel.getColumn(2).setPreferredWidth(50);
        columnModel.getColumn(3).setPreferredWidth(50);
        columnModel.getColumn(4).setPreferredWidth(25);
        columnModel.getColumn(5).setPreferredWidth(70);
        columnModel.getColumn(6).setPreferredWidth(25);
        columnModel.getColumn(7).setPreferredWidth(70);
        columnModel.getColumn(8).setPreferredWidth(25);
        columnModel.getColumn(9).setPreferredWidth(70);
        columnModel.getColumn(10).setPreferredWidth(25);
        columnModel.getColumn(11).setPreferredWidth(70);
        columnModel.getColumn(12).setPreferredWidth(25);
        columnModel.getColumn(13).setPreferredWidth(70);
        columnModel.getColumn(14).setPreferredWidth(20);
    }
}
