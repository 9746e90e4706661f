/*
 * Static helpers that wrap the AWT FileDialog for opening and saving files. Each call shows a
 * native dialog, which blocks until the user picks a file or cancels, and starts in the last used
 * directory. That directory is kept in user preferences and defaults to the user's home directory.
 * The directory is written back whenever the dialog reports one. A selection comes back as a File
 * built by joining the directory and file name; cancelling or an empty name gives null.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.util.AppUtilities;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;

/**
 * Encapsules the AWT FileDialog.
 */
public class FileChooserFactory {

    /**
     * A single preferences node for all methods, so the "lastUsedDir" key is shared across every
     * open and save dialog.
     */
    private static Preferences preferences = Preferences.userNodeForPackage(FileChooserFactory.class);

    public static File showFileOpenDialog() {
        String fileName = null;
        String dirName = null;
        FileDialog chooser = new FileDialog(getFrontFrame(), "Öffnen", FileDialog.LOAD);
        String dir = preferences.get("lastUsedDir", System.getProperty("user.home"));
        chooser.setDirectory(dir);
        chooser.setVisible(true);
        dirName = chooser.getDirectory();
        fileName = chooser.getFile();
        // The directory is stored whenever the dialog reports one, even if no file name was
        // returned.
        if (dirName != null) {
            preferences.put("lastUsedDir", dirName);
        }
        chooser.dispose();
        if ((fileName != null) && (!fileName.equals(""))) {
            // The path is formed by plain string concatenation of the directory and the name; no
            // separator is inserted here.
            return new File(dirName + fileName);
        } else {
            return null;
        }
    }

    public static File showXMLFileOpenDialog() {
        return showXMLFileOpenDialog("Öffnen");
    }

    public static File showXMLFileOpenDialog(String title) {
        String fileName = null;
        String dirName = null;
        FileDialog chooser = new FileDialog(getFrontFrame(), title, FileDialog.LOAD);
        // The "*.xml" text only pre-fills the name field. The filename filter below does the
        // actual restriction, with a case-sensitive suffix test, so "DATA.XML" is not accepted.
        chooser.setFile("*.xml");
        chooser.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
        });
        String dir = preferences.get("lastUsedDir", System.getProperty("user.home"));
        chooser.setDirectory(dir);
        chooser.setVisible(true);
        dirName = chooser.getDirectory();
        fileName = chooser.getFile();
        if (dirName != null) {
            preferences.put("lastUsedDir", dirName);
        }
        chooser.dispose();
        if ((fileName != null) && (!fileName.equals(""))) {
            return new File(dirName + fileName);
        } else {
            return null;
        }
    }

    public static File showSetFileOpenDialog() {
        FileDialog chooser = new FileDialog(getFrontFrame(), "Set importieren ...", FileDialog.LOAD);
        // Same scheme as the XML dialog, with a case-sensitive ".set" suffix filter.
        chooser.setFile("*.set");
        chooser.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".set");
            }
        });
        String dir = preferences.get("lastUsedDir", System.getProperty("user.home"));
        chooser.setDirectory(dir);

        chooser.setVisible(true);
        String dirName = chooser.getDirectory();
        String fileName = chooser.getFile();

        if (dirName != null) {
            preferences.put("lastUsedDir", dirName);
        }
        chooser.dispose();
        if ((fileName != null) && (!fileName.equals(""))) {
            return new File(dirName + fileName);
        } else {
            return null;
        }
    }

    /**
     * Uses the suggested name's suffix, taken from its last dot and including the dot, to complete
     * the name the user enters. For example, with "report.pdf" the suffix is ".pdf": entering
     * "march" yields dir + "march.pdf", while "march.pdf" is left unchanged. The check is
     * case-sensitive, so "march.PDF" becomes "march.PDF.pdf". For "a.tar.gz" only ".gz" is
     * enforced. If the suggested name has no dot, or is null, nothing is appended.
     */
    public static File showSaveDialog(Frame parent, String suggestedName) {
        String fileName = null;
        String dirName = null;
        // A null parent falls back to the front frame, as the one-argument overload relies on.
        if (parent == null) {
            parent = getFrontFrame();
        }
        String suffix = null;
        FileDialog chooser = new FileDialog(parent, "Speichern", FileDialog.SAVE);
        if (suggestedName != null) {
            chooser.setFile(suggestedName);
            int dotIndex = StringUtils.lastIndexOf(suggestedName, ".");
            if (dotIndex >= 0) {
                // suffix includes the leading dot
                suffix = StringUtils.substring(suggestedName, dotIndex);
            }
        }
        String dir = preferences.get("lastUsedDir", System.getProperty("user.home"));
        chooser.setDirectory(dir);

        chooser.setVisible(true);
        fileName = chooser.getFile();
        dirName = chooser.getDirectory();
        chooser.dispose();
        if (dirName != null) {
            preferences.put("lastUsedDir", dirName);
        }
        if ((fileName != null) && (!fileName.equals(""))) {
            StringBuffer destFilePath = new StringBuffer();
            destFilePath.append(dirName).append(fileName);
            if (suffix != null) {
                if (!fileName.endsWith(suffix)) {
                    destFilePath.append(suffix);
                }
            }
            return new File(destFilePath.toString());
        } else {
            return null;
        }
    }

    /**
     * Opens a File Save dialog with no parent
     *
     * @param suggestedName suggested name for the dialog
     *
     * @return File, if one has been selected, null otherwise
     */
    public static File showSaveDialog(String suggestedName) {
        return showSaveDialog(null, suggestedName);
    }

    /**
     * Prefers the frame that AppUtilities reports as in front and falls back to the application's
     * main frame when it returns null.
     */
    private static Frame getFrontFrame() {
        Frame f = AppUtilities.getFrontFrame();
        if (f == null) {
            f = Application.getMainFrame().getFrame();
        }
        return f;
    }
}
