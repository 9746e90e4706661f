/*
 * Drives one synchronisation run from its constructor: ask for the fair type, pick a file, convert
 * and validate it, then import every row of every document. Each row goes through an ImportVisitor
 * and a CustomerProcessor; newly created customers land in the "Import" set or, when duplicates
 * are found, are deactivated, linked to them and put in the "Dubletten" set. A progress monitor
 * shows the state, and its cancel button sets _cancelled, which both loops check before each next
 * document or row.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import org.dom4j.Document;
import org.dom4j.Element;

public class MesseDDSyncWorker
{
    /**
     * If neither radio is selected the default TYPE_MEDICA stays.
     */
    private int _type = ImportVisitor.TYPE_MEDICA;

    private CustomerSet _dublettesSet = SetUtil.createCustomerSet();

    private CustomerSet _successSet = SetUtil.createCustomerSet();

    private WJProgressMonitor _progress = null;

    /**
     * Written by the cancel action and read by the import loops between rows; rows processed
     * before the cancel stay imported.
     */
    private boolean _cancelled = false;

    public MesseDDSyncWorker()
    {
        _dublettesSet.setName("Dubletten");
        _successSet.setName("Import");
        OptionsDialog dlg = new OptionsDialog();
        dlg.show();
        // Any other choice, including closing the dialog with the window button, ends the run
        // without asking for a file.
        if (dlg.getSelectedOption() == OptionsDialog.OPTION_OK)
        {
            if (dlg.isMedica())
            {
                _type = ImportVisitor.TYPE_MEDICA;
            } else if (dlg.isRehaCare())
            {
                _type = ImportVisitor.TYPE_REHACARE;
            }
            File f = FileChooserFactory.showXMLFileOpenDialog();
            // A null file (chooser cancelled) ends the run without further messages.
            if (f != null)
            {
                _progress = new WJProgressMonitor("Synchronisieren");
                _progress.setButtonAction(new AbstractAction("Abbrechen")
                {

                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        _cancelled = true;
                        _progress.close();
                    }

                });
                _progress.setStatusIndeterminate(true);
                _progress.setStatus("Excel-Datei konvertieren ...");
                _progress.show();
                MesseDDExcelConverter converter = new MesseDDExcelConverter(f);
                // When any document failed validation nothing is imported; the converter has
                // already shown its error dialogs.
                if (converter.isValid())
                {
                    _progress.setStatusIndeterminate(false);
                    for (Iterator i = converter.getDocuments().iterator(); i.hasNext() && !_cancelled;)
                    {
                        Document xdoc = (Document) i.next();
                        process(xdoc);
                    }
                }
                _progress.close();
                _progress = null;
                _dublettesSet = null;
                _successSet = null;
            }
        }
    }

    private void process(Document xdoc)
    {
        Element root = xdoc.getRootElement();
        List elements = root.elements();
        // The maximum is the number of row elements; the status text counts from 0, so with 5 rows
        // the first shows "Bearbeite 0 von 5".
        _progress.setMaxValue(elements.size());
        for (int i = 0; i < elements.size() && !_cancelled; i++)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("Bearbeite ");
            sb.append(i);
            sb.append(" von ");
            sb.append(elements.size());
            _progress.setStatus(sb.toString());
            _progress.setStatus(i);
            process((Element) elements.get(i));
        }
        _progress.setStatusIndeterminate(true);
        // The duplicate set is only registered when it has entries, the import set always, even
        // when empty.
        if (_dublettesSet.size() > 0)
        {
            SetUtil.getManager().add(_dublettesSet);
        }
        SetUtil.getManager().add(_successSet);
    }

    private void process(Element xdata)
    {
        ImportVisitor visitor = new ImportVisitor(xdata);
        visitor.setType(_type);
        CustomerProcessor c = new CustomerProcessor();
        c.process(visitor);
        // Wenn der Kontakt neu ist, wird nach Vorhandensein von Dubletten
        // gesucht
        if (c.isNew())
        {
            CustomerSet dubl = c.findDublettes();
            // A null result from findDublettes means no duplicate was found.
            if (dubl == null)
            {
                _successSet.add(c.getCustomerModel().getID());
            } else
            {
                // The new customer is deactivated and related to every duplicate id before saving,
                // so it can be reviewed through the "Dubletten" set.
                c.getCustomerModel().setActive(false);
                for (Iterator ii = dubl.iterator(); ii.hasNext();)
                {
                    Long id = (Long) ii.next();
                    c.getCustomerModel().addRelation(id);
                }
                c.getCustomerModel().save();
                _dublettesSet.add(c.getCustomerModel().getID());
            }
        }

    }
}
