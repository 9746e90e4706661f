/*
 * A reusable Swing window that lists objects in a single-selection JList, with add and edit
 * buttons in a toolbar above it. The caller supplies the items through setList, a cell renderer
 * and a Listener. Both add and edit requests go to that Listener, and double-clicking an entry is
 * handled the same way as the edit button. The window position is read from user Preferences at
 * construction and written back when the window is closing.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.gui.element.CloseMenuBar;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MwstListFrame {
    private JFrame _frame = new JFrame();
    private JList _list = new JList();
    private JPanel _content = new JPanel(new BorderLayout());

    /**
     * The buttons are built from their actions during field setup, before the constructor runs;
     * the actions reach _listener only when they are fired.
     */
    private JButton _addButton = new JButton(new AddAction());
    private JButton _editButton = new JButton(new EditAction());

    /**
     * The Preferences node is keyed by the package of the runtime class, and its FrameX and FrameY
     * keys hold the last window position.
     */
    private Preferences _prefs = Preferences.userNodeForPackage(getClass());
    private CollectionListModel _listModel = new CollectionListModel();

    /**
     * Must be set before the toolbar buttons are used, because both actions call it directly; the
     * double-click handler ignores clicks while it is null.
     */
    private Listener _listener = null;

    /**
     * Wires the list, the scroll pane, the toolbar and the frame; the frame stays invisible until
     * show() is called.
     */
    public MwstListFrame(String title) {
        //  Visual stuff
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        _list.addListSelectionListener(new ListSelListener());
        _list.addMouseListener(new DoubleClickListener());

        // The JList shows the shared CollectionListModel, so setList and updateList change what is
        // displayed.
        _list.setModel(_listModel);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(_list);
        // The vertical scrollbar is always shown and the horizontal one never, so long entries are
        // clipped instead of scrolled.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        _content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        _content.setMinimumSize(new Dimension(120, 200));
        _content.add(getToolbar(), BorderLayout.NORTH);
        _content.add(scrollPane, BorderLayout.CENTER);

        _frame.setTitle(title);
        _frame.setJMenuBar(new CloseMenuBar(_frame));
        _frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // JFrame runs windowClosing listeners before applying DISPOSE_ON_CLOSE, so CloseListener
        // still finds the window on screen when it reads the location.
        _frame.addWindowListener(new CloseListener());
        _frame.setContentPane(_content);
        _frame.setSize(230, 300);
        // Restores the saved position, falling back to (50, 50) when nothing has been stored yet.
        _frame.setLocation(
            _prefs.getInt("FrameX", 50),
            _prefs.getInt("FrameY", 50)
        );
    }

    private JComponent getToolbar() {
        WJToolBar toolbar = new WJToolBar();
        toolbar.add(_addButton);
        toolbar.add(_editButton);

        _addButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
        _editButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));

        // Edit starts disabled because nothing is selected yet; ListSelListener turns it on once
        // there is a selection.
        _editButton.setEnabled(false);

        return toolbar.getView();
    }

    public Frame getFrame() {
        return _frame;
    }

    public void setCellRenderer(ListCellRenderer r) {
        _list.setCellRenderer(r);
    }

    /**
     * Ändert die Daten in der Liste.
     */
    public void setList(List l) {
        // Replaces the items the list shows with those of l.
        _listModel.setData(l);
    }

    public void updateList() {
        // Tells the JList that the items have changed without replacing the list, so entries
        // changed in place are repainted.
        _listModel.fireContentsChanged();
    }

    public void setListener(MwstListFrame.Listener l) {
        _listener = l;
    }

    public void show() {
        _frame.setVisible(true);
    }

    /**
     * Only hides the frame without disposing of it, so show() can display the same window again.
     */
    public void hide() {
        _frame.setVisible(false);
    }

    private class DoubleClickListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            // Only double clicks are forwarded, and only while a listener is set. The first click
            // of the pair has already selected the clicked cell.
            if((_listener != null) && (e.getClickCount() == 2)) {
                _listener.edit(_list.getSelectedValue());
            }
        }
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
            putValue(SHORT_DESCRIPTION, "Neu");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Calls the listener without a null check, so setListener must have been called before
            // this button is pressed.
            _listener.add();
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/edit_16.png"));
            putValue(SHORT_DESCRIPTION, "Bearbeiten");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            _listener.edit(_list.getSelectedValue());
        }
    }

    private class ListSelListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Edit is enabled only while an entry is selected, so EditAction normally passes a
            // non-null value.
            boolean enable = (_list.getSelectedValue() != null);
            _editButton.setEnabled(enable);
        }
    }

    private class CloseListener extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            // getLocationOnScreen needs a showing window; this runs before disposal, and the saved
            // x and y are what the constructor reads next time.
            Point p = _frame.getLocationOnScreen();
            _prefs.putInt("FrameX", p.x);
            _prefs.putInt("FrameY", p.y);
        }
    }

    /**
     * Listener Interface - Events werden hierüber weitergereicht.
     */
    public interface Listener {
        /**
         * User hat den "Add" Button gedrückt
         */
        public void add();

        /**
         * User hat den Edit Button gedrückt oder zweimal in die Liste geklickt
         */
        public void edit(Object selectedObject);
    }
}
