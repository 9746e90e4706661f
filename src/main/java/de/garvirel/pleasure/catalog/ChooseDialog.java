/*
 * Shows the shared catalog tree in a modal dialog so the user can pick a category. Callers
 * preselect with setSelectedItem, then call show, which blocks until the dialog closes. The choice
 * is then read with getSelectedItem, because the tree keeps its selection after the window is
 * disposed.
 */
package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ChooseDialog
{

    private TreeView _tree = new TreeView(CatalogTreeModel.sharedInstance());
    private JDialog _dialog;

    protected ChooseDialog(Frame parent)
    {
        _tree.setCellRenderer(new AttributeCatalogRenderer());

        JButton okButton =  new JButton("Übernehmen");
        // The button only closes the dialog; it neither reads nor returns the selection.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // layout
        JPanel s = new JPanel(new FlowLayout());
        s.add(okButton);

        JPanel p = new JPanel(new BorderLayout());
        p.add(_tree.getView(),BorderLayout.NORTH);
        p.add(s,BorderLayout.SOUTH);

        p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        _dialog = new JDialog(parent);
        // Because the dialog is modal, setVisible(true) in show does not return until close
        // disposes it.
        _dialog.setModal(true);
        _dialog.setContentPane(p);
        _dialog.setTitle("Rubrik auswählen");
        _dialog.pack();
        AppUtilities.centerWindowOnScreen(_dialog);

    }

    protected void show()
    {
        _dialog.setVisible(true);
    }

    protected void close()
    {
        _dialog.dispose();
    }

    protected CatalogItemModel getSelectedItem()
    {
        return _tree.getSelectedItem();
    }

    protected void setSelectedItem(CatalogItemModel cti)
    {
        _tree.setSelectedItem(cti);
    }

}
