/*
 * Shows a read-only summary of one procedure (lock state, address, order number, area, date,
 * person, status, payment, discount, shipping) and turns clicks into navigation. setModel may be
 * called repeatedly: it fills each label from the model, or clears them all when given null. The
 * model is kept in a field so the click handler opens an editor for whatever procedure is
 * currently shown. A click on the order number filters the main frame's list by that number
 * instead. build and buildDataPanel run once from the constructor, so setModel only changes label
 * contents and never the layout.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

public class InfoView {
  /**
   * The lock icon marks a locked procedure and the pen icon an editable one. setModel picks one of
   * them.
   */
  private Icon editIcon = WJResources.getLoader().getIcon("images/toolbar2/pen-mini.png");
  private Icon lockIcon = WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png");
  private JLabel iconLabel = new JLabel();
  private JPanel panel = new JPanel();
  private JLabel orderNoLabel = new JLabel();
  private JLabel ressortLabel = new JLabel();
  private JLabel currencyLabel = new JLabel();
  private JLabel skontoLabel = new JLabel();
  private JLabel discountLabel = new JLabel();
  private JLabel paymentTargetLabel = new JLabel();
  private JLabel paymentTypeLabel = new JLabel();
  private JLabel personLabel = new JLabel();
  private JLabel addressLabel = new JLabel();
  private JLabel statusLabel = new JLabel();
  private JLabel customerReferenceLabel = new JLabel();
  private JLabel dateLabel = new JLabel();
  private JLabel shippingTypeLabel = new JLabel();
  /**
   * A percent format multiplies by 100 and adds the percent sign. It is limited to two fraction
   * digits in the constructor, so 0.12345 prints as about 12.35%, depending on locale.
   */
  private NumberFormat percentFormat;
  /**
   * This is null until setModel is called, and null again after setModel(null). The data-pane
   * click handler reads it at click time.
   */
  private ProcedureModel model;
  private ProcedureController controller;

  public InfoView(ProcedureController c) {
    controller = c;
    percentFormat = NumberFormat.getPercentInstance();
    percentFormat.setMaximumFractionDigits(2);
    build();
  }

  public JComponent getView() {
    return panel;
  }

  public void setModel(ProcedureModel model) {
    this.model = model;
    // A null model blanks every label and removes the icon, so nothing from a previous procedure
    // stays visible.
    if (model == null) {
      iconLabel.setIcon(null);
      orderNoLabel.setText(null);
      addressLabel.setText(null);
      currencyLabel.setText(null);
      ressortLabel.setText(null);
      skontoLabel.setText(null);
      discountLabel.setText(null);
      paymentTargetLabel.setText(null);
      paymentTypeLabel.setText(null);
      dateLabel.setText(null);
      personLabel.setText(null);
      statusLabel.setText(null);
      customerReferenceLabel.setText(null);
      shippingTypeLabel.setText(null);
    } else {
      if (model.isLocked()) {
        iconLabel.setIcon(lockIcon);
      } else {
        iconLabel.setIcon(editIcon);
      }
      // Payment type, currency, area and status are dereferenced without null checks, so the model
      // is expected to carry all four. Person and payment days are checked further down.
      paymentTypeLabel.setText(model.getPaymentType().getName());
      orderNoLabel.setText(model.getOrderNumber());
      if (StringUtils.isNotBlank(model.getAddressLabel())) {
        // A JLabel only breaks lines in HTML mode. Each newline therefore becomes <br>, turning
        // "Street 1\nTown" into "<html>Street 1<br>Town</html>". A blank address clears the label.
        addressLabel.setText("<html>" + model.getAddressLabel().replaceAll("\n", "<br>") + "</html>");
      } else {
        addressLabel.setText(null);
      }
      currencyLabel.setText(model.getCurrency().getCurrencyCode());
      ressortLabel.setText(model.getRessort().getName());
      if (model.getPerson() == null) {
        personLabel.setText(null);
      } else {
        personLabel.setText(model.getPerson().getShortCompositeName());
      }
      statusLabel.setText(model.getStatus().getName());
      customerReferenceLabel.setText(model.getCustomerReference());
      dateLabel.setText(DateUtilities.format(model.getDate()));
      // The cash discount is stored as a fraction, and zero means there is none, which leaves the
      // label empty. For example, 0.02 with 14 days gives 2 → "2 %, 14 Tage". The number is
      // formatted with the default number format after multiplying by 100 by hand.
      if (model.getSconto() == 0) {
        skontoLabel.setText(null);
      } else {
        double scontoPercent = model.getSconto() * 100;
        String s = GUI.getDefaultNumberformat().format(scontoPercent) + " %";
        s += ", " + String.valueOf(model.getScontoDays()) + " Tage";
        skontoLabel.setText(s);
      }
      if (model.getDiscount() == 0) {
        discountLabel.setText(null);
      } else {
        // Discount is also a fraction, but percentFormat does the multiplying itself: 0.05 → "5%".
        // A zero discount shows nothing.
        discountLabel.setText(percentFormat.format(model.getDiscount()));
      }
      if (model.getPaymentDays() == null) {
        paymentTargetLabel.setText(null);
      } else {
        // String.valueOf on the boxed day count gives plain digits, for example 30 → "30 Tage".
        paymentTargetLabel.setText(String.valueOf(model.getPaymentDays()) + " Tage");
      }
      shippingTypeLabel.setText(model.getShippingType());
    }
  }

  private void build() {
    panel.setLayout(new BorderLayout(6, 6));
    panel.add(buildDataPanel(), BorderLayout.CENTER);
    panel.setOpaque(false);
    panel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
  }

  private JComponent buildDataPanel() {
    addressLabel.setFont(GUI.LABEL_FONT);
    orderNoLabel.setFont(GUI.CONTENT_BOLD_FONT);
    currencyLabel.setFont(GUI.CONTENT_BOLD_FONT);
    ressortLabel.setFont(GUI.CONTENT_BOLD_FONT);
    skontoLabel.setFont(GUI.CONTENT_BOLD_FONT);
    discountLabel.setFont(GUI.CONTENT_BOLD_FONT);
    paymentTargetLabel.setFont(GUI.CONTENT_BOLD_FONT);
    paymentTypeLabel.setFont(GUI.CONTENT_BOLD_FONT);
    dateLabel.setFont(GUI.CONTENT_BOLD_FONT);
    personLabel.setFont(GUI.CONTENT_BOLD_FONT);
    shippingTypeLabel.setFont(GUI.CONTENT_BOLD_FONT);
    statusLabel.setFont(GUI.CONTENT_BOLD_FONT);
    // The order number behaves like a link. Swing delivers a click to the deepest component that
    // has mouse listeners, so clicking it filters by order number and does not also open the
    // editor registered on the data pane.
    orderNoLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        String text = orderNoLabel.getText();
        // The label is blank when no model is set. A blank value is ignored, so it never triggers
        // an empty filter.
        if (StringUtils.isNotBlank(text)) {
          Application.getMainFrame().setFilteredOrderNo(text);
        }
      }
    });
    orderNoLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    orderNoLabel.setForeground(GUI.LINK_COLOR);
    orderNoLabel.setToolTipText("Alle Vorgänge zu diesem Auftrag zeigen");
    // There are three fixed-width columns: one for the icon and address, then two label/value
    // pairs at columns 3/5 and 7/9. The four content rows at 1, 3, 5 and 7 are separated by 3dlu
    // gaps and followed by a growing row and a 15px bottom row.
    FormLayout layout = new FormLayout(
      "140px, 1dlu, right:50px, 2dlu, 100px, 1dlu, right:50px, 2dlu, 80px", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p:grow, 15px");
    WJFormBuilder builder = new WJFormBuilder(layout);
    builder.setLabelColor(GUI.COMPONENT_LABEL_COLOR);
    builder.add(iconLabel, 1, 1);
    builder.add(addressLabel, 1, 2, 1, 7);
    builder.addLabel("Auftrag", 3, 1);
    builder.add(orderNoLabel, 5, 1);
    builder.addLabel("Bereich", 3, 3);
    builder.add(ressortLabel, 5, 3);
    builder.addLabel("Datum", 3, 5);
    builder.add(dateLabel, 5, 5);
    builder.addLabel("Person", 3, 7);
    builder.add(personLabel, 5, 7);
    builder.addLabel("Status", 7, 1);
    builder.add(statusLabel, 9, 1);
    builder.addLabel("Zahlung", 7, 3);
    builder.add(paymentTypeLabel, 9, 3);
    builder.addLabel("Rabatt", 7, 5);
    builder.add(discountLabel, 9, 5);
    builder.addLabel("Versand", 7, 7);
    builder.add(shippingTypeLabel, 9, 7);
    // ComponentBorder2 is the outer border and the 6px empty border is the inner padding between
    // it and the labels.
    Border b1 = new ComponentBorder2();
    Border b2 = BorderFactory.createEmptyBorder(6, 6, 6, 6);
    Border b = BorderFactory.createCompoundBorder(b1, b2);
    JPanel dataPane = builder.getPanel();
    dataPane.setOpaque(false);
    dataPane.setBorder(b);
    dataPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
    // A click anywhere on the data pane outside the order number opens a ProcedureEditor on the
    // currently shown model.
    dataPane.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        new ProcedureEditor(model);
      }
    });
    // Inside the BorderLayout centre the data pane would be stretched. The left-aligned FlowLayout
    // wrapper keeps it at its preferred size.
    JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
    wrapper.add(dataPane);
    wrapper.setOpaque(false);
    return wrapper;
  }
}
