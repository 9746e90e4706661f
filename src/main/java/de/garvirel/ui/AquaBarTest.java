/*
 * Opens a demo window that sets a Tahoma 11 font and the system look and feel, then puts a tabbed
 * pane with AquaBarTabbedPaneUI on the left and a plain tabbed pane in the center. The left pane
 * holds a small fixed table in a lined scroll pane and a button. The right pane holds seven label
 * and button tabs.
 */
package de.garvirel.ui;

import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.table.WJTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class AquaBarTest {
  
  static {
    // Runs once when the class is initialized, so the fonts and the look and feel are set before
    // main creates any component.
    Font font = new Font("Tahoma", Font.PLAIN, 11);
    UIManager.getDefaults().put("TabbedPane.font", font);
    UIManager.getDefaults().put("Label.font", font);
    
    try {
      // A failure to load the system look and feel is only printed, and the window still opens
      // with the look and feel already in use.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } 
    catch (Exception exc) {
      exc.printStackTrace();
    }
  }
  
  
  public static void main(String[] args) {
    
    // Fixed read-only model with 5 rows and 2 columns: column 0 is the text Hello in every row,
    // and column 1 is 122.45336 in row 0 and 12212.0 in rows 1 to 4.
    TableModel model = new AbstractTableModel() {
      
      public int getRowCount() {
        return 5;
      }
      
      public int getColumnCount() {
        return 2;
      }
      
      public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
          case 0:
            return "Hello";
          default:
            if (rowIndex == 0)
              return 122.45336;
            else
              return (double) 12212;
        }
      }
      
      @Override
      public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex) {
          case 0:
            return String.class;
          default:
            return Double.class;
        }
      }
      
      @Override
      public String getColumnName(int columnIndex) {
        switch(columnIndex) {
          case 0:
            return "String";
          default:
            return "Double";
        }
      }
      
      
    };
    
    WJTable table = new WJTable();
    table.setModel(model);
    
    JPanel panel = new JPanel();
    panel.add(new LinedScrollPane(table));
    
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    JTabbedPane leftTabs = new JTabbedPane();
    leftTabs.addTab("Something", panel);
    leftTabs.addTab("Button", new JButton("HI"));
    // Keeps the computed preferred height and fixes the width at 250, which the WEST slot of the
    // BorderLayout uses while CENTER takes the rest of the frame's width.
    leftTabs.setPreferredSize(new Dimension(250, leftTabs.getPreferredSize().height));
    // Draws only the right edge, a one-pixel line between the two tab panes.
    leftTabs.setBorder(new LineBorder(false, false, false, true));
    
    JTabbedPane rightTabs = new JTabbedPane();
    rightTabs.addTab("asdasd", new JLabel("HI")); 
    rightTabs.addTab("asdafsd", new JLabel("HI"));
    rightTabs.addTab("asdaffffffsd", new JButton("HI"));
    rightTabs.addTab("asdasd", new JButton("HI"));
    rightTabs.addTab("eeee", new JButton("HI"));
    rightTabs.addTab("asfdgdfgdasd", new JButton("HI"));
    rightTabs.addTab("asdasd", new JButton("HI"));
    
    leftTabs.setUI(new AquaBarTabbedPaneUI());
    
    JPanel jp = new JPanel(new BorderLayout(0, 0));
    
    jp.add(leftTabs, BorderLayout.WEST);
    jp.add(rightTabs, BorderLayout.CENTER);
        
    JFrame f = new JFrame("AquaBarTest");
    f.setSize(800,500);
    f.setContentPane(jp);
    f.setVisible(true);
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }
  
}
