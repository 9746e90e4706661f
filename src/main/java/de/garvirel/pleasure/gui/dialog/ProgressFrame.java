/*
 * Shows a progress window that cannot be closed by its frame, with a status line, a progress bar
 * and OK/Cancel buttons driven by caller-supplied actions. Callers add the content and actions;
 * setVisible(true) then packs, centers and shows the window, and setVisible(false) disposes it. As
 * a StatusListener it receives progress updates, and each update method queues its change with
 * invokeLater. They can therefore be called from any thread while the Swing components are touched
 * only on the event thread.
 */
package de.garvirel.pleasure.gui.dialog;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressFrame implements StatusListener {
	private JFrame frame = new JFrame();
	
	private JProgressBar progress = new JProgressBar();
	private JLabel statusLabel = new JLabel();

	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();
	
	private JPanel contentPanel = new JPanel();
	
	public ProgressFrame(String title) {
		statusLabel.setForeground(GUI.SUB_INFO_COLOR);
		// OK starts disabled. setOKAction then hands its enabled state to the action, because a
		// button takes that state from the Action it is given.
		okButton.setEnabled(false);

		FormLayout layout = new FormLayout(
                "pref:grow, 3dlu, pref",
                "p,3dlu, p");
		CellConstraints cc = new CellConstraints();
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		
		// A single space keeps one line of text height in the packed layout before any status
		// arrives.
		statusLabel.setText(" ");
		
		JPanel southpanel = new JPanel();
		southpanel.setLayout(layout);
		// Status text spans all three columns of the first row; the bar grows in column 1 beside
		// the buttons in column 3.
		southpanel.add(statusLabel, cc.xywh(1, 1, 3, 1));
		
		southpanel.add(progress, cc.xy(1, 3));
		southpanel.add(buttonPanel, cc.xy(3, 3));
		
		southpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(southpanel, BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		
		frame.setTitle(title);
		frame.setResizable(false);
		frame.setContentPane(contentPanel);
		// The frame's close box does nothing, so only the given actions or setVisible(false) end
		// the window.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		frame.getRootPane().setDefaultButton(okButton);
	}
	
	public void setContentView(JComponent content) {
		contentPanel.add(content, BorderLayout.CENTER);
	}
	
	public void setOKAction(Action action) {
		okButton.setAction(action);
	}
	
	public void setCancelAction(Action action) {
		cancelButton.setAction(action);
	}
	
	/**
	 * Packing happens here, so setContentView and both actions should be set before the first call
	 * that shows the window.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			frame.pack();
			AppUtilities.centerWindowOnScreen(frame);
			frame.setVisible(visible);
		}
		else frame.dispose();
	}
	
	public void setMaxValue(int max) {
		progress.setMaximum(max);
	}

	public void setStatus(final String status) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(status);
			}
		});
	}
	
	public void setStatus(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setValue(value);
			}
		});
	}
	
	public void setEstimatedTime(long millis) {}
	
	public void setStatusIndeterminate(final boolean indeterminate) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setIndeterminate(indeterminate);
			}
		});
	}
	
	public void clearStatus() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setIndeterminate(false);
				progress.setValue(0);
				statusLabel.setText(null);
			}
		});
	}
}
