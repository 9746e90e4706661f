/*
 * Base for dashboard modules that show a titled list of at most eight items of type T and react to
 * clicks on them. The constructor only creates the list, panel, model and title label.
 * initialize() styles them, wires hover and click handling, lays out a fixed-height panel and then
 * runs update() in the background. Subclasses supply the title, icon, renderer and click handling,
 * and the shown subclasses' update() passes fresh data to setListData. getView() returns the
 * panel, which is only laid out once initialize() has run.
 */
package de.garvirel.pleasure.mainwindow.dashboard.module;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardModule;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;
import de.garvirel.pleasure.plugin.webshop.TransferPreviewListCellRenderer;
import de.garvirel.ui.model.ListListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class AbstractDashboardModule<T> implements DashboardModule {

    /**
     * Raw JList; it gets its model and renderer only in initialize(), so it shows nothing useful
     * before then.
     */
    private JList list;
    private JPanel contentPanel;
    private ListListModel<T> listModel;
    private JLabel titleLabel;

    public AbstractDashboardModule() {
        this.list = new JList();
        this.contentPanel = new JPanel();
        this.listModel = new ListListModel<T>();
        this.titleLabel = new JLabel();
    }

    @Override
    public void initialize() {
        // Formate Title-Label
        titleLabel.setIcon(getIcon());
        titleLabel.setText(getTitle());
        titleLabel.setForeground(DashboardView.LABEL_COLOR);
        titleLabel.setIconTextGap(3);
        // Only the family of the look-and-feel label font is used, as one fallback among the named
        // families; its derived style and size are discarded because GUI.getFont gets its own
        // style and size 16.
        Font f = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f);
        titleLabel.setFont(GUI.getFont(Font.PLAIN, 16, "Helvetica Neue", "Helvetica", f.getFamily(), "Tahoma", "Calibri", "Arial"));

        // Formate List (Renderer, Look, Daten)
        list.setCellRenderer(getListCellRenderer());
        list.setModel(listModel);
        list.setOpaque(false);
        // Indents the entries by 30 pixels relative to the title label.
        list.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
        list.setCursor(GUI.HAND_CURSOR);
        // One adapter serves as both mouse and motion listener: moving the pointer selects the row
        // under it so the renderers draw it in link colour, leaving the list clears that, and a
        // press dispatches the row's item to the subclass.
        MouseAdapter mouseListener = new MouseAdapter() {

            public void mouseExited(MouseEvent e) {
                getList().clearSelection();
            }

            public void mouseMoved(MouseEvent e) {
                // locationToIndex returns the nearest cell even below the last entry, so -1
                // appears only when the list is empty.
                int index = list.locationToIndex(e.getPoint());
                if (index > -1) {
                    list.setSelectedIndex(index);
                } else {
                    list.clearSelection();
                }
            }

            public void mousePressed(MouseEvent e) {
                int index = getList().locationToIndex(e.getPoint());
                if (index > -1) {
                    T model = listModel.getElementAt(index);
                    if (model != null) {
                        // A press the platform flags as a popup trigger goes to
                        // handleContextClick, which does nothing unless overridden; any other
                        // press goes to handleClick.
                        if (e.isPopupTrigger()) {
                            handleContextClick(model);
                        } else {
                            handleClick(model);
                        }
                    }
                }
            }
        };
        list.addMouseListener(mouseListener);
        list.addMouseMotionListener(mouseListener);

        // FlowLayout keeps the list at its preferred size and pins it to the left instead of
        // stretching it across the panel.
        JPanel listPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        listPanel.add(list);
        listPanel.setOpaque(false);

        // Formate Panel
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(titleLabel, BorderLayout.NORTH);
        contentPanel.add(listPanel, BorderLayout.CENTER);
        contentPanel.setOpaque(false);
        // Preferred, minimum and maximum sizes are all getWidth() by 220 pixels, so a subclass
        // changes the width only by overriding getWidth (350 here, 600 in the audit module).
        contentPanel.setPreferredSize(new Dimension(getWidth(), 220));
        contentPanel.setMinimumSize(new Dimension(getWidth(), 220));
        contentPanel.setMaximumSize(new Dimension(getWidth(), 220));
        Border border = BorderFactory.createEmptyBorder(0, 15, 15, 0);
        contentPanel.setBorder(border);

        // Lade die Daten im Hintergrund
        Executors.newSingleThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                update();
            }
        });
    }

    @Override
    public void deinitialize() {

    }

    /**
     * Keeps at most the first 8 entries: a list of 12 becomes subList(0, 8), a list of 5 is passed
     * whole. The title is re-read on each call so a changed getTitle shows up. A null list throws
     * at size().
     */
    public void setListData(List<T> data) {
        titleLabel.setText(getTitle());
        if (data.size() > 8) {
            listModel.setData(data.subList(0, 8));
        } else {
            listModel.setData(data);
        }
    }

    public JList getList() {
        return list;
    }

    @Override
    public JComponent getView() {
        return contentPanel;
    }

    /**
     * Module width in pixels used for all panel sizes; subclasses override it.
     */
    public int getWidth() {
        return 350;
    }

    public abstract String getTitle();

    public abstract Icon getIcon();

    /**
     * Default renderer for modules that do not supply their own.
     */
    public ListCellRenderer getListCellRenderer() {
        return new TransferPreviewListCellRenderer();
    }

    public abstract void handleClick(T model);

    /**
     * No-op by default, so context clicks are ignored unless a subclass overrides this.
     */
    public void handleContextClick(T model) {

    }
}
