/*
 * Holds the ordered list of addon proxies for one position and shows it through a list view built
 * by AddonProxyListController. setData wraps each PositionAddonModel in a new AddonProxyModel and
 * asks the list controller to rebuild. The list controller reads getData, filters it and calls
 * fireDiscountsChanged, so each refresh notifies every registered AddonChangeListener. moveUp and
 * moveDown reorder the shared vector in place. The list controller calls register and unregister
 * when an edit is confirmed or a local entry is removed.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.FlowLayout;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Verwaltet Liste der gültigen AddonProxyModels
 * @see AddonProxyModel
 */
public class AddonController {

    private AddonProxyListController _listController;
    private JPanel _view = new JPanel(new VFlowLayout(FlowLayout.LEFT));
    /**
     * Full addon list in order, including entries flagged DELETED; the list controller shows
     * only the non-deleted subset.
     */
    private Vector<AddonProxyModel> _data = new Vector<AddonProxyModel>();
    private Vector<AddonChangeListener> _listeners = new Vector<AddonChangeListener>();

    public AddonController() {        
        _listController = new AddonProxyListController(this);
        _view.add(_listController.getView());
        _view.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _view.setOpaque(false);
    }

    public void setProductGroup(ProductGroupModel group) {
        _listController.setProductGroup(group);
    }

    /**
     * Appends to whatever is already held; nothing is cleared first, so a second call adds the
     * models again.
     */
    public void setData(List<PositionAddonModel> models) {
        for (PositionAddonModel m : models) {
            _data.add(new AddonProxyModel(m));
        }
        _listController.refresh();
    }

    public JComponent getView() {
        return _view;
    }

    /**
     * Hands out the field itself, so the list controller's refresh always reads the current order
     * and flags.
     */
    public List<AddonProxyModel> getData() {
        return _data;
    }

    public void addListener(AddonChangeListener l) {
        _listeners.add(l);
    }

    public void fireDiscountsChanged() {
        for (AddonChangeListener l : _listeners) {
            l.addonsChanged();
        }
    }

    public void moveUp(AddonProxyModel m) {
        if (m != null) {
            // Reorders within the full vector, DELETED entries included, and the list controller
            // keeps move-up disabled for the first visible row.
            int index = _data.indexOf(m);
            // Element mit dem Vorgänger tauschen
            Collections.rotate(_data.subList(index - 1, index + 1), 1);

            _listController.refresh(index - 1);
        }
    }

    public void moveDown(AddonProxyModel m) {
        if (m != null) {
            int index = _data.indexOf(m);
            // Element mit dem Nachfolger tauschen
            Collections.rotate(_data.subList(index, index + 2), -1);

            _listController.refresh(index + 1);
        }
    }

    public void register(AddonProxyModel m) {
        _data.add(m);
    }

    public void unregister(AddonProxyModel m) {
        _data.remove(m);
    }

    public boolean isRegistered(AddonProxyModel m) {
        return _data.contains(m);
    }
}
