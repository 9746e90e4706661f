/*
 * Shows progress in a small non-resizable window with a status line, a bar, an optional icon on
 * the left and an optional action button on the right. The window is built in the constructor;
 * show packs it and centres it unless setLocation fixed a position, and close disposes it. Status
 * text, percentage and reset are posted to the Swing event thread, so a worker thread can call
 * them; the percentage also appears in the window title.
 */
package de.garvirel.ui.swing;

import de.garvirel.event.StatusListener;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WJProgressMonitor implements StatusListener {

	private JFrame frame;
	private JProgressBar progressBar = new JProgressBar();
	private JLabel statusLabel = new JLabel();
	private JButton button = new JButton();
	private int maxValue = 100;
	private String title = null;
	private boolean fixedPosition = false;
	
	public WJProgressMonitor(String title) {
		this(title, null);
	}

	public WJProgressMonitor(String title, Icon icon) {
		this.title = title;

		statusLabel.setText(" ");
		statusLabel.setForeground(new Color(80, 80, 80));
		statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		statusLabel.setOpaque(false);
		progressBar.setPreferredSize(new Dimension(250, 12));
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(button);
		buttonPanel.setOpaque(false);
		button.setVisible(false);
		button.setOpaque(false);

		JPanel progressPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		progressPanel.add(statusLabel);
		progressPanel.add(progressBar);
		progressPanel.setOpaque(false);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		contentPanel.add(progressPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.EAST);

		if (icon != null) {
			JLabel iconHolder = new JLabel(icon);
			iconHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 10));
			iconHolder.setOpaque(false);
			contentPanel.add(iconHolder, BorderLayout.WEST);
		}
		
		frame = new JFrame(title);
		frame.setResizable(false);
		// The close button does nothing, so the caller must call close when the work ends.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setContentPane(contentPanel);
	}

	/**
	 * Once called, show no longer centres the window.
	 */
	public void setLocation(int x, int y) {
		frame.setLocation(x, y);
		fixedPosition = true;
	}

	public void show() {
		frame.pack();
		if (!fixedPosition) {
			AppUtilities.centerWindowOnScreen(frame);
		}
		frame.setVisible(true);
	}

	public void close() {
		frame.dispose();
	}
	
	public void setButtonAction(Action action) {
		button.setAction(action);
		button.setVisible(true);
	}

	public void setMaxValue(int value) {
		this.maxValue = value;
	}
	
	public void setStatus(final String status) {
		final WJProgressMonitor monitor = this;
		Runnable updateStatus = new Runnable() {
			public void run() {
				monitor.statusLabel.setText(status);
			}
		};
		SwingUtilities.invokeLater(updateStatus);
	}

	/**
	 * At the default maxValue of 100 the value is used as the percentage; otherwise it is scaled,
	 * e.g. maxValue 40 and value 13 give 100/40*13 = 32.5, rounded to 33 and shown as "(33%)
	 * title". maxValue is read when the runnable runs, not when it is posted.
	 */
	public void setStatus(final int value) {
		final WJProgressMonitor monitor = this;
		Runnable updateValue = new Runnable() {
			public void run() {
				int percentage;
				if (monitor.maxValue==100) {
					percentage = value;
				}
				else {
					percentage = calculatePercentage(value);
				}
				monitor.frame.setTitle("("+percentage+"%) " + title);
				monitor.progressBar.setValue(percentage);
			}
		};
		
		SwingUtilities.invokeLater(updateValue);
	};

	public void setEstimatedTime(long millis) {
	}

	/**
	 * Unlike the other status setters this runs on the calling thread, so it belongs on the event
	 * thread; it also drops the percentage from the title.
	 */
	public void setStatusIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
		frame.setTitle(title);
	}
	
	public void clearStatus() {
		final WJProgressMonitor monitor = this;
		Runnable terminate = new Runnable() {
			public void run() {
				monitor.progressBar.setValue(0);
				monitor.statusLabel.setText(null);
				monitor.frame.setTitle(title);
			}
		};
		
		SwingUtilities.invokeLater(terminate);
	}

	/**
	 * With maxValue 0 the float division gives infinity, so a positive value rounds to
	 * Integer.MAX_VALUE and 0 gives NaN, which rounds to 0.
	 */
	private int calculatePercentage(int value) {
		float percent_float = 100f / maxValue * value;
		
		return Math.round(percent_float);
	}
	
}
