/*
 * Builds the header of a contact preview as a labelled form showing style, date, sender, recipient
 * address and, for e-mail contacts, an attachment row. setModel fills or clears these labels from
 * a ContactModel and resolves the sender's login to a full name through the user service. A click
 * on the panel opens a ContactEditor for the current model. A click on the attachment label tries
 * to open the attached file.
 */
package de.garvirel.pleasure.mainwindow.contact.preview;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.AppUtilities;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class HeaderView {

	private DateFormat dateFormat = DateFormat.getDateInstance();
	private JLabel styleLabel = new JLabel();
	private JLabel labelLabel = new JLabel();
	private JLabel dateLabel = new JLabel();
	private JLabel userLabel = new JLabel();
	private JLabel attachmentPathLabel = new JLabel();
	private JLabel attachmentLabel = new JLabel("Anhang");
	private JComponent view;
	private ContactModel model;

	public HeaderView() {
		this.styleLabel.setFont(GUI.CONTENT_BOLD_FONT);
		this.dateLabel.setFont(GUI.CONTENT_BOLD_FONT);
		this.userLabel.setFont(GUI.CONTENT_BOLD_FONT);
		this.labelLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		// Three columns: a 50 px right-aligned caption column, a 5 px gap and a 300 px value
		// column. Rows alternate content and 3dlu gaps, so captions and values sit in rows 1, 3,
		// 5, 7 and 9.
		FormLayout layout = new FormLayout("right:50px, 5px, 300px", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
        
        WJFormBuilder builder = new WJFormBuilder(layout);
        builder.setLabelColor(GUI.COMPONENT_LABEL_COLOR);

        builder.addLabel("Stil", 1, 1);
        builder.add(this.styleLabel, 3, 1);
        
        builder.addLabel("Am", 1, 3);
        builder.add(this.dateLabel, 3, 3);

        builder.addLabel("Von", 1, 5);
        builder.add(this.userLabel, 3, 5);

        // Top aligned because the address label may span several lines.
        builder.addLabelTopAlign("An", 1, 7);
        builder.add(this.labelLabel, 3, 7);

        // This caption is a field rather than plain text, so setModel can hide it for contacts
        // that are not e-mails.
        builder.addLabel(this.attachmentLabel, 1, 9);
        builder.add(this.attachmentPathLabel, 3, 9);
        this.attachmentLabel.setForeground(GUI.COMPONENT_LABEL_COLOR);

		this.view = builder.getPanel();
		this.view.setOpaque(false);
		this.view.setBorder(new ComponentBorder2());
		this.view.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		
		// ContactEditor gets false here, while the content preview passes true for its clicks.
		MouseListener clickListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(HeaderView.this.model != null) {
					new ContactEditor(HeaderView.this.model, false);
				}
			}
		};
		
		this.view.addMouseListener(clickListener);
		this.attachmentPathLabel.addMouseListener(new AttachmentMouseListener());
	}
	
	public JComponent getView() {
		return this.view;
	}

	public void setModel(ContactModel m) {
		this.model = m;
		
		if(this.model == null) {
			this.labelLabel.setText(null);
			this.userLabel.setText(null);
			this.styleLabel.setText(null);
			this.dateLabel.setText(null);
			this.attachmentPathLabel.setText(null);
		} else {
			// Address lines are joined with <br> inside bold HTML, so A, newline, B becomes
			// <html><b>A<br>B</b></html>.
			String toAddress = this.model.getToAddress();

			if(toAddress == null)
				this.labelLabel.setText(null);
			else {
				toAddress = toAddress.replaceAll("\n", "<br>");
				toAddress = "<html><b>"+toAddress+"</b></html>";
				
				this.labelLabel.setText(toAddress);
			}

			// An unknown login is still shown, after the unknown-user prefix, so the sender line
			// is never left blank.
			UserModel user = ModelHelper.getServices().getUserService().getByLogin(this.model.getUserName());
			
			StringBuffer userNameBuffer = new StringBuffer();
			
			if(user == null) {
				userNameBuffer.append("Unbekannter Benutzer: ");
				userNameBuffer.append(this.model.getUserName());
			} else {
				userNameBuffer.append(user.getFullName());
			}
			
			this.userLabel.setText(userNameBuffer.toString());
			// The model's date must not be null, since formatting null fails.
			this.dateLabel.setText(this.dateFormat.format(this.model.getDate()));
			
			// The attachment row is shown only for e-mail contacts, yet its text is set for every
			// type.
			this.attachmentLabel.setVisible(ContactModel.EMAIL.equals(this.model.getType()));
			this.attachmentPathLabel.setVisible(ContactModel.EMAIL.equals(this.model.getType()));
			this.attachmentPathLabel.setText(m.getAttachmentInfo());
			
			// A contact without a style shows the fixed text unbekannt.
			if(this.model.getStyle() == null)
				this.styleLabel.setText("unbekannt");
			else
				this.styleLabel.setText(this.model.getStyle().getName());
		}
	}
	
	/**
	 * When the contact has exactly one attachment, opens that file with the system's default
	 * application, or beeps if there is no such single file.
	 */
	private class AttachmentMouseListener extends MouseAdapter {
		/**
		 * setModel(null) clears this label's text, so a non-null text means a model is set for the
		 * lookup below. A null text ignores the click without a beep.
		 */
		public void mouseClicked(MouseEvent e) {
			if(HeaderView.this.attachmentPathLabel.getText() != null) {
				// The label shows only the file name or a count, so the file comes from the model.
				Collection<File> files = HeaderView.this.model.getAttachments();
				File attachment = files.size() == 1 ? files.iterator().next() : null;
				
				// A single listed file that is missing on disk also leads to the beep.
				if(attachment != null && attachment.exists()) {
					AppUtilities.execNativeOpenFile(attachment); 
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
	}
}
