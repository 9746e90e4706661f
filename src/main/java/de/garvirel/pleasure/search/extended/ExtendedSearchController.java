/*
 * Runs an extended customer or person search built from rows, each an operator plus a search
 * module. The frame starts either from the options of the last search, read from last.xml on a
 * single background thread, or from one default row. A search builds a query list from all rows,
 * hands it to a search helper, stores the options XML on the result set and records the query in
 * the search history. It then writes the options back to last.xml on the same thread. Toolbar
 * buttons save and load the options to and from a file the user picks, each on a thread of its
 * own, in the same XML layout the set parameter editor uses.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.search.Search;
import de.garvirel.pleasure.search.SearchHelper;
import de.garvirel.pleasure.search.extended.module.CustActiveModule;
import de.garvirel.pleasure.search.extended.module.CustomerNameModule;
import de.garvirel.pleasure.search.extended.module.ExtendedSearchModule;
import de.garvirel.pleasure.search.extended.module.QueryException;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * TODO: refactor - lot of code equal to EditSetParametersController
 */
public class ExtendedSearchController implements SearchFrameController {


    private SearchFrameNew searchFrame =
            new SearchFrameNew("Erweiterte Suche", this);

    /**
     * Rows are read and changed from the event thread, the worker thread and the save and load
     * threads; Vector synchronizes each single call, not a whole iteration.
     */
    private final Vector<ExtendedItemController> items =
            new Vector<ExtendedItemController>();
    /**
     * One worker thread runs the startup load, the searches and the last.xml saves strictly in
     * submission order, so a search clicked early waits until the startup load finishes.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    private Log log = LogFactory.getLog(getClass());

    protected ExtendedSearchController() {
        // With no saved file the frame gets one AND row with the customer-active module, added at
        // once on the calling thread.
        if (getLastSearchSettingsFile().exists()) {
            executor.execute(new Runnable() {
                public void run() {
                    load(getLastSearchSettingsFile());
                }
            });
        } else {
            ExtendedItemController item = new ExtendedItemController(
                    Operator.AND, this, new CustActiveModule());
            items.add(item);
            searchFrame.addItem(item);
        }
        // The frame is centered once here; show only makes it visible, so a frame the user moved
        // keeps its place when shown again.
        AppUtilities.centerWindowOnScreen(searchFrame);
    }

    public void show() {
        searchFrame.setVisible(true);
    }

    public void addItem(Operator operator) {
        ExtendedItemController item = new ExtendedItemController(operator, this,
                new CustomerNameModule());
        items.add(item);
        searchFrame.addItem(item);
    }

    public void removeItem(ExtendedItemController item) {
        items.remove(item);
        searchFrame.removeItem(item);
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
        return new Action[]{getSaveAction(), getLoadAction()};
    }

    private Action getSaveAction() {

        return new AbstractAction("",
                WJResources.getLoader().getIcon("images/toolbar/save_16.png")) {

            public void actionPerformed(ActionEvent event) {
                // Each click starts a new thread outside the worker, so the file chooser and the
                // write do not wait behind a queued search. They are also not ordered with it.
                Thread thread = new Thread() {
                    public void run() {
                        save();
                    }
                };
                thread.start();

            }

        };
    }

    private Action getLoadAction() {
        return new AbstractAction("",
                WJResources.getLoader().getIcon("images/toolbar/folder_open.gif")) {

            public void actionPerformed(ActionEvent event) {
                // Like save, each click gets a fresh thread that is not queued behind the worker.
                Thread thread = new Thread() {
                    public void run() {
                        load();
                    }
                };
                thread.start();

            }
        };
    }

    /**
     * Same build as in the set editor: customer is the fallback type, rows without a subquery are
     * left out, and a QueryException from any row aborts.
     */
    private AbstractQueryList createQuery()
            throws QueryException {
        AbstractQueryList q;
        if (searchFrame.getTypeChoice().isPersonTypeSelected()) {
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

    /**
     * Rows whose module is null are skipped; with none left, the document holds just an empty
     * "search" root.
     */
    private Document buildModulesXML() {
        Document xdoc = DocumentHelper.createDocument();
        Element root = xdoc.addElement("search");
        for (ExtendedItemController item : items) {
            ExtendedSearchModule module = item.getModule();
            if (module != null) {
                Element queryElement = root.addElement(item.getOperator().getSQL());
                Element xelem = queryElement.addElement(module.getXMLElementName());
                module.toXML(xelem);
            }
        }
        return xdoc;
    }

    /**
     * Writes the search options as XML: a "search" root holding one
     * element per operator, each wrapping the module's own element.
     */
    private void save(File file) {
        Document xdoc = buildModulesXML();
        try {
            // The writer is closed before the stream. Any exception, including a failed open,
            // shows the write error dialog and skips the log line.
            FileOutputStream out = new FileOutputStream(file);
            XMLWriter writer = new XMLWriter(out,
                    OutputFormat.createPrettyPrint());
            writer.write(xdoc);
            writer.close();
            out.flush();
            out.close();
            log.info("saved " + items.size() + " search options to file " +
                    file.getAbsolutePath());
        } catch (Exception exc) {
            DialogFactory.showIOFileWriteError();
        }
    }

    private void load(File file) {
        searchFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SAXReader reader = new SAXReader();
        try {
            // Rejects documents with a DOCTYPE declaration; the parse error is then shown through
            // the dialog below.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = reader.read(file);
            Element root = doc.getRootElement();
            Iterator it = root.elementIterator();
            // Current rows leave the frame and the list before the file's rows are added, so
            // loading replaces the rows rather than appending to them.
            for (ExtendedItemController existing : items) {
                searchFrame.removeItem(existing);
            }
            items.removeAllElements();
            while (it.hasNext()) {

                Element e = (Element) it.next();
                String query = e.getName();
                // Only the first child of each operator element is read. An element with no child
                // throws and stops loading, keeping the rows added so far.
                Element child = e.elements().get(0);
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
                // Called only for its check: an invalid module throws here and the load ends in
                // the XML error dialog.
                controller.getSubQuery();
                items.add(controller);
                searchFrame.addItem(controller);
            }
            log.info("read " + items.size() + " search options from file " +
                    file.getAbsolutePath());
        } catch (Exception e) {
            DialogFactory.showXMLExceptionDialog(e);
        }
        // Reset after a successful read or any caught exception.
        searchFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void save() {
        // The chooser proposes "Suchoptionen.xml"; a cancelled dialog returns null and nothing is
        // written.
        File file = FileChooserFactory.showSaveDialog("Suchoptionen.xml");
        if (file != null) {
            save(file);
        }
    }

    private void load() {
        File file = FileChooserFactory.showXMLFileOpenDialog();
        if (file != null) {
            load(file);
        }
    }

    /**
     * The file read at construction and rewritten after each search, inside the user's extended
     * search directory.
     */
    private File getLastSearchSettingsFile() {
        return new File(UserSettings.getInstance().getExtendedSearchDirectory(),
                "last.xml");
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

        /**
         * Closing leaves this controller in place in ExtendedSearch, so opening it again shows an
         * empty frame until options are loaded.
         */
        public void actionPerformed(ActionEvent event) {
            searchFrame.setVisible(false);
            // Rows are removed from the frame before the list is emptied, so none stay visible
            // without a controller.
            for (ExtendedItemController existing : items) {
                searchFrame.removeItem(existing);
            }
            items.clear();
        }
    }

    private class PerformSearchAction extends AbstractAction {
        public PerformSearchAction() {
            super("Suchen");
        }

        /**
         * Two tasks go to the single worker: the search, then saving the options to last.xml. The
         * save runs after the search task ends, even when the search failed, because that task
         * catches its own exceptions.
         */
        public void actionPerformed(ActionEvent event) {
            // search
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        AbstractQueryList queries = createQuery();
                        Document xdoc = buildModulesXML();
                        SearchHelper helper = new SearchHelper(queries);
                        // The options XML is stored on the result set in the same layout that save
                        // writes and the set editor reads back.
                        helper.getSet().setSearchXML(xdoc.asXML());
                        Search.getFacade().addToSearchHistory(queries);

                    } catch (Exception e) {
                        // Any failure, including a QueryException from an invalid row, is logged
                        // and shown in a dialog; the search history is then not updated.
                        log.fatal("error performing search", e);
                        DialogFactory.showExceptionDialog(e);
                    }
                }
            });
            executor.execute(new Runnable() {
                public void run() {
                    save(getLastSearchSettingsFile());
                }
            });

        }
    }

}
