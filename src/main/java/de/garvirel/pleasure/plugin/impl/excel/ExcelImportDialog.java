/*
 * Swing window for the spreadsheet import: a splash image above a status line, a progress bar and
 * buttons to pick a file or cancel. Choosing a file hands it to the controller. The controller
 * reports back through setMaxValue and setStatus from its worker thread and finally calls close.
 * The frame is built and shown in the constructor.
 */
package de.garvirel.pleasure.plugin.impl.excel;

import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ExcelImportDialog {

    private JFrame frame = new JFrame("Importieren");
    
    private JProgressBar progressBar = new JProgressBar();
    
    private JLabel statusLabel = new JLabel(" ");
    
    private JButton chooseFileButton = new JButton(new SelectFileAction());
    
    private JButton cancelButton = new JButton(new CancelAction());

    /**
     * Total row count including the header row, shown in the status text.
     */
    private int totalRows = 0;

    private ExcelImportController controller;

    public ExcelImportDialog(ExcelImportController c) {

        controller = c;

        statusLabel.setForeground(new Color(100, 100, 100));
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(chooseFileButton);
        buttonPanel.setOpaque(false);

        JPanel progressPanel = new JPanel(new BorderLayout(0, 0));
        progressPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        progressPanel.add(statusLabel, BorderLayout.NORTH);
        progressPanel.add(progressBar, BorderLayout.CENTER);
        progressPanel.add(buttonPanel, BorderLayout.EAST);
        progressPanel.setBackground(Color.white);

        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.setBackground(Color.white);

        // The splash image is loaded as a resource next to this class.
        ImageIcon image = new ImageIcon(getClass().getResource("excel-import-splash.png"));
        JLabel imageHolder = new JLabel(image);
        panel.add(imageHolder, BorderLayout.CENTER);
        panel.add(progressPanel, BorderLayout.SOUTH);

        frame.setContentPane(panel);
        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
    }
    
    
    /**
     * Replaces the cancel button's action, and with it the default CancelAction.
     */
    public void setCancelAction(Action action) {
        cancelButton.setAction(action);
    }

    
    public void setStatus(final int i) {
        // setStatus is called from the import thread, so the widgets are updated on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setValue(i);
                statusLabel.setText("Importiere Datensatz " + i + " von " + totalRows);
            }
        });
    }

    public void setMaxValue(int i) {
        totalRows = i;
        progressBar.setMaximum(totalRows);
    }
    
    
    /**
     * Only hides the frame; it is not disposed.
     */
    public void close() {
        frame.setVisible(false);
    }


    private class SelectFileAction extends AbstractAction {

        private SelectFileAction() {
            super("Datei ausw\u00e4hlen ...");
        }

        public void actionPerformed(ActionEvent e) {
            File file = FileChooserFactory.showXMLFileOpenDialog();
            if (file != null) {
                // The action disables itself once a file is chosen, so one dialog starts at most
                // one import; dismissing the file chooser leaves it enabled.
                setEnabled(false);
                controller.readFile(file);
            }
        }
    }

    private class CancelAction extends AbstractAction {

        private CancelAction() {
            super("Abbrechen");
        }

        /**
         * Stops the table parser before its next row and hides the window; rows already stored
         * stay imported.
         */
        public void actionPerformed(ActionEvent e) {
            controller.cancelRunningProcesses();
            frame.setVisible(false);
        }
    }

}
