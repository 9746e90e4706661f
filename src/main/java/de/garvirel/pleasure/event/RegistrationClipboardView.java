/*
 * Panel holding registrations that are waiting to be assigned to an event. It is hidden while
 * empty; otherwise it lists one bullet per registration and offers cancel and assign buttons. type
 * holds the single event chosen through setEvent, and the assign button shows only while it is
 * set. Assigning passes a copy of the held registrations, together with type, to
 * EventController.move and then clears the panel.
 */
package de.garvirel.pleasure.event;

import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.event.list.DropDownActionButton;
import de.garvirel.pleasure.gui.GUI;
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
import javax.swing.border.Border;

class RegistrationClipboardView {

	private JPanel mainPanel;
	private JLabel infoLabel;
	private DropDownActionButton cancelButton;
	private DropDownActionButton actionButton;
	private EventController controller;
	private Collection<EventRegistrationModel> models;
	private EventModel type;

	public RegistrationClipboardView(EventController controller) {
		this.mainPanel = new JPanel(new BorderLayout(10, 10));
		this.controller = controller;
		this.infoLabel = new JLabel(" ");
		this.cancelButton = new DropDownActionButton("Abbrechen", false);
		this.actionButton = new DropDownActionButton("Zuordnen zu Veranstaltung", false);
		// This is the panel's own set. setModels copies the given registrations into it, so the
		// caller's collection is never kept.
		this.models = new HashSet();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(cancelButton.getView());
		buttonPanel.add(actionButton.getView());
		buttonPanel.setOpaque(false);

		infoLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		infoLabel.setFont(GUI.CONTENT_BOLD_FONT);

		mainPanel.setVisible(false);
		mainPanel.setBackground(new Color(243, 243, 243));
		mainPanel.add(infoLabel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		Border border = BorderFactory.createCompoundBorder(
				new LineBorder(new Color(165, 165, 165), false, false, true, true),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.setBorder(border);

		actionButton.addAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (type != null) {
					// A copy is passed because models is cleared right away, while move reads its
					// collection later on the executor thread.
					controller.move(new HashSet(models), type);
					models.clear();
					updateView();
				}
			}
		});

		cancelButton.addAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				models.clear();
				updateView();
			}
		});
	}

	/**
	 * Replaces the current contents instead of adding to them. A null or empty argument hides the
	 * panel.
	 */
	public void setModels(Collection<EventRegistrationModel> newModels) {
		models.clear();

		if (newModels != null) {
			models.addAll(newModels);
		}

		updateView();
	}

	public void setEvent(EventModel event) {
		this.type = event;
		updateView();
	}

	public JComponent getView() {
		return mainPanel;
	}

	private void updateView() {
		if (models.size() == 0) {
			mainPanel.setVisible(false);
		} else {
			// hasType ends up false if any registration has no event. Example: two registrations,
			// one without an event, give "Zuordnen zu Auswahl"; if both have events, the title is
			// "Umbuchen auf Auswahl".
			boolean hasType = true;
			for (EventRegistrationModel model : models) {
				if (model.getEvent() == null) {
					hasType = false;
				}
			}

			if (type == null) {
				actionButton.getView().setVisible(false);
			} else {
				String actionTitle;

				if (hasType) {
					actionTitle = "Umbuchen auf Auswahl";
				} else {
					actionTitle = "Zuordnen zu Auswahl";
				}

				actionButton.getView().setVisible(true);
				actionButton.setTitle(actionTitle);
			}

			StringBuilder sb = new StringBuilder();

			// The text is wrapped in HTML so that each <br> puts one registration on its own line
			// in the label.
			sb.append("<html>");

			for (EventRegistrationModel model : models) {
				// Registrations without a person show the customer's name, so those registrations
				// need a customer.
				if (model.getPerson() == null) {
					sb.append("\u2022 ").append(model.getCustomer().getName()).append("<br>");
				} else {
					sb.append("\u2022 ").append(model.getPerson().getCompositeName()).append("<br>");
				}
			}

			sb.append("</html>");

			infoLabel.setText(sb.toString());
			mainPanel.setVisible(true);
		}
	}
}
