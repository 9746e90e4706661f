/*
 * Asks whether to quit the application, offering cancel, minimize or quit. All work happens in the
 * constructor, which builds the modal dialog over the main frame and shows it, so creating an
 * instance blocks until the dialog is closed. Each button then disposes the dialog after its
 * action: quit calls Application.quit, minimize iconifies the main frame, and cancel does nothing
 * more.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class QuitConfirmDialog implements ActionListener  {

	protected JDialog dialog;
	
	protected JButton cancelButton = new JButton("Abbrechen");
	protected JButton minimizeButton = new JButton("Minimieren");
	protected JButton quitButton = new JButton("Beenden");

	public QuitConfirmDialog() {
		// Requires the main frame to exist already, because it becomes the dialog's owner.
		dialog = new JDialog(Application.getMainFrame().getFrame());
		dialog.setTitle("It's a Pleasure beenden?");

		JPanel msgPanel = new JPanel(new BorderLayout());
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(8, 14, 8, 8));
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(WJResources.getLoader().getIcon("images/dialog/app.png"));

		JLabel info = new JLabel();
		info.setFont(GUI.HEADLINE_FONT);
		info.setText("Sind Sie sicher, dass Sie It's a Pleasure beenden wollen?");
		info.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		msgPanel.add(iconLabel, BorderLayout.WEST);
		msgPanel.add(info, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(minimizeButton);
		buttonPanel.add(quitButton);

		cancelButton.addActionListener(this);
		minimizeButton.addActionListener(this);
		quitButton.addActionListener(this);

		// Enter presses Beenden. The focus request is queued so it runs from the event queue once
		// the modal dialog below is showing.
		dialog.getRootPane().setDefaultButton(quitButton);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				quitButton.requestFocus();
			}
		});

		content.add(msgPanel, BorderLayout.NORTH);
		content.add(buttonPanel, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(content);
		dialog.setResizable(false);
		dialog.pack();
		AppUtilities.centerWindowOnScreen(dialog);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == quitButton) {
			Application.quit();
		}
		else if (e.getSource() == minimizeButton) {
			Application.getMainFrame().getFrame().setState(JFrame.ICONIFIED);
		}

		// Any other source, including Abbrechen, reaches only this dispose.
		dialog.dispose();
	}
}
