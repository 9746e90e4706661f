/*
 * Shows a progress bar that reports a running process, and listens both for process start and end
 * and for status updates. The panel starts hidden, appears when a process starts, and hides again
 * with the bar reset when the process finishes. Every change to Swing state is queued with
 * SwingUtilities.invokeLater, so callers on any thread only post work to the event dispatch
 * thread.
 */
package de.garvirel.pleasure.event;

import de.garvirel.event.ProcessEvent;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class StatusView implements StatusListener, ProcessListener {
	
	private JPanel panel = new JPanel(new BorderLayout());
	
	private JProgressBar progressBar = new JProgressBar();
	
	public StatusView() {
		panel.add(progressBar, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 20, 20, 20));
		// Hidden until processStarted, so no empty bar shows while nothing is running.
		panel.setVisible(false);
		panel.setBackground(Color.white);
	}
	
	@Override
	public void processStarted(ProcessEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				panel.setVisible(true);
			}
		});
	}

	@Override
	public void processFinished(ProcessEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				// Indeterminate mode and value are cleared so the next run starts from an empty,
				// determinate bar.
				progressBar.setIndeterminate(false);
				progressBar.setValue(0);
				panel.setVisible(false);
			}
		});
	}

	@Override
	public void setMaxValue(final int max) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				progressBar.setMaximum(max);
			}
		});
	}

	/**
	 * Text status is ignored; only numeric progress is shown.
	 */
	@Override
	public void setStatus(String status) {
	}

	@Override
	public void setStatus(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setValue(value);
			}
		});
	}

	@Override
	public void setEstimatedTime(long millis) {
		
	}
	
	@Override
	public void setStatusIndeterminate(final boolean indeterminate) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				progressBar.setIndeterminate(indeterminate);
			}
		});
	}

	@Override
	public void clearStatus() {
		// Resets only the value; the maximum and the indeterminate mode stay as they were set.
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				progressBar.setValue(0);
			}
		});
	}

	public JComponent getView() {
		return panel;
	}	
	
}
