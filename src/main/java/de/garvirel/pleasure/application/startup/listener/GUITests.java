/*
 * In developer mode only, opens two test windows at application start. One is a frame with one
 * button for each Aqua JButton.buttonType client property value, and the other is an empty HUD
 * window from the macwidgets library. Nothing is stored, so the windows stay only as long as the
 * user keeps them open.
 */
package de.garvirel.pleasure.application.startup.listener;

import com.explodingpixels.macwidgets.HudWindow;

import de.garvirel.pleasure.application.AppStartedListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GUITests implements AppStartedListener
{

  public void applicationStarted()
  {
    // When Application.DEVELOPER_MODE is false, nothing is created.
    if (Application.DEVELOPER_MODE)
    {
      buttonTest();

    	// The HUD is sized and shown through its underlying JDialog.
    	HudWindow hud = new HudWindow("test");
    	hud.getJDialog().setSize(400, 200);
    	hud.getJDialog().setVisible(true);
    }
  }

  private void buttonTest()
  {
    JFrame frame = new JFrame("Button Test");

    // Asks the Mac look and feel for the textured window style; look and feels that don't know the
    // property ignore it.
    frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);

    JPanel panel = new JPanel(new VFlowLayout(FlowLayout.LEFT,10,10));
    JButton button;

    button = new JButton("square");
    button.putClientProperty("JButton.buttonType", "square");
    panel.add(button);

    button = new JButton("gradient");
    button.putClientProperty("JButton.buttonType", "gradient");
    panel.add(button);

    button = new JButton("bevel");
    button.putClientProperty("JButton.buttonType", "bevel");
    panel.add(button);

    button = new JButton("textured");
    button.putClientProperty("JButton.buttonType", "textured");
    panel.add(button);

    button = new JButton("roundRect");
    button.putClientProperty("JButton.buttonType", "roundRect");
    panel.add(button);

    button = new JButton("recessed");
    button.putClientProperty("JButton.buttonType", "recessed");
    panel.add(button);

    button = new JButton("help");
    button.putClientProperty("JButton.buttonType", "help");
    panel.add(button);

    button = new JButton("segmented");
    button.putClientProperty("JButton.buttonType", "segmented");
    // segmentPosition picks which piece of a segmented control is drawn: first gives the left end
    // with an open right side, while only gives a single closed segment.
    button.putClientProperty("JButton.segmentPosition", "first");
    panel.add(button);

    button = new JButton("segmentedRoundRect");
    button.putClientProperty("JButton.buttonType", "segmentedRoundRect");
    button.putClientProperty("JButton.segmentPosition", "only");
    panel.add(button);

    button = new JButton("segmentedCapsule");
    button.putClientProperty("JButton.buttonType", "segmentedCapsule");
    button.putClientProperty("JButton.segmentPosition", "only");
    panel.add(button);

    button = new JButton("segmentedTextured");
    button.putClientProperty("JButton.buttonType", "segmentedTextured");
    button.putClientProperty("JButton.segmentPosition", "first");
    panel.add(button);

    button = new JButton("segmentedGradient");
    button.putClientProperty("JButton.buttonType", "segmentedGradient");
    button.putClientProperty("JButton.segmentPosition", "first");
    panel.add(button);

    // pack sizes the frame to the panel's preferred size before it is made visible.
    frame.setContentPane(panel);
    frame.pack();
    frame.setVisible(true);

  }
}
