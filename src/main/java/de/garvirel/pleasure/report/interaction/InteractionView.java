/*
 * Creates and shows the report window, with the filter toolbar on top and a scrollable white list
 * of customer panels below. The constructor already makes the frame visible, at 950x600 and
 * centred. clearListViews and addListView queue their changes on the Swing event thread, so the
 * background runner can call them. Because both use the same queue, a clear issued before adds is
 * applied before those adds.
 */
package de.garvirel.pleasure.report.interaction;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InteractionView {
  private JFrame frame;
  private JPanel mainPanel;
  private JPanel listPanel;
  
  private FilterView filterView;
  
  public InteractionView() {
    frame = new JFrame("Interaktionen");
    mainPanel = new JPanel();
    listPanel = new JPanel(new VFlowLayout());
    listPanel.setOpaque(true);
    listPanel.setBackground(Color.WHITE);
    
    filterView = new FilterView();
    
    mainPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(filterView.getView(), BorderLayout.NORTH);
    mainPanel.add(new LinedScrollPane(listPanel), BorderLayout.CENTER);
    mainPanel.setBackground(Color.white);
    
    // Requests the brushed-metal window look on macOS.
    frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
    frame.setContentPane(mainPanel);
    frame.setSize(950, 600);
    AppUtilities.centerWindowOnScreen(frame);
    show();
  }
  
  public FilterView getFilterView() {
    return filterView;
  }
  
  public void clearListViews() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override public void run() {
        listPanel.removeAll();
        // Validating mainPanel lets the scroll pane pick up the list's new size after rows are
        // removed or added.
        mainPanel.validate();
      }
    });
  }
  
  public void addListView(final JComponent view) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override public void run() {
        listPanel.add(view);
        mainPanel.validate();
      }
    });
  }
  
  public void setEnabled(boolean enabled) {
    filterView.setEnabled(enabled);
  }
  
  public JFrame getFrame() {
    return frame;
  }
  
  public void show() {
    frame.setVisible(true);
    frame.toFront();
  }
  
  public void close() {
    frame.setVisible(false);
  }
}
