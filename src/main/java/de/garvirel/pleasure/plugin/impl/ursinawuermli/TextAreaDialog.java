/*
 * Builds and shows a centered window in its constructor. The window holds a scrolling text area
 * above a close button, and setText replaces what the area shows. By Swing's threading rule, it
 * should be constructed on the event thread.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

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

public class TextAreaDialog
{
	private JFrame frame;
	private JTextArea textArea = new JTextArea();
	
	public TextAreaDialog(String title)
	{
		// The button only hides the frame, while the window's own close box disposes it because of
		// DISPOSE_ON_CLOSE.
		JButton closeButton = new JButton(new AbstractAction("Schließen")
		{
			public void actionPerformed(ActionEvent e)
			{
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
		// The 350x200 preferred size of the content sets the packed window size, with frame
		// decorations added around it.
		panel.setPreferredSize(new Dimension(350, 200));
		
		frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(panel);
		frame.pack();
		
		// Centering needs the final size, so it comes after pack().
		AppUtilities.centerWindowOnScreen(frame);
		
		frame.setVisible(true);
	}
	
	public void setText(String text)
	{
		textArea.setText(text);
	}
}
