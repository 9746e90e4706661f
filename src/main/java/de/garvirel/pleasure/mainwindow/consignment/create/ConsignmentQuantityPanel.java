package de.garvirel.pleasure.mainwindow.consignment.create;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJQuantityTextField;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.WJResources;
import de.garvirel.util.math.Round;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This panel contains all data and graphical components for one
 * <code>ProductConsignmentModel</code> to be edited in the user interface. It
 * displays the most important data (if available) to the model.
 * 
 */
public class ConsignmentQuantityPanel {
    /**
     * Shared product service obtained once when the class loads; it is used for the price
     * selection strategy.
     */
    private static final ProductService service = ModelHelper.getServices().getProductService();
    private ProductConsignmentModel model;
    private JPanel panel;
    private ProductModel product;
    private PriceModel price;
    private JLabel saldoLabel = new JLabel();
    private JLabel singlePriceLabel = new JLabel();
    private JLabel rrtPriceLabel = new JLabel();
    private JLabel sumLabel = new JLabel();
    private JLabel warningIconHolder = new JLabel();
    private WJQuantityTextField quantityField = new WJQuantityTextField();

    /**
     * creates a new ConsignmentQuantityPanel.
     * 
     * @param model
     *            the <code>ProductConsignmentModel</code> to be displayed.
     */
    public ConsignmentQuantityPanel(ProductConsignmentModel model, CustomerModel customer, boolean alternateBackground) {
        this.model = model;
        // Product can be null when no product matches the stock number; build then shows "???" as
        // the title.
        this.product = ModelHelper.getServices().getProductService().getProductForStockNo(model.getStockNumber());
        PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
        // The customer must not be null. A price is kept only when exactly one matches; with zero
        // or several, price stays null and no price or sum is shown.
        Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer.getCurrency());
        if (prices.size() == 1) {
            this.price = prices.iterator().next();
        }
        // Must run last, because build reads product and price.
        build(alternateBackground);
    }

    /**
     * returns the <code>ProductConsignmentModel</code> associated with this
     * panel.
     * 
     * @return the first argument given to the constructor.
     */
    public ProductConsignmentModel getModel() {
        return model;
    }

    /**
     * sets the quantity to display within the editable textfield.
     * 
     * @param quantity
     *            the value to display.
     */
    public void setQuantity(Double quantity) {
        quantityField.setValue(quantity);
    }

    /**
     * returns the <code>Double</code> value the user has entered within the
     * textfield for this panel.
     * 
     * @return the value of quantity.
     */
    public Double getQuantity() {
        return quantityField.getDoubleValue();
    }

    /**
     * returns the sum of this finance procedure position as defined by its
     * quantity and price.
     * 
     * @return the sum of this finance procedure position as defined by its
     *         quantity and price
     */
    public double getSum() {
        // Without a single matching price the sum is zero, not an error.
        if (price == null) {
            return 0d;
        }
        double quantity = quantityField.getDoublePrimitiveValue();
        double sum = quantity * price.getPrice();
        // Rounded to two decimals, for example 3 × 1.995 = 5.985 becomes 5.99 (the exact result
        // depends on Round).
        return Round.twoDecimals(sum);
    }

    /**
     * returns the GUI component of this panel.
     * 
     * @return the compound Swing component.
     */
    public JComponent getView() {
        return panel;
    }

    /**
     * adds the given <code>DocumentListener</code> to the document used by the
     * panel's text field.
     * 
     * @param l
     *            the <code>DocumentListener</code> to add.
     */
    public void addDocumentListener(DocumentListener l) {
        quantityField.getDocument().addDocumentListener(l);
    }

    /**
     * build the GUI.
     */
    private void build(boolean alternateBackground) {
        FormLayout layout = new FormLayout("5px,120px,5px,250px,5px, 50px, 5px, 100px,5px,50px, 5px, right:80px, 5px, right:100px, 5px, 20px, 30px", //$NON-NLS-1$
                "p"); //$NON-NLS-1$
        WJFormBuilder builder = new WJFormBuilder(layout);
        String title;
        if (product != null) {
            title = product.getTitle();
        } else {
            title = "???"; //$NON-NLS-1$
        }
        // The field starts filled with the full open quantity.
        quantityField.setValue(model.getSaldoQuantityPrimitive());
        saldoLabel.setFont(GUI.CONTENT_BOLD_FONT);
        saldoLabel.setText("Offen: " + NumberFormat.getNumberInstance().format(model.getSaldoQuantityPrimitive())); //$NON-NLS-1$
        saldoLabel.setForeground(GUI.LINK_COLOR);
        saldoLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Double value = quantityField.getDoubleValue();
                // Clicking the open amount toggles: if the field already holds exactly the open
                // quantity it is cleared, otherwise it is filled with it.
                if (value != null && quantityField.getDoubleValue() == model.getSaldoQuantityPrimitive()) {
                    quantityField.setValue(null);
                } else {
                    quantityField.setValue(model.getSaldoQuantityPrimitive());
                }
            }
        });
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(GUI.CONTENT_BOLD_FONT);
        builder.add(model.getStockNumber(), 2, 1);
        builder.add(titleLabel, 4, 1);
        builder.add(rrtPriceLabel, 6, 1);
        builder.add(saldoLabel, 8, 1);
        builder.add(quantityField, 10, 1);
        builder.add(singlePriceLabel, 12, 1);
        builder.add(sumLabel, 14, 1);
        builder.add(warningIconHolder, 16, 1);

        sumLabel.setFont(GUI.CONTENT_BOLD_FONT);
        if (price != null) {
            singlePriceLabel.setText(GUI.getDefaultNumberformat().format(price.getPrice()));
            // The listener and the sum display are only set up when a price exists, because
            // updateSum dereferences price.
            quantityField.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    updateSum();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    updateSum();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    updateSum();
                }
            });
            // Initial call so the sum reflects the prefilled quantity before any edit.
            updateSum();
            if (price.getRecommendedRetailPrice() != null) {
                rrtPriceLabel.setText(GUI.getDefaultNumberformat().format(price.getRecommendedRetailPrice()));
            }
        }

        panel = builder.getPanel();
        if (alternateBackground) {
            panel.setBackground(WJAbstractTableCellRenderer.ALTERNATE_BACKGROUND);
        } else {
            panel.setBackground(Color.WHITE);
        }
        // The whole row shows a hand cursor, and a click anywhere on it moves focus to the
        // quantity field.
        panel.setCursor(GUI.HAND_CURSOR);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                quantityField.requestFocusInWindow();
            }
        });
    }

    /**
     * updates the sum label.
     */
    private void updateSum() {
        sumLabel.setText(GUI.getDefaultNumberformat().format(getSum()) + " " + price.getCurrency().getCurrencyCode()); //$NON-NLS-1$
        double quantity = quantityField.getDoublePrimitiveValue();
        // Entering more than is open marks the row in the warning colour and shows a warning icon;
        // entering the open amount or less restores the normal colours.
        if (quantity > model.getSaldoQuantityPrimitive()) {
            saldoLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
            quantityField.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
            sumLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
            singlePriceLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
            rrtPriceLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
            warningIconHolder.setIcon(WJResources.getLoader().getIcon("images/toolbar/warning_16.png")); //$NON-NLS-1$
            warningIconHolder.setToolTipText("Sie haben eine höhere Anzahl angegeben als aktuell offen ist"); //$NON-NLS-1$
        } else {
            saldoLabel.setForeground(GUI.LINK_COLOR);
            quantityField.setForeground(Color.BLACK);
            sumLabel.setForeground(Color.BLACK);
            singlePriceLabel.setForeground(Color.BLACK);
            rrtPriceLabel.setForeground(Color.BLACK);
            warningIconHolder.setIcon(null);
            warningIconHolder.setToolTipText(null);
        }
    }
}
