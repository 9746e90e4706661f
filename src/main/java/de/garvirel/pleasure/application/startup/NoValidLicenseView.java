/*
 * Swing panel shown when no valid license is found, offering a demo mode or the entry of a license
 * number. The demo path starts a thread that calls init on the existing StartupController with a
 * new DemoLicenseModel. The license path opens the license dialog and, once it closes, a thread
 * destroys this controller and constructs a fresh StartupController. Both paths leave the event
 * dispatch thread before they touch the controller.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.license.DemoLicenseModel;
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

public class NoValidLicenseView extends JPanel {
    private JButton addLicenseButton;
    private JButton demoButton;
    private final StartupController controller;

    public NoValidLicenseView(final StartupController c) {
        super();
        this.controller = c;
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 20));
        setOpaque(false);
        
        addLicenseButton = new JButton(new AbstractAction("Lizenznummer eingeben") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabling the action greys out the button while the dialog is open, so the
                // dialog cannot be opened twice or trigger two restarts.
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
        addLicenseButton.setDefaultCapable(true);
        addLicenseButton.setOpaque(false);

        demoButton = new JButton(new AbstractAction("Demoversion benutzen") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Unlike the license path, this action does not disable itself, so each click
                // starts its own thread that calls init with a new DemoLicenseModel.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        controller.init(new DemoLicenseModel());
                    }
                };
                t.start();
            }
        });
        
        demoButton.setOpaque(false);
        
        GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
        add(new JLabel("Es liegen keine g\u00fcltigen Lizenzinformationen"), fieldconst);
        add(new JLabel("vor.  Wie wollen Sie fortfahren?"), fieldconst);
        add(Box.createVerticalStrut(10), fieldconst);
        // The demo button is placed above the license-number button, yet getDefaultButton returns
        // the license-number button.
        add(demoButton, fieldconst);
        add(Box.createVerticalStrut(10), fieldconst);
        add(addLicenseButton, fieldconst);
    }
    
    public JButton getDefaultButton() {
        return addLicenseButton;
    }
}
