/*
 * Opens a titled window from its constructor, with a text area inside a LinedScrollPane and a
 * close button beneath it, and lets callers fill the area through setText.
 */
package de.garvirel.pleasure.plugin.webshop;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class TextAreaDialog {

	private JFrame frame;
	private JTextArea textArea = new JTextArea();
	
	public TextAreaDialog(String title) {
		
		// The button only hides the frame, while the title-bar close disposes it through
		// DISPOSE_ON_CLOSE; frame is read at click time, after the constructor has assigned it.
		JButton closeButton = new JButton(new AbstractAction("Schlie\u00dfen") {

			@Override
			public void actionPerformed(ActionEvent e) {
				frame.setVisible(false);
			} 
			
		});
		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		
		buttonPanel.add(closeButton, BorderLayout.EAST);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(new LinedScrollPane(textArea), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// pack() sizes the window from this preferred size, so the content area opens at 350 by
		// 200, borders included.
		panel.setPreferredSize(new Dimension(350, 200));

		frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(panel);
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
		
	}
	
	/**
	 * Replaces the whole text and can be called while the window is already shown.
	 */
	public void setText(String text) {
		textArea.setText(text);
	}
	
}
