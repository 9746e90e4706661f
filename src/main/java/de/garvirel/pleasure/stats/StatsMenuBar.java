/*
 * Builds the statistics window's Ablage menu from the controller's create-set, export and close
 * actions, with a separator before close.
 */
package de.garvirel.pleasure.stats;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class StatsMenuBar
extends JMenuBar
{
   private JMenu fileMenu = new JMenu("Ablage");
   
   public StatsMenuBar(StatsController c)
   {
      fileMenu.add(c.getCreateCustomerSetAction());
      fileMenu.add(c.getExportAction());
      fileMenu.addSeparator();
      fileMenu.add(c.getCloseAction());
      
      add(fileMenu);
   }
}
