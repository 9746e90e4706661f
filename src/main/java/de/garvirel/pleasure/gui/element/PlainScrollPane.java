/*
 * Builds a borderless scroll pane around one view component. It scrolls only vertically, fills the
 * viewport with the application's default background color and uses fixed scroll steps.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class PlainScrollPane extends JScrollPane
{
  public PlainScrollPane(Component view)
  {
    super();

    // A fresh viewport is installed before setViewportView, so the view goes into it and the
    // background set below applies to the viewport that actually shows the view.
    setViewport(new JViewport());
    setViewportView(view);

    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    
    setBorder(BorderFactory.createEmptyBorder());
    getViewport().setBackground(GUI.DEFAULT_BG_COLOR);
    // Clicking in the track of either bar moves 100 pixels per block step. Only the vertical bar
    // also gets a 10-pixel unit step, because horizontal scrolling is switched off above.
    getHorizontalScrollBar().setBlockIncrement(100);
    getVerticalScrollBar().setBlockIncrement(100);
    getVerticalScrollBar().setUnitIncrement(10);
  }
  
  private class GradientViewPort extends JViewport
  {
    private Color topGradientColor = Color.white;
    private Color bottomGradientColor = new Color(235, 235, 235);

    private GradientViewPort()
    {
      setOpaque(false);
    }
    
    public void paintComponent(Graphics g) 
    {
      Graphics2D g2 = (Graphics2D)g;
      
      int width = getWidth();
      int height = getHeight();
      
      GradientPaint gp = new GradientPaint(0.0f, 1.0f, topGradientColor, 0.0f, height - 4, bottomGradientColor);
      
      g2.setPaint(gp);
      g2.fillRect(0, 0, width, height);
      
      super.paintComponent(g);
    }        
  }
  
  
}
