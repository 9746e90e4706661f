/*
 * Makes the source list's tree a drop target for two kinds of drag: reordering a set within its
 * category, and adding customers or persons to a set. While the pointer moves, checkEvent finds
 * the tree node nearest to it and accepts or rejects the drag based on whether the set is editable
 * and which data flavours are offered. Unless a set itself is being dragged, it also selects the
 * set under the pointer. On drop, the presence of the local set flavour decides between moving the
 * selected set and adding the dragged items to the set under the pointer. A set move updates both
 * the list model and the stored order numbers.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.transfer.MiniCustomerListTransferable;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonListTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonTransferable;
import de.garvirel.pleasure.backend.transfer.ModelSetTransferable;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Bearbeitet DnD-Events für die Source-View.
 */
class SourceListDropTarget implements DropTargetListener {
    /**
     * Source list whose JTree receives the drops; it is read from the view once, in the
     * constructor.
     */
    private SourceList list;

    SourceViewImpl3 sourceViewImpl;

    private Log log = LogFactory.getLog(getClass());

    public SourceListDropTarget(SourceViewImpl3 sourceViewImpl) {
        this.list = sourceViewImpl.getSourceList();
        this.sourceViewImpl = sourceViewImpl;
        // The DropTarget constructor attaches itself to the tree with this listener, so no field
        // is needed to keep it.
        new DropTarget(this.list.getJTree(), this);
    }

    private void checkEvent(DropTargetDragEvent dtde) {
        // Uses the closest row, so a pointer below the last row still resolves to that row.
        TreeNode tn = getNodeAtPoint(dtde.getLocation());

        if (!(tn instanceof DefaultMutableTreeNode)) {
            return;
        }

        // nur Set-Einträge werden geprüft, alle anderen Knoten bleiben unbehandelt
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tn;
        // Category nodes and other non-set nodes get neither acceptDrag nor rejectDrag here.
        if (node.getUserObject() instanceof ModelSetSourceListItem) {
            ModelSetSourceListItem item = (ModelSetSourceListItem) node.getUserObject();
            ModelSet set = item.getSet();

            // A set that is not editable refuses every flavour, including a dragged set.
            if (!set.isEditable()) {
                dtde.rejectDrag();
                return;
            }
            
            if (isDragOk(dtde.getCurrentDataFlavors(), set)) {
                // Selecting the hovered set gives feedback during item drags. When a set itself is
                // dragged, the selection must stay on the dragged set, because dropModelSet reads
                // the source from the current tree selection.
                if (!dtde.getTransferable().isDataFlavorSupported(ModelSetTransferable.localFlavor)) {
                    list.setSelectedItem(item);
                }
                // Drags are accepted as copy, the same action that dropAddItem uses when it
                // accepts the drop.
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
            } else {
                dtde.rejectDrag();
            }
        }
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        checkEvent(dtde);
    }

    public void dragOver(DropTargetDragEvent dtde) {
        checkEvent(dtde);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Re-checks when the user changes the drop action during the drag, for example with a modifier
     * key.
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
        checkEvent(dtde);
    }

    private TreeNode getNodeAtPoint(Point p) {
        final JTree tree = list.getJTree();
        TreePath tp = tree.getClosestPathForLocation(p.x, p.y);
        // Returns the last component of the nearest path, which is either a category node or an
        // item node.
        return (TreeNode) tp.getLastPathComponent();
    }

    /**
     * Verschiebt ein Set oder fügt Elemente zu einem Set hinzu.
     */
    public void drop(DropTargetDropEvent dtde) {
        // The local set flavour means a set is being reordered; every other transfer is treated as
        // adding items.
        if (dtde.getTransferable().isDataFlavorSupported(ModelSetTransferable.localFlavor)) {
            dropModelSet(dtde);
        } else {
            dropAddItem(dtde);
        }
    }

    /**
     * Moves the currently selected set to the position of the set under the pointer; the source
     * comes from the tree selection, which checkEvent leaves on the dragged set.
     */
    public void dropModelSet(DropTargetDropEvent dtde) {
        TreePath selected = list.getJTree().getSelectionPath();
        DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode) selected.getLastPathComponent();
        Point p = dtde.getLocation();
        TreePath target = list.getJTree().getClosestPathForLocation(p.x, p.y);

        // otherwise the node cannot be
        // used as JTreeTransferableModelSet
        assert list.getSelectedItem() instanceof ModelSetSourceListItem;
        ModelSetSourceListItem selectedItem = (ModelSetSourceListItem) list.getSelectedItem();

        if (isModelSetDropAllowed(selected, target, sourceNode)) {
            // The target's parent is the category node, and isModelSetDropAllowed has already
            // confirmed it is also the source's parent, so both indices are positions within the
            // same category.
            DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) target.getParentPath().getLastPathComponent();
            DefaultMutableTreeNode setNode = (DefaultMutableTreeNode) target.getLastPathComponent();

            // Both indices are read before the move. Dragging the set at index 1 onto the one at
            // index 3 removes it from index 1, inserts it at index 3, and passes target 3 and
            // source 1 to the database update.
            int targetIdx = targetNode.getIndex(setNode);
            int sourceIdx = targetNode.getIndex(sourceNode);

            // Dropping a set onto itself skips the model and database updates but still completes
            // the drop successfully.
            if (targetIdx != sourceIdx) {
                SourceListCategory category = sourceViewImpl.getCategory(selectedItem.getSet());

                // remove the dragged item from source
                list.getModel().removeItemFromCategory(selectedItem, category);
                // and introduce item to target
                list.getModel().addItemToCategory(selectedItem, category, targetIdx);

                // update database
                CustomerTools.updateModelSetOrderNumber(selectedItem.getSet(), targetIdx, sourceIdx);
            }

