/*
 * Swing window for the feedback form. It holds a description area, a preselected checkbox for
 * attaching log files, an info label and a button whose action comes from outside through
 * setButtonAction. The constructor builds, packs, centers and shows the frame, so creating the
 * view opens it. The controller reads the text and checkbox from its worker thread. Label changes
 * from setActionInfo are queued on the event thread. close only hides the frame.
 */
package de.garvirel.pleasure.feedback;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.util.AppUtilities;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

class FeedbackView {
	private JFrame frame = new JFrame("Feedback senden");
	
	private JPanel content = new JPanel();
	private JTextArea descriptionArea = new WJTextArea(12, 35);
	private JCheckBox attachLogsCheckbox = new JCheckBox("Log-Dateien anh\u00e4ngen");
	private JButton button = new JButton();
	private JLabel infoLabel = new JLabel();
	
	
	FeedbackView() {
		this.attachLogsCheckbox.setSelected(true);
		
		JScrollPane scrollPane = GUI.getFactory().createScrollPane(this.descriptionArea);
		scrollPane.setSize(new Dimension(400, 250));
		
		// "wrap 1" gives each added component its own row. "split 2, right" lets the info label
		// share the last row with the button, both right-aligned.
		MigLayout layout = new MigLayout("insets 0, gap 5, wrap 1");
		this.content.setLayout(layout);
		
		this.content.add(new JLabel("Nachricht bzw. Problembeschreibung"));
		this.content.add(scrollPane);
		this.content.add(this.attachLogsCheckbox);
		this.content.add(this.infoLabel, "split 2, right");
		this.content.add(this.button, "right");
		
		this.content.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		
		// As the root pane's default button, the send button fires on Enter whenever the focused
		// component does not use that key itself.
		this.frame.getRootPane().setDefaultButton(button);
		this.frame.setResizable(true);
		this.frame.setContentPane(this.content);		
		this.frame.pack();
		AppUtilities.centerWindowOnScreen(this.frame);
		this.frame.setVisible(true);
	}
	
	public void setActionInfo(final String text) {
		// Label changes are posted to the event thread because this method is called from the
		// controller's worker thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				infoLabel.setText(text);				
			}
		});
	}
	
	public String getText() {
		return this.descriptionArea.getText();
	}
	
	public boolean attachLogFiles() {
		return this.attachLogsCheckbox.isSelected();
	}
	
	public void setButtonAction(Action action) {
		this.button.setAction(action);
	}

	public void close() {
		this.frame.setVisible(false);
	}
}
