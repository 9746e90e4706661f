/*
 * Busy indicator that draws barsCount spokes around the centre of a 24 by 24 area and keeps
 * turning them. buildTicker places the spokes once, in the constructor. start runs an Animator
 * thread that turns every spoke one slot, repaints and sleeps 1000/fps ms, which is 50 ms at 20
 * fps. stop interrupts that thread and hides the component. The ticker areas are changed by the
 * animator thread and painted on the event thread. The started flag keeps paintComponent blank
 * until the first animator runs.
 */
package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Swing Component for indicating some background work. Useful additionally to
 * progress bars, for indicating a busy activity when total work cannot be
 * measured.
 */
public class ChasingArrows extends JComponent {
	protected Area[] ticker = null;
	protected Thread animation = null;
	protected boolean started = false;
	protected int barsCount = 12;
	protected float fps = 20.0f;
	protected Dimension size = new Dimension(24, 24);
	protected RenderingHints hints = null;
	protected Color color = java.awt.Color.black;

	public ChasingArrows() {
		hints = new RenderingHints(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		ticker = buildTicker();
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Dimension getPreferredSize() {
		return size;
	}

	public synchronized void start() {
		// The null check and thread creation run on the event thread, so repeated start calls
		// without a stop create only one animator.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (animation == null) {
					setVisible(true);
					animation = new Thread(new Animator());
					animation.start();
				}
			}
		});
	}

	public synchronized void stop() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (animation != null) {
					// Interrupting ends the Animator either at its loop check or in its sleep.
					// started stays true, so a restart continues from the current rotation.
					animation.interrupt();
					animation = null;
					setVisible(false);
				}
			}
		});
	}

	public void paintComponent(Graphics g) {
		if (started) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHints(hints);
			int alpha;
			for (int i = 0; i < ticker.length; i++) {
				// Alpha falls with the index: i=0 gives 240, i=1 gives 130, i=2 gives 93, i=11
				// gives 38. So one spoke is bright and the ones behind it fade.
				alpha = (220 / (i + 1)) + 20;
				g2.setColor(new Color(color.getRed(), color.getGreen(), color
						.getBlue(), alpha));
				g2.fill(ticker[i]);
			}
		}
	}

	private Area[] buildTicker() {
		Area[] ticker = new Area[barsCount];
		double fixedAngle = 2.0 * Math.PI / ((double) barsCount);
		for (double i = 0.0; i < barsCount; i++) {
			Area primitive = buildPrimitive();

			// Each 6 by 1.5 bar, placed first at x 0.75, ends up at x 16.75 to 22.75 and y 11.25
			// to 12.75. That makes a spoke right of the centre (12,12), vertically centred, before
			// it is rotated by -i times 30 degrees.
			AffineTransform toCenter = AffineTransform.getTranslateInstance(
					12.0, 12.0);
			AffineTransform toBorder = AffineTransform.getTranslateInstance(
					4.0, -0.75);
			AffineTransform toCircle = AffineTransform
					.getRotateInstance(-i * fixedAngle, 12.0, 12.0);

			AffineTransform toWheel = new AffineTransform();
			toWheel.concatenate(toCenter);
			toWheel.concatenate(toBorder);
			primitive.transform(toWheel);
			primitive.transform(toCircle);
			ticker[(int) i] = primitive;
		}
		return ticker;
	}

	private Area buildPrimitive() {
		Rectangle2D.Double body = new Rectangle2D.Double(0.75, 0.0, 6.0, 1.5);
		return new Area(body);
	}

	protected class Animator implements Runnable {
		public void run() {
			// Each frame turns every spoke by one 30 degree slot about the centre. The spokes jump
			// from slot to slot rather than turning smoothly.
			double fixedIncrement = 2.0 * Math.PI / ((double) barsCount);
			AffineTransform toCircle = AffineTransform.getRotateInstance(
					fixedIncrement, 12.0, 12.0);
			started = true;
			while (!Thread.interrupted()) {
				for (int i = 0; i < ticker.length; i++) {
					ticker[i].transform(toCircle);
				}
				repaint();
				try {
					Thread.sleep((int) (1000.0f / fps));
				} catch (InterruptedException ie) {
					// A sleep interrupted this way clears the interrupt flag, so the loop check
					// would not see it; returning here ends the thread.
					return;
				}
				Thread.yield();
			}
		}
	}
}
