/*
 * A transparent JPanel that can draw a spinning wheel of rounded bars on top of its children.
 * start() builds the bars around the panel's current centre and launches one Animator thread. That
 * thread sets started, then rotates every bar by one step per frame and repaints a square around
 * the centre. paint() fills the bars in fading shades of black while started is true. stop()
 * interrupts the thread, clears started and repaints. Bar geometry is fixed when start() runs, so
 * the panel should already have its final size.
 */
package de.garvirel.ui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressPanel extends JPanel {
    
    private Area[]        ticker;
    private Thread        animation;
    /**
     * This flag is written by the Animator thread and by stop(), and read by paint on the event
     * thread. It only becomes true once the thread runs, which is after start() has already built
     * ticker.
     */
    private volatile boolean    started;
    private int            barsCount    = 14;
    private float        fps            = 12.0f;
    private int            animationRadius = 64;

    private double        strokeWidth    = 4.0;       // px
    private int            lineSize    = 12;        // px
    
    private RenderingHints    hints;
    
    public ProgressPanel() {
        ticker = null;
        animation = null;
        started = false;
        
        hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        setOpaque(false);
    }
    
    public int getBarsCount() {
        return barsCount;
    }

    public void setBarsCount(int barsCount) {
        this.barsCount = barsCount;
    }

    public float getFps() {
        return fps;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getAnimationRadius() {
        return animationRadius;
    }

    public void setAnimationRadius(int animationRadius) {
        this.animationRadius = animationRadius;
    }

    /**
     * Demo entry point that shows the panel with a label inside it and starts the animation.
     */
    public static void main(String[] args)
    {
        JFrame f = new JFrame("Test");
        ProgressPanel p = new ProgressPanel();
        p.setLayout(new BorderLayout());
        p.add(new JLabel("Alle meine Entchen"));
        p.setBackground(Color.white);
        p.setOpaque(true);
        f.setContentPane(p);
        f.setSize(400, 400);
        f.setVisible(true);
        p.start();
    }
    
    public synchronized void start()
    {
        // The bars are rebuilt on every call, picking up the current size and settings. A new
        // Animator is created only when none is running.
        ticker = buildTicker();
        
        if (animation == null)
        {
            animation = new Thread(new Animator());
            animation.start();
        }
    }
    
    public synchronized void stop()
    {
        if (animation != null)
        {
            // The interrupt ends the Animator loop either at its Thread.interrupted() check or
            // through an InterruptedException from sleep. Dropping the reference lets a later
            // start() launch a fresh thread.
            animation.interrupt();
            animation = null;
            started = false;
        }
        
        repaint();
    }
    
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        
        if (started)
        {
            Graphics2D g2 = (Graphics2D) g;
            
            g2.setRenderingHints(hints);
            // Alpha is 200 / (i + 1) + 20 in integer arithmetic. With 14 bars, bar 0 gets 220, bar
            // 1 gets 120, bar 2 gets 86 and bar 13 gets 34, so bar 0 is the darkest.
            for(int i = 0; i < ticker.length; i += 1)
            {
                /*
                 * The tail fades out gradually behind the head.
                 */
                int alpha = (200 / (i + 1)) + 20;
                g2.setColor(new Color(0x00, 0x00, 0x00, alpha));
                g2.fill(ticker[i]);
            }
        }
    }
    
    private Area[] buildTicker()
    {
        Area[] ticker = new Area[barsCount];
        Point2D.Double center = new Point2D.Double((double) getWidth() / 2, (double) getHeight() / 2);
        // With the default 14 bars, each step is 2π/14 radians, about 25.7 degrees.
        double fixedAngle = 2.0 * Math.PI / (double) (barsCount);
        
        for(double i = 0.0; i < barsCount; i += 1.0)
        {
            Area primitive = buildPrimitive();
            
            AffineTransform toCenter = AffineTransform.getTranslateInstance(center.getX(), center.getY());
            // This shift moves the bar so it starts lineSize pixels right of the centre and is
            // vertically centred on the centre line. With the defaults, each bar spans from 12 to
            // 28 pixels out from the centre.
            AffineTransform toBorder = AffineTransform.getTranslateInstance(lineSize, -strokeWidth / 2);
            AffineTransform toCircle = AffineTransform.getRotateInstance(-i * fixedAngle, center.getX(), center.getY());
            
            AffineTransform toWheel = new AffineTransform();
            toWheel.concatenate(toCenter);
            toWheel.concatenate(toBorder);

            // The translation is applied first and the rotation about the centre second. Bar i
            // therefore ends at angle -i * fixedAngle around the centre.
            primitive.transform(toWheel);
            primitive.transform(toCircle);
            
            ticker[(int) i] = primitive;
        }
        
        return ticker;
    }
    
    private Area buildPrimitive()
    {
        // The three shapes union into a capsule lineSize + strokeWidth long and strokeWidth tall,
        // which is 16 by 4 pixels with the defaults. The rectangle runs between the centres of the
        // two end circles.
        Rectangle2D.Double body = new Rectangle2D.Double(strokeWidth / 2, 0, lineSize, strokeWidth);
        Ellipse2D.Double head = new Ellipse2D.Double(0, 0, strokeWidth, strokeWidth);
        Ellipse2D.Double tail = new Ellipse2D.Double(lineSize, 0, strokeWidth, strokeWidth);
        
        Area tick = new Area(body);
        tick.add(new Area(head));
        tick.add(new Area(tail));
        
        return tick;
    }
        
    protected class Animator implements Runnable
    {
        @Override
        public void run()
        {
            // Centre, step and repaint area are computed once when the thread starts. Resizing the
            // panel afterwards does not move them.
            Point2D.Double center = new Point2D.Double((double) getWidth() / 2, (double) getHeight() / 2);
            double fixedIncrement = 2.0 * Math.PI / barsCount;
            // Rotating every bar by +fixedIncrement moves bar i onto the place bar i - 1 held. The
            // darkest bar 0 leads, and the lighter bars follow as its tail.
            AffineTransform toCircle = AffineTransform.getRotateInstance(fixedIncrement, center.getX(), center.getY());
            
            // The repaint square has side animationRadius and is centred on the panel. At the
            // default 64 it reaches 32 pixels from the centre, which covers the bars' outer end at
            // 28.
            int x = ((int) center.getX()) - animationRadius / 2;
            int y = ((int) center.getY()) - animationRadius / 2;
            Rectangle rect = new Rectangle(x, y, animationRadius, animationRadius);
            
            // Locking on the panel, as stop() does, keeps started from being set after stop() has
            // already interrupted this thread and cleared the flag.
            synchronized (ProgressPanel.this)
            {
                if (!Thread.currentThread().isInterrupted())
                {
                    started = true;
                }
            }
            while(!Thread.interrupted())
            {
                // Area.transform changes each shape in place, so paint on the event thread draws
                // the updated positions without ticker being replaced.
                for(Area t : ticker)
                {
                    t.transform(toCircle);
                }
                
                repaint(rect);
                
                try
                {
                    // fps is reread every frame. At 12 fps the sleep is (int)(1000 / 12) = 83 ms.
                    Thread.sleep((int) (1000.0f / fps));
                }
                catch(InterruptedException ie)
                {
                    break;
                }
                
                Thread.yield();
            }
        }
        
    }

}
