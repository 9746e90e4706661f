/*
 * Paints one navigation tab as a fixed 22-by-22 component. It draws a two-part vertical gradient,
 * a bottom edge line and a right separator line, with an optional icon and small text centred on
 * top. Three shared color sets cover the selected, hovered and normal states. Selection wins over
 * hover, which an inner mouse listener tracks on enter and exit. The text label is never added as
 * a child but stamped during paint, so setText only changes the label and requests a repaint.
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

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class TabRenderer extends JComponent
{
  /**
   * The color sets are static and shared by every tab, so changing a field here restyles all tabs
   * at once.
   */
  private static ColorSet selectedColorSet = new ColorSet();
  private static ColorSet defaultColorSet;
  private static ColorSet hoverColorSet;
  
  static
  {
    selectedColorSet.topGradColor1 = new Color(233, 237, 248);
    selectedColorSet.topGradColor2 = new Color(158, 199, 240);
    selectedColorSet.bottomGradColor1 = new Color(112, 173, 239);
    selectedColorSet.bottomGradColor2 = new Color(183, 244, 253);
    selectedColorSet.topLineColor = new Color(47, 47, 137);
    selectedColorSet.bottomLinecolor = new Color(90, 90, 90);
    selectedColorSet.labelColor = Color.BLACK;
    
    defaultColorSet = new ColorSet();
    defaultColorSet.topGradColor1 = new Color(253, 253, 253);
    defaultColorSet.topGradColor2 =  new Color(237, 237, 237);
    defaultColorSet.bottomGradColor1 = new Color(222, 222, 222);
    defaultColorSet.bottomGradColor2 = new Color(255, 255, 255);
    defaultColorSet.topLineColor = new Color(119, 119, 119);
    defaultColorSet.bottomLinecolor = new Color(88, 88, 88);
    defaultColorSet.labelColor = Color.BLACK;
    
    hoverColorSet = new ColorSet();
    hoverColorSet.topGradColor1 = new Color(244, 244, 244);
    hoverColorSet.topGradColor2 = new Color(223, 223, 223);
    hoverColorSet.bottomGradColor1 = new Color(211, 211, 211);
    hoverColorSet.bottomGradColor2 = new Color(235, 235, 235);
    hoverColorSet.topLineColor = new Color(119, 119, 119);
    hoverColorSet.bottomLinecolor = new Color(88, 88, 88);
    hoverColorSet.labelColor = Color.BLACK;
  }
  
  private Icon icon;
  /**
   * The same Dimension object is returned as both the minimum and the preferred size.
   */
  private Dimension minimumSize = new Dimension(22, 22);
  private boolean isHover = false;
  private boolean isSelected = false;
  private String id;
  private JLabel textLabel = new JLabel();
  
  public TabRenderer(String id)
  {
    super();
    
    this.id = id;
    
    addMouseListener(new MouseListener());
    
    setCursor(new Cursor(Cursor.HAND_CURSOR));
    
    // Derives a 9-point version of the label's default font for the tab text.
    textLabel.setFont(textLabel.getFont().deriveFont(9f));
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
    return minimumSize;
  }
  
  public void setIcon(Icon i)
  {
    icon = i;
  }
  
  public void setSelected(boolean b)
  {
    isSelected = b;
    repaint();
  }
  
  public void setText(String s)
  {
    textLabel.setText(s); 
    repaint();
  }
  
  /**
   * Overrides paint itself rather than paintComponent and never calls super.paint, so only what is
   * drawn here appears.
   */
  public void paint(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g;
    
    ColorSet colorSet;
    
    if (isSelected)
      colorSet = selectedColorSet;
    else if (isHover)
      colorSet = hoverColorSet;
    else  
      colorSet = defaultColorSet;
    
    int width = getSize().width;
    int height = getSize().height;
    int center = height / 2;
    // The split between the two gradients sits at five sixths of half the height, using integer
    // division: for height 22, 22 / 2 = 11 and 11 * 5 / 6 = 9.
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
    
    // Neither icon nor text is drawn without an icon, so a tab given only text shows just its
    // background.
    if (icon != null)
    {
      textLabel.setForeground(colorSet.labelColor);
      Dimension labelDim = textLabel.getPreferredSize();
      
      // Icon and label are centred as one block with a 2-pixel gap. For width 80, a 16-pixel icon
      // and a 30-pixel label give a 48-pixel block, so iconx = 16 and labelx = 34.
      int textandiconwidth = icon.getIconWidth() + 2 + labelDim.width;
      int iconx = (width - textandiconwidth) / 2;
      int labelx = iconx + icon.getIconWidth() + 2;
      int icony = (height - icon.getIconHeight()) / 2;
      int labely = (height - labelDim.height) / 2;
      
      icon.paintIcon(this, g2d, iconx, icony);
      SwingUtilities.paintComponent(g2d, textLabel, this, labelx, labely, labelDim.width, labelDim.height);
      
    }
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
    Color labelColor;
  }
}
