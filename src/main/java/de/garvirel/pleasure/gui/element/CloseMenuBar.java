/*
 * Menu bar with a single Ablage menu whose Schließen item, also triggered by W with the modifier
 * from AppUtilities.getMenuShortcut, disposes the frame passed to the constructor.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CloseMenuBar extends JMenuBar implements ActionListener {

    private JFrame _frame;
    private JMenu _mFile = new JMenu("Ablage");
    private JMenuItem _miClose = new JMenuItem("Schließen");


    public CloseMenuBar(JFrame frame) {
        _frame = frame;

        _miClose.addActionListener(this);
        _miClose.setAccelerator(KeyStroke.getKeyStroke('W', AppUtilities.getMenuShortcut()));
        _mFile.add(_miClose);
        add(_mFile);
    }

    public void actionPerformed(ActionEvent e) {
        // Disposes rather than hides, unlike ListFrameMenuBar, so the frame's native resources are
        // released.
        _frame.dispose();
    }
}
