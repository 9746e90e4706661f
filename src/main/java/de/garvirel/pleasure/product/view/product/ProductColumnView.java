/*
 * Builds the product list column of the product view: a toolbar with add, duplicate, delete, a
 * search field, an inventory toggle and a menu of print and export actions, above a table of
 * products. The table is filled either from a product group passed to setModel or from search
 * results, and both paths re-measure the stock number column. Selecting rows enables duplicate and
 * delete and hands the selected product to the parent's price column. Editing, duplicating and
 * deleting all end in refresh, which reloads the group and re-runs any active search. Print
 * actions turn table rows into XML and pass it with an XSL style to a PDF generator; the export
 * action passes the rows to the Excel export.
 */
package de.garvirel.pleasure.product.view.product;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.ProductEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.product.view.ColumnPanel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("serial")
public class ProductColumnView
{
    /**
     * Used for searching, creating products, reloading a group by ID and refreshing after
     * duplicate or delete.
     */
    private final ProductService service = ModelHelper.getServices().getProductService();

    private final JTextField        searchField  = new WJTextField(12);
    private final WJWorkButton      workButton   = new WJWorkButton();
    private final JTable            table        = new PleasureTable();
    private final ProductTableModel tableModel   = new ProductTableModel();

    private final Action            addAction    = new AddAction();
    private final Action            duplicateAction    = new DuplicateAction();
    private final Action            removeAction = new DeleteAction();

    private final JToggleButton     showInventoryButton = new JToggleButton("Lagerbestand");

    private final JPanel            contentPanel       = new JPanel();

    private ProductGroupModel       groupModel;
    private ColumnPanel             parent;
    /**
     * Used only by the selection listener, which immediately posts its work back to the Swing
     * event thread.
     */
    private ExecutorService         executor           = Executors.newSingleThreadExecutor();

