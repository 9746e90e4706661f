/*
 * Keeps the ten most recently added customers, newest first, in history.xml in the user's server
 * directory. The file is read once on a single-thread executor and rewritten after each add.
 * Because the read is submitted first and every save is queued on the same thread, saves run in
 * order and never before the read has finished. getList blocks until the read completes. The list
 * is shared between caller threads and the executor thread.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class HistoryFileHandler
{
    private List<HistoryItemModel> list = new LinkedList<HistoryItemModel>();
    private File file;

    private Log log = LogFactory.getLog(getClass());
    private ExecutorService executor  = Executors.newSingleThreadExecutor();
    private Future<?> readFuture;

    protected HistoryFileHandler()
    {
        file = new File(UserSettings.getInstance().getServerDirectory(), "history.xml");
        // Submitting the read in the constructor places it ahead of any save that add queues
        // later.
        readFuture = executor.submit(new ReadRunner());
    }

    public List<HistoryItemModel> getList()
    {
        // Waits until the read thread has filled the list, then returns the live list.
        try
        {
            // If the read failed, the error is logged and the list is returned with whatever
            // entries it had gathered before the failure. After an interrupt, the flag is restored
            // and the list may be incomplete.
            readFuture.get();
        }
        catch (InterruptedException exc)
        {
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException exc)
        {
            log.error("unable to read history", exc);
        }
        return list;
    }

    public synchronized void add(CustomerModel model)
    {
        HistoryItemModel item = new HistoryItemModel(model);
        // An equal existing item is removed so that the customer moves to the front instead of
        // appearing twice.
        if (list.contains(item))
            list.remove(item);
        list.add(0, item);

        // Caps the list at ten: adding an eleventh customer drops the oldest, the last element.
        while (list.size() > 10)
        {
            list.remove(list.size()-1);
        }

        executor.execute(new SaveRunner());
    }

    private class ReadRunner implements Runnable
    {
        public void run()
        {
            // With no file the list stays empty; the first add creates the file.
            if (!file.exists())
                return;

            try
            {
                SAXReader reader = new SAXReader();
                // Disables external general entities and lets the application's resolver handle
                // entity lookups while parsing.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setEntityResolver(PleasureEntityResolver.getInstance());
                Document document = reader.read(file);
                Element root = document.getRootElement();

                for (Element itemElement : root.elements("customer"))
                {
                    // Each customer element supplies its id attribute as a Long and its trimmed
                    // text as the name. A missing or non-numeric id throws; that is logged, the
                    // remaining elements are skipped, and earlier ones stay in the list.
                    list.add(new HistoryItemModel(new Long(itemElement.attributeValue("id")), itemElement.getTextTrim()));
                }
            }
            catch (Exception exc)
            {
                log.error("unable to read history", exc);
            }
        }
    }

    private class SaveRunner implements Runnable
    {
        public void run()
        {
            // create document
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("history");
            // Writes the whole list in its current order, newest first, replacing the previous
            // file contents.
            for (HistoryItemModel item : list)
            {
                Element itemElement = root.addElement("customer");
                itemElement.addAttribute("id", String.valueOf(item.getID()));
                itemElement.setText(item.getName());
            }

            // save
            try
            {
                FileOutputStream fo = new FileOutputStream(file);
                XMLWriter writer = new XMLWriter(fo, OutputFormat.createPrettyPrint());
                writer.write(document);
                writer.close();
                fo.flush();
                fo.close();
            }
            catch (Exception exc)
            {
                log.error("unable to store history", exc);
            }
        }
    }

}
