/*
 * Builds a Swing form for the global preferences and copies values between it and a
 * PreferencesModel. modelToInterface fills the widgets, interfaceToModel writes them back, and
 * addEditListener attaches one listener to every editable widget so any change can be detected.
 * The language list is rebuilt from the stored preferences each time the panel is shown or loaded,
 * with a placeholder entry when no languages exist, and isSaveableState refuses to save while that
 * placeholder is selected. A button starts a background thread that tries an SMTP connection with
 * the current field values and reports the result in a status label while a progress bar animates.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.editor.element.FaxGatewayComboBox;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.mail.MessagingException;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;

import org.apache.commons.lang.NotImplementedException;

/**
 * Präferenz-Panel.
 * @see PreferencesModel
 */
public class GeneralPreferencesPanel implements EditorView<PreferencesModel> {

	/**
	 * Placeholder entry used when the stored preferences hold no locales; its variant carries the
	 * prompt text. isSaveableState compares against this exact instance by identity, so it has to
	 * stay one shared object.
	 */
	private static final Locale DUMMY_LOCALE = new Locale("", "", "- Bitte Geschäftssprachen aktivieren -");
	private LocaleComboBox localeComboBox = new LocaleComboBox();
	private CountryComboBox countryComboBox = new CountryComboBox();
	private FaxGatewayComboBox faxGatewayComboBox = new FaxGatewayComboBox();
	/**
	 * Payment-term days, discount days and discount percentage that are used as defaults; the two
	 * day fields are six-column numeric fields read back as ints.
	 */
	protected WJFormattedTextField paymentDaysField = WJNumberFields.create(6);
	protected WJFormattedTextField scontoDaysField = WJNumberFields.create(6);
	protected WJPercentTextField scontoField = new WJPercentTextField();
	
	private WJTextField serverNameField = new WJTextField(24); 
	private WJTextField userNameField = new WJTextField(24); 
	private JPasswordField passwordField = new JPasswordField(24);
	
	/**
	 * Only one of these two can be selected, because createForm puts both into one ButtonGroup;
	 * the model's SMTP type maps onto them in both directions.
	 */
	private WJRadioButton smtpAuthentication = new WJRadioButton("SMTP-Authentication");
	private WJRadioButton smtpAfterPOP = new WJRadioButton("SMTP-after-POP");
	
	private JProgressBar progressBar = new JProgressBar();
	private VerifyConnectionAction verifyConnectionAction = new VerifyConnectionAction();
	private JLabel statusLabel = new JLabel(); 
		
	private JCheckBox debugModeCheckBox = new WJCheckBox("Debug-Modus");
 	private JCheckBox useEnglishCountryNamesCheckBox = new WJCheckBox("englische Ländernamen in Anschriften verwenden");
 	private JCheckBox bookInvoiceAsDeliveryCheckBox = new WJCheckBox("Rechnungen als Lieferung buchen in Lagerverwaltung");
	
	private JPanel panel = new JPanel();
	
