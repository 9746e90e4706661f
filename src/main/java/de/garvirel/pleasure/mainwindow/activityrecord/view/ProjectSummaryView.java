/*
 * Shows money totals for one project's activity records: the selection total, open, invoiced and
 * overall totals, the budget, and budget minus total. setProjectModel registers this view on the
 * project, so any project change recomputes everything through updateView. updateView sets the
 * currency first, then the budget, then the label texts. Only records whose currency equals the
 * chosen currency are added into any figure; the rest are left out. setSelectedRecords is separate
 * and totals the table's selected records with the same currency filter.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * Shows a summary of the project's data.
 */
public class ProjectSummaryView implements ModelChangeListener {

  private JPanel panel = new JPanel();

  private JLabel saldoLabel = createLabel();
  private JLabel budgetLabel = createLabel();
  private JLabel invoicedLabel = createLabel();
  private JLabel totalLabel = createLabel();
  private JLabel diffLabel = createLabel();
  private JLabel selectionTotalLabel = createLabel();

  /**
   * After updateView this is never null, because it falls back to the default currency. Non-empty
   * selections are formatted with it, so setProjectModel must run first.
   */
  private Currency currency;
  /**
   * A null budget leaves both the budget and difference labels blank.
   */
  private Double budget;
  private ProjectModel project;

  public ProjectSummaryView() {
    saldoLabel.setFont(GUI.CONTENT_BOLD_FONT);
    invoicedLabel.setFont(GUI.CONTENT_BOLD_FONT);
    totalLabel.setFont(GUI.CONTENT_BOLD_FONT);
    selectionTotalLabel.setFont(GUI.CONTENT_BOLD_FONT);

    // The layout has two right-aligned columns of 60px and 100px. wrap 2 turns each caption/value
    // pair into its own row.
    MigLayout layout = new MigLayout("wrap 2, gap 6",
        "[60px, right] [100px, right]", "[pref]");
    JPanel formPanel = new JPanel(layout);
    formPanel.setOpaque(false);

    formPanel.add(createLabel("Auswahl"));
    formPanel.add(selectionTotalLabel);

    formPanel.add(createLabel("Offen"));
    formPanel.add(saldoLabel);

    formPanel.add(createLabel("Berechnet"));
    formPanel.add(invoicedLabel);

    formPanel.add(createLabel("Total"));
    formPanel.add(totalLabel);

    formPanel.add(createLabel("Budget"));
    formPanel.add(budgetLabel);

    formPanel.add(createLabel("Differenz"));
    formPanel.add(diffLabel);

    // container panel
    panel.setPreferredSize(new Dimension(250, 250));
    panel.setLayout(new BorderLayout());
    panel.setOpaque(false);
    panel.add(formPanel);
  }

  public void setProjectModel(ProjectModel m) {
    // The previous project is detached so its changes no longer redraw this view.
    if (project != null) {
      project.removeModelChangeListener(this);
    }

    project = m;

    if (project != null) {
      project.addModelChangeListener(this);
    }

    updateView();
  }

  public void modelChanged(ModelChangeEvent e) {
    updateView();
  }

  private void updateView() {
    if (project == null) {
      // The currency is set before setData because both the filtering and the formatting read it.
      setCurrency(null);
      setBudget(null);
      setData(null);
    } else {
      setCurrency(project.getCurrency());
      setBudget(project.getBudget());
      setData(project.getActivityRecords());
    }
  }

  private void setCurrency(Currency c) {
    currency = c;

    if (currency == null) {
      currency = ModelHelper.getServices().getCurrencyService()
          .getDefaultCurrency();
    }
  }

  private void setBudget(Double budget) {
    this.budget = budget;
  }

  public void setSelectedRecords(Collection<ActivityRecordModel> records) {
    // An empty selection blanks the label instead of showing a total of zero.
    if (records.size() == 0) {
      selectionTotalLabel.setText(null);
      return;
    }

    double total = getSum(records);
    // Example: two selected EUR records priced 10.5 and 4.5, with EUR as the currency, display 15
    // formatted plus " EUR". A USD record in the same selection adds nothing.
    selectionTotalLabel.setText(GUI.getDefaultNumberformat().format(total)
        + " " + currency.getCurrencyCode());
  }

  private void setData(Collection<ActivityRecordModel> data) {
    // A null collection counts as empty, so the open, total and invoiced labels each show 0 in the
    // current currency.
    if (data == null) {
      data = new HashSet<>();
    }

    double saldo = getSaldo(data);
    double total = getSum(data);
    double invoiced = getInvoiced(data);

    saldoLabel.setText(GUI.getDefaultNumberformat().format(saldo) + " "
        + currency.getCurrencyCode());
    totalLabel.setText(GUI.getDefaultNumberformat().format(total) + " "
        + currency.getCurrencyCode());
    invoicedLabel.setText(GUI.getDefaultNumberformat().format(invoiced) + " "
        + currency.getCurrencyCode());

    if (budget == null) {
      budgetLabel.setText(null);
      diffLabel.setText(null);
    } else {
      // Example: a budget of 1000 with 1200 in matching-currency records gives a difference of
      // -200.
      double diff = budget - total;
      budgetLabel.setText(GUI.getDefaultNumberformat().format(budget) + " "
          + currency.getCurrencyCode());
      diffLabel.setText(GUI.getDefaultNumberformat().format(diff) + " "
          + currency.getCurrencyCode());
    }
  }

  public JComponent getView() {
    return panel;
  }

  /* ------------------------------ PRIVATE ------------------------------ */
  private double getSaldo(Collection<ActivityRecordModel> data) {
    double saldo = 0;
    for (ActivityRecordModel record : data) {
      // A record counts as open when its invoice number is null or empty. This check and the one
      // in getInvoiced are exact opposites, so open plus invoiced equals getSum for the same data.
      if (StringUtils.isEmpty(record.getInvoiceNumber())
          && record.getCurrency().equals(currency)) {
        saldo += record.getPrice();
      }
    }
    return saldo;
  }

  private double getSum(Collection<ActivityRecordModel> records) {
    double sum = 0;
    for (ActivityRecordModel record : records) {
      // equals is called on each record's own currency, so every record must carry a non-null
      // currency.
      if (record.getCurrency().equals(currency)) {
        sum += record.getPrice();
      }
    }
    return sum;
  }

  private double getInvoiced(Collection<ActivityRecordModel> records) {
    double sum = 0;
    for (ActivityRecordModel record : records) {
      if (StringUtils.isNotEmpty(record.getInvoiceNumber())
          && record.getCurrency().equals(currency)) {
        sum += record.getPrice();
      }
    }
    return sum;
  }

  /**
   * Every label, caption or value, gets a black foreground, whatever the look and feel's default.
   */
  private static JLabel createLabel() {
    return createLabel(null);
  }

  private static JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    label.setForeground(Color.black);
    return label;
  }
}
