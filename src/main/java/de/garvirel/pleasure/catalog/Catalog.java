package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.util.AppUtilities;

import java.awt.Frame;

/**
 * Hauptklasse für die Anzeige und die Verwaltung der Attribut-Kategorien.
 */
public class Catalog {

    /**
     * Factory-method to generate an instance of a
     * CatalogViewer. Use this method to create a new
     * instance of a viewer; do not use the ctor in other ways.
     * 
     * @return instance of a viewer
     */
    public static CatalogViewer createPanelViewer() {
        // Each call returns a new view, but all of them share the one CatalogTreeModel.
        return new TreeView(CatalogTreeModel.sharedInstance());
    }

    /**
     * Show a dialog to chose a CatalogItem.
     * 
     * @return the selected catalogItem or null, if dialog has been
     *         canceled
     */
    public static CatalogItemModel showChooseDialog() {
        // The cast picks the CatalogItemModel overload, because a bare null would match more than
        // one overload.
        return showChooseDialog((CatalogItemModel) null);
    }

    /**
     * Show a dialog to chose a CatalogItem.
     * 
     * @param f frame to create dialog in
     * @return the selected catalogItem or null, if dialog has been
     *         canceled
     */
    public static CatalogItemModel showChooseDialog(final Frame f) {
        return showChooseDialog(f, null);
    }

    /**
     * Show a dialog to chose a CatalogItem.
     * 
     * @param selectedItem to show visually initiale selection
     * @return the selected catalogItem or null, if dialog has been
     *         canceled
     */
    public static CatalogItemModel showChooseDialog(final CatalogItemModel selectedItem) {
        // The dialog opens over the front-most frame.
        return showChooseDialog(AppUtilities.getFrontFrame(), selectedItem);
    }

    /**
     * Show a dialog to chose a CatalogItem.
     * 
     * @param parentFrame frame to create the dialog in
     * @param selectedItem to show visually initiale selection
     * @return the selected catalogItem or null, if dialog has been
     *         canceled
     */
    public static CatalogItemModel showChooseDialog(final Frame parentFrame, final CatalogItemModel selectedItem) {
        ChooseDialog viewer = new ChooseDialog(parentFrame);
        viewer.setSelectedItem(selectedItem);
        // The result is read only after show() returns, which assumes a modal dialog.
        viewer.show();

        return viewer.getSelectedItem();
    }

}
