/*
 * Paints a navigation tab as a JLabel, using the same gradient background, bottom edge and right
 * separator as TabRenderer. The label's own painting then draws its text and icon on top. Color
 * sets are shared statically, selection takes precedence over hover, and hover follows mouse enter
 * and exit. Text and icon come from the standard JLabel setters instead of a separate label.
 */
package de.garvirel.pleasure.gui.element.tabpane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class TabRenderer2 extends JLabel
{
  private static ColorSet selectedColorSet = new ColorSet();
  private static ColorSet defaultColorSet;
  private static ColorSet hoverColorSet;
  
  static
  {
    // Same values as in TabRenderer but without a label color, so the text keeps JLabel's own
    // foreground.
    selectedColorSet.topGradColor1 = new Color(233, 237, 248);
    selectedColorSet.topGradColor2 = new Color(158, 199, 240);
    selectedColorSet.bottomGradColor1 = new Color(112, 173, 239);
    selectedColorSet.bottomGradColor2 = new Color(183, 244, 253);
    selectedColorSet.topLineColor = new Color(47, 47, 137);
    selectedColorSet.bottomLinecolor = new Color(90, 90, 90);
    
    defaultColorSet = new ColorSet();
    defaultColorSet.topGradColor1 = new Color(253, 253, 253);
    defaultColorSet.topGradColor2 =  new Color(237, 237, 237);
    defaultColorSet.bottomGradColor1 = new Color(222, 222, 222);
    defaultColorSet.bottomGradColor2 = new Color(255, 255, 255);
    defaultColorSet.topLineColor = new Color(119, 119, 119);
    defaultColorSet.bottomLinecolor = new Color(88, 88, 88);
    
    hoverColorSet = new ColorSet();
    hoverColorSet.topGradColor1 = new Color(244, 244, 244);
    hoverColorSet.topGradColor2 = new Color(223, 223, 223);
    hoverColorSet.bottomGradColor1 = new Color(211, 211, 211);
    hoverColorSet.bottomGradColor2 = new Color(235, 235, 235);
    hoverColorSet.topLineColor = new Color(119, 119, 119);
    hoverColorSet.bottomLinecolor = new Color(88, 88, 88);
  }
  
  /**
   * Set from the state flags on each paint call; the default set is only an initial value.
   */
  private ColorSet colorSet;

  private Dimension minimumSize = new Dimension(22, 22);
  private boolean isHover = false;
  private boolean isSelected = false;
  private String id;
  
  public TabRenderer2(String id)
  {
    super();
    
    this.id = id;
    colorSet = defaultColorSet;
    
    addMouseListener(new MouseListener());
    setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
  
  public String getID()
  {
    return id;
  }
  
  public Dimension getMinimumSize()
  {
    return minimumSize;
  }
  
  public Dimension getPreferredSize()
  {
    // Minimum and preferred size are the same fixed 22-by-22 object, so the preferred size ignores
    // the label's text and icon.
    return minimumSize;
  }
  
  public void setSelected(boolean b)
  {
    isSelected = b;
    // A repaint is enough here because paint picks the color set from the flag every time.
    repaint();
  }
  
  public void paint(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g;
    
    if (isSelected)
      colorSet = selectedColorSet;
    else if (isHover)
      colorSet = hoverColorSet;
    else  
      colorSet = defaultColorSet;
    
    int width = getSize().width;
    int height = getSize().height;
    int center = height / 2;
    // Integer arithmetic puts the gradient split at five sixths of half the height: height 30
    // gives 15, then 15 * 5 / 6 = 12.
    center = ( center * 5 ) / 6;
    
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    g2d.setPaint(new GradientPaint(0, 0, colorSet.topGradColor1, 0, center, colorSet.topGradColor2));    
    g2d.fillRect(0, 0, width, center);
    
    g2d.setPaint(new GradientPaint(0, center, colorSet.bottomGradColor1, 0, height, colorSet.bottomGradColor2));    
    g2d.fillRect(0, center, width, height);
    
    g2d.setPaint(colorSet.bottomLinecolor);
    g2d.drawLine(0, height - 1, width, height - 1);
    
    g2d.setPaint(colorSet.topLineColor);
    g2d.drawLine(width - 1, 0, width - 1, height - 1);
    // Calling super.paint last lets JLabel draw its text, icon and any border over the custom
    // background; if it were called earlier, the gradient would cover them.
    super.paint(g2d);
  }
  
  private class MouseListener extends MouseAdapter
  {
    public void mouseEntered(MouseEvent e)
    {
      isHover = true;
      repaint();
    }
    
    public void mouseExited(MouseEvent e)
    {
      isHover = false;
      repaint();
    }
  }
  
  private static class ColorSet
  {
    Color topGradColor1;
    Color topGradColor2;
    Color bottomGradColor1;
    Color bottomGradColor2;
    Color topLineColor;
    Color bottomLinecolor;
  }
}
