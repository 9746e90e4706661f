/*
 * Builds a Swing form for editing one LicenseModel. The license code, port, user name, password
 * and SSL flag are editable, while corporation, host, database and client count are read-only
 * labels filled from the model or from a server sync. setModel pushes a model into the widgets,
 * and getModel copies the widgets back into that same object, so callers must call getModel to see
 * any edits. A shared edit listener re-checks the save button and the sync action after every
 * change. The sync action asks LicenseLoader for the server's data, shows an ok or false status
 * icon, and keeps a recomputed checksum for the next getModel.
 */
package de.garvirel.pleasure.license;

import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;

public class LicenseEditorView {
  private final JTextField codeField = new JTextField(24);
  private final JTextField usernameField = new JTextField(24);
  private final JTextField portField = new JTextField(4);
  private final JTextField passwordField = new JTextField(24);

  private final JCheckBox sslCheckbox = new JCheckBox("SSL verwenden");

  private final JLabel corporationLabel = new JLabel();
  private final JLabel hostLabel = new JLabel();
  private final JLabel databaseLabel = new JLabel();
  private final JLabel clientCountLabel = new JLabel();
  private final JLabel statusIconHolder = new JLabel();

  private final Action activateLicenseAction = new SyncLicenseAction();

  private final Icon okIcon = WJResources.getLoader().getIcon(
      "images/status/ok-24.png");
  private final Icon falseIcon = WJResources.getLoader().getIcon(
      "images/status/false-24.png");

  private final JButton saveButton = new JButton();

  /**
   * Paints nothing but reserves a 24x24 slot, so the status cell keeps its size whether the ok
   * icon, the false icon or no icon is shown.
   */
  private Icon emptyIcon = new Icon() {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      // do nothing
    }

    @Override
    public int getIconWidth() {
      return 24;
    }

