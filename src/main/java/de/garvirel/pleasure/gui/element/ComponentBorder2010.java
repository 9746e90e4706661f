/*
 * Border that fills a rounded rectangle with a grey gradient fading to transparent and outlines a
 * rounded top-left corner, whose top and left edges fade out toward the right and bottom. The fill
 * gradient runs from the top-left corner to the foot of the perpendicular dropped from it onto the
 * diagonal through (0.9 × width, 0) and (0, 0.9 × height), so the fade follows that diagonal.
 */
package de.garvirel.pleasure.gui.element;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class ComponentBorder2010 implements Border {

    private Color backgroundColor = new Color(235, 235, 235);
    private Color borderColor = new Color(210, 210, 210);

    private int arc = 10;

    private Color transparentBorderColor;
    private Color transparentBackgroundColor;
    
    public ComponentBorder2010() {
        transparentBorderColor = new Color(borderColor.getRed(),
                borderColor.getGreen(),
                borderColor.getBlue(), 0);

        transparentBackgroundColor = new Color(backgroundColor.getRed(),
                backgroundColor.getGreen(),
                backgroundColor.getBlue(), 0);
    }    
    
    public void setSelected(boolean b) {
    }
    
    public void setEnabled(boolean b) {
    }     
    
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {

        // end point of the background gradient: foot of the altitude
        // in the right triangle spanned by a and b
        double a = (double)width * 0.9;
        double b = (double)height * 0.9;

        double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));

        double p = Math.pow(a, 2) / c;
        double q = Math.pow(b, 2) / c;

        // h is the altitude a·b/c, and h²/a and h²/b are the coordinates of its foot; e.g. width
        // 100 and height 50 give a 90, b 45, and the gradient ends at (18, 36), which lies on that
        // diagonal.
        double h = Math.sqrt(p * q);

        double gx = Math.pow(h, 2) / a;
        double gy = Math.pow(h, 2) / b;

        float gxf = (float)gx;
        float gyf = (float)gy;


        Graphics2D g2 = (Graphics2D)g;

        g2.translate(x, y);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        if(backgroundColor != null){
            g2.setPaint(new GradientPaint(0, 0, backgroundColor,
                    gxf, gyf, transparentBackgroundColor));

            g2.fillRoundRect(x, y, width - 1, height - 1, arc * 2, arc * 2);
        }


        g2.setColor(borderColor);
        // Angles 90 to 180 give the upper-left quarter of a circle of diameter 2 × arc, here 20
        // pixels.
        g2.drawArc(x, y, arc * 2, arc * 2, 90, 90);

        g2.setPaint(new GradientPaint(0, 0, borderColor, width, 0,
                transparentBorderColor));
        
        // Starts at x = arc, where the corner arc ends, so the top edge joins it without a gap;
        // the left edge below does the same from y = arc.
        g2.drawLine(arc, y, width, y);

        g2.setPaint(new GradientPaint(0, 0, borderColor, 0, height,
                transparentBorderColor));
        
        g2.drawLine(x, arc, x, height);
    }

    public Insets getBorderInsets(Component c){
        return new Insets(6, 6, 10, 6);
    }

    public boolean isBorderOpaque(){
        return true;
    }
}
