/*
 * Opens a window that previews one PriceChange on a list of PriceWrapper2 rows and then applies
 * it. Each edit in the panel rebuilds the change, sets it on every row, redraws the table and
 * enables saving. Save calls applyChange on each row and hides the window, while cancel only hides
 * it. The constructor builds, centres and shows the window itself, so creating the object is all a
 * caller does.
 */
package de.garvirel.pleasure.product.pricemanager;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class PriceEditorController2 {
    private PriceEditorPanel2 editorPanel = null;
    private PriceEditorTableModel2 tableModel = new PriceEditorTableModel2();

    public PriceEditorController2(final CorporationModel corporation, List<PriceWrapper2> data) {
        final JFrame editor = new JFrame("Preise bearbeiten");
        editor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The data is set before the panel exists, so the table already shows the rows when the
        // panel is built around this model.
        tableModel.setData(data);
        
        final Action saveAction = new AbstractAction("Speichern") {
            public void actionPerformed(ActionEvent e) {
                // Rows receive their change in the edit listener below, so saving applies whatever
                // change the last edit produced.
                for (PriceWrapper2 priceWrapper : tableModel.getData()) {
                    priceWrapper.applyChange();
                }
                editor.setVisible(false);
            }
        };
        // Disabled until the first edit, so applyChange never runs on rows that have not yet
        // received a change.
        saveAction.setEnabled(false);
        
        final Action cancelAction = new AbstractAction("Abbrechen") {
            public void actionPerformed(ActionEvent e) {
                editor.setVisible(false);
            }
        };

        editorPanel = new PriceEditorPanel2(tableModel, saveAction, cancelAction, corporation);
        editorPanel.addEditListener(new AbstractEditListener() {
            public void editPerformed() {
                // Deferred until after the current event, so getChange reads the form once a
                // change has settled, for example a radio switch that fires a deselect and then a
                // select event.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A new PriceChange is built on each edit and shared by all rows, so every
                        // row always shows the same change.
                        PriceChange change = editorPanel.getChange();
                        for (PriceWrapper2 wrapper : tableModel.getData()) {
                            wrapper.setChange(change);
                        }
                        tableModel.fireTableDataChanged();
                        saveAction.setEnabled(true);
                    }
                });
                
            }
        });
        editor.setContentPane(editorPanel.getView());
        editor.pack();
        AppUtilities.centerWindowOnScreen(editor);
        editor.setVisible(true);
    }
}
