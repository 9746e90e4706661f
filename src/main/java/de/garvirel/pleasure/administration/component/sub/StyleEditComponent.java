/*
 * Edits styles and templates through the generic edit component, restricting the list to the style
 * type chosen in a combo box that is appended to the inherited toolbar. Selecting a type reloads
 * the list from the style service on the event queue. updateListModel, which overrides the base
 * class hook, applies the same type filter.
 */
package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.administration.view.StyleCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.element.StyleTypeComboBox;
import de.garvirel.pleasure.editor.view.StylePanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * GUI für die Designs.
 */
public class StyleEditComponent extends DefaultEditComponent<StyleModel> {

	// Instanzvariablen: Componets //
	private StyleTypeComboBox styleTypeComboBox = new StyleTypeComboBox();

	// Konstruktor ====================================================================================================

  public StyleEditComponent() {
    super("Stile & Templates", new StylePanel(), ModelHelper.getServices().getStyleService(), new StyleCellRenderer());

    styleTypeComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events reload; the DESELECTED event for the previous item is ignored, so
        // each change loads the list once.
        switch (e.getStateChange()) {
          case ItemEvent.SELECTED:
            // The service query and the list update are deferred to the event queue instead of
            // running inside the item event.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                StyleType type = styleTypeComboBox.getSelectedType();
                List<StyleModel> styles = ModelHelper.getServices().getStyleService().getStyles(type);
                listModel.setData(styles);
              }
            });
            break;
        }
      }
    });

    toolbar.addSeparator();
    toolbar.add(styleTypeComboBox);
  }


  // - Model-Update ---------------------------------------------------------------------------------------------

  @Override
  protected void updateListModel() {
    StyleType type = styleTypeComboBox.getSelectedType();
    // Same query as the combo listener, so a refresh never shows styles of other types than the
    // selected one.
    listModel.setData(ModelHelper.getServices().getStyleService().getStyles(type));
  }

}
