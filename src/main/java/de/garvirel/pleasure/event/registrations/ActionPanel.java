/*
 * Swing header panel above the registrations table: it shows which registrations the next action
 * affects and a member count, and it offers three drop-down buttons whose actions all go to the
 * shared EventController. The owner feeds it the selection through setSelectedModels, the
 * displayed events through setEvents, and table changes through tableChanged, which expects its
 * source to be a RegistrationsTableModel. Status and move entries call dedicated controller
 * methods, while the confirmation and plug-in actions are handed to controller.perform.
 */
package de.garvirel.pleasure.event.registrations;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.event.EventAction;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.event.list.DropDownActionButton;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ActionPanel implements TableModelListener, ModelChangeListener {

  private EventController controller;
  private JPanel mainPanel = new JPanel(new BorderLayout());
  private JLabel infoLabel = new JLabel("Alle Anmeldungen bearbeiten:");
  private JLabel memberCountLabel = new JLabel("");
  private DropDownActionButton statusActionButton = new DropDownActionButton("Status ändern ...", true);
  private DropDownActionButton moveActionButton = new DropDownActionButton("Umbuchen", false);
  private DropDownActionButton actionButton = new DropDownActionButton("Aktionen ...", true);

  /**
   * Replaced as a whole by setSelectedModels, then read later on the event thread to build the
   * info label.
   */
  private Collection<EventRegistrationReportModel> selectedModels = new HashSet<EventRegistrationReportModel>();
  /**
   * The events this panel listens to; tableChanged uses their count to pick the format of the
   * member count.
   */
  private Collection<EventModel> events = new HashSet<EventModel>();

  public ActionPanel(EventController eventController) {
    this.controller = eventController;

    infoLabel.setForeground(GUI.SUB_INFO_COLOR);
    infoLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
    memberCountLabel.setForeground(GUI.SUB_INFO_COLOR);
    memberCountLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
    JPanel formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
    formPanel.add(statusActionButton.getView());
    formPanel.add(moveActionButton.getView());
    formPanel.add(actionButton.getView());
    formPanel.setOpaque(false);
    formPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

    JPanel topPanel = new JPanel(new BorderLayout());
    topPanel.setOpaque(false);
    topPanel.add(infoLabel, BorderLayout.WEST);
    topPanel.add(memberCountLabel, BorderLayout.EAST);

    mainPanel.setBackground(new Color(230, 230, 230));
    mainPanel.add(topPanel, BorderLayout.NORTH);
    mainPanel.add(formPanel, BorderLayout.CENTER);
    mainPanel.setBorder(new LineBorder(new Color(200, 200, 200), false, false, true, false));

    // status action button
    statusActionButton.addAction(new StatusAction(RegistrationStatus.NEW));
    statusActionButton.addAction(new StatusAction(RegistrationStatus.CONFIRMED));
    statusActionButton.addAction(new StatusAction(RegistrationStatus.WAITING));
    statusActionButton.addAction(new StatusAction(RegistrationStatus.CANCELLED));

    // move action button
    moveActionButton.addAction(new MoveAction());

    // misc action button     
    final ConfirmationAction confirmationAction = new ConfirmationAction();
    // The built-in confirmation action comes first in the actions menu, ahead of any plug-in
    // actions.
    actionButton.addAction(new AbstractAction(confirmationAction.getName()) {
      public void actionPerformed(ActionEvent e) {
        ActionPanel.this.controller.perform(confirmationAction);
      }
    });

    // plug-in actions    
    PluginContext context = Application.getPluginHandler().getContext();
    // Plug-in actions are added in the order the plug-in context returns them; ActionDivider
    // instances become separators rather than entries.
    for (final EventAction action: context.getEventActions()) {
      if (action instanceof ActionDivider) {
        actionButton.addActionDivider();
        continue;
      }

      actionButton.addAction(new AbstractAction(action.getName()) {
        public void actionPerformed(ActionEvent e) {
          ActionPanel.this.controller.perform(action);
        }
      });
    }
  }

  /**
   * Unregisters from the previous events before swapping in the new collection, so listeners do
   * not pile up on events no longer shown. The initial set is empty, so the first call only
   * registers.
   */
  public void setEvents(Collection<EventModel> newEvents) {
    for (EventModel event: this.events) event.removeModelChangeListener(this);
    this.events = newEvents;
    for (EventModel event: this.events) event.addModelChangeListener(this);
  }

  public void modelChanged(ModelChangeEvent e) {
    System.out.println("something in events changed");
  }

  /**
   * The label update is deferred to the Swing event thread. The runnable reads the field when it
   * runs, so after quick successive calls each pending update shows the latest selection.
   */
  public void setSelectedModels(Collection<EventRegistrationReportModel> models) {
    this.selectedModels = models;

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // An empty selection means the actions apply to all registrations. One registration shows
        // the person name when it has a person ID, otherwise the customer name. More than one
        // shows a count, e.g. "3 Anmeldungen bearbeiten:".
        if (selectedModels.size() == 0) infoLabel.setText("Alle Anmeldungen bearbeiten:");
        else if (selectedModels.size() == 1) {
          EventRegistrationReportModel model = selectedModels.iterator().next();

          if (model.getPersonID() == null) infoLabel.setText(model.getCustomerName() + " bearbeiten:");
          else infoLabel.setText(model.getPersonName() + " bearbeiten:");
        } else {
          infoLabel.setText(selectedModels.size() + " Anmeldungen bearbeiten:");
        }
      }
    });
  }

  public JComponent getView() {
    return mainPanel;
  }

  /**
   * Runs on each table change and rewrites the member count label from the table's current rows.
   * With no events the label is cleared, with one event the confirmed count is measured against
   * that event's participant limit, and with several a confirmed/total summary is shown. Every row
   * must carry a status, since equals is called on it.
   */
  public void tableChanged(TableModelEvent e) {
    if (events.size() == 0) memberCountLabel.setText(null);
    else if (events.size() == 1) {
      EventModel event = events.iterator().next();
      RegistrationsTableModel tableModel = (RegistrationsTableModel) e.getSource();
      int total = 0;
      int confirmed = 0;
      for (EventRegistrationReportModel member: tableModel.getData()) {
        total++;
        if (member.getStatus().equals(RegistrationStatus.CONFIRMED)) confirmed++;
      }

      // Without a participant limit, no count is shown for a single event.
      if (event.getMaxParticipants() == null) memberCountLabel.setText(null);
      else {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        // Example: a limit of 12 with 12 confirmed rows gives a red "Ausgebucht! 12 von max. 12
        // Anmeldungen". 8 confirmed rows give "8 von max. 12 Anmeldungen" in the normal colour,
        // which is reset here because an earlier change may have turned the label red.
        if (confirmed >= event.getMaxParticipants()) {
          sb.append("<b>Ausgebucht! </b>");
          memberCountLabel.setForeground(new Color(179, 0, 0));
        } else memberCountLabel.setForeground(GUI.SUB_INFO_COLOR);

        sb.append(confirmed);
        sb.append(" von max. ");
        sb.append(event.getMaxParticipants());
        sb.append(" Anmeldungen");
        sb.append("</html>");
        memberCountLabel.setText(sb.toString());
      }
    } else {
      RegistrationsTableModel tableModel = (RegistrationsTableModel) e.getSource();
      int total = 0;
      int confirmed = 0;
      for (EventRegistrationReportModel member: tableModel.getData()) {
        total++;
        if (member.getStatus().equals(RegistrationStatus.CONFIRMED)) confirmed++;
      }

      // Example: 5 rows, 3 of them confirmed, give "3 bestätigt / 5 gesamt".
      StringBuilder sb = new StringBuilder();
      sb.append(confirmed);
      sb.append(" bestätigt / ");
      sb.append(total);
      sb.append(" gesamt");
      memberCountLabel.setText(sb.toString());
    }
  }

  /**
   * Menu entry that applies one fixed status through the controller.
   */
  private class StatusAction extends AbstractAction {
    private RegistrationStatus status;

    private StatusAction(RegistrationStatus registrationStatus) {
      status = registrationStatus;
      putValue(AbstractAction.NAME, status.getName());
    }

    public void actionPerformed(ActionEvent e) {
      controller.updateStatus(status);
    }
  }

  /**
   * Its constructor sets no name; choosing it calls controller.addSelectionToClipboard.
   */
  private class MoveAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      controller.addSelectionToClipboard();
    }
  }

}
