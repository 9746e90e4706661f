/*
 * Base for top-level administration areas that show several edit components as tabs. Subclasses
 * register tabs with addTabComponent, which puts each one into the tab pane and into tabList and
 * hands it the current corporation. setCurrentCorporation later pushes a new corporation to every
 * tab in tabList. The view panel is built lazily by getView or init, and init also initializes the
 * tab pane. Whether the area may close is decided by the selected tab alone.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.ComponentTabPane;
import de.garvirel.pleasure.administration.TopAdministrationComponent;
import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractTabbedTopComponent implements TopAdministrationComponent {

  // Instanzvariablen: Models + POJOs //
  protected List<DefaultEditComponent> tabList = new LinkedList<DefaultEditComponent>();
  /**
   * Taken from the service when the object is constructed; if it is null, addTabComponent leaves
   * new tabs without a corporation.
   */
  private CorporationModel currentCorporation = ModelHelper.getServices().getCorporationService().getDefaultCorporation();

  // Instanzvariablen: Componets //
  private JPanel view = null;
  protected ComponentTabPane tabPane = new ComponentTabPane();


  // - Interface Administration Component -----------------------------------------------------------------------------

  public boolean requestClose() {
    // Only the selected tab is asked; other tabs are not consulted before closing.
    return tabPane.getSelectedComponent().requestClose();
  }

  public void init() {
    // The panel is built only once; later calls only re-initialize the tabs.
    if(view == null) {
      initView();
    }
    tabPane.init();
  }


  // - View helper ----------------------------------------------------------------------------------------------------
  private void initView() {

    view = new JPanel(new BorderLayout(0, 0));
    view.setOpaque(false);
    view.removeAll();
    view.add(tabPane.getView(), BorderLayout.CENTER);
    view.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }


  // - Model Setter ---------------------------------------------------------------------------------------------------

  /**
   * Corp-Wecheseln in all Components
   */
  public void setCurrentCorporation(CorporationModel corporation) {
    this.currentCorporation = corporation;
    // Reaches only components in tabList, i.e. those added through addTabComponent, not ones put
    // straight into tabPane.
    for(DefaultEditComponent component : tabList) {
      component.setCurrentCorporation(currentCorporation);
    }
  }


  // - Helper to initialize -------------------------------------------------------------------------------------------

  protected void addTabComponent(DefaultEditComponent component) {
    tabPane.addComponent(component);
    tabList.add(component);
    if(currentCorporation != null) {
      component.setCurrentCorporation(currentCorporation);
    }
  }

  public JComponent getView() {
    if(view == null)
      initView();
    return view;
  }
}
