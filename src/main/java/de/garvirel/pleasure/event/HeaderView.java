/*
 * Orange header strip whose label sums up the events currently selected. setEvents can be called
 * from any thread, because the label text is set inside invokeLater. The events collection is read
 * later on the Swing thread, so the caller must not change it after the call.
 */
package de.garvirel.pleasure.event;

import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class HeaderView {
	private JLabel headerLabel;
	private JPanel mainPanel;

	public HeaderView() {
		// A single space rather than empty text keeps the label, and therefore the strip, at its
		// full height when nothing is selected.
		headerLabel = new JLabel(" ");
		mainPanel = new JPanel();

		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBackground(new Color(254, 166, 42));
		mainPanel.add(headerLabel);

		headerLabel.setFont(GUI.HEADLINE_FONT.deriveFont(14f));
		headerLabel.setForeground(Color.white);
		headerLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	public void setEvents(final Collection<EventModel> events) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Example: one event shows year • group 1 • group 2 • name, built from that
				// event's getters, and four events show "4 Veranstaltungen". No events clears the
				// text back to a single space.
				if (events.size() == 0) {
					headerLabel.setText(" ");
				} else if (events.size() == 1) {
					EventModel event = events.iterator().next();
					StringBuilder sb = new StringBuilder();
					sb.append(event.getYear()).append(" \u2022 ");
					sb.append(event.getGroupName1()).append(" \u2022 ");
					sb.append(event.getGroupName2()).append(" \u2022 ");
					sb.append(event.getName());

					headerLabel.setText(sb.toString());
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append(events.size());
					sb.append(" Veranstaltungen");

					headerLabel.setText(sb.toString());
				}
			}
		});
	}

	public JPanel getView() {
		return mainPanel;
	}
}
