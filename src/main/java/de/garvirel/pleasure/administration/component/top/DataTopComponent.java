/*
 * Top-level area with two tabs, plugins and data models, each a DefaultEditComponent backed by its
 * own service. The tabs are added with tabPane.addComponent rather than addTabComponent. As a
 * result they are not in tabList and receive no corporation from setCurrentCorporation.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.view.DataModelCellRenderer;
import de.garvirel.pleasure.administration.view.PluginCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.view.DataModelPanel;
import de.garvirel.pleasure.editor.view.PluginPanel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

public class DataTopComponent extends AbstractTabbedTopComponent {

  // Konstruktor ====================================================================================================

  public DataTopComponent() {
    super();
    // Komponenten instanzieren
    tabPane.addComponent(new DefaultEditComponent<>("Plugins", new PluginPanel(),
                                                               ModelHelper.getServices().getPluginService(), new PluginCellRenderer()));
    // Added second, so it appears after the plugins tab.
    tabPane.addComponent(new DefaultEditComponent<>("Datenmodelle", new DataModelPanel(),
                                                                  ModelHelper.getServices().getDataModelService(), new DataModelCellRenderer()));
  }

  // - Interface Administration Component -----------------------------------------------------------------------------

  public String getTitle() {
    return "Plugins & Daten";
  }

  public Icon getIcon() {
    return WJResources.getLoader().getIcon("images/adm/connect_32.png");
  }

}
