/*
 * Static helpers for set files and set creation. save writes a set as XML whose root names its
 * kind and holds its name, its id and one id element per member. createSet reads such a file,
 * including the older "set" root, back into a CustomerSetImpl or PersonSetImpl, and importSet and
 * export wrap these with file dialogs. The class also holds the shared import queue that
 * SetManagerImpl drains, and it creates the SetManager lazily.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.CustomerSetImpl;
import de.garvirel.pleasure.backend.set.InvalidSetFileException;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.set.PersonSetImpl;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class SetUtil {

    // xml constants
    private static final String ROOT_ELEMENT_CUSTOMER = "customerset";

    /**
     * Older customer set files use this root name. createSet still reads it, but save writes the
     * newer name.
     */
    private static final String ROOT_ELEMENT_CUSTOMER_OLD = "set";

    private static final String ROOT_ELEMENT_PERSON = "personset";

    private static final Log LOG = LogFactory.getLog(SetUtil.class);

    // once initialized the Set Import Queue should stay there for the
    // entire runtime
    private static final SetImportQueue IMPORT_QUEUE = new SetImportQueue();

    /**
     * Created on the first getManager() call and reused afterwards.
     */
    private static SetManager MANAGER = null;

    public static SetManager getManager() {
        if (MANAGER == null)
            MANAGER = new SetManagerImpl();
        return MANAGER;
    }

    public static SetImportQueue getImportQueue() {
        return IMPORT_QUEUE;
    }

    /**
     * Returns null when the dialog is cancelled or the file can't be read. An unreadable file also
     * brings up an exception dialog.
     */
    public static ModelSet importSet() {
        File sourceFile = FileChooserFactory.showSetFileOpenDialog();
        if (sourceFile != null) {
            try {
                return SetUtil.createSet(sourceFile);
            } catch (InvalidSetFileException exc) {
                DialogFactory.showExceptionDialog(exc);
                return null;
            }
        }
        return null;
    }

    public static void export(ModelSet m) {
        String fileName;
        // The proposed file name is the set name plus the set suffix, or a fixed default when the
        // set has no name.
        if (m.getName() == null)
            fileName = "Set-Export" + Application.SET_DOCUMENT_SUFFIX;
        else
            fileName = m.getName() + Application.SET_DOCUMENT_SUFFIX;
        File destFile = FileChooserFactory.showSaveDialog(fileName);
        if (destFile != null) {
            // An unnamed set takes its name from the chosen file, with the suffix text removed.
            if (m.getName() == null) {
                String name = destFile.getName();
                name = name.replaceAll(Application.SET_DOCUMENT_SUFFIX, "");
                name = name.replaceAll(".xml", "");
                m.setName(name);
            }
            try {
                save(m, destFile);
            } catch (IOException exc) {
                // Write failures are reported by a dialog, not rethrown.
                DialogFactory.showIOFileWriteError();
            }
        }
    }

    public static void save(ModelSet set, File f) throws IOException {
        Document document = DocumentHelper.createDocument();

        Element root;
        // Anything that is not a PersonSet is written as a customer set.
        if (set instanceof PersonSet)
            root = document.addElement(ROOT_ELEMENT_PERSON);
        else
            root = document.addElement(ROOT_ELEMENT_CUSTOMER);
        root.addAttribute("name", set.getName());
        root.addAttribute("id", String.valueOf(set.getID()));
        // Copying into a HashSet writes each id once, in no fixed order. For example, members 5, 5
        // and 7 give two id elements.
        for (Long id : new HashSet<>(set.elements())) {
            Element element = root.addElement("id");
            element.setText(String.valueOf(id));
        }
        // Opening the stream replaces the contents of any existing file.
        FileOutputStream fo = new FileOutputStream(f);
        XMLWriter writer = new XMLWriter(fo, OutputFormat.createPrettyPrint());
        writer.write(document);
        writer.close();
        fo.flush();
        fo.close();
    }

    public static ModelSet createSet(File f) throws InvalidSetFileException {
        try {
            SAXReader reader = new SAXReader();
            // External general entities are switched off, and entities are resolved through the
            // application's resolver.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setEntityResolver(PleasureEntityResolver.getInstance());
            Document document = reader.read(f);
            Element root = document.getRootElement();

            ModelSet set;
            // The root name picks the set kind. Any other root throws, and the outer catch logs it
            // and throws a fresh InvalidSetFileException.
            if (ROOT_ELEMENT_CUSTOMER_OLD.equals(root.getName())
                    || ROOT_ELEMENT_CUSTOMER.equals(root.getName()))
                set = new CustomerSetImpl();
            else if (ROOT_ELEMENT_PERSON.equals(root.getName()))
                set = new PersonSetImpl();
            else
                throw new InvalidSetFileException();

            // A missing name attribute leaves the name unset here.
            Attribute name = root.attribute("name");
            if (name != null)
                set.setName(name.getText());
            Vector<Long> ids = new Vector<>();
            // Every child element is read as a number, whatever its tag. Non-numeric text makes
            // the whole file invalid. For example, <id>5</id> and <id> 7 </id> give ids 5 and 7
            // after trimming.
            for (Iterator i = root.elementIterator(); i.hasNext();) {
                Element element = (Element) i.next();
                ids.add(new Long(element.getTextTrim()));
            }
            set.add(ids);
            Attribute type = root.attribute("type");
            // Only the exact value locked marks the set as locked.
            if (type != null && "locked".equals(type.getText()))
                set.setLocked(true);
            Attribute timestamp = root.attribute("timestamp");
            // The timestamp is read as epoch milliseconds and becomes both the creation and the
            // change date. A bad value is logged, and the set is still returned without these
            // dates.
            if (timestamp != null) {
                try {
                    Long l = new Long(timestamp.getText());
                    set.setCreated(new Date(l.longValue()));
                    set.setChanged(new Date(l.longValue()));
                    set.setCreator("xml");
                    set.setChanger("xml");
                } catch (Exception exc) {
                    LOG.error("unreadble timestamp (" + timestamp.getText()
                            + ") in SetFile: " + f.getAbsolutePath(), exc);
                }
            }
            return set;
        } catch (Exception exc) {
            LOG.error("unreadble SetFile: " + f.getAbsolutePath(), exc);
            throw new InvalidSetFileException();
        }
    }

    public static CustomerSet createCustomerSet() {
        return new CustomerSetImpl();
    }

    public static PersonSet createPersonSet() {
        return new PersonSetImpl();
    }

    /**
     * Returns null for a set that is neither a CustomerSet nor a PersonSet.
     */
    public static ModelSet createSetWithSameType(ModelSet set) {
        if (set instanceof CustomerSet)
            return createCustomerSet();
        else if (set instanceof PersonSet)
            return createPersonSet();
        else
            return null;
    }

    public static CustomerSet createCustomerSet(String name) {
        CustomerSetImpl set = new CustomerSetImpl();
        set.setName(name);
        return set;
    }

    public static CustomerSet createCustomerSet(
            Collection<CustomerProxyModel> proxies) {
        return createCustomerSet(proxies, null);
    }

    /**
     * Only the proxies' IDs are stored. A null name leaves the set unnamed, which is how the
     * one-argument overload calls it.
     */
    public static CustomerSet createCustomerSet(
            Collection<CustomerProxyModel> proxies, String name) {
        CustomerSetImpl set = new CustomerSetImpl();
        if (name != null)
            set.setName(name);
        for (CustomerProxyModel proxy : proxies)
            set.add(proxy.getID());
        return set;
    }

}
