/*
 * Builds the addon list view over AddonController's data: a toolbar with add, remove,
 * AddonSelectButton, move up and move down, above a scrolled JList. The list shows _listData, a
 * filtered copy of the controller's vector without DELETED entries. Every change ends in refresh,
 * which rebuilds that copy, tells the list model and has the controller notify its
 * AddonChangeListeners. Double-click and Add both go through edit, which opens the modal
 * AddonEditDialog and registers new models only on OK. SelectListener enables remove and move
 * actions from the selected row's position.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddonProxyListController {

    private AddonController _controller;
    private JList _list = new JList();
    private JPanel _content = new JPanel(new BorderLayout());
    /**
     * Filtered copy rebuilt by each refresh; ListListModel wraps this same vector, so refilling it
     * and firing a change updates the JList.
     */
    private Vector<AddonProxyModel> _listData = new Vector<AddonProxyModel>();
    private ListListModel<AddonProxyModel> _listModel = new ListListModel<AddonProxyModel>(_listData);
    private MouseListener _editListener = new EditMouseListener();
    private Action _removeAction = new RemoveAction();
    private Action _addAction = new AddAction();
    private Action _moveUpAction = new MoveUpAction();
    private Action _moveDownAction = new MoveDownAction();
    private AddonSelectButton _addonSelectButton;

    public AddonProxyListController(AddonController c) {
        _addonSelectButton = new AddonSelectButton(this);
        _controller = c;
        _list.setVisibleRowCount(8);
        _list.addListSelectionListener(new SelectListener());
        _list.setCellRenderer(new AddonProxyListCellRenderer());
        _list.addMouseListener(_editListener);
        // A string is not an AddonProxyModel, so the renderer draws its sample row and the list
        // sizes cells from it.
        _list.setPrototypeCellValue("handled by CellRenderer!");
        // This value of 12 replaces the 8 set above.
        _list.setVisibleRowCount(12);
        _list.setModel(_listModel);

        Action[] addActions = {_addAction, _removeAction};
        Action[] moveActions = {_moveUpAction, _moveDownAction};
        WJToolBar toolbar = new WJToolBar();
        toolbar.add(addActions);
        toolbar.addSeparator();
        toolbar.add(_addonSelectButton);
        toolbar.addSeparator();
        toolbar.add(moveActions);

        _content.add(toolbar.getView(), BorderLayout.NORTH);
        _content.add(GUI.getFactory().createScrollPane(_list), BorderLayout.CENTER);
        _content.setOpaque(false);
    }

    public void setProductGroup(ProductGroupModel group) {
        _addonSelectButton.setProductGroup(group);
    }

    public JComponent getView() {
        return _content;
    }

    /**
     * selectIndex is applied after the rebuild, so it refers to a position in the filtered list.
     */
    public void refresh(int selectIndex) {
        refresh();
        _list.setSelectedIndex(selectIndex);
    }

    /**
     * Rebuilds the visible list from the controller's data, skipping entries flagged DELETED,
     * then notifies addon listeners.
     */
    public void refresh() {
        // Clearing and refilling keeps the controller's order while dropping DELETED entries.
        _listData.clear();
        for (AddonProxyModel m : _controller.getData()) {
            if (!(m.getFlag() == AddonProxyModel.DELETED)) {
                _listData.add(m);
            }
        }
        _listModel.fireContentsChanged();
        // Runs on every refresh, including the one from setData, so listeners hear about loading
        // as well as edits.
        _controller.fireDiscountsChanged();
    }

    /**
     * Blocks until the modal dialog closes; on OK the model is flagged MODIFIED and added if
     * new, and new models are dropped on cancel.
     */
    protected void edit(AddonProxyModel m, Point p) {
        // A new dialog is made per edit, and show blocks here until it is closed.
        AddonEditDialog editor = new AddonEditDialog();
        editor.modelToInterface(m);
        editor.show(p);
        int option = editor.getSelectedOption();
        if (option == AddonEditDialog.OK_OPTION) {
            editor.interfaceToModel(m);
            // New and existing entries alike are flagged MODIFIED once confirmed.
            m.setFlag(AddonProxyModel.MODIFIED);
            if (!_controller.isRegistered(m)) {
                _controller.register(m);
            }
        }
        // Refreshes even after cancel, so listeners are notified either way.
        refresh();
    }

    private AddonProxyModel getSelectedModel() {
        if (_list.getSelectedValue() == null) {
            return null;
        }
        // The cast holds because the list model only ever contains AddonProxyModel entries.
        return (AddonProxyModel)_list.getSelectedValue();
    }

    private class RemoveAction extends AbstractAction {

        public RemoveAction() {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
            putValue(Action.SHORT_DESCRIPTION, "L\u00f6schen");
            // Starts disabled; SelectListener turns it on once a row is selected.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // Entries with no AddonModel exist only locally and are removed outright; the others
            // are flagged DELETED so the deletion can still be seen.
            AddonProxyModel m = getSelectedModel();
            if (m.getAddonModel() == null) {
                _controller.unregister(m);
            } else {
                m.setFlag(AddonProxyModel.DELETED);
            }
            refresh();
        }
    }

    private class MoveUpAction extends AbstractAction {

        public MoveUpAction() {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/up.gif"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // moveUp already refreshes and selects the new position, and this second refresh
            // notifies the listeners once more.
            _controller.moveUp(getSelectedModel());
            refresh();
        }
    }

    private class MoveDownAction extends AbstractAction {

        public MoveDownAction() {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/down.gif"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            _controller.moveDown(getSelectedModel());
            refresh();
        }
    }

    private class SelectListener implements ListSelectionListener {

        /**
         * Remove and move actions are all disabled when the selection clears.
         */
        public void valueChanged(ListSelectionEvent e) {
            AddonProxyModel proxy = getSelectedModel();
            if (proxy == null) {
                _removeAction.setEnabled(false);
                _moveUpAction.setEnabled(false);
                _moveDownAction.setEnabled(false);
            } else {
                _removeAction.setEnabled(true);
                // The first visible row cannot move up.
                if (_listData.indexOf(proxy) == 0) {
                    _moveUpAction.setEnabled(false);
                } else {
                    _moveUpAction.setEnabled(true);
                }
                // Enabled only if a row follows: with three rows and index 2, 3 > 3 fails and
                // move-down is disabled.
                if (_listData.size() > _listData.indexOf(proxy) + 1) {
                    _moveDownAction.setEnabled(true);
                } else {
                    _moveDownAction.setEnabled(false);
                }
            }
        }
    }

    private class EditMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) { // 2xklick startet Editor
                AddonProxyModel m = getSelectedModel();
                if (m != null) {
                    // The click point is relative to the list, so adding the list's screen origin
                    // gives screen coordinates: a click at (5,20) on a list at (100,200) becomes
                    // (105,220).
                    Point p = e.getPoint();
                    Point screen_loc = e.getComponent().getLocationOnScreen();
                    p.translate(screen_loc.x, screen_loc.y);
                    edit(m, p);
                }
            }
        }
    }

    private class AddAction extends AbstractAction {

        public AddAction() {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
            putValue(Action.SHORT_DESCRIPTION, "Neu");
        }

        public void actionPerformed(ActionEvent e) {
            JComponent source = (JComponent)e.getSource();
            // Opens the dialog near the toolbar button, offset 10 pixels up and left before show
            // shifts it further.
            Point p = source.getLocationOnScreen();
            p.translate(-10, -10);
            // The new model is not in the controller's data until OK is pressed in edit.
            AddonProxyModel m = new AddonProxyModel();
            edit(m, p);
        }
    }
}
