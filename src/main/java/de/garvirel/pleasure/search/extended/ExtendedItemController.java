/*
 * Represents one row of the extended search: it pairs an operator with a search module and owns
 * the row's panel and module list. Picking another entry in the list replaces the module with a
 * fresh instance of that entry's class and swaps in its view. The remove button hands the row back
 * to the owning controller for removal. getSubQuery tags the module's query with the row's
 * operator.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.search.extended.module.ExtendedSearchModule;
import de.garvirel.pleasure.search.extended.module.QueryException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class ExtendedItemController implements ActionListener, ItemListener {
    private Operator operator;
    private ExtendedItemView view;
    private ExtendedSearchModule module;
    private ModuleListComboBoxModel moduleList =
            new ModuleListComboBoxModel();
    private SearchFrameController extendedSearchController;

    public ExtendedItemController(Operator op, SearchFrameController controller,
                                  ExtendedSearchModule searchModule) {
        extendedSearchController = controller;
        operator = op;
        view = new ExtendedItemView(moduleList);
        module = searchModule;
        view.setModuleView(module.getView());
        view.updateUI();
        // The list is synced to the given module before the listeners are attached, so this
        // initial selection does not replace the module with a fresh instance.
        moduleList.selectByModule(searchModule);
        view.setActionListener(this);
        view.setItemListener(this);
    }

    public ExtendedSearchModule getModule() {
        return module;
    }

    public JComponent getView() {
        return view;
    }

    public void itemStateChanged(ItemEvent e) {
        // Combo boxes also report deselection of the old entry; only the newly selected entry
        // triggers a switch.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            activateCurrentSelection();
        }
    }

    public void actionPerformed(ActionEvent e) {
        extendedSearchController.removeItem(this);
    }

    private void activateCurrentSelection() {
        try {
            // The new module is built by reflection from the selected entry's class, so it starts
            // with default state. If that fails, the previous module is kept and its view is set
            // again.
            module = (ExtendedSearchModule) moduleList.
                    getSelectedItem().
                    getClass().newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        view.setModuleView(module.getView());
    }

    public Query getSubQuery() throws QueryException {

        // A null query from the module means the row contributes nothing, and null is passed on.
        // Otherwise the operator is set on the query before it is returned.
        Query query = module.getSubQuery();
        if (query != null) {
            query.setOperator(operator);
            return query;
        }
        return null;
    }

    public Operator getOperator() {
        return operator;
    }

}
