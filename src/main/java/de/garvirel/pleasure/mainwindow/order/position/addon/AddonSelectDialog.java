/*
 * An undecorated modal dialog that lists the active addons. show builds the list, places the
 * dialog and blocks until the user either double-clicks an entry (OK_OPTION, with the addon
 * stored) or presses Escape (CANCEL_OPTION). After show returns, the caller reads
 * getSelectedOption and getSelectedDiscount and may call destroy to drop the list references.
 * While the dialog is open, a focus listener pulls it back to the front, and the _showing flag
 * stops that once either close path runs.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

public class AddonSelectDialog extends JDialog {

    public static final int CANCEL_OPTION = 0;
    public static final int OK_OPTION = 1;

    /**
     * Starts at 0, which is CANCEL_OPTION, so a close without a double-click reports cancel.
     */
    private int _option = 0;
    private JList _list = new JList();
    private CollectionListModel _listModel = new CollectionListModel();
    private Color _lightBgColor = new Color(200, 200, 200);
    private AddonModel _selectedAddon = null;
    /**
     * True from just before the dialog becomes visible until a close listener runs;
     * MyWindowListener reads it.
     */
    private boolean _showing = false;

    /**
     * setModal(true) makes setVisible block, so this method returns only after one of the
     * listeners has called dispose.
     */
    public void show(Point location) {

        _listModel.setData(ModelHelper.getServices().getAddonService().getActive());
        _list.addMouseListener(new MyDoubleClickListener());
        _list.setCellRenderer(new AddonListCellRenderer());
        _list.setVisibleRowCount(15);
        // A prototype value gives every cell the same size without measuring each entry; the
        // visible text comes from AddonListCellRenderer.
        _list.setPrototypeCellValue("handled by CellRenderer");
        _list.setModel(_listModel);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(GUI.getFactory().createScrollPane(_list), BorderLayout.CENTER);
        // The 250-pixel strut gives the content a minimum width.
        contentPanel.add(Box.createHorizontalStrut(250), BorderLayout.NORTH);

        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // When mrj.version is unset, the 10-pixel empty border is replaced by a 1-pixel gray line,
        // so the padding is kept only where that property exists.
        if (System.getProperty("mrj.version") == null) {
            contentPanel.setBorder(BorderFactory.createLineBorder(_lightBgColor, 1));
        }

        // Shifts the dialog 20 px left and 10 px up from the given point; the caller's Point
        // object itself is modified.
        location.translate(-20, -10);
        KeyListener l = new EscapeListener();
        _list.addKeyListener(l);
        // The listener is put on both the list and the dialog, so Escape works whichever of them
        // has focus.
        addKeyListener(l);
        setUndecorated(true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setContentPane(contentPanel);                           
        setLocation(location);
        pack();                
        addWindowFocusListener(new MyWindowListener());
        // The flag must be set before setVisible, because that call blocks until the dialog
        // closes.
        _showing = true;
        super.setVisible(true);
    }

    public AddonModel getSelectedDiscount() {
        return _selectedAddon;
    }

    public int getSelectedOption() {
        return _option;
    }

    /**
     * After this, getSelectedDiscount returns null, and a later show would throw a
     * NullPointerException on the nulled list model.
     */
    public void destroy() {
        _selectedAddon = null;
        _list = null;
        _listModel = null;
    }

    public void finalize() throws Throwable {
        LogFactory.getLog(getClass()).debug("Finalizing");
        super.finalize();
    }

    private class EscapeListener extends KeyAdapter {

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {              
                _option = CANCEL_OPTION;
                _showing = false;
                dispose();
            }
        }
    }

    private class MyWindowListener extends WindowAdapter {

        public void windowLostFocus(WindowEvent e) {
            // Keeps the undecorated dialog above other windows for as long as it is open.
            if (_showing == true) {
                toFront(); 
            }
        }
    }

    private class MyDoubleClickListener extends DoubleClickListener {

        public void doubleClicked(MouseEvent e) {
            _option = OK_OPTION;
            Object o = _list.getSelectedValue();
            // With no selection or a non-AddonModel value, the option is still OK but
            // _selectedAddon stays as it was, so an OK result can come with a null addon.
            if (o instanceof AddonModel) {
                _selectedAddon = (AddonModel) o;
            }
            _showing = false;
            dispose();
        }
    }

}
