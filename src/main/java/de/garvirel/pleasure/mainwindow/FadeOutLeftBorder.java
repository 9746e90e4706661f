/*
 * Border that reserves one pixel on the left and fills it with a vertical gradient from
 * GUI.DARK_BG_COLOR at the top to GUI.DEFAULT_BG_COLOR at the bottom.
 */
package de.garvirel.pleasure.mainwindow;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class FadeOutLeftBorder implements Border {

  private Insets insets = new Insets(0,1,0,0);
  
  @Override
public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Graphics2D g2 = (Graphics2D) g;
    Color oldColor = g.getColor();
    g2.translate(x,y);
    g2.setPaint(new GradientPaint(0,0,GUI.DARK_BG_COLOR,
                                  0,height,GUI.DEFAULT_BG_COLOR));
    g2.fillRect(x,y,1,height);
    g2.translate(-x,-y);
    // Colour and translation are put back so that painting after the border uses the Graphics as
    // it was before.
    g2.setColor(oldColor);
  }

  @Override
public Insets getBorderInsets(Component c) {
    return insets;
  }

  @Override
public boolean isBorderOpaque() {
    return true;
  }
} // class FadeOutLeftBorder
