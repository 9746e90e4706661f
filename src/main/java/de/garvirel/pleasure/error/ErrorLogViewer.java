/*
 * Window that collects the error items it receives as an ErrorLogListener and shows them through
 * ErrorLogListCellRenderer. Each event appends the item to its own list, pushes the whole list
 * into the model and makes the frame visible. When the window is closed, the handler sets the
 * frame, model, list and items to null, so errorEvent must not be called after that.
 */
package de.garvirel.pleasure.error;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

public class ErrorLogViewer implements ErrorLogListener {
	private JFrame frame;
	/**
	 * This list is separate from ErrorLog's own list and holds only the items that arrived after
	 * this viewer was registered.
	 */
	private LinkedList<ErrorLogItem> items;
	private ErrorLogListModel model;
	private JList list;

	public ErrorLogViewer() {
		frame = new JFrame("Protokoll");
		items = new LinkedList();
		model = new ErrorLogListModel();
		list = new JList();
		
		list.setModel(model);
		list.setCellRenderer(new ErrorLogListCellRenderer());

		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(GUI.getFactory().createScrollPane(list), BorderLayout.CENTER);
		frame.setContentPane(content);
		frame.addWindowListener(new WindowAdapter() {
			// The fields are cleared so that the Swing objects and the collected items can be
			// released after the window closes.
			public void windowClosed(WindowEvent e) {
				frame.setVisible(false);
				model = null;
				list = null;
				frame = null;
				items.clear();
				items = null;
			}
		});
		frame.setSize(600, 650);
		AppUtilities.centerWindowOnScreen(frame);
	}

	@Override
	public void errorEvent(ErrorLogItem item) {
		items.add(item);

		// The full list is passed on every event, so the model always shows every item received so
		// far, in arrival order.
		model.setData(items);

		if (items.size() > 0) {
			frame.setVisible(true);
		}
	}
}
