/*
 * Provides the serial-mail window as a wrapper around a JFrame: a content area in the center and a
 * south strip with a status line, a progress bar and buttons for extra actions, cancel and OK. It
 * is also the StatusListener a sending runner reports to; status text, progress, indeterminate
 * mode and clearing are posted to the Swing event thread with invokeLater, but setMaxValue is not.
 * The content view and the actions that are set before setVisible(true) are covered by its pack
 * and centering.
 */
package de.garvirel.pleasure.assistent.serialmail;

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
import javax.swing.WindowConstants;

class SerialMailFrame implements StatusListener {

	private JFrame frame = new JFrame();

	private JProgressBar progress = new JProgressBar();

	private JLabel statusLabel = new JLabel();

	private JButton cancelButton = new JButton();

	private JButton okButton = new JButton();

	private JPanel contentPanel = new JPanel();

	private JPanel actionsPanel = new JPanel();

	public SerialMailFrame() {
		this.statusLabel.setForeground(GUI.SUB_INFO_COLOR);
		// Stays disabled until setOKAction installs an action, because setAction takes its enabled
		// state from that action.
		this.okButton.setEnabled(false);
		this.actionsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// The 60-pixel right margin keeps the extra action buttons apart from cancel and OK.
		this.actionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
				60));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(this.actionsPanel);
		buttonPanel.add(this.cancelButton);
		buttonPanel.add(this.okButton);

		// A single space keeps the label's line height, so the strip does not shrink while no
		// status is shown.
		this.statusLabel.setText(" ");
		// Column 1 grows and holds the progress bar, column 3 holds the buttons; the status label
		// in row 1 spans all three columns.
		FormLayout layout = new FormLayout("pref:grow, 3dlu, pref",
				"p,3dlu, p");
		CellConstraints cc = new CellConstraints();
		JPanel southpanel = new JPanel();
		southpanel.setLayout(layout);
		southpanel.add(this.statusLabel, cc.xywh(1, 1, 3, 1));
		southpanel.add(this.progress, cc.xy(1, 3));
		southpanel.add(buttonPanel, cc.xy(3, 3));
		southpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		this.contentPanel.setLayout(new BorderLayout());
		this.contentPanel.add(southpanel, BorderLayout.SOUTH);
		this.contentPanel.setBorder(BorderFactory
				.createEmptyBorder(10, 20, 10, 20));
		this.frame.setTitle("Serien-Mail");
		this.frame.setResizable(false);
		this.frame.setContentPane(this.contentPanel);
		// Clicking the window's close button does nothing, so the window closes only through the
		// action on the cancel button.
		this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Pressing Enter triggers the OK action.
		this.frame.getRootPane().setDefaultButton(this.okButton);
	}

	public void setContentView(JComponent content) {
		this.contentPanel.add(content, BorderLayout.CENTER);
	}

	public void addAction(Action action) {
		// Each call adds one more button, in the order of the calls.
		this.actionsPanel.add(new JButton(action));
	}

	public void setOKAction(Action action) {
		this.okButton.setAction(action);
	}

	public void setCancelAction(Action action) {
		this.cancelButton.setAction(action);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// The size is computed again on each show, so it matches the content added by then.
			this.frame.pack();
			AppUtilities.centerWindowOnScreen(this.frame);
			this.frame.setVisible(true);
		} else {
			this.frame.setVisible(false);
		}
	}

	// Interface StatusListener

	public void setMaxValue(int max) {
		// Unlike the other listener methods, this one sets the maximum directly on the calling
		// thread.
		this.progress.setMaximum(max);
	}

	public void setStatus(final String status) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A null status is shown as a single space, so the label keeps its height.
				if (status == null)
					SerialMailFrame.this.statusLabel.setText(" ");
				else
					SerialMailFrame.this.statusLabel.setText(status);
			}
		});
	}

	public void setStatus(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SerialMailFrame.this.progress.setValue(value);
			}
		});
	}

	/**
	 * Estimated times are accepted and ignored.
	 */
	public void setEstimatedTime(long millis) {
	}

	public void setStatusIndeterminate(final boolean indeterminate) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SerialMailFrame.this.progress.setIndeterminate(indeterminate);
			}
		});
	}

	/**
	 * Returns the bar to determinate mode at 0 and clears the label, so a new run starts from an
	 * empty display.
	 */
	public void clearStatus() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SerialMailFrame.this.progress.setIndeterminate(false);
				SerialMailFrame.this.progress.setValue(0);
				SerialMailFrame.this.statusLabel.setText(null);
			}
		});
	}

}
