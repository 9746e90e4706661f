/*
 * Ties an attachment list model to its view and wraps them in a panel with an add button and a
 * label showing the total size of the listed files. The model is the shared state: the view, the
 * size label and any edit listener each react to its list events. Adding goes through a file-open
 * dialog, and removing goes through remove, which the view's delete labels call. setEnabled gates
 * both paths.
 */
package de.garvirel.pleasure.editor.element.attachment;

import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AttachmentListController {

    private AttachmentListModel model = new AttachmentListModel();
    /**
     * Needs model to be initialised first, because the view registers its listener on it while
     * being constructed.
     */
    private AttachmentListView view = new AttachmentListView(model, this);
    private JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
    private Action addAction = new AddAction();
    private JLabel sizeLabel = new JLabel();
    private boolean enabled = true;

    public AttachmentListController() {
        JButton addButton = new JButton(addAction);
        addButton.putClientProperty("JButton.buttonType", "roundRect");
        addButton.setFont(GUI.SMALL_LABEL_FONT);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(sizeLabel);
        buttonPanel.setOpaque(false);
        mainPanel.add(view.getView(), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.setOpaque(false);
        model.addListDataListener(new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
                updateSizeLabel();
            }

            public void intervalRemoved(ListDataEvent e) {
                updateSizeLabel();
            }

            public void contentsChanged(ListDataEvent e) {
                updateSizeLabel();
            }

            // Sums the lengths of files that are non-null and exist on disk, so a missing file
            // counts as zero: 1000- and 500-byte files plus one deleted file give 1500 to format.
            // An empty model clears the text instead.
            private void updateSizeLabel() {
                if (model.getSize() == 0) {
                    sizeLabel.setText(null);
                } else {
                    int bytes = 0;
                    for (int i = 0; i < model.getSize(); i++) {
                        File file = model.getElementAt(i);
                        if (file != null && file.exists()) {
                            bytes += file.length();
                        }
                    }
                    String size = AppUtilities.getFileSizeString(bytes);
                    sizeLabel.setText(size);
                }
            }
        });
    }

    /**
     * Only the add action is disabled here; removal is gated by the stored flag in remove, so the
     * delete labels stay visible but do nothing.
     */
    public void setEnabled(boolean b) {
        this.enabled = b;
        addAction.setEnabled(enabled);
    }

    /**
     * Each call registers another listener and none is ever removed, so a listener added twice is
     * notified twice per change.
     */
    public void addEditListener(final EditListener listener) {
        model.addListDataListener(new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
                listener.editPerformed();
            }

            public void intervalRemoved(ListDataEvent e) {
                listener.editPerformed();
            }

            public void contentsChanged(ListDataEvent e) {
                listener.editPerformed();
            }
        });
    }

    /**
     * Collects into a HashSet, so duplicate entries collapse into one and the model's order is not
     * kept.
     */
    public Collection<File> getFiles() {
        HashSet<File> files = new HashSet<File>();
        for (int i = 0; i < model.getSize(); i++) {
            File file = model.getElementAt(i);
            files.add(file);
        }
        return files;
    }

    /**
     * Passes the files straight to the model without checking the enabled flag.
     */
    public void setFiles(Collection<File> files) {
        model.add(files);
    }

    public void remove(File file) {
        if (enabled) {
            model.remove(file);
        }
    }

    public JComponent getView() {
        return mainPanel;
    }

    /**
     * A cancelled dialog yields null and adds nothing.
     */
    private void addItem() {
        File file = FileChooserFactory.showFileOpenDialog();
        if (file != null) {
            model.add(file);
        }
    }

    private class AddAction extends AbstractAction {

        private AddAction() {
            super("neuer Anhang ...");
        }

        public void actionPerformed(ActionEvent e) {
            addItem();
        }
    }
}