    @Override
    public int getIconHeight() {
      return 24;
    }
  };

  private LicenseModel model;
  /**
   * Checksum computed by LicenseValidator after a successful sync; it stays null until then, and
   * once set getModel writes it into the model.
   */
  private Integer verifiedNewCheckSum = null;

  private JPanel panel;

  protected LicenseEditorView() {
    // Two columns: an 80px left-aligned label column and a growing field column. Because of wrap
    // 2, a new row starts after every second component, so the adds below must stay in label/field
    // pairs.
    MigLayout layout = new MigLayout(
        "wrap 2, gap 4",
        "[80px, left] [pref, grow]",
        "[pref]");

    final JButton loadFromServerButton = new JButton(activateLicenseAction);
    loadFromServerButton.putClientProperty("JButton.buttonType", "roundRect");
    loadFromServerButton.setFont(GUI.SMALL_LABEL_FONT);

    portField.setText("5432");

    final Font verybigFont = codeField.getFont().deriveFont(14.0f);
    final Font bigFont = codeField.getFont().deriveFont(12.0f);
    codeField.setFont(verybigFont);
    usernameField.setFont(bigFont);
    portField.setFont(bigFont);
    passwordField.setFont(bigFont);
    clientCountLabel.setFont(bigFont);
    corporationLabel.setFont(bigFont);
    hostLabel.setFont(bigFont);
    databaseLabel.setFont(bigFont);

    statusIconHolder.setIcon(emptyIcon);

    panel = new JPanel(layout);
    panel.setOpaque(false);

    panel.add(new JLabel("Lizenzcode"));
    // split 3 puts the code field, the status icon and the sync button into the single field cell
    // of this row.
    panel.add(codeField, "split 3");
    panel.add(statusIconHolder);
    panel.add(loadFromServerButton);

    panel.add(new JLabel("Firma"));
    panel.add(corporationLabel);

    panel.add(new JLabel("Benutzer"));
    panel.add(clientCountLabel);

    panel.add(new JLabel("Server"));
    panel.add(hostLabel);
    panel.add(new JLabel("Datenbank"));
    panel.add(databaseLabel);
    panel.add(new JLabel("Port"));
    // The port field and the SSL checkbox share one field cell.
    panel.add(portField, "split 2");
    panel.add(sslCheckbox);

    panel.add(new JLabel("Benutzername"));
    panel.add(usernameField);
    panel.add(new JLabel("Passwort"));
    panel.add(passwordField);

    // skip 1 leaves the label column empty, so the save button lines up under the fields.
    panel.add(saveButton, "skip 1");

    // Listening on field changes
    EditListener editListener = new AbstractEditListener() {
      @Override
      public void editPerformed() {
        // Any edit hides the last sync result and re-checks whether saving is possible.
        saveButton.setEnabled(isSaveable());
        statusIconHolder.setIcon(emptyIcon);
        // Syncing needs only a non-blank code; for example, a code of three spaces keeps the
        // action disabled.
        activateLicenseAction.setEnabled(StringUtils.isNotBlank(codeField
            .getText()));
      }
    };

    // Listening on field changes
    codeField.getDocument().addDocumentListener(editListener);
    portField.getDocument().addDocumentListener(editListener);
    usernameField.getDocument().addDocumentListener(editListener);
    passwordField.getDocument().addDocumentListener(editListener);
    // The checkbox fires item events rather than document events, so the same listener is
    // registered as an item listener.
    sslCheckbox.addItemListener(editListener);

    // Starts in the empty, disabled state.
    setModel(null);
  }

  protected JComponent getView() {
    return panel;
  }

  /**
   * The caller supplies the save behaviour, but the button's enabled state is still driven by
   * isSaveable through the edit listener and reset by setModel.
   */
  protected void setSaveAction(Action saveAction) {
    saveButton.setAction(saveAction);
  }

  protected void setModel(LicenseModel model) {
    if (model == null) {
      // A single space keeps each label's text height and still counts as blank for isSaveable.
      corporationLabel.setText(" ");
      hostLabel.setText(" ");
      databaseLabel.setText(" ");
      clientCountLabel.setText(" ");
      codeField.setText(null);
      passwordField.setText(null);
      usernameField.setText(null);
      portField.setText(null);

      sslCheckbox.setSelected(false);

      setEnabled(false);
    } else {
      corporationLabel.setText(model.getCorporation());
      hostLabel.setText(model.getHost());
      databaseLabel.setText(model.getDatabase());
      codeField.setText(model.getLicenseCode());
      passwordField.setText(model.getPassword());
      usernameField.setText(model.getUser());
      portField.setText(model.getPort());

      sslCheckbox.setSelected(model.useSSL());

      // The count is shown as text and parsed back by LicenseModel.setClientCount(String) in
      // getModel.
      clientCountLabel.setText(String.valueOf(model.getClientCount()));
      setEnabled(true);
    }
    // Setting the texts above fires the edit listener while this.model still holds the previous
    // model, so the icon and the save button are reset only after the branch.
    statusIconHolder.setIcon(emptyIcon);
    this.model = model;
    // A freshly shown model starts unsaved; the first edit enables saving if every field and label
    // is filled.
    saveButton.setEnabled(false);
  }

  private void setEnabled(boolean enabled) {
    corporationLabel.setEnabled(enabled);
    hostLabel.setEnabled(enabled);
    databaseLabel.setEnabled(enabled);
    codeField.setEnabled(enabled);
    passwordField.setEnabled(enabled);
    usernameField.setEnabled(enabled);
    portField.setEnabled(enabled);
    clientCountLabel.setEnabled(enabled);
    sslCheckbox.setEnabled(enabled);
  }

  /**
   * Syncs the GUI with the backing model and returns it to the caller.
   * 
   * @return the currently viewed license model
   */
  protected LicenseModel getModel() {
    if (model == null) {
      return null;
    }
    // Writes every widget back into the object setModel received, changing the caller's instance
    // in place; setPassword also drops the cached crypted form.
    model.setCorporation(corporationLabel.getText());
    model.setHost(hostLabel.getText());
    model.setDatabase(databaseLabel.getText());
    model.setLicenseCode(codeField.getText());
    model.setPassword(passwordField.getText());
    model.setUser(usernameField.getText());
    model.setPort(portField.getText());
    // Parses the label text, so "12" becomes 12; a blank label leaves the old count.
    model.setClientCount(clientCountLabel.getText());

    model.setUseSSL(sslCheckbox.isSelected());

    // Only a synced checksum replaces the model's own; without a sync the stored checksum is kept.
    if (verifiedNewCheckSum != null) {
      model.setChecksum(verifiedNewCheckSum.intValue());
    }

    return model;
  }

  /**
   * True only when a model is set and every field and label is non-blank; whitespace-only text,
   * such as the single space shown for an empty model, counts as blank.
   */
  private boolean isSaveable() {
    if (model == null) {
      return false;
    }
    if (StringUtils.isBlank(corporationLabel.getText())) {
      return false;
    }
    if (StringUtils.isBlank(hostLabel.getText())) {
      return false;
    }
    if (StringUtils.isBlank(databaseLabel.getText())) {
      return false;
    }
    if (StringUtils.isBlank(codeField.getText())) {
      return false;
    }
    if (StringUtils.isBlank(passwordField.getText())) {
      return false;
    }
    if (StringUtils.isBlank(usernameField.getText())) {
      return false;
    }
    if (StringUtils.isBlank(portField.getText())) {
      return false;
    }
    if (StringUtils.isBlank(clientCountLabel.getText())) {
      return false;
    }
    return true;
  }

  private class SyncLicenseAction extends AbstractAction {
    public SyncLicenseAction() {
      this.putValue(Action.NAME, "Synchronisieren");
      // Starts disabled; the edit listener enables it once the code field holds non-blank text.
      setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (codeField.getText() == null) {
        return;
      }
      // The loader call and the label updates are queued with invokeLater, so they run on the
      // event dispatch thread after this event finishes.
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          LicenseLoader loader = new LicenseLoader();
          try {
            // The trimmed code is sent, and its trimmed form is written back below so the field
            // matches what was verified.
            LicenseModel model = loader.loadModelFromServer(codeField.getText()
                .trim());

            // A null result, which the loader returns for a non-200 status, changes nothing and
            // leaves the icon empty.
            if (model != null) {
              corporationLabel.setText(model.getCorporation());
              hostLabel.setText(model.getHost());
              databaseLabel.setText(model.getDatabase());
              clientCountLabel.setText(String.valueOf(model.getClientCount()));
              codeField.setText(codeField.getText().trim());
              // The icon is set after the code field is rewritten, because that rewrite fires the
              // edit listener, which would clear the icon again.
              statusIconHolder.setIcon(okIcon);
              // The checksum comes from the server's values, not the form's, and reaches a model
              // only when getModel is called.
              verifiedNewCheckSum = LicenseValidator.calculateCheckSum(model);
            }

          } catch (LicenseLoadException exc) {
            LogFactory.getLog(getClass()).error("LicenseLoadException", exc);
            // Any load failure, including an error reply from the server, is logged and shown with
            // the false icon; the fields keep their previous values.
            statusIconHolder.setIcon(falseIcon);
          }
        }
      };
      SwingUtilities.invokeLater(runnable);
    }
  }
}
