package de.garvirel.ui.swing;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * a semi-transparent JPanel.
 */
public class WJTranslucentPane extends JPanel {

  /**
   * Captured once and never refreshed, so it shows the screen as it was at first paint even after
   * moving.
   */
  private Image _bgImage;

  public WJTranslucentPane () {
    // don't paint background
    setOpaque(false);
  }

  @Override
  public void paint (Graphics g) {

    // temporary opaque panel used to paint the background
    JPanel dummyPanel = new JPanel();
    dummyPanel.setOpaque (true);

    Rectangle rect = getBounds();
    // Screen coordinates are needed because the Robot captures the whole screen.
    rect.setLocation (getLocationOnScreen());

    // capture the screen behind this component only once
    if (_bgImage == null) {
      try {
        Robot robot = new Robot();
        // On AWTException the image stays null and capture is retried on the next paint.
        _bgImage = robot.createScreenCapture (rect);
      } catch (AWTException e) {
      }
    }

    Graphics2D g2 = (Graphics2D) g;

    // paint the background
    g2.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, 1f));
    // An opaque panel is painted first so the half-transparent capture blends over a solid base.
    SwingUtilities.paintComponent (g2, dummyPanel, this, 0, 0, rect.width, rect.height);

    // paint the captured screen half-transparent
    g2.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, 0.5f));
    g2.drawImage (_bgImage, 0, 0, this);

    // reset the composite before painting the children
    g2.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, 1f));

    super.paint (g);

  }

}
