/*
 * Shows dialog items stacked vertically in a scrollable frame that does not take focus. The frame
 * is built lazily on the first addItem or show call. addItem skips items equal to ones already
 * listed, shows the frame if it is hidden, and gives each item a removal callback that takes it
 * out again and hides the frame once the list is empty. The close button only hides the frame, and
 * listed items stay in it.
 */
package de.garvirel.pleasure.mainwindow.dialogitems;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ItemListDialog {

	private JFrame frame;
	private JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
	private JPanel itemPanel = new JPanel();

	/**
	 * Holds the same items whose views are in itemPanel; duplicates are found through DialogItem
	 * equals.
	 */
	protected Vector<DialogItem> items = new Vector<DialogItem>();

	public void addItem(final DialogItem item) {
		if (frame == null) {
			buildFrame();
		}
		if (!items.contains(item)) {
			itemPanel.add(item.getView());
			items.add(item);
			frame.pack();
			if (!frame.isVisible()) {
				show();
			}
			item.setSuicideAction(new Runnable() {

				public void run() {
					itemPanel.remove(item.getView());
					items.remove(item);
					// Emptying the list hides the frame instead of leaving an empty window;
					// otherwise the frame is repacked to fit the remaining items.
					if (items.size() == 0) {
						frame.setVisible(false);
					} else {
						frame.pack();
					}
				}
			});
		}
	}

	public void show() {
		if (frame == null) {
			buildFrame();
		}
		if (!frame.isVisible()) {
			GraphicsConfiguration gc = frame.getGraphicsConfiguration();
			GraphicsDevice gd = gc.getDevice();
			int screenWidth = gd.getDisplayMode().getWidth();
			int width = frame.getWidth();
			// Places the frame near the top right: on a 1920-pixel display, a frame 400 wide goes
			// to x 1470, and it sits 60 pixels from the top.
			int xpos = screenWidth - width - 50;
			int ypos = 60;
			frame.setLocation(xpos, ypos);
			frame.setFocusable(false);
			frame.setVisible(true);
		}
	}

	private void buildFrame() {
		itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
		itemPanel.setOpaque(false);
		JScrollPane scrollPane = new JScrollPane(itemPanel);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		JButton button = new JButton("Schließen");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.setVisible(false);
			}
		});
		bottomPanel.add(button);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));

		mainPanel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		mainPanel.setOpaque(false);
		frame = new JFrame("Aufgaben");
		frame.setContentPane(mainPanel);
		frame.setFocusable(false);
		// Keeps the window from taking keyboard focus when it appears or is clicked.
		frame.setFocusableWindowState(false);
		frame.getRootPane().putClientProperty("Window.style", "small");
	}

}
