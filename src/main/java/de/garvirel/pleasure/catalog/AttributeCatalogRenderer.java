package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * We have an individual cellrenderer for the
 * assignment between attribute-items and catalog.
 */
public class AttributeCatalogRenderer extends JLabel implements TreeCellRenderer {

    /**
     * If there is not a person attached to this item,
     * we list the item to this ALLEN.
     */
    private final String ALLEN = "allen zugeordnet";

    /**
     * Tooltip for items that are not assigned at all.
     */
    private final String NIEMANDEM = "nicht zugeordnet";

    /**
     * Store a customer to show his relevant catalog-items.
     */
    private CustomerModel customerModel = null;

    /**
     * Which Catalog-items are linked to the customer?
     */
    private Set<CatalogItemModel> customerItems;

    /**
     * Which Catalog-items are linked to the person in focus?
     */
    private Set<CatalogItemModel> personItems;

    /**
     * Store all persons to all items.
     */
    private Map<CatalogItemModel, Set<String>> itemPersonMap = new HashMap<CatalogItemModel, Set<String>>();

    /**
     * CTOR.
     */
    public AttributeCatalogRenderer() {
        customerItems = new HashSet<CatalogItemModel>();
        personItems = new HashSet<CatalogItemModel>();

        setOpaque(true);
    }

    /**
     * Set a customer model to show the according
     * catalog items.
     * 
     * @param customerModel used as base for rendering items
     * @param personModel of the person to focus for
     */
    public void setModels(final CustomerModel customerModel, final PersonModel personModel) {
        // The models are rebuilt on every call; stale entries from a previous customer are cleared
        // first.
        this.customerModel = customerModel;
        customerItems.clear();
        personItems.clear();
        itemPersonMap.clear();

        for (AttributeModel attributeModel : customerModel.getAttributes()) {
            CatalogItemModel catalogItem = attributeModel.getCatalogItem();

            // attach item to list of person-items 
            if ((personModel == null && attributeModel.getPerson() == null) ||
                    (personModel != null && personModel.equals(attributeModel.getPerson()))) {
                personItems.add(catalogItem);
            } else {
                customerItems.add(catalogItem);
            }

            // create a sortable index with all persons linked to an item,
            // not only the person in focus
            if (itemPersonMap.get(catalogItem) == null) {
                itemPersonMap.put(catalogItem, new TreeSet<String>());
            }

            Set<String> names = itemPersonMap.get(catalogItem);
            String personName;
            // An attribute without a person applies to everybody, so any names already collected
            // for the item are dropped.
            if (attributeModel.getPerson() == null) {
                // attached to nobody is considered to be for all persons
                names.clear();
                personName = ALLEN;
            } else {
                String name = attributeModel.getPerson().getCompositeName();
                // The fallback order is composite name, then position, then division. If all three
                // are null, personName stays null.
                if (name == null && attributeModel.getPerson().getPosition() != null) {
                    name = attributeModel.getPerson().getPosition();
                }
                if (name == null && attributeModel.getPerson().getDivision() != null) {
                    name = attributeModel.getPerson().getDivision();
                }
                personName = name;
            }

            // only listing one of the universal-values!
            if (personName != null && !names.contains(ALLEN)) {
                names.add(personName);
            }
        }
    }

    /**
     * Implementierte Methode des TreeCellRenderers.
     * Hier kann individuell das Aussehen der Zeilen beeinflusst
     * werden.
     * 
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded,
            final boolean leaf, final int row,
            final boolean hasFocus) {

        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            if (node.getUserObject() instanceof CatalogItemModel) {
                CatalogItemModel m = (CatalogItemModel) node.getUserObject();

                // get all persons this item has been assigned to
                if (itemPersonMap.get(m) != null) {
                    Set<String> names = itemPersonMap.get(m);
                    StringBuffer buffer = new StringBuffer();
                    for (String name : names) {
                        if (buffer.length() > 0) {
                            buffer.append("<br>");
                        }
                        buffer.append(name);
                    }
                    this.setToolTipText(buffer.toString());
                } else if (customerModel != null) {
                    // item is not assigned to anybody
                    this.setToolTipText(NIEMANDEM);
                }

                // this is the highest priority
                if (personItems.contains(m)) {
                    if (leaf) {
                        setIcon(WJResources.getLoader().getIcon("images/catalog/matchPerson.png"));
                    } else {
                        setIcon(WJResources.getLoader().getIcon("images/catalog/hasChildren-matchPerson.png"));
                    }
                } else if (customerItems.contains(m)) {
                    if (leaf) {
                        setIcon(WJResources.getLoader().getIcon("images/catalog/highlight.png"));
                    } else {
                        setIcon(WJResources.getLoader().getIcon("images/catalog/hasChildren-highlight.png"));
                    }
                } else {
                    if (leaf) {
                        setIcon(WJResources.getLoader().getIcon("images/catalog/default.png"));
                    } else {
                        setIcon(WJResources.getLoader().getIcon("images/catalog/hasChildren.png"));
                    }
                }

                StringBuffer labelText = new StringBuffer();
                String name = m.getName();
                // cut string if necessary
                if (name.length() > 40) {
                    name = name.substring(0, 36);
                    name += " ...";
                }
                labelText.append(name);
                setText(labelText.toString());

                setBackground((selected ? GUI.SELECTION_BG_COLOR : Color.white));
            }
        }

        return this;
    }

}
