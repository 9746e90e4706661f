/*
 * Presents the corporation editor as a top-level administration area. Title, view, close request
 * and init are delegated to a single DefaultEditComponent backed by the corporation service; only
 * the icon belongs to this class.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.administration.TopAdministrationComponent;
import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.view.DefaultableCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.view.CorporationPanel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;
import javax.swing.JComponent;

public class CorporationTopComponent implements TopAdministrationComponent {

  // Instanzvariablen: Models + POJOs //
  private AdministrationComponent editor = new DefaultEditComponent<>("Mandanten", new CorporationPanel(),
                                                        ModelHelper.getServices().getCorporationService(), 
                                                        new DefaultableCellRenderer());


  // - Interface TopAdministrationComponent ---------------------------------------------------------------------------

  public String getTitle() {
    // Comes from the wrapped editor, i.e. "Mandanten".
    return editor.getTitle();
  }

  public Icon getIcon() {
    return WJResources.getLoader().getIcon("images/adm/portfolio_32.png");
  }

  public JComponent getView() {
    return editor.getView();
  }

  public boolean requestClose() {
    // Closing depends entirely on the wrapped editor.
    return editor.requestClose();
  }

  public void init() {
    editor.init();
  }

}
