package de.garvirel.pleasure.mainwindow.contact.fax;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJDialogFrame;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * This is the implementation of the dialog wrapper for the
 * faxing capabilities.
 *
 */
public class SendFaxDialog extends WJDialogFrame {

	private WJEditableComboBox faxCombo = new WJEditableComboBox();
	
	private WJEditableComboBox fromEmailCombo = new WJEditableComboBox();
	
	private JLabel fileNameLabel = new JLabel();
	
	private File additionalPDF = null;
	
	private ContactModel model;

	public SendFaxDialog(ContactModel contact) {
		super("Fax senden");
		this.model = contact;
		JPanel content = new JPanel(new BorderLayout());
		content.add(buildFaxPanel(), BorderLayout.CENTER);
		content.setOpaque(false);
		this.setContentView(content);
	}
	
	/**
	 * Returns the additional PDF file or null, in case no PDF has given
	 * @return a File or null 
	 */
	public File getAdditionalPDF() {
		return this.additionalPDF;
	}
	
	/**
	 * Return the selected fax number
	 * @return the selected fax number or null
	 */
	public String getFaxNumber() {
		// Only String items count; any other selection yields null, which the sender treats as
		// missing.
		Object o = this.faxCombo.getSelectedItem();
		if (o instanceof String) {
			return (String)o;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the from email address for the fax
	 * @return the selected email address or null
	 */
	public String getFaxFromEmail() {
		Object o = this.fromEmailCombo.getSelectedItem();
		if (o instanceof String) {
			return (String)o;
		} else {
			return null;
		}
	}
	
	/**
	 * Create the panel with the details of the fax like
	 * number and email address
	 * @return a non null Panel
	 */
	private JComponent buildFaxPanel() {
		FormLayout layout = new FormLayout(
				"pref, 3dlu, pref",
				"pref, 3dlu, pref, 3dlu, pref"
		);
		WJFormBuilder builder = new WJFormBuilder(layout);
		DefaultComboBoxModel faxModel = new DefaultComboBoxModel();
		// Each fax entry is normalised by removing dashes, slashes, parentheses and spaces before
		// the prefix check.
		for (CommunicationModel communication : this.model.getCustomer().getCommunicationsByType("Fax")) {
			String number = communication.getContent();
			number = number.replaceAll("-", "");
			number = number.replaceAll("/", "");
			number = number.replaceAll("\\(", "");
			number = number.replaceAll("\\)", "");
			number = number.replaceAll(" ", "");
			// Numbers already starting with "00" or "+" are kept as they are.
			if (number.startsWith("00") || number.startsWith("+")) { // international prefix given
				faxModel.addElement(number);
			} else if (number.startsWith("0")) { // national number with leading zero
				// For example "0711 / 123" becomes "+49711123".
				number = number.substring(1); // drop the leading zero before adding the Germany prefix
				faxModel.addElement("+49"+number);
			} else { // in default it's a german number
				// Numbers without a leading zero also get "+49" put in front unchanged.
				faxModel.addElement("+49"+number);
			}
			
		}
		faxCombo.setModel(faxModel);
		// For fax contacts the stored recipient is preselected, even if it does not match a
		// normalised entry.
		if (ContactModel.FAX.equals(this.model.getType())) {
			faxCombo.setSelectedItem(this.model.getToAddress());
		}
		DefaultComboBoxModel emailModel = new DefaultComboBoxModel();
		// Only the non blank email addresses of the logged in user are offered as sender.
		if (StringUtils.isNotBlank(Application.getUser().getEmail1())) {
			emailModel.addElement(Application.getUser().getEmail1());
		}
		if (StringUtils.isNotBlank(Application.getUser().getEmail2())) {
			emailModel.addElement(Application.getUser().getEmail2());
		}
		if (StringUtils.isNotBlank(Application.getUser().getEmail3())) {
			emailModel.addElement(Application.getUser().getEmail3());
		}
		fromEmailCombo.setModel(emailModel);
		JButton b = new JButton(new AttachDocumentAction());
		b.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		fileNameLabel.setFont(GUI.CONTENT_BOLD_FONT);
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		filePanel.add(b);
		filePanel.add(Box.createHorizontalStrut(4));
		filePanel.add(fileNameLabel);
		builder.addLabel("Fax-Nummer", 1, 1);
		builder.addWrapped(this.faxCombo, 3, 1);
		builder.addLabel("Absender", 1, 3);
		builder.addWrapped(this.fromEmailCombo, 3, 3);
		builder.addLabel("weitere Datei", 1, 5);
		builder.addWrapped(filePanel, 3, 5);
		JPanel p = builder.getPanel();
		p.setOpaque(false);
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return p;
	}
	
	/**
	 * Helper to attach another PDF document to be send via fax. Only
	 * files ending with ".pdf" are accepted.
	 */
	private class AttachDocumentAction extends AbstractAction {
		
		/**
		 * default constructor
		 */
		public AttachDocumentAction() {
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/save_16.png"));
			putValue(Action.SHORT_DESCRIPTION, "Datei auswählen");
		}
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			File file = FileChooserFactory.showFileOpenDialog();
			// The check is case sensitive, so a file named ".PDF" is ignored and the previous
			// choice stays.
			if (file != null && file.getName().endsWith(".pdf")) {
				additionalPDF = file;
				fileNameLabel.setText(additionalPDF.getName());
			}
		}
	}
}