	public GeneralPreferencesPanel() {
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(createForm());
		panel.setOpaque(false);
		//Listeners
		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				refreshLocales();
			}
		});
	}
	
	@Override
	public void addEditListener(EditListener l) {
		// Check boxes, combo boxes and radio buttons report through ItemListener and text fields
		// through their Document, so this one listener sees every kind of edit, including a
		// changed password.
		useEnglishCountryNamesCheckBox.addItemListener(l);  
		bookInvoiceAsDeliveryCheckBox.addItemListener(l);
		debugModeCheckBox.addItemListener(l);
		localeComboBox.addItemListener(l);
		countryComboBox.addItemListener(l);
		serverNameField.getDocument().addDocumentListener(l);
		userNameField.getDocument().addDocumentListener(l);
		passwordField.getDocument().addDocumentListener(l);
		smtpAuthentication.addItemListener(l);
		smtpAfterPOP.addItemListener(l);
		faxGatewayComboBox.addItemListener(l);
		paymentDaysField.getDocument().addDocumentListener(l);
		scontoDaysField.getDocument().addDocumentListener(l);
		scontoField.getDocument().addDocumentListener(l);
	}

	@Override
	public void reset() {
		throw new NotImplementedException(getClass()); 
	}

	@Override
	public boolean isSaveableState() {
		// Identity comparison: saving is blocked only while the placeholder is selected, which can
		// happen only when the preferences contained no locales.
		return localeComboBox.getSelectedModel() != DUMMY_LOCALE; 
	}
	
	@Override
	public JComponent getView() {
		return panel;
	}
	
	@Override
	public void modelToInterface(PreferencesModel model) {
		// The locale list and the default locale come from the global preferences in ModelHelper,
		// not from the passed model; the other fields come from the model.
		refreshLocales();
		countryComboBox.setSelectedCountry(model.getCountry());
		
		serverNameField.setText(model.getSmtpServer());
		userNameField.setText(model.getSmtpUser());
		passwordField.setText(model.getSmtpPassword());
		faxGatewayComboBox.setSelectedModel(model.getFaxGateway()); 
		// Any type other than SMTP_AUTHENTICATION is shown as SMTP-after-POP.
		if (model.getSmtpType() == PreferencesModel.SMTP_AUTHENTICATION) {
			smtpAuthentication.setSelected(true);
		} else {
			smtpAfterPOP.setSelected(true);
		}

		paymentDaysField.setValue(model.getPaymentDays());
		scontoDaysField.setValue(model.getScontoDays());
		scontoField.setValue(model.getSconto());
		
		// Debug mode is application-wide static state rather than a model field; interfaceToModel
		// writes it back the same way.
		debugModeCheckBox.setSelected(Application.isDebugMode());
		useEnglishCountryNamesCheckBox.setSelected(model.useEnglishCountryNames());
		bookInvoiceAsDeliveryCheckBox.setSelected(model.bookInvoiceAsDelivery());
	}
	
	/**
	 * Detaches every item listener while the list is rebuilt and the default is reselected, so
	 * these programmatic changes do not reach an EditListener as user edits. The listeners are
	 * then reattached in their original order.
	 */
	public void refreshLocales() {
		ItemListener[] itemListeners = localeComboBox.getItemListeners();
		for(ItemListener itemListener: itemListeners) {
			localeComboBox.removeItemListener(itemListener);  
		}
		// Copied into a new list, so sorting does not reorder the list held by the preferences.
		List<Locale> locales = new LinkedList<Locale>(ModelHelper.getPreferences().getLocales()); 
		// When there is at least one locale, the list is sorted with the locale service's
		// comparator. When there is none, the placeholder becomes the only entry: empty
		// preferences yield a one-item list holding DUMMY_LOCALE.
		if (locales.size() > 0) {
			Collections.sort(locales, ModelHelper.getServices().getLocaleService().getLocaleComparator());
		} else {
			locales.add(DUMMY_LOCALE); 
		}
		localeComboBox.setLocales(locales); 
		localeComboBox.setSelectedModel(ModelHelper.getPreferences().getDefaultLocale());
		for(ItemListener itemListener:itemListeners) { 
			localeComboBox.addItemListener(itemListener); 
		}
	}
	
	@Override
	public void interfaceToModel(PreferencesModel model) {
		// The chosen locale becomes the default and is appended to the model's locale list if it
		// is missing, so the default always appears among the listed locales.
		Locale defaultLocale = localeComboBox.getSelectedModel();
		model.setDefaultLocale(defaultLocale);
		if (!model.getLocales().contains(defaultLocale)) {
			model.getLocales().add(defaultLocale);
		}
		model.setCountry(countryComboBox.getSelectedModel());
		model.setSmtpServer(serverNameField.getText());
		model.setSmtpUser(userNameField.getText());
		// getPassword returns a char array, which is turned into a String for the model.
		model.setSmtpPassword(new String(passwordField.getPassword()));
		model.setFaxGateway(faxGatewayComboBox.getSelectedModel());
		model.setPaymentDays(paymentDaysField.getIntValue());
		model.setScontoDays(scontoDaysField.getIntValue());
		model.setSconto(scontoField.getDoublePrimitiveValue());
		
		// The same mapping as modelToInterface: anything but the authentication button is stored
		// as SMTP_AFTER_POP.
		if (smtpAuthentication.isSelected()) {
			model.setSmtpType(PreferencesModel.SMTP_AUTHENTICATION);
		} else {
			model.setSmtpType(PreferencesModel.SMTP_AFTER_POP);
		}
		model.setBookInvoiceAsDelivery(bookInvoiceAsDeliveryCheckBox.isSelected());
		model.setUseEnglishCountryNames(useEnglishCountryNamesCheckBox.isSelected());
		Application.setDebugMode(debugModeCheckBox.isSelected());
	}
	
	/**
	 * Lays out label/field pairs in a GridBagLayout: labels use the east-anchored constraints and
	 * fields the remainder constraints, so each pair fills one row. Rows without a label put a
	 * 10-pixel strut in the label column so the field still lines up in the second column.
	 */
	private JComponent createForm() {
		localeComboBox.setOpaque(false); 
		countryComboBox.setOpaque(false); 
		JPanel formPanel = new JPanel();
		formPanel.setLayout(new GridBagLayout());
		formPanel.setOpaque(false);
		
        ButtonGroup bg = new ButtonGroup();
        bg.add(smtpAfterPOP);
        bg.add(smtpAuthentication);
        // Gives SMTP authentication as the initial choice before any model is loaded.
        smtpAuthentication.setSelected(true);
        JPanel p = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        p.add(smtpAuthentication);
        p.add(smtpAfterPOP);
        p.setOpaque(false);

		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		formPanel.add(new JLabel("Standard-Sprache"), labelconst);
		formPanel.add(localeComboBox, fieldconst);
		
		formPanel.add(new JLabel("Standard-Land"), labelconst);
		formPanel.add(countryComboBox, fieldconst);
		
		formPanel.add(new JLabel("Standard-Zahlungsziel"), labelconst);
		formPanel.add(paymentDaysField, fieldconst);
		
		formPanel.add(new JLabel("Standard-Skonto"), labelconst);
		formPanel.add(scontoField, fieldconst);
		
		formPanel.add(new JLabel("Standard-Skonto Zeitraum"), labelconst);
		formPanel.add(scontoDaysField, fieldconst);
		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(useEnglishCountryNamesCheckBox, fieldconst);
		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(bookInvoiceAsDeliveryCheckBox, fieldconst);
		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(debugModeCheckBox, fieldconst);
		
		
		formPanel.add(new JLabel("Fax-Gateway"), labelconst);
		formPanel.add(faxGatewayComboBox, fieldconst);

		formPanel.add(new JLabel("SMTP-Server"), labelconst);
		formPanel.add(serverNameField, fieldconst);
		
		formPanel.add(new JLabel("Benutzer"), labelconst);
		formPanel.add(userNameField, fieldconst);

		formPanel.add(new JLabel("Passwort"), labelconst);
		formPanel.add(passwordField, fieldconst);

		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(p, fieldconst);
		
		JButton verifyButton = new JButton(verifyConnectionAction);
        verifyButton.setOpaque(false); 
		progressBar.setOpaque(false); 
		progressBar.setSize(40, 6); 
		// Two spaces give the label a height in the row before any status text appears.
		statusLabel.setText("  ");
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p1.add(verifyButton);
		p1.add(Box.createHorizontalStrut(4));
		p1.add(progressBar);
		p1.setOpaque(false);

		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(p1, fieldconst);
		formPanel.add(Box.createHorizontalStrut(10), labelconst);
		formPanel.add(statusLabel, fieldconst); 
		return formPanel;
	}

	/**
	 * Action behind the check button. It starts the progress bar's indeterminate animation and
	 * runs the connection attempt on a new thread, so the event thread is not held up; each click
	 * starts another thread.
	 */
	private class VerifyConnectionAction extends AbstractAction {
		
		public VerifyConnectionAction() {
			super("Prüfen");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			progressBar.setIndeterminate(true); 
			Thread t = new ConnectionTester();
			t.start();
		}
	}
	
	/**
	 * Reads the current, possibly unsaved, form values and tries an SMTP connection with them,
	 * then reports the result in the status label. The type mapping matches interfaceToModel.
	 */
	private class ConnectionTester extends Thread {

		@Override
		public void run() {
			SMTPConnector util = new SMTPConnector();
			util.setServerName(serverNameField.getText());
			util.setUserName(userNameField.getText());
			util.setPassword(new String(passwordField.getPassword()));
			if (smtpAuthentication.isSelected()) {
				util.setType(PreferencesModel.SMTP_AUTHENTICATION);
			} else {
				util.setType(PreferencesModel.SMTP_AFTER_POP);
			}
			try {
				util.connect();
				statusLabel.setText("Verbindung erfolgreich.");	
			} catch (MessagingException e) {
				String message = e.getMessage();
				// Long error texts are cut to 27 characters plus three dots, 30 in all. A
				// 40-character message shows its first 27 characters followed by "..."; a message
				// of 30 characters or fewer is shown whole.
				if (message.length() > 30) {
					message = message.substring(0, 27);
					message += "...";
				}
				statusLabel.setText("Verbindung fehlgeschlagen. (" + message + ")");
			} 
			// Stops the animation after either outcome.
			progressBar.setIndeterminate(false); 
		}
	}
}
