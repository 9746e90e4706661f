/*
 * Wraps a JTabbedPane so that switching tabs by mouse needs the current panel's consent. The
 * constructor removes the pane's own mouse listeners so a click no longer selects a tab directly,
 * and MouseInterceptor sends clicks to requestTabChange instead. addComponent appends to the list
 * and to the tabs together, which keeps a tab's index equal to its panel's index.
 */
package de.garvirel.pleasure.administration;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComponentTabPane {
  
  private JTabbedPane tabPane;
  private List<AdministrationComponent> components;
  private Log log = LogFactory.getLog(getClass());

  public ComponentTabPane() {
    this.tabPane = new JTabbedPane();
    this.components = new Vector<AdministrationComponent>();
    MouseListener[] listeners = tabPane.getMouseListeners();
    for(MouseListener l : listeners) {
      tabPane.removeMouseListener(l);
    }
    tabPane.addMouseListener(new MouseInterceptor());
  }

  public void addComponent(AdministrationComponent component) {
    components.add(component);
    tabPane.addTab(component.getTitle(), component.getView());
  }


  /**
   * Initializes the selected TAB.
   */
  public void init() {
    log.debug("init");
    this.getSelectedComponent().init();
  }

  public JComponent getView() {
    return tabPane;
  }

  /**
   * Returns the selected Editor component.
   */
  public AdministrationComponent getSelectedComponent() {
    int index = tabPane.getSelectedIndex();
    return  components.get(index);
  }


  /**
   * Asks the old panel to close first, and only then initializes and selects the new one. For tabs
   * 0 and 1 with 0 selected, a click on tab 1 calls requestTabChange(0, 1); if panel 0 refuses,
   * tab 0 stays selected and panel 1 is not initialized.
   */
  private void requestTabChange(int oldIndex, int newIndex) {
    AdministrationComponent oldComponent = components.get(oldIndex);
    AdministrationComponent newComponent = components.get(newIndex);
    if ( oldComponent.requestClose()) {
      newComponent.init();
      tabPane.setSelectedIndex(newIndex);
    }
  }

  private class MouseInterceptor implements MouseListener {
    /**
     * Tests the click point against each tab's bounds; a click on the tab already selected passes
     * the same index twice, so that panel is asked to close and is then initialized again.
     */
    public void mouseClicked(MouseEvent e) {
      for(int i = 0; i < ComponentTabPane.this.tabPane.getComponentCount(); i++) {    
        Rectangle rect = ComponentTabPane.this.tabPane.getBoundsAt(i);
        if(rect.contains(e.getPoint())) {
          ComponentTabPane.this.requestTabChange(ComponentTabPane.this.tabPane.getSelectedIndex(), i);         
        }
      } 
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
  }



}
