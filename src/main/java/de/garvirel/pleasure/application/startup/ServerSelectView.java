/*
 * Panel that lists the available servers as LicenseModel entries in a combo box and connects to
 * the chosen one. setServerList fills the list and preselects the entry whose unique identifier
 * matches the "servername" value in user preferences. ConnectAction locks both controls, stores
 * the chosen identifier under that key and calls StartupController.init on a new thread, so the
 * next setServerList call preselects the same server.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.license.LicenseModel;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ServerSelectView extends JPanel {
    private JButton button;
    private JComboBox serverComboBox;
    /**
     * Per-user preference node for Application's package; its "servername" key holds the
     * identifier of the server last connected to.
     */
    private Preferences prefs = Preferences.userNodeForPackage(Application.class);
    private StartupController controller;

    public ServerSelectView(final StartupController c) {
        super();
        this.controller = c;
        setLayout(new MigLayout("wrap, gapy 10px, insets 0"));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setOpaque(false);
        
        button = new JButton(new ConnectAction());
        serverComboBox = new JComboBox();
        button.setDefaultCapable(true);
        button.setOpaque(false);
        serverComboBox.setOpaque(false);
        
        JLabel titleLabel = new JLabel(Application.getResources().getString("startup.pleasechooseserver"));
        titleLabel.setForeground(GUI.LOGIN_FRAME_LABEL_COLOR);
        add(titleLabel);
        add(serverComboBox, "width 300!");
        add(button);
    }
    
    public JButton getDefaultButton() {
        return button;
    }
    
    public void setServerList(Collection<LicenseModel> l) {
        DefaultComboBoxModel listModel = new DefaultComboBoxModel();
        
        LicenseModel selected = null;
        
        for (LicenseModel m : l) {
            listModel.addElement(m);
            
            // When several entries share the stored identifier, the last one in iteration order is
            // selected.
            if (m.getUniqueIdentifier().equals(prefs.get("servername", ""))) {
                selected = m;
            }
        }
        
        serverComboBox.setModel(listModel);
        // Without a match the model keeps its own choice: DefaultComboBoxModel selects the first
        // element added, and an empty collection leaves nothing selected.
        if (selected != null) {
            serverComboBox.setSelectedItem(selected);
        }
    }
    
    private class ConnectAction extends AbstractAction {
        
        public ConnectAction() {
            super(Application.getResources().getString("startup.connect"));
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            button.setEnabled(false);
            serverComboBox.setEnabled(false);
            
            Object o = serverComboBox.getSelectedItem();
            
            // With an empty list the selection is null and fails this check, so no thread starts.
            if (o instanceof LicenseModel) {
                final LicenseModel m = (LicenseModel) o;
                
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        // The identifier is stored before init runs, so the choice is remembered
                        // even if init fails or never returns.
                        prefs.put("servername", m.getUniqueIdentifier());
                        controller.init(m);
                    }
                };
                t.start();
            }
        }
    }
}
