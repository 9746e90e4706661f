/*
 * Paints a vertical blue gradient and four translucent sine curves. Each paint advances a shared
 * phase, so repeated repaints move the curves.
 */
package de.garvirel.pleasure.gui.example;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;

/**
 * Panel with a blue gradient and a few translucent sine curves; every paint moves the curves a
 * step further, so repainting it regularly animates them.
 */
public class CurvesPanel extends JPanel
{
   /**
    * Grows by 0.05 on every paint, so the animation speed depends on how often the panel is
    * repainted.
    */
   private double phase = 0;

   @Override
   protected void paintComponent(Graphics g)
   {
      // Drawing happens on a copy so that the hints and stroke set here do not carry over to the
      // caller's Graphics; the copy is disposed at the end.
      Graphics2D g2 = (Graphics2D) g.create();
      int w = getWidth();
      int h = getHeight();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setPaint(new GradientPaint(0, 0, new Color(105, 175, 255), 0, h, new Color(207, 228, 255)));
      g2.fillRect(0, 0, w, h);

      phase += 0.05;
      g2.setStroke(new BasicStroke(2f));
      for (int i = 0; i < 4; i++)
      {
         GeneralPath curve = new GeneralPath();
         // Later curves are flatter: with h = 180 the amplitudes run from 30 down to 20.
         double amplitude = h / (6.0 + i);
         double shift = phase * (1 + i * 0.3) + i;
         curve.moveTo(0, h / 2.0 + amplitude * Math.sin(shift));
         for (int x = 4; x <= w; x += 4)
         {
            // x * 2π / w spans one full sine period across the width, sampled every 4 px.
            curve.lineTo(x, h / 2.0 + amplitude * Math.sin(shift + x * 2 * Math.PI / w));
         }
         // Opacity rises from 60 to 150 in steps of 30, so later curves are more visible.
         g2.setColor(new Color(255, 255, 255, 60 + i * 30));
         g2.draw(curve);
      }
      g2.dispose();
   }
}
