package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Builds the account view from table, summary and stats, and loads the statement on a worker
 * thread when a model is set.
 */
public class AccountViewController {

  private JPanel view = new JPanel();

  private AccountTableController tableController = new AccountTableController();

  private StatsController statsController = new StatsController();

  private SummaryView summaryView = new SummaryView();

  private AccountStatement accountStatement = null;

  private Integer account;

  private boolean loadWhenGetsVisible = false;

  private CustomerModel customer;

  // Counts the setModels calls; a load started before the latest call is stale.
  private int loads = 0;

  public AccountViewController() {

    // Panel für Tabelle u. Summen
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setOpaque(false);
    tablePanel.add(tableController.getView(), BorderLayout.CENTER);
    tablePanel.add(summaryView.getView(), BorderLayout.SOUTH);

    // View
    view.setLayout(new BorderLayout());
    view.setOpaque(false);
    view.add(tablePanel, BorderLayout.CENTER);
    view.add(statsController.getView(), BorderLayout.SOUTH);
    view.setBorder(BorderFactory.createEmptyBorder(4, 10, 0, 4));
    // A load requested while the view was hidden runs on the first show; the flag is reset first
    // so it runs once.
    view.addComponentListener(new ComponentAdapter() {

      @Override
      public void componentShown(ComponentEvent e) {
        if (loadWhenGetsVisible) {
          loadWhenGetsVisible = false;
          new LoadingThread().start();
          }
        }

      });

    // Listener
    statsController.addOpenEntrySelectionListener(new OpenEntrySelectionListener() {

      @Override
      public void openEntrySelected(OpenEntryModel entry) {
        if (entry == null) {
          tableController.setSelectedInvoiceNumber(null);
          }
        else {
          tableController.setSelectedInvoiceNumber(entry.getInvoiceNumber());
          }
        }

      });
    }

  /**
   * Disposes the previous statement and clears all sub-views before the new account loads, so old
   * data never shows alongside new. Runs under the lock that a finishing load takes, so a load
   * still running for the previous account drops its statement instead of showing it.
   */
  public synchronized void setModels(CustomerModel customer, Integer account) {
    loads++;
    this.customer = customer;
    if (accountStatement != null) {
      accountStatement.destroy();
      accountStatement = null;
      }
    this.account = account;
    tableController.setAccount(null);
    statsController.setModels(customer, null);
    summaryView.setAccount(null);

    // Hidden views defer loading until componentShown.
    if (view.isVisible()) {
      new LoadingThread().start();
      }
    else {
      loadWhenGetsVisible = true;
      }
    }

  public JComponent getView() {
    return view;
    }

  // Supporting classes ---------------------------------------------------------------------------

  private class LoadingThread extends Thread {

    // The setModels call, account and customer this load was started for.
    private final int load = loads;

    private final Integer account = AccountViewController.this.account;

    private final CustomerModel customer = AccountViewController.this.customer;

    @Override
    public void run() {
      // A null account leaves the views cleared and loads nothing.
      if (account != null) {
        SwingUtilities.invokeLater(() -> tableController.setProgressVisible(true));
        // The statement is built on this worker thread, off the event thread; the views get it on
        // the event thread, and progress stays visible until all three views have it.
        AccountStatement statement = new AccountStatement(account);
        SwingUtilities.invokeLater(() -> {
          synchronized (AccountViewController.this) {
            // Only the load of the latest setModels shows its statement; a stale one disposes it.
            if (load == loads) {
              accountStatement = statement;
              tableController.setAccount(accountStatement);
              statsController.setModels(customer, accountStatement);
              summaryView.setAccount(accountStatement);
              }
            else {
              statement.destroy();
              }
            }
          tableController.setProgressVisible(false);
          });
        }
      }
    }

}
