/*
 * Menu bar with one Ablage menu holding Schließen, which hides the given frame, and Neu, whose
 * clicks go to the caller's listener with action command "new". Both items have shortcuts, W and
 * N, using the modifier from AppUtilities.getMenuShortcut.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ListFrameMenuBar extends JMenuBar implements ActionListener {

   private JFrame _frame;
   private JMenu _mFile = new JMenu("Ablage");
   private JMenuItem _miNew = new JMenuItem("Neu");
   private JMenuItem _miClose = new JMenuItem("Schließen");


   public ListFrameMenuBar(JFrame frame, ActionListener l) {
      _frame = frame;

      _miClose.addActionListener(this);               
      _miClose.setAccelerator(KeyStroke.getKeyStroke('W', AppUtilities.getMenuShortcut()));
      _mFile.add(_miClose);
      add(_mFile);


      _miNew.addActionListener(l);
      // The caller's listener can tell this item apart from others by the command "new".
      _miNew.setActionCommand("new");
      _miNew.setAccelerator(KeyStroke.getKeyStroke('N', AppUtilities.getMenuShortcut()));      
      _mFile.add(_miNew);
   }

   public void actionPerformed(ActionEvent e) {
      // Hides the frame instead of disposing it, so the frame and its contents remain for being
      // shown again.
      _frame.setVisible(false);
   }
}
