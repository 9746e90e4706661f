/*
 * Renders each file of the attachment model as a row with a clickable name and a delete icon,
 * rebuilding every row whenever the model reports any change. Clicking the name passes the file to
 * AppUtilities.execNativeOpenFile. Clicking the delete icon calls the controller's remove, so the
 * controller decides whether removal happens, and the resulting model event redraws the list. Name
 * labels choose their icon while painting, from the file's suffix and from whether the file still
 * exists.
 */
package de.garvirel.pleasure.editor.element.attachment;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.lang.StringUtils;

public class AttachmentListView {

    private JPanel contentPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
    private AttachmentListController controller;
    private AttachmentListModel model;

    public AttachmentListView(AttachmentListModel m, AttachmentListController c) {
        model = m;
        controller = c;
        model.addListDataListener(new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
                updateView();
            }

            public void intervalRemoved(ListDataEvent e) {
                updateView();
            }

            public void contentsChanged(ListDataEvent e) {
                updateView();
            }
        });
        contentPanel.setOpaque(false);
    }

    public JComponent getView() {
        return contentPanel;
    }

    /**
     * Discards all rows and builds new ones, so per-row state such as a hover icon is lost on
     * every change; updateUI then refreshes the panel after its children were replaced.
     */
    private void updateView() {
        contentPanel.removeAll();
        for (int i = 0; i < model.getSize(); i++) {
            File file = model.getElementAt(i);
            ItemView item = new ItemView(file);
            contentPanel.add(item.panel);
        }
        contentPanel.updateUI();
    }

    private class ItemView {

        private JPanel panel = new JPanel();
        private File attachment;

        public ItemView(File f) {
            this.attachment = f;
            panel.setOpaque(false);
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
            panel.add(new PathLabel(attachment.getName()));
            panel.add(new DeleteLabel());
        }

        /**
         * Hovering swaps in the highlighted close icon and leaving restores the plain one; the
         * icons are looked up again on each event.
         */
        private class DeleteLabel extends JLabel {

            private DeleteLabel() {
                super();
                setIcon(WJResources.getLoader().getIcon("images/toolbar/close.png"));
                addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {
                        controller.remove(attachment);
                    }

                    public void mouseEntered(MouseEvent e) {
                        setIcon(WJResources.getLoader().getIcon("images/toolbar/closeOver.png"));
                    }

                    public void mouseExited(MouseEvent e) {
                        setIcon(WJResources.getLoader().getIcon("images/toolbar/close.png"));
                    }
                });
            }
        }

        private class PathLabel extends JLabel {

            private Icon pdfIcon = WJResources.getLoader().getIcon("images/toolbar2/print.png");
            private Icon documentIcon = WJResources.getLoader().getIcon("images/toolbar/document_16.png");
            private Icon warningIcon = WJResources.getLoader().getIcon("images/toolbar/document_warning_16.png");
            private String suffix;

            private PathLabel(String text) {
                super();
                setText(text);
                // Takes the last three characters of the name: "report.pdf" gives "pdf", while a
                // name shorter than three characters is kept whole. The later check is
                // case-sensitive, so "REPORT.PDF" gets the document icon.
                suffix = StringUtils.substring(getText(), -3);
                addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {
                        AppUtilities.execNativeOpenFile(attachment);
                    }
                });
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                setForeground(GUI.LINK_COLOR);
                setFont(GUI.CONTENT_BOLD_FONT);
            }

            /**
             * A fixed width of 230 keeps every name column equally wide so the delete icons line
             * up; the height still comes from the label.
             */
            public Dimension getPreferredSize() {
                Dimension prefSize = super.getPreferredSize();
                prefSize.width = 230;
                return prefSize;
            }

            /**
             * Checking existence on every paint means a file deleted from disk shows the warning
             * icon at the next repaint without any model event.
             */
            public void paint(Graphics g) {
                if (getText() == null) {
                    setIcon(null);
                } else {
                    // pick the icon by file type, or a warning if the file is gone
                    Icon newIcon;
                    if (attachment.exists()) {
                        if ("pdf".equals(suffix)) {
                            newIcon = pdfIcon;
                        } else {
                            newIcon = documentIcon;
                        }
                    } else {
                        newIcon = warningIcon;
                    }
                    if (newIcon != getIcon()) {
                        setIcon(newIcon);
                    }
                }
                super.paintComponent(g);
            }

        }
    }
}