            dtde.dropComplete(true);
        } else {
            // Moves across categories and moves of non-leaf nodes are rejected and reported as
            // failed.
            dtde.rejectDrop();
            dtde.dropComplete(false);
        }
    }

    /**
     * Abarbeiten eines Add-Item-Events.
     */
    @SuppressWarnings("unchecked")
    public void dropAddItem(DropTargetDropEvent dtde) {
        // Resolves the drop point the same way checkEvent does, so items go into the set that was
        // selected while dragging.
        TreeNode tn = getNodeAtPoint(dtde.getLocation());

        if (!(tn instanceof DefaultMutableTreeNode)) {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tn;
        if (node.getUserObject() instanceof SourceListItem) {
            ModelSetSourceListItem item = (ModelSetSourceListItem) node.getUserObject();
            ModelSet set = item.getSet();
            
            // Besides editability, a locked set is also refused here, with a beep and a log entry.
            if (!set.isEditable() || set.isLocked()) {
                dtde.rejectDrop();
                Toolkit.getDefaultToolkit().beep();
                log.info("destination set is locked or not editable");
                return;
            }

            Transferable tr = dtde.getTransferable();
            
            try {

                // Flavours are tested in a fixed order (single customer, customer list, single
                // person, person list), and the first one supported decides. In each branch
                // acceptDrop comes before getTransferData, as the drag-and-drop protocol expects
                // during a drop.
                if (tr.isDataFlavorSupported(MiniCustomerTransferable.localFlavor)) {

                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    MiniCustomerModel miniCustomer = (MiniCustomerModel) tr.getTransferData(MiniCustomerTransferable.localFlavor);

                    // A customer only goes into a customer set; for any other kind of set the drop
                    // just beeps.
                    if (set instanceof CustomerSet) {
                        CustomerSet customerSet = (CustomerSet) set;
                        // Only the ID of the dragged customer is passed to the set.
                        customerSet.add(miniCustomer.getID());
                        dtde.getDropTargetContext().dropComplete(true);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }

                } else if (tr.isDataFlavorSupported(MiniCustomerListTransferable.localFlavor)) {

                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    Collection<MiniCustomerModel> miniCustomers = (Collection<MiniCustomerModel>) tr
                            .getTransferData(MiniCustomerListTransferable.localFlavor);

                    if (set instanceof CustomerSet) {
                        CustomerSet customerSet = (CustomerSet) set;
                        // The whole collection is handed to the set in a single call.
                        customerSet.addMiniCustomers(miniCustomers);
                        
                        dtde.getDropTargetContext().dropComplete(true);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }

                } else if (tr.isDataFlavorSupported(MiniPersonTransferable.localFlavor)) {

                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    MiniPersonModel miniPerson = (MiniPersonModel) tr.getTransferData(MiniPersonTransferable.localFlavor);

                    if (set instanceof PersonSet) {
                        PersonSet personSet = (PersonSet) set;
                        personSet.add(miniPerson);
                        
                        dtde.getDropTargetContext().dropComplete(true);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }

                } else if (tr.isDataFlavorSupported(MiniPersonListTransferable.localFlavor)) {

                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    Collection<MiniPersonModel> miniPersons = (Collection<MiniPersonModel>) tr
                            .getTransferData(MiniPersonListTransferable.localFlavor);
                    if (set instanceof PersonSet) {
                        PersonSet personSet = (PersonSet) set;
                        // Person sets receive each person model with a separate add call.
                        for (MiniPersonModel miniPerson : miniPersons) {
                            personSet.add(miniPerson);
                        }
                        
                        dtde.getDropTargetContext().dropComplete(true);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }

                } else {
                    // Transfers that offer none of the four item flavours are refused.
                    dtde.rejectDrop();
                }

            } catch (Exception io) {
                // Any failure while reading or adding the data is printed, and the drop is
                // rejected.
                io.printStackTrace();
                dtde.rejectDrop();
            }

        } else if (node.getUserObject() instanceof SourceListCategory) {
            SourceListCategory category = (SourceListCategory) node.getUserObject();
            log.info("drop on category: " + category.getText());
        } else {
            log.info("drop on nothing");
        }

    }

    /**
     * Compares the parent paths of source and target, so a set dragged onto a set in another
     * category is refused. Of the rest, only leaf nodes may move.
     */
    private boolean isModelSetDropAllowed(TreePath selectionPath, TreePath targetPath, DefaultMutableTreeNode sourceNode) {
        // Einordnung in andere Kategorie nicht erlaubt

        if (!targetPath.getParentPath().equals(selectionPath.getParentPath())) {
            return false;
        }

        // Folder lassen wir nicht zu
        return sourceNode.isLeaf();
    }

    /**
     * our flavors are ok
     */
    private boolean isDragOk(DataFlavor[] flavors, ModelSet set) {
        // Returns true on the first flavour that fits the kind of set: customer flavours need a
        // customer set, person flavours need a person set, and the set flavour fits any set.
        for (DataFlavor flavor: flavors) {
            if (flavor.equals(MiniCustomerTransferable.serialFlavor) && (set instanceof CustomerSet)) {
                return true;
            }
            if (flavor.equals(MiniCustomerListTransferable.serialFlavor) && (set instanceof CustomerSet)) {
                return true;
            }
            if (flavor.equals(MiniPersonTransferable.serialFlavor) && (set instanceof PersonSet)) {
                return true;
            }
            
            if (flavor.equals(MiniPersonListTransferable.serialFlavor) && (set instanceof PersonSet)) {
                return true;
            }
            
            if (flavor.equals(ModelSetTransferable.serialFlavor) && (set instanceof ModelSet)) {
                return true;
            }
        }
        return false;
    }
}
