/*
 * Busy indicator drawn as barsCount bars (twelve by default) spaced around the point (12,12) of a
 * 24 by 24 component. start shows the component and launches a thread whose Animator turns every
 * bar one slot per frame and repaints. stop interrupts that thread and hides the component. The
 * bars differ only in shade, so the dark bar with its lighter followers appears to circle.
 */
package de.garvirel.ui.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * A spinning ticker that is rendered with vector graphics.
 */
public class ChasingArrows extends JComponent {

  /**
   * Holds one Area per bar in component coordinates; the animator rotates these shapes in place,
   * and paintComponent fills them.
   */
  protected Area[] ticker = null;
  protected Thread animation = null;
  protected boolean started = false;

  protected int barsCount = 12;
  /**
   * The animator sleeps (int)(1000/fps) milliseconds between frames, which is 50 ms at 20.
   */
  protected float fps = 20f;
  protected Dimension size = new Dimension(24, 24);
  protected RenderingHints hints = null;

  public ChasingArrows() {
    super();
    hints = new RenderingHints(
        RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_QUALITY);
    hints.put(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    hints.put(
        RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    ticker = this.buildTicker();
  }

  public Dimension getPreferredSize() {
    return size;
  }

  /**
   * Start the spinner animation
   */
  public synchronized void start() {
    if (this.animation == null) {
      this.setVisible(true);
      this.animation = new Thread(new Animator());
      this.animation.start();
    }
  }

  /**
   * Stop the spinner animation.
   */
  public synchronized void stop() {
    if (this.animation != null) {
      this.animation.interrupt();
      this.animation = null;
      this.setVisible(false);
    }
  }

  public void paintComponent(Graphics g) {
    // The animator thread sets started, so nothing is drawn before that thread first runs.
    if (this.started) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHints(this.hints);
      for (int i=0; i<ticker.length; i++) {
        // Integer division shades bar 0 darkest and lightens the rest: i=0 gives 224-128=96, i=1
        // gives 160, i=2 gives 182, i=11 gives 214.
        int channel = 224 - 128 / (i + 1);
        g2.setColor(new Color(channel, channel, channel, 255));
        g2.fill(ticker[i]);
      }
    }
  }

  private Area[] buildTicker() {
    Area[] ticker = new Area[barsCount];
    Point2D.Double center = new Point2D.Double(12.0, 12.0);
    double fixedAngle = 2.0 * Math.PI / ((double)barsCount);

    for (double i=0.0; i<barsCount; i++) {
      Area primitive = buildPrimitive();
      AffineTransform toCenter = AffineTransform.getTranslateInstance(
          center.getX(), center.getY());
      // Together with the centre shift, this moves the rectangle to x 16.75 to 22.75 and y 11.25
      // to 12.75, a bar centred on the horizontal line through (12,12) and reaching from 4.75 to
      // 10.75 units out.
      AffineTransform toBorder = AffineTransform.getTranslateInstance(4.0, -0.75);
      // Bar i is turned by -i times 30 degrees, so it sits one slot behind bar i-1 in the
      // direction the animator turns them.
      AffineTransform toCircle = AffineTransform.getRotateInstance(
          -i*fixedAngle, center.getX(), center.getY());
      AffineTransform toWheel = new AffineTransform();
      toWheel.concatenate(toCenter);
      toWheel.concatenate(toBorder);
      primitive.transform(toWheel);
      primitive.transform(toCircle);
      ticker[(int)i] = primitive;
    }

    return ticker;
  }

  private Area buildPrimitive() {
    Rectangle2D.Double body = new Rectangle2D.Double(0.75, 0, 6.0, 1.5);
    return new Area(body);
  }

  protected class Animator implements Runnable {

    public void run() {
      double fixedIncrement = 2.0 * Math.PI / ((double)(barsCount));
      AffineTransform toCircle = AffineTransform.getRotateInstance(
          fixedIncrement, 12.0, 12.0);

      started = true;

      while (!Thread.interrupted()) {
        for (int i=0; i<ticker.length; i++) {
          ticker[i].transform(toCircle);
        }
        repaint();
        try {
          Thread.sleep((int)(1000f / fps));
        } catch (InterruptedException ie) {
          return;
        }
        Thread.yield();
      }
    }
  }
}
