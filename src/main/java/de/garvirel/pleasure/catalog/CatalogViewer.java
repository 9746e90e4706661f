/*
 * Contract for a catalog view: it supplies the Swing component to embed and lets callers swap the
 * cell renderer. It reads and sets the selection as one item or as a set, and forwards mouse and
 * selection events to listeners.
 */
package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

import java.awt.event.MouseListener;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.tree.TreeCellRenderer;

public interface CatalogViewer
{

    JComponent getView();

    void setCellRenderer(TreeCellRenderer renderer);

    TreeCellRenderer getCellRenderer();

    CatalogItemModel getSelectedItem();

    Set<CatalogItemModel> getSelectedItems();

    void setSelectedItem(CatalogItemModel item);

    void setSelectedItems(Set<CatalogItemModel> items);

    void addMouseListener(MouseListener l);

    void addSelectionListener(CatalogTreeSelectionListener listener);

    void removeSelectionListener(CatalogTreeSelectionListener listener);

}
