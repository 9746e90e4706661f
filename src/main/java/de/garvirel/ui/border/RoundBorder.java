package de.garvirel.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * Fills a rounded rectangle with a vertical gradient from the background color to a translucent
 * copy, then outlines it.
 */
public class RoundBorder implements Border {
  
  private Color _bgColor;
  
  private Color _lightBgColor;
  
  private Color _borderColor;
  
  private int _arc;

  private int _inset;
  
  public RoundBorder(Color bgColor, Color borderColor) {
    this(bgColor, borderColor, 10);
  }
  
  /**
   * The default inset is half the arc; for example, arc 10 gives inset 5.
   */
  public RoundBorder(Color bgColor, Color borderColor, int arc) {
    this(bgColor, borderColor, arc, arc / 2);
  }
  
  public RoundBorder(Color bgColor, Color borderColor, int arc, int inset) {
    _borderColor = borderColor;
    _arc = arc;
    _inset = inset;
    
    setBackground(bgColor);
  }
  
  public void setBorderColor(Color c) {
    _borderColor = c;
  }
  
  /**
   * The light color is the same color at alpha 80 of 255; a null color leaves both null, so
   * paintBorder draws no fill.
   */
  public void setBackground(Color bgColor) {
    _bgColor = bgColor;
    _lightBgColor = _bgColor == null ? null : new Color(_bgColor.getRed(), _bgColor.getGreen(), _bgColor.getBlue(), 80);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    
    Graphics2D g2 = (Graphics2D) g;
    
    // The origin is moved by x,y, so the shapes start at 0,0; the translation is undone at the end.
    g2.translate(x, y);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    
    if (_bgColor != null) {      
      g2.setPaint(new GradientPaint(0, 0, _bgColor, 0, height, _lightBgColor));
      g2.fillRoundRect(0, 0, width - 1, height - 1, _arc, _arc);
    }
    
    g2.setColor(_borderColor);
    g2.drawRoundRect(0, 0, width - 1, height - 1, _arc, _arc);
    g2.translate(-x, -y);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
   */
  public Insets getBorderInsets(Component c) {
    // The same inset is used on all four sides.
    return new Insets(_inset, _inset, _inset, _inset);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.border.Border#isBorderOpaque()
   */
  public boolean isBorderOpaque() {
    return true;
  }

}
