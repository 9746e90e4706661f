/*
 * Presents a save conflict between the user's copy of a record and the copy held by the server,
 * and lets the user resolve it. A caller sets the local model and, if the record still exists, the
 * server model, then calls show. A missing server model means the record was deleted: the header
 * text changes and the option to take over the server version is left out. show builds an HTML
 * summary of both versions in a scroll pane and returns at once because the window is a plain
 * frame; the chosen action later reloads the local model or stores it through PersistUtil and then
 * hides the window.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.backend.model.SimpleModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StaleObjectDialog {

    private JFrame frame = new JFrame("Fehler beim Speichern");
    private Icon icon = WJResources.getLoader().getIcon("images/dialog/database_48.png");
    private JPanel content = new JPanel(new BorderLayout());
    private Action dismissAction = new DismissAction();
    private Action forceSaveAction = new ForceSaveAction();
    private Action cancelAction = new CancelAction();
    /**
     * Long date with short time, in the default locale, used for the created and changed stamps of
     * both versions.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

    /**
     * Must be set before show, which reads its fields without a null check.
     */
    private SimpleModel staleModel;
    /**
     * Null means the record is gone on the server; show and ForceSaveAction both branch on this.
     */
    private SimpleModel serverModel;

    public StaleObjectDialog() {
    }

    public void setStaleModel(SimpleModel model) {
        this.staleModel = model;
    }

    public void setServerModel(SimpleModel model) {
        this.serverModel = model;
    }

    public void show() {
        content.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
        JLabel header = new JLabel();
        header.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
        if(serverModel == null) {
            header.setText("Ein anderer Benutzer hat diesen Datensatz zwischenzeitlich gelöscht.");
        }
        else {
            header.setText("Ein anderer Benutzer hat diesen Datensatz zwischenzeitlich geändert.");
        }

        JLabel icon = new JLabel();
        icon.setIcon(this.icon);

        // The same seven fields are listed for each version so the user can compare them line by
        // line; a null date from either model would fail inside the formatter.
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<b>Meine Version</b><br>");
        sb.append("Klasse: ").append(staleModel.getClass().getName()).append("<br>");
        sb.append("ID: ").append(staleModel.getID()).append("<br>");
        sb.append("Erstellt von: ").append(staleModel.getCreator()).append("<br>");
        sb.append("Erstellt am: ").append(dateFormat.format(staleModel.getCreated())).append("<br>");
        sb.append("Geändert von: ").append(staleModel.getChanger()).append("<br>");
        sb.append("Geändert am: ").append(dateFormat.format(staleModel.getChanged())).append("<br>");
        sb.append("Version: ").append(staleModel.getVersion()).append("<br>");

        if(serverModel != null) {
            sb.append("<br><br>");
            sb.append("<b>Version auf dem Server</b><br>");
            sb.append("Klasse: ").append(serverModel.getClass().getName()).append("<br>");
            sb.append("ID: ").append(serverModel.getID()).append("<br>");
            sb.append("Erstellt von: ").append(serverModel.getCreator()).append("<br>");
            sb.append("Erstellt am: ").append(dateFormat.format(serverModel.getCreated())).append("<br>");
            sb.append("Geändert von: ").append(serverModel.getChanger()).append("<br>");
            sb.append("Geändert am: ").append(dateFormat.format(serverModel.getChanged())).append("<br>");
            sb.append("Version: ").append(serverModel.getVersion()).append("<br>");
        }
        sb.append("</html>");

        JPanel msgPanel = new JPanel(new BorderLayout());
        msgPanel.add(icon, BorderLayout.WEST);
        msgPanel.add(header, BorderLayout.CENTER);

        JLabel infoText = new JLabel(sb.toString());

        JPanel p = new JPanel(new FlowLayout());
        p.add(infoText);
        p.setBackground(Color.white);

        JScrollPane scroll = new LinedScrollPane(p);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(new JButton(cancelAction));
        // Taking over the server version is offered only when a server copy exists.
        if(serverModel != null) {
            buttonPanel.add(new JButton(dismissAction));
        }
        buttonPanel.add(new JButton(forceSaveAction));

        content.add(msgPanel, BorderLayout.NORTH);
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);

        frame.setResizable(false);
        frame.setContentPane(content);
        frame.pack();

        AppUtilities.centerWindowOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Only hides the frame; the local model stays unchanged and unsaved.
     */
    private class CancelAction extends AbstractAction {

        public CancelAction() {
            super("Abbrechen");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            frame.setVisible(false);
        }
    }

    private class ForceSaveAction extends AbstractAction {

        public ForceSaveAction() {
            super("Meine Version speichern");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // For a deleted record the ID and version are cleared on the local model before
            // storing it; otherwise the server's version number is copied onto it so both versions
            // carry the same number when it is stored.
            if(serverModel == null) {
                staleModel.setID(null);
                staleModel.setVersion(null);
            }
            else {
                staleModel.setVersion(serverModel.getVersion());
            }
            PersistUtil.getInstance().store(staleModel);
            frame.setVisible(false);
        }
    }

    private class DismissAction extends AbstractAction {

        public DismissAction() {
            super("Version vom Server übernehmen");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Replaces the user's changes with whatever PersistUtil reloads for this model.
            PersistUtil.getInstance().reload(staleModel);
            frame.setVisible(false);
        }
    }

}
