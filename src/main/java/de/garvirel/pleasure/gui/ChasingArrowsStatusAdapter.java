/*
 * Turns StatusListener calls into ChasingArrows animation. Status text, a status value, or an
 * indeterminate flag of true starts the animation; clearStatus stops it. Time estimates and
 * maximum values are ignored. Each call is posted to the event thread, and start and stop post
 * again, so the indicator changes after two turns of the event queue.
 */
package de.garvirel.pleasure.gui;

import de.garvirel.event.StatusListener;

import javax.swing.SwingUtilities;

public class ChasingArrowsStatusAdapter implements StatusListener {

	private ChasingArrows chasingArrows;
	
	public ChasingArrowsStatusAdapter(ChasingArrows arrows) {
		this.chasingArrows = arrows;
	}
	
	@Override
	public void clearStatus() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chasingArrows.stop();				
			}
		});
	}

	@Override
	public void setEstimatedTime(long millis) {
	}

	@Override
	public void setMaxValue(int max) {
	}

	@Override
	public void setStatus(int status) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chasingArrows.start();
			}
		});
	}

	@Override
	public void setStatus(String text) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chasingArrows.start();
			}
		});
	}

	@Override
	public void setStatusIndeterminate(final boolean indeterminate) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A false flag does nothing and does not stop an animation already running.
				if (indeterminate) {
					chasingArrows.start();
				}
			}
		});
	}
}
