package de.garvirel.pleasure.catalog;

/**
 * View to show the catalog-hierarchy.
 */
public class AdminTreeView extends TreeView {

    /**
     * CTOR.
     */
    public AdminTreeView() {
        // All tree views share the single CatalogTreeModel, so a refresh shows up in each of them.
        super(CatalogTreeModel.sharedInstance());

        // associate an individual cellrenderer to highlight nicely
        tree.setCellRenderer(new AttributeCatalogRenderer());
    }
}
