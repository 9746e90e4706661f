/*
 * Shows a ProcessLog in its own window. The constructor only schedules show() on the Swing event
 * thread, so it returns before the frame exists. The title count and the list are taken from the
 * log when show() runs, while the set button calls toSet() on each click. A double-click on an
 * event that has a customer opens that customer.
 */
package de.garvirel.pleasure.application.error;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;

/**
 * Fenster mit den Meldungen eines {@link ProcessLog}. Ein Doppelklick öffnet den Kunden der
 * Meldung; die Kunden aller Meldungen lassen sich als Set anzeigen. Darf aus jedem Thread erzeugt
 * werden, das Fenster wird im Event-Thread aufgebaut.
 */
public class ProcessLogViewer {

	private ProcessLog log;

	public ProcessLogViewer(ProcessLog log) {
		this.log = log;
		// invokeLater lets any thread create the viewer, because all Swing work happens later in
		// show() on the event thread.
		SwingUtilities.invokeLater(() -> show());
	}

	private void show() {
		JFrame frame = new JFrame(MessageFormat.format("{0} Meldungen", log.getSize()));

		final JList<ProcessLogEvent> list = new JList<ProcessLogEvent>();
		// elements() hands over a copy, so the list does not change if the log grows after the
		// window opens.
		list.setModel(new CollectionListModel<ProcessLogEvent>(log.elements()));
		list.setCellRenderer(new ProcessLogListCellRenderer());
		list.addMouseListener(new DoubleClickListener() {
			public void doubleClicked(MouseEvent e) {
				ProcessLogEvent event = list.getSelectedValue();
				// Events without a customer are ignored; the selected value is already set by the
				// first click of the double-click.
				if (event != null && event.getCustomerID() != null) {
					new CustomerLoader(event.getCustomerID());
				}
			}
		});

		JScrollPane scroll = new JScrollPane(list);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		JButton setButton = new JButton(Application.getResources().getString("displayAsSet"));
		// toSet() is evaluated at click time, so the set reflects the log as it is then, with each
		// customer once.
		setButton.addActionListener(e -> SetUtil.getManager().add(log.toSet()));
		JButton closeButton = new JButton(Application.getResources().getString("close"));
		// Only this window is disposed; the log and any set already added stay as they are.
		closeButton.addActionListener(e -> frame.dispose());

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		buttonPanel.add(setButton);
		buttonPanel.add(closeButton);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(scroll, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);

		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(content);
		frame.setSize(400, 550);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
