/*
 * Draws one-pixel lines in a chosen color, gray by default, along any subset of a component's four
 * edges, and reserves exactly one pixel of inset for each drawn edge and none for the others.
 */
package de.garvirel.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class LineBorder implements Border {
  
  public final static Color DEFAULT_COLOR = new Color(158, 158, 158);
  
  private Color color = DEFAULT_COLOR;
  
  private boolean topDrawn = true;
  
  private boolean bottomDrawn = true;
  
  private boolean leftDrawn = true;
  
  private boolean rightDrawn = true;
  
  /**
   * Computed once in the constructor and returned by getBorderInsets on every call.
   */
  private Insets insets;
  
  public LineBorder() {
    this(DEFAULT_COLOR);
  }
  
  public LineBorder(Color c) {
    this(c, true, true, true, true);
  }
  
  public LineBorder(boolean top, boolean left, boolean bottom, boolean right) {
    this(DEFAULT_COLOR, top, left, bottom, right);
  }
  
  /**
   * The flags come in the order top, left, bottom, right, matching the Insets constructor; for
   * example false, false, false, true gives Insets(0, 0, 0, 1).
   */
  public LineBorder(Color c, boolean top, boolean left, boolean bottom, boolean right) {
    
    color = c;
    topDrawn = top; 
    leftDrawn = left;
    bottomDrawn = bottom;
    rightDrawn = right;
    
    int topInset = 0;
    int leftInset = 0;
    int bottomInset = 0;
    int rightInset = 0;
    
    if (topDrawn)
      topInset = 1;
    
    if (leftDrawn)
      leftInset = 1;
    
    if (bottomDrawn)
      bottomInset = 1;
    
    if (rightDrawn)
      rightInset = 1;
    
    insets = new Insets(topInset, leftInset, bottomInset, rightInset);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    Color oldColor = g.getColor();
    
    int h = height;
    int w = width;
    
    g.translate(x, y);
    g.setColor(color);
    
    // Lines end at width-1 and height-1 because pixel coordinates start at zero, so the last
    // column and row fall inside the border area.
    if (topDrawn)
      g.drawLine(0, 0, width-1, 0);
    
    if (leftDrawn)
      g.drawLine(0, 0, 0, h-1);
    
    // Where two edges are drawn, they share the corner pixel.
    if (rightDrawn)
      g.drawLine(w-1, 0, w-1, h-1);
    
    if (bottomDrawn)
      g.drawLine(0, height-1, width-1, height-1);
    
    g.translate(-x, -y);
    g.setColor(oldColor);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
   */
  public Insets getBorderInsets(Component c) {
    return insets;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.border.Border#isBorderOpaque()
   */
  public boolean isBorderOpaque() {
    return true;
  }
}