    /**
     * The parent must provide getPriceColumn(), because every selection change passes the selected
     * product to it.
     */
    public ProductColumnView(ColumnPanel parent)
    {
        super();
        this.parent = parent;

        searchField.putClientProperty("JTextField.variant", "search");

        table.setModel(tableModel);

        table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addMouseListener(new EditListener());

        // Renderers are picked by column class, so ProductModel cells and Number cells each get
        // their own renderer.
        table.setDefaultRenderer(ProductModel.class, new ProductTableCellRenderer());
        table.setDefaultRenderer(Number.class, new QuantityTableCellRenderer());
        table.setRowHeight(32);

        // Column 0 starts at 100, the same floor updateStockNoColumnWidth enforces; column 2 is
        // held at exactly 60 by its max width.
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(60);
        table.getColumnModel().getColumn(2).setMaxWidth(60);

        // Menu order: export, separator, the default price and stock list prints, one print per
        // visible style, separator, then the selection prints.
        workButton.add(new ExportProductsAction());

        workButton.addSeparator();

        workButton.add(new PrintProductListAction(null));
        workButton.add(new PrintStockListAction(null));

        // Each visible stock-list style adds its own stock-list print entry after the default one.
        Collection<StyleModel> styles = ModelHelper.getServices().getStyleService().getVisibleStyles(StyleType.PRODUCT_STOCK_LIST);
        for (StyleModel style : styles) {
            workButton.add(new PrintStockListAction(style));
        }

        styles = ModelHelper.getServices().getStyleService().getVisibleStyles(StyleType.PRODUCT_PRICE_LIST);
        for (StyleModel style : styles) {
            workButton.add(new PrintProductListAction(style));
        }

        workButton.addSeparator();

        // Selection prints reuse the price-list styles, with the default XSL entry first.
        workButton.add(new PrintProductAction(null));
        styles = ModelHelper.getServices().getStyleService().getVisibleStyles(StyleType.PRODUCT_PRICE_LIST);
        for (StyleModel style : styles) {
            workButton.add(new PrintProductAction(style));
        }

        contentPanel.setLayout(new BorderLayout());
        contentPanel.setOpaque(false);

        // getToolbar registers listeners each time it is called, so the constructor is the one
        // place that calls it.
        contentPanel.add(getToolbar(), BorderLayout.NORTH);

        contentPanel.add(new LinedScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Sizes column 0 to fit the longest stock number, counted in characters, as drawn in the
     * default label font. An empty list leaves the empty string, which measures 0, so the width
     * becomes 100.
     */
    private void updateStockNoColumnWidth(List<ProductModel> list)
    {
        String maxStockNo = "";
        for (ProductModel product : list) {
            if (product.getStockNo().length() > maxStockNo.length()) {
                maxStockNo = product.getStockNo();
            }
        }

        JLabel label = new JLabel();

        // The throwaway image only supplies a Graphics object, so font metrics can be read before
        // the table is on screen.
        BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        FontMetrics fm = g.getFontMetrics(label.getFont());

        int width = fm.stringWidth(maxStockNo);

        // Adds 10 pixels of padding with a floor of 100: a measured width of 72 becomes 82 and
        // then 100, while 130 becomes 140.
        width += 10;
        if (width < 100) {
            width = 100;
        }

        // Setting the max width as well stops the column from growing past the measured text when
        // the table is resized.
        table.getColumnModel().getColumn(0).setPreferredWidth(width);
        table.getColumnModel().getColumn(0).setMaxWidth(width);
    }

    /**
     * A null group clears the table. Otherwise the group's sorted products are shown and the group
     * is remembered, so refresh can reload it by ID.
     */
    public void setModel(ProductGroupModel group)
    {
        groupModel = group;

        if (groupModel == null) {
            tableModel.setData(null);
        } else {
            List<ProductModel> products = groupModel.getSortedProducts();
            tableModel.setData(products);

            updateStockNoColumnWidth(products);
        }
    }

    public JComponent getView()
    {
        return contentPanel;
    }

    protected JComponent getToolbar()
    {
        showInventoryButton.putClientProperty("JButton.buttonType", "gradient");
        showInventoryButton.addItemListener(new ShowInventoryListener());

        WJToolBar toolbar = new WJToolBar();
        Action actions[] = { addAction, duplicateAction, removeAction };
        toolbar.add(actions);
        toolbar.addSeparator();
        toolbar.add(searchField);
        toolbar.addGlue();
        toolbar.add(showInventoryButton);
        toolbar.addSeparator();
        toolbar.add(workButton.getView());

        // Duplicate and delete stay disabled until the selection listener sees a selected row.
        duplicateAction.setEnabled(false);
        removeAction.setEnabled(false);

        searchField.getDocument().addDocumentListener(new AbstractEditListener() {
            public void editPerformed()
            {
                // The search is queued on the event thread rather than run inside the document
                // event, so it reads the field after the edit is complete.
                SwingUtilities.invokeLater(new SearchRunner());
            }
        });

        return toolbar.getView();
    }

    /**
     * Replaces the table rows with search results for the field's text. Blank text changes
     * nothing, so clearing the field does not bring the group's products back.
     */
    private class SearchRunner implements Runnable
    {
        public void run()
        {
            String text = searchField.getText();
            if (StringUtils.isNotBlank(text)) {
                List<ProductModel> results = service.searchProducts(text, null);
                tableModel.setData(results);

                updateStockNoColumnWidth(results);

                // A single hit is selected at once, which fires the selection listener and shows
                // its prices.
                if (results.size() == 1) {
                    table.getSelectionModel().setSelectionInterval(0, 0);
                }
            }
        }
    }

    /**
     * Returns the product at the first selected row, or null when nothing is selected; the view
     * row is used directly as the model index.
     */
    private ProductModel getSelectedItem()
    {
        int row = table.getSelectedRow();
        if (row > -1) {
            return tableModel.getValue(row);
        }

        return null;
    }

    /**
     * Reloads the current group from the service so edits show up, then queues a search. When the
     * search field holds text, the search results replace the reloaded group rows.
     */
    private void refresh()
    {
        if (groupModel != null) {
            setModel(service.getProductGroupByID(groupModel.getID()));
        }

        SwingUtilities.invokeLater(new SearchRunner());
    }

    // ----------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------

    private class MyListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Events fired while the selection is still being dragged are skipped, so the update
            // runs once the selection settles.
            if (e.getValueIsAdjusting()) {
                return;
            }

            // The executor only posts the work back to the event thread, so the update runs after
            // the current event has been handled.
            executor.execute(new Runnable() {
                public void run()
                {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            ProductModel product = getSelectedItem();
                            boolean enable = product != null;
                            removeAction.setEnabled(enable);
                            duplicateAction.setEnabled(enable);
                            // Null is passed on when the selection becomes empty.
                            parent.getPriceColumn().setProduct(product);
                        }
                    });
                }
            });
        }
    }

    private class EditListener extends DoubleClickListener
    {
        /**
         * A double-click opens the editor for the selected product; finishing the edit reloads the
         * table.
         */
        public void doubleClicked(MouseEvent e)
        {
            ProductModel product = getSelectedItem();
            if (product != null) {
                ProductEditor editor = new ProductEditor(product);
                editor.addListener(new EditorListener() {
                    public void editingFinished(EditorEvent event)
                    {
                        refresh();
                    }
                });
            }
        }
    }

    private class ShowInventoryListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // The toggle's selected state switches the table model's inventory display on or off.
            boolean val = e.getStateChange() == ItemEvent.SELECTED;
            tableModel.setShowInventory(val);
        }
    }

    // ----------------------------------------------------------------------------
    // Actions
    // ----------------------------------------------------------------------------

    @SuppressWarnings("serial")
    private class PrintProductAction extends AbstractAction
    {
        private StyleModel model;

        /**
         * A null style uses the default price-list XSL and the generic label; otherwise the
         * style's name and its own XSL are used.
         */
        private PrintProductAction(StyleModel model)
        {
            this.model = model;

            if (this.model == null) {
                this.putValue(Action.NAME, "Preisliste (Auswahl) drucken");
            } else {
                this.putValue(Action.NAME, model.getName() + " (Auswahl) drucken");
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            // Does nothing while no group is set, even when search results are showing.
            if (groupModel == null) {
                return;
            }

            // Only selected rows are printed; the HashSet drops duplicates and does not keep table
            // order.
            Collection<ProductModel> products = new HashSet<ProductModel>();
            int[] selection = table.getSelectedRows();
            for (int row : selection) {
                if (row >= 0) {
                    products.add(tableModel.getValue(row));
                }
            }

            // False is the flag the price-list prints pass; the stock-list print passes true.
            ProductListXMLModel xmlModel = new ProductListXMLModel(products, false);

            // The generated XML is written to the debug log before printing, so the exact input to
            // the XSL can be checked there.
            LogFactory.getLog(getClass()).debug(XMLUtilities.asPrettyXML(xmlModel.getXMLDocument()));

            String xsl = null;
            if (this.model == null) {
                xsl = ModelHelper.getServices().getStyleService().readDefaultXSL(StyleType.PRODUCT_PRICE_LIST);
            } else {
                xsl = this.model.getXsl();
            }

            // The generator receives the XML as a string together with the chosen XSL.
            TmpPDFGenerator generator = new TmpPDFGenerator(xmlModel.getXMLDocument().asXML(), xsl);
            generator.start();
        }
    }

    @SuppressWarnings("serial")
    private class PrintProductListAction extends AbstractAction
    {
        private StyleModel model;

        private PrintProductListAction(StyleModel model)
        {
            this.model = model;

            if (this.model == null) {
                this.putValue(Action.NAME, "Preisliste drucken");
            } else {
                this.putValue(Action.NAME, model.getName() + " drucken");
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            // Prints every row currently in the table, whether it came from the group or from a
            // search.
            ProductListXMLModel xmlModel = new ProductListXMLModel(tableModel.getData(), false);

            LogFactory.getLog(getClass()).debug(XMLUtilities.asPrettyXML(xmlModel.getXMLDocument()));

            String xsl = null;
            if (this.model == null) {
                xsl = ModelHelper.getServices().getStyleService().readDefaultXSL(StyleType.PRODUCT_PRICE_LIST);
            } else {
                xsl = this.model.getXsl();
            }

            TmpPDFGenerator generator = new TmpPDFGenerator(xmlModel.getXMLDocument().asXML(), xsl);
            generator.start();
        }
    }

    @SuppressWarnings("serial")
    private class PrintStockListAction extends AbstractAction
    {
        private StyleModel model;

        private PrintStockListAction(StyleModel model)
        {
            this.model = model;

            if (this.model == null) {
                this.putValue(Action.NAME, "Lagerbestand drucken");
            } else {
                this.putValue(Action.NAME, model.getName() + " drucken");
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            // The same as the price list, but the XML is built with true and the default XSL is
            // the stock-list one.
            ProductListXMLModel xmlModel = new ProductListXMLModel(tableModel.getData(), true);
            LogFactory.getLog(getClass()).debug(XMLUtilities.asPrettyXML(xmlModel.getXMLDocument()));

            String xsl = null;
            if (this.model == null) {
                xsl = ModelHelper.getServices().getStyleService().readDefaultXSL(StyleType.PRODUCT_STOCK_LIST);
            } else {
                xsl = this.model.getXsl();
            }

            TmpPDFGenerator generator = new TmpPDFGenerator(xmlModel.getXMLDocument().asXML(), xsl);
            generator.start();
        }
    }

    @SuppressWarnings("serial")
    private class ExportProductsAction extends AbstractAction
    {
        private ExportProductsAction()
        {
            this.putValue(Action.NAME, "Produktliste exportieren ...");
        }

        public void actionPerformed(ActionEvent e)
        {
            // Copies the row list, so the background export iterates its own list rather than the
            // table model's.
            List<ProductModel> products = new LinkedList<ProductModel>();
            products.addAll(tableModel.getData());

            ProductListExcelExport export = new ProductListExcelExport(products);
            export.start();
        }
    }

    @SuppressWarnings("serial")
    private class AddAction extends AbstractAction
    {
        private AddAction()
        {
            this.putValue(Action.SHORT_DESCRIPTION, "Neu");
            this.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // The new product comes from the service and is handed straight to the editor; the
            // table reloads once editing finishes.
            ProductModel model = service.createProduct();

            ProductEditor editor = new ProductEditor(model);
            editor.addListener(new EditorListener() {
                public void editingFinished(EditorEvent event)
                {
                    refresh();
                }
            });
        }
    }

    @SuppressWarnings("serial")
    private class DuplicateAction extends AbstractAction
    {
        private DuplicateAction()
        {
            this.putValue(Action.SHORT_DESCRIPTION, "Duplizieren");
            this.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/duplicate.png"));
        }

        public void actionPerformed(ActionEvent e)
        {
            ProductModel productModel = getSelectedItem();
            if (productModel != null) {
                // The copy is saved first, then its prices and descriptions. Each loop iterates a
                // HashSet copy, so it never walks the product's live collections while saving.
                ProductModel newProduct = productModel.replicate();
                newProduct.save();

                for (PriceModel price : new HashSet<PriceModel>(newProduct.getPrices())) {
                    price.save();
                }

                for (ProductDescriptionModel description : new HashSet<ProductDescriptionModel>(newProduct.getDescriptions())) {
                    description.save();
                }

                // The service cache is refreshed before the view reloads, so the reload sees the
                // new product.
                service.refresh();
                    	
                refresh();
            }
        }
    }

    @SuppressWarnings("serial")
    private class DeleteAction extends AbstractAction
    {
        private DeleteAction()
        {
            this.putValue(Action.SHORT_DESCRIPTION, "Löschen");
            this.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Only the first selected row is deleted, even when several rows are selected.
            ProductModel model = getSelectedItem();
            if (model != null) {
                String message = "Sind Sie sicher, dass Sie dieses Produkt löschen möchten?";

                if (DialogFactory.showDeleteConfirmDialog(message)) {
                    // The audit entry and both refreshes happen only when delete reports success.
                    if (model.delete()) {
                        Audit.deleted(model);
                    	
                        service.refresh();
                    	
                        refresh();
                    }
                }
            }
        }
    }
}
