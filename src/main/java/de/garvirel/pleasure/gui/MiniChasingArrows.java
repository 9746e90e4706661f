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
 * Progress indicator similar to the one used in Mac OS X's finder
 */
public class MiniChasingArrows extends JComponent {
	
	/**
	 * spokes' geometry
	 */
	protected Area[] ticker = null;

	/**
	 * the animation thread
	 */
	protected Thread animation = null;

	// animation thread is started
	protected boolean started = false;

	// number of ticks
	protected int barsCount = 12;

	// animation speed
	protected float fps = 20;

	// size of this component
	protected Dimension size = new Dimension(16, 16);

	// rendering hints
	protected RenderingHints hints = null;
	
	// color of control
	protected Color color = Color.black;

	/**
	 * Constructs a new animated chasing arrows component.
	 */
	public MiniChasingArrows() {
		// Quality rendering and antialiasing keep the sub-pixel bars (1.2 px thick) readable at
		// 16x16.
		hints = new RenderingHints(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY); 
		hints.put(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Geometry is built once here; the animator rotates these same Area objects in place
		// rather than rebuilding them.
		ticker = buildTicker();
	}
	
	
	public void setColor( Color color )
	{
		this.color = color;
	}
	
	
    /**
     * {@inheritDoc}
     */
	@Override
    public Dimension getPreferredSize() {
		return size;
	}

	/**
	 * Starts the animation.
	 */
	public synchronized void start() {
		// Posted to the event thread so the null check and thread creation never race with stop();
		// calling start twice starts only one animator.
		SwingUtilities.invokeLater(new Runnable() {
			public  void run()
			{ 
				if (animation == null) {
					setVisible( true );
					animation = new Thread(new Animator());
					animation.start();
				}
			}
		});
	}

	/**
	 * Stops the animation.
	 */
	public synchronized void stop() {
		SwingUtilities.invokeLater(new Runnable() {
			public  void run()
			{
				if (animation != null) {
					// The animator exits on interrupt, either at the loop test or from sleep.
					animation.interrupt();
					animation = null;
					setVisible( false );
				}
			}
		});
	}
	
	/**
	 * paints the component
	 */
	@Override
    public void paintComponent(Graphics g) {

		// Nothing is drawn until the animator has run once, so a component that was never started
		// stays blank.
		if (started) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHints(hints);
			for (int i = 0; i < ticker.length; i++) {
				// alpha fades from 240 for the first bar down towards 20
				int alpha = (220 / (i + 1)) + 20;
				g2.setColor(new Color(color.getRed(), color.getGreen(),
						color.getBlue(), alpha));
				g2.fill(ticker[i]);
			}
		}
	}

	/** 
	 * Builds the transformed ticker
	 * @return the transformed ticker
	 */
	private Area[] buildTicker() {
		Area[] ticker = new Area[barsCount];
		double fixedAngle = 2.0 * Math.PI / barsCount;
		// Bar i is rotated by -i*30 degrees (12 bars), so bars run counter-clockwise from the
		// brightest.
		for (double i = 0.0; i < barsCount; i++) {
			Area primitive = buildPrimitive();
			// The wheel centre is hard-coded at (8, 8), matching the 16x16 preferred size;
			// changing the size alone does not recentre the bars.
			AffineTransform toCenter = AffineTransform.getTranslateInstance(8,
					8);
			// Pushes each bar outward from the centre and raises it by about half its height so it
			// sits on the radius line.
			AffineTransform toBorder = AffineTransform.getTranslateInstance(2.5,
					-0.75);
			AffineTransform toCircle = AffineTransform.getRotateInstance(
					-i * fixedAngle, 8, 8);
			AffineTransform toWheel = new AffineTransform();
			toWheel.concatenate(toCenter);
			toWheel.concatenate(toBorder);
			primitive.transform(toWheel);
			primitive.transform(toCircle);
			ticker[(int) i] = primitive;
		}
		return ticker;
	}

	/**
	 * builds a bar
	 * @return a bar
	 */
	private Area buildPrimitive() {
		// Combined with the 2.5 offset the bar runs from 3.25 to 7.25 px from the centre, leaving
		// a hollow core.
		Rectangle2D.Double body = new Rectangle2D.Double(0.75, 0, 4, 1.2);
		return new Area(body);
	}

	/**
	 * animation
	 */
	protected class Animator implements Runnable {

		public void run() {
			// Each frame rotates all bars by one slot (30 degrees for 12 bars), so the bright head
			// steps from bar position to bar position.
			double fixedIncrement = 2.0 * Math.PI / barsCount;
			AffineTransform toCircle = AffineTransform.getRotateInstance(
					fixedIncrement, 8, 8);
			// Set on the animator thread and never reset, so after the first start paintComponent
			// keeps drawing even after stop.
			started = true;
			while (!Thread.interrupted()) {
				for (int i = 0; i < ticker.length; i++) {
					// Shapes are mutated off the event thread while paintComponent may be reading
					// them.
					ticker[i].transform(toCircle);
				}
				repaint();
				try {
					// 1000 / 20 fps gives a 50 ms pause per frame.
					Thread.sleep((int) (1000 / fps));
				} catch (InterruptedException ie) {
					return;
				}
				Thread.yield();
			}
		}
	}
	
}// class MiniChasingArrows
