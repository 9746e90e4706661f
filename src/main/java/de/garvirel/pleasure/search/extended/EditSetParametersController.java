/*
 * Edits the stored search options of an existing model set and re-runs them against it. The
 * constructor fixes the person or customer type from the set's class and rebuilds the rows from
 * the set's saved XML. When the user applies, each row's module becomes a subquery, the set is
 * cleared and the search results are put into it. Then, on a single background thread, the rows
 * are written back to the set as XML and the set is saved. load reads the same XML layout that
 * save writes, so options round-trip through the set.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.search.extended.module.CustomerNameModule;
import de.garvirel.pleasure.search.extended.module.ExtendedSearchModule;
import de.garvirel.pleasure.search.extended.module.QueryException;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class EditSetParametersController implements SearchFrameController {
    private SearchFrameNew view =
            new SearchFrameNew("Set-Parameter bearbeiten", this);

    /**
     * A LinkedHashSet keeps rows in the order they were added, so both the query list and the
     * saved XML follow the on-screen order.
     */
    private HashSet<ExtendedItemController> items =
            new LinkedHashSet<ExtendedItemController>();
    /**
     * One worker thread, so queued saves run one at a time in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    private Log log = LogFactory.getLog(getClass());

    private ModelSet set;

    public EditSetParametersController(ModelSet modelSet) {
        // The type follows the set's class; for any other kind of set neither branch runs and the
        // frame's default type stays. Disabling the choice afterwards keeps the query list type
        // matched to the set.
        if (modelSet instanceof CustomerSet) {
            view.getTypeChoice().setTypeCustomerSelected();
        } else if (modelSet instanceof PersonSet) {
            view.getTypeChoice().setTypePersonSelected();
        }
        view.getTypeChoice().setEnabled(false);
        set = modelSet;
        // A set without stored XML starts with no rows.
        if (set.getSearchXML() != null) {
            load(set.getSearchXML());
        }
    }

    public void show() {
        AppUtilities.centerWindowOnScreen(view);
        view.setVisible(true);
    }

    public void addItem(Operator operator) {
        ExtendedItemController item =
                new ExtendedItemController(operator, this,
                        new CustomerNameModule());
        items.add(item);
        view.addItem(item);
    }

    public void removeItem(ExtendedItemController item) {
        items.remove(item);
        view.removeItem(item);
    }

    public Action getAddAction(Operator operator) {
        return new AddAction(operator);
    }

    public Action getCloseAction() {
        return new CloseAction();
    }

    public Action getPerformSearchAction() {
        return new PerformSearchAction();
    }

    public Action[] getToolbarActions() {
        return null;
    }

    /**
     * The list kind follows the type choice, with customer as the fallback. Rows whose module
     * returns no subquery are skipped: with three rows where one yields null, the list holds two
     * subqueries. A QueryException from any row ends the build and nothing is returned.
     */
    private AbstractQueryList createQuery()
            throws QueryException {
        AbstractQueryList q;
        if (view.getTypeChoice().isPersonTypeSelected()) {
            q = new PersonQueryList();
        } else {
            q = new CustomerQueryList();
        }


        for (ExtendedItemController item : items) {
            Query subquery = item.getSubQuery();
            if (subquery != null) {
                q.add(subquery);
            }
        }
        return q;
    }

    private void load(String xml) {
        view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            SAXReader reader = new SAXReader();
            // Makes the parser reject any document that contains a DOCTYPE declaration; reading
            // such a document then throws into the catch below.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = reader.read(new StringReader(xml));
            Element root = doc.getRootElement();
            Iterator it = root.elementIterator();
            // Existing rows leave the view and the set before the children are read, so the loaded
            // rows replace the old ones rather than extend them.
            for (ExtendedItemController existing : items) {
                view.removeItem(existing);
            }
            items.clear();
            while (it.hasNext()) {
                Element e = (Element) it.next();
                String query = e.getName();
                // Only the first child is read. An element with no child throws, which ends the
                // loop through the catch and keeps the rows read so far.
                Element child = e.elements().get(0);
                log.debug("reading xml " + e.asXML());
                ExtendedSearchModule module =
                        ModuleFactory.createByName(child.getName());
                module.fromXML(child);
                Operator operator = Operator.get(query);
                if (operator == null) {
                    log.error("invalid operator " + query);
                    continue;
                }
                ExtendedItemController controller =
                        new ExtendedItemController(operator, this, module);
                // The result is thrown away; a QueryException from an invalid module stops the
                // load through the catch.
                controller.getSubQuery();
                items.add(controller);
                view.addItem(controller);
            }
            log.info("read " + items.size() + " search options from set");
        } catch (Exception e) {
            DialogFactory.showXMLExceptionDialog(e);
        }
        // Reached after a successful read or any caught exception, so the wait cursor is reset in
        // both cases.
        view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private class AddAction extends AbstractAction {
        private Operator operator;

        public AddAction(Operator operator) {
            putValue(Action.SMALL_ICON,
                    WJResources.getLoader().getIcon("images/toolbar2/add.png"));
            putValue(Action.SHORT_DESCRIPTION, "Neue Option");
            if (operator == null) {
                log.error("operator must not be null",
                        new IllegalArgumentException("missing operator"));
            }
            this.operator = operator;
        }

        public void actionPerformed(ActionEvent event) {
            addItem(operator);
        }
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super("Schließen");
        }

        public void actionPerformed(ActionEvent event) {
            view.setVisible(false);
            // Items is nulled here, so any later use of this controller, such as another add,
            // fails with a NullPointerException.
            items = null;
        }
    }

    private class PerformSearchAction extends AbstractAction {
        public PerformSearchAction() {
            super("Übernehmen");
        }

        public void actionPerformed(ActionEvent event) {
            // search; invalid options (the module has told the user) are not saved
            if (refreshSet()) {
                save();
            }
        }
    }

    /**
     * The query is built before the set is emptied, so an invalid row leaves the set's contents
     * untouched and returns false. Only on success are the old members removed and the search
     * results put into the set.
     */
    public boolean refreshSet() {
        try {
            AbstractQueryList queries = createQuery();
            set.removeAll();
            PersistUtil.getInstance().search(set, queries);
            return true;
        } catch (QueryException e) {
            e.printStackTrace();
            return false;
        }
    }


    private void save() {
        final List<ExtendedItemController> snapshot =
                new ArrayList<ExtendedItemController>(items);
        executor.execute(new Runnable() {
            public void run() {

                // Layout: a "search" root with one child per row, named by its operator's SQL
                // text, which load maps back through Operator.get. Each child wraps the module's
                // own element.
                Document xdoc = DocumentHelper.createDocument();
                Element root = xdoc.addElement("search");
                // Runs on the executor thread over a copy of items taken when the save was queued.
                for (ExtendedItemController item : snapshot) {
                    ExtendedSearchModule module = item.getModule();
                    if (module != null) {
                        Element queryElement =
                                root.addElement(item.getOperator().getSQL());
                        Element xelem =
                                queryElement.addElement(module.getXMLElementName());
                        module.toXML(xelem);
                    }
                }
                // The XML is stored on the set only after all rows are written; the set is then
                // persisted on this worker thread.
                set.setSearchXML(xdoc.asXML());
                set.save();
            }
        });
    }

}
