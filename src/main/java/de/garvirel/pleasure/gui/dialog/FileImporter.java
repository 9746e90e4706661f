package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.PleasureEntityResolver;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Import a file
 */
public class FileImporter {

    private String _fileName = null;
    private String _dirName = null;
    private Preferences _prefs = Preferences.userNodeForPackage(this.getClass());
    private Log _log = LogFactory.getLog(getClass());

    /**
     * Defaults the dialog's file pattern to XML files.
     */
    public FileImporter() {
        this("*.xml");
    }

    /**
     * The dialog opens and blocks in the constructor. The getters afterwards only report the
     * choice already made.
     */
    public FileImporter(String filter) {
        // create and show the file dialog
        FileDialog chooser = new FileDialog(Application.getMainFrame().getFrame(), "Öffnen", FileDialog.LOAD);
        chooser.setFile(filter);
        String dir = _prefs.get("lastUsedDir", System.getProperty("user.home"));
        chooser.setDirectory(dir);
        chooser.setVisible(true);
        // get files names; store file selected for subsequent calls
        _dirName = chooser.getDirectory();
        _fileName = chooser.getFile();
        // store the last used directory
        if (_dirName != null) {
            _prefs.put("lastUsedDir", _dirName);
        }
        // tidy up
        chooser.dispose();
    }

    /**
     * Returns the imported file or null, if a file dialog abort occurred
     *
     * @return the (optionaly imported) file or null in case of file dialog abort
     */
    public File getFile() {
        // Null or empty means the dialog was aborted.
        if ((_fileName != null) && (!_fileName.equals(""))) {
            return new File(_dirName + _fileName);
        } else {
            return null;
        }
    }

    /**
     * Returns the name of the file
     *
     * @return name of the file
     */
    public String getFileName() {
        // May be null after an abort.
        return _fileName;
    }

    /**
     * Returns the content of the imported file or null, if a file dialog
     * abort occurred
     *
     * @return the (optionaly imported) file's content or null in case of file dialog abort
     */
    public String getContent() {
        File f = getFile();
        if (f != null) {
            StringBuffer buffer = new StringBuffer();
            try {
                BufferedReader in = new BufferedReader(new FileReader(f));
                String line;
                while ((line = in.readLine()) != null) {
                    // Every line, including the last, gets "\n", so line endings are normalised
                    // and a trailing newline is always present.
                    buffer.append(line + "\n");
                }
                // The reader stays open if readLine throws, because close is not reached on the
                // error path.
                in.close();
            } catch (IOException e) {
                _log.error(e);
                // After a read error the method still returns whatever was read so far, possibly
                // "", not null.
                DialogFactory.showIOErrorDialog("Die Datei konnte nicht gelesen werden.");
            }
            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns the content of the imported file as XML or null, if a file
     * dialog abort occurred
     *
     * @return the (optionaly imported) file's XML content or null in case of file dialog abort
     */
    public Document getXML() {
        File f = getFile();
        if (f != null) {
            try {
                // A validating reader, so the document must match its declared DTD. The resolver
                // supplies entity and DTD lookups.
                SAXReader reader = new SAXReader(true);
                reader.setEntityResolver(PleasureEntityResolver.getInstance());
                return reader.read(f);
            } catch (DocumentException e) {
                _log.error("Die Datei konnte nicht gelesen werden", e);
                DialogFactory.showIOErrorDialog("Fehler in der Dokumentstruktur");
                // Parse errors are logged and shown to the user, and the caller sees null, the
                // same as for an abort.
                return null;
            }
        } else {
            return null;
        }
    }
}
