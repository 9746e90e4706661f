/*
 * Swing panel shown when the server could not be reached, offering to exit the process or to open
 * the license dialog and then restart startup. When that dialog closes, a worker thread destroys
 * the StartupController passed in and constructs a new one, so the restart never runs on the event
 * dispatch thread that delivers windowClosed. getDefaultButton returns the license button so that
 * a frame can make it the Enter-key default.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.license.LicenseController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NoConnectionView extends JPanel {
    private JButton editLicenseButton;
    private JButton exitButton;
    private final StartupController controller;

    public NoConnectionView(final StartupController c) {
        super();
        this.controller = c;
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 20));
        setOpaque(false);
        
        editLicenseButton = new JButton(new AbstractAction("Lizenzen bearbeiten") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabling this action greys out its button before the dialog opens, so further
                // clicks cannot open a second dialog or queue a second restart.
                setEnabled(false);
                LicenseController.getInstance().showDialog(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                controller.destroy();
                                new StartupController();
                            }
                        };
                        t.start();
                    }
                });
            }
        });
        editLicenseButton.setDefaultCapable(true);
        editLicenseButton.setOpaque(false);
    
        exitButton = new JButton(new AbstractAction("Beenden") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM at once with status 0; this handler calls nothing on the controller
                // first.
                System.exit(0);
            }
        });
        
        exitButton.setOpaque(false);
        
        GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
        JLabel l1 = new JLabel("Es konnte keine Verbindung zum Server");
        JLabel l2 = new JLabel("hergestellt werden. Wie wollen Sie fortfahren?");

        // GridBagLayout copies the constraints on each add, so the one factory-made instance can
        // be shared by all six components, added in this order: two text lines, a 10 px gap, exit,
        // another gap, edit license.
        add(l1, fieldconst);
        add(l2, fieldconst);
        add(Box.createVerticalStrut(10), fieldconst);
        add(exitButton, fieldconst);
        add(Box.createVerticalStrut(10), fieldconst);
        add(editLicenseButton, fieldconst);
    }
    
    public JButton getDefaultButton() {
        return editLicenseButton;
    }
}
