/*
 * Lays out toolbar items left to right in a transparent panel that callers place through getView.
 * Actions become borderless, transparent JButtons painted by WJToolBarButtonUI. An array of
 * actions becomes one segmented group whose outer buttons get the rounded ends.
 */
package de.garvirel.ui.swing;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;

public class WJToolBar {

  private JPanel panel = new JPanel();

  public WJToolBar() {
    this.panel.setLayout (new BoxLayout (this.panel, BoxLayout.X_AXIS));
    this.panel.setOpaque (false);
    this.panel.setBorder (BorderFactory.createEmptyBorder (2, 0, 2, 0));
  }

  public void addSeparator () {
    // A fixed 6-pixel gap, while glue takes up any spare width.
    this.panel.add (Box.createHorizontalStrut(6));
  }
  
  public void addGlue () {
    this.panel.add (Box.createHorizontalGlue());
  }

  public void add (Component component) {
    this.panel.add (component);
  }
  
  public void add (JComponent component) {
    this.panel.add (component);
  }

  public JComponent getView () {
      return this.panel;
  }

  public void add (Action action) {
    add(action, new WJToolBarButtonUI (WJToolBarButtonUI.TYPE_STANDALONE));
  }
  
  public void add (Action action, ButtonUI ui) {
    if (action == null) {
        throw new IllegalArgumentException ("Cannot add null Action");
    } else {
        JButton b = new JButton (action);
        b.setOpaque(false);
        b.setBorderPainted (false);
        // A null ui leaves the button with the look-and-feel's default UI.
        if (ui != null) {
          b.setUI (ui);
        }
        this.add(b);
    }
  }

  public void add (Action[] actions) {
  	boolean isFirst = true;
    if (actions != null) {

       // A single action needs no group and is drawn as a standalone button.
       if (actions.length == 1) {
        add(actions[0]);
        return;
      }

       for (int i = 0; i < actions.length; ++i) {
          if (actions[i] == null) {
              throw new IllegalArgumentException ("Cannot add null Action");
          } else {
              JButton b = new JButton (actions[i]);
              b.setOpaque(false);
              b.setBorderPainted (false);
              // Position picks the segment shape: three actions give FIRST, MIDDLE, LAST; two give
              // FIRST, LAST. A null element throws after the earlier buttons were already added.
              if (isFirst) {
            	  b.setUI (new WJToolBarButtonUI (WJToolBarButtonUI.TYPE_FIRST));
            	  isFirst = false;
              } else if (i == actions.length - 1) {
            	  b.setUI (new WJToolBarButtonUI (WJToolBarButtonUI.TYPE_LAST));
              } else {
            	  b.setUI (new WJToolBarButtonUI (WJToolBarButtonUI.TYPE_MIDDLE));
              }
              this.add(b);
          }
      }
    }
  }

}
