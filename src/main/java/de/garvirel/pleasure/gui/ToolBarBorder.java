package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * Grey gradient background with a dark line at the bottom, for tool bars and filter bars. Moved
 * here from GradientTabbedPane, which uses it for its tab strip.
 */
public class ToolBarBorder implements Border
{
    private Color topColor = new Color(188, 188, 188);
    private Color bottomColor = new Color(150, 150, 150);
    private Color borderColor = new Color(64, 64, 64);
    /**
     * Leaves 4 pixels above the content and 1 pixel below it for the dark line.
     */
    private Insets insets = new Insets(4,0,1,0);
    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.translate(x, y);
        // This hint stays set on the Graphics after the method returns.
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        // The drawing has already been shifted by x and y, so it starts at 0,0; the shift is
        // undone at the end.
        g2.setPaint(new GradientPaint(0,0,topColor,0,height,bottomColor));
        g2.fillRect(0,0,width,height);
        g2.setColor(borderColor);
        // height-1 is the last pixel row inside the border, inside the 1-pixel bottom inset.
        g2.drawLine(0,height-1,width,height-1);
        // Undoing the shift is needed because the same Graphics is used for later painting.
        g2.translate(-x, -y);
    }
    @Override
    public Insets getBorderInsets(Component component)
    {
        return insets;
    }
    @Override
    public boolean isBorderOpaque()
    {
        // True because the fill covers the whole area with fully opaque colours.
        return true;
    }

}
