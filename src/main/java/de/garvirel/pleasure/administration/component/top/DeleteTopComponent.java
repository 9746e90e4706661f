/*
 * Top-level area "Löschen" with two tabs, one for deleting single customers and one for deleting
 * all customers of a set. As in DataTopComponent, the tabs go straight into the tab pane and do
 * not enter tabList.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.component.sub.CustomerDeleteComponent;
import de.garvirel.pleasure.administration.component.sub.SetDeleteComponent;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

public class DeleteTopComponent extends AbstractTabbedTopComponent {

  // Konstruktor ====================================================================================================

  public DeleteTopComponent() {
    super();
    // Komponenten instanzieren
    tabPane.addComponent(new CustomerDeleteComponent());
    tabPane.addComponent(new SetDeleteComponent());
  }

  // - Interface Administration Component -----------------------------------------------------------------------------

  public String getTitle() {
    return "Löschen";
  }

  public Icon getIcon() {
    // Uses the same icon as the set deletion tab.
    return WJResources.getLoader().getIcon("images/adm/del_cust.png");
  }

}
