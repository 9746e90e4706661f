/*
 * Coordinates the activity-record screen for one customer: a project list, and for the selected
 * project a record table, a summary and a procedures list. One single-thread executor serialises
 * project loads and view updates. ProjectListLoader replaces data with the service's projects for
 * customerModel and hands them to the list. Selecting a project queues a task that posts the three
 * view updates to the event thread, so they follow any load queued earlier. Loads start from
 * setModel while showing, from an "ancestor" change while nothing is loaded, and from any
 * project-service change while showing.
 */
package de.garvirel.pleasure.mainwindow.activityrecord;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.service.ProjectService;
import de.garvirel.pleasure.editor.customer.ProjectEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.activityrecord.view.ProjectSummaryView;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.ActivityTableView;
import de.garvirel.pleasure.mainwindow.activityrecord.view.procedures.ProceduresListController;
import de.garvirel.pleasure.mainwindow.activityrecord.view.projectlist.ProjectListView;
import de.garvirel.ui.event.DoubleClickListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityRecordController {

  private Log log = LogFactory.getLog(getClass());

  private JPanel mainPanel = new JPanel();

  private ProjectListView projectListView = new ProjectListView();
  private ActivityTableView tableView = new ActivityTableView();
  private ProjectSummaryView summaryView = new ProjectSummaryView();
  private ProceduresListController proceduresListController = new ProceduresListController();

  private ProjectService service = ModelHelper.getServices()
      .getProjectService();
  /**
   * Being single-threaded, the executor runs loaders and selection updates strictly in submission
   * order.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * The loader replaces this list wholesale, while setModel clears whichever list is current in
   * place.
   */
  private List<ProjectModel> data = new LinkedList<ProjectModel>();
  /**
   * This stays null until setModel is called; the ancestor listener will not load while it is
   * null.
   */
  private CustomerModel customerModel;

  public ActivityRecordController() {
    JPanel contentPane = new JPanel(new BorderLayout());
    contentPane.add(mainPanel, BorderLayout.CENTER);
    contentPane.setBackground(new Color(232, 232, 232));

    // Rows selected in the table feed the summary's selection total.
    tableView.setSelectionListener((records) -> {
      summaryView.setSelectedRecords(records);
    });
    projectListView.addListSelectionListener((e) -> {
      // Intermediate events during a drag are skipped, so each final selection triggers exactly
      // one view update.
      if (!e.getValueIsAdjusting()) {
        ProjectModel project = projectListView.getSelectedModel();
        updateActivityView(project);
      }
    });

    JPanel summaryPanel = new JPanel(new BorderLayout());
    summaryPanel.add(summaryView.getView(), BorderLayout.WEST);
    summaryPanel.setOpaque(false);
    summaryPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
    summaryPanel.add(proceduresListController.getView(), BorderLayout.EAST);

    JPanel innerProjectPanel = new JPanel(new BorderLayout());
    innerProjectPanel.add(tableView.getComponent(), BorderLayout.CENTER);
    innerProjectPanel.add(summaryPanel, BorderLayout.SOUTH);
    innerProjectPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 20, 20));
    innerProjectPanel.setOpaque(true);
    innerProjectPanel.setBackground(GUI.DEFAULT_BG_COLOR);

    JPanel projectPanel = new JPanel(new BorderLayout(10, 10));
    projectPanel.add(innerProjectPanel, BorderLayout.CENTER);
    projectPanel.setOpaque(false);

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(projectListView.getView(), BorderLayout.WEST);
    mainPanel.add(projectPanel, BorderLayout.CENTER);

    mainPanel.setOpaque(false);

    // "ancestor" fires when the panel is added to or removed from a hierarchy. Requiring empty
    // data prevents a reload when the screen reappears with projects already listed. Example:
    // setModel called while hidden queues nothing, and the later ancestor event does the load.
    mainPanel.addPropertyChangeListener((evt) -> {
      if ("ancestor".equals(evt.getPropertyName()) && customerModel != null
          && data.size() == 0) {
        executor.execute(new ProjectListLoader());
      }
    });

    // A double-click opens a ProjectEditor for the selected project. Whenever the editor reports
    // an event, the list is re-set with the current data on the event thread.
    projectListView.addListMouseListener(new DoubleClickListener() {
      public void doubleClicked(MouseEvent e) {
        ProjectModel project = projectListView.getSelectedModel();
        ProjectEditor editor = new ProjectEditor(project);
        editor.addListener((event) -> {
          SwingUtilities.invokeLater(() -> {
            projectListView.setData(data);
          });
        });
      }
    });
    // Service changes reload the list only while the panel is showing. A hidden screen depends on
    // setModel or the ancestor listener to load later.
    service.addModelChangeListener((e) -> {
      if (mainPanel.isShowing()) {
        executor.execute(new ProjectListLoader());
      }
    });
  }

  public JComponent getView() {
    return mainPanel;
  }

  /**
   * The list and table are emptied at once. Loading waits until the panel is showing, and because
   * data is now empty, the ancestor listener will pick it up.
   */
  public void setModel(CustomerModel m) {
    customerModel = m;
    data.clear();
    projectListView.setData(data);
    tableView.setProjectModel(null);

    if (mainPanel.isShowing()) {
      executor.execute(new ProjectListLoader());
    }
  }

  /**
   * The summary, table and procedures views are updated on the event thread, in order after any
   * pending project load.
   */
  private void updateActivityView(ProjectModel project) {
    Runnable runnable = () -> {
      summaryView.setProjectModel(project);
      tableView.setProjectModel(project);
      proceduresListController.setModel(project);
    };

    executor.execute(() -> SwingUtilities.invokeLater(runnable));
  }

  private class ProjectListLoader implements Runnable {
    public void run() {
      // The wait cursor covers the whole service call and is switched back only after the list has
      // received the new data.
      mainPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      log.info("loading projects");
      // The loader always uses the customer current when it runs, not when it was queued.
      data = service.load(customerModel);
      projectListView.setData(data);
      mainPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
