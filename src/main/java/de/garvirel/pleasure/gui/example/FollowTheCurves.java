/*
 * Opens a 400 by 300 window, centred on screen, whose centre is a CurvesPanel holding a text
 * label, and repaints that panel every 50 milliseconds from a Swing timer so it is redrawn
 * continuously.
 */
package de.garvirel.pleasure.gui.example;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class FollowTheCurves extends JFrame implements ActionListener
{

   private CurvesPanel contentPane = new CurvesPanel();

   public FollowTheCurves()
   {
      // A JFrame content pane uses BorderLayout by default, so the "Center" constraint makes the
      // panel fill the window.
      getContentPane().add("Center", contentPane);

      JLabel welcome = new JLabel("some test");
      contentPane.setLayout(new BorderLayout());
      contentPane.add("Center", welcome);
      
      // Swing timers fire on the event dispatch thread, so actionPerformed may touch components
      // directly; 50 ms gives about 20 repaints a second.
      Timer animation = new Timer(50, this);
      animation.start();
      this.setSize(new Dimension(400, 300));
      this.setLocationRelativeTo(null);
   }

   public void actionPerformed(ActionEvent e)
   {
      contentPane.repaint();
   }

   /**
    * Callers of getTitle always get this fixed text, whatever was passed to setTitle.
    */
   public String getTitle()
   {
      return ("Follow The Curves");
   }

   public static void main(String[] args)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            FollowTheCurves frame = new FollowTheCurves();
            // the timer runs on, so closing the demo ends the program
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
         }
      });
   }
}
