/*
 * Shows a three-tab dialog for finishing a procedure and returns the user's choices through
 * getters, without acting on them itself. The constructor reads the customer's account context to
 * decide whether booking is offered, already done or blocked by a transfer to accounting. It then
 * fills the general tab with the lock, booking and post-processor checkboxes, and calls
 * buildMessagePanel and buildFaxPanel for the e-mail and fax tabs. Item listeners on the e-mail
 * and fax checkboxes switch their tab's fields on and off. TextModuleAction fills the message
 * editor from a rendered text module.
 */
package de.garvirel.pleasure.mainwindow.order.procedure.print;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.fax.FaxHelper;
import de.garvirel.pleasure.backend.logic.order.postprocess.PostProcessorFactory;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerAccountContext;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.editor.element.PostProcessorCheckBox;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.textmodule.ContextDataModel;
import de.garvirel.pleasure.textmodule.TextModuleSelectionView;
import de.garvirel.pleasure.util.velocity.VelocityRenderer;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDialogFrame;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

public class AfterPrintDialogOld extends WJDialogFrame {
	private JCheckBox lockCheckbox;
	private JCheckBox bookCheckbox;
	private JLabel cautionLabel;
	/**
	 * Only enabled while bookCheckbox is selected, and only placed in the layout when the invoice
	 * is already booked.
	 */
	private JCheckBox overwriteCheckbox;
	private JCheckBox emailCheckbox;
	private JCheckBox copyToMeCheckbox;
	private JTextField subjectField;
	private HTMLEditor messageEditor;
	private Action textModuleAction;
	private JCheckBox faxCheckbox;
	private WJEditableComboBox faxCombo;
	private WJEditableComboBox fromEmailCombo;
	
	private ProcedureModel model;
	/**
	 * One checkbox per processor from PostProcessorFactory, in factory order;
	 * getSelectedPostProcessors reads them back.
	 */
	private Vector<PostProcessorCheckBox> postProcessorCheckboxes;
	/**
	 * Created in buildMessagePanel rather than here, so it stays null until the constructor
	 * reaches that call; getSelectedEmail and the text module listener depend on that call having
	 * run.
	 */
	private EmailComboBox emailCombo;
	
	public AfterPrintDialogOld(ProcedureModel m) {
		super("Vorgang abschlie"+"ß"+"en");
		lockCheckbox = new WJCheckBox("Für weitere Bearbeitung sperren");
		bookCheckbox = new WJCheckBox("Verbuchen");
		overwriteCheckbox = new WJCheckBox("Alte Buchung überschreiben");
		postProcessorCheckboxes = new Vector();
		emailCheckbox = new WJCheckBox("Versenden via e-mail");
		copyToMeCheckbox = new WJCheckBox("Kopie am mich");
		subjectField = new JTextField(24);
		messageEditor = new HTMLEditor();
		textModuleAction = new TextModuleAction();
		faxCheckbox = new WJCheckBox("Versenden via Fax");
		faxCombo = new WJEditableComboBox();
		fromEmailCombo = new WJEditableComboBox();
		model = m;
		// Both flags are keyed by the procedure's serial number; a transfer to accounting takes
		// precedence over the booked state when the booking row is built.
		CustomerAccountContext accountContext = model.getCustomer().getAccountContext();
		boolean isAlreadyBooked = accountContext.isBooked(model.getSerialNumber());
		boolean isTransferred = accountContext.isExportedToAccounting(model.getSerialNumber());

		lockCheckbox.setSelected( true);
		
		/* Erzeuge Optionale Post-Actions */
		Collection col = PostProcessorFactory.getProcessorsList();
		// The three fixed rows (1, 3, 5) hold lock, booking or info, and the optional overwrite
		// checkbox; each processor adds one gap plus one row, so with two processors the spec ends
		// up with nine rows.
		StringBuffer rowLayout = new StringBuffer();
		rowLayout.append("p, 3dlu, p, 3dlu, p");
		for(Iterator i = col.iterator(); i.hasNext();) {
			ProcedurePostProcessor p = (ProcedurePostProcessor)i.next();
			PostProcessorCheckBox chk = new PostProcessorCheckBox(p);
			// A processor that does not apply to this procedure is still listed but greyed out.
			chk.setEnabled(p.isApplicable(model));
			postProcessorCheckboxes.add(chk);
			rowLayout.append(",3dlu,p");
		}

		FormLayout layout = new FormLayout(
				"pref, 5dlu, pref",
				rowLayout.toString());
		WJFormBuilder builder = new WJFormBuilder(layout);
		int rowCount = 1;
		builder.add(lockCheckbox, 1, rowCount);

		rowCount += 2;
		// Once transferred, the book checkbox is never added or selected, so isBookSelected
		// returns false and only an explanatory label is shown.
		if(isTransferred) {
			StringBuffer info = new StringBuffer();
			info.append("<html>");
			info.append("Diese Rechnung wurde bereits an die Buchhaltung ");
			info.append("ü").append("bergegeben.<br>");
			info.append("Um sie dennoch neu zu verbuchen, l").append("ö").append("schen");
			info.append(" Sie bitte erst in der Buchhaltung und <br>in der Kontoansicht die entsprechenden Buchungen.");
			info.append("</html>");
			JLabel infoLabel = new JLabel(info.toString());
			infoLabel.setIcon(
					WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png"));
			infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
			builder.add(infoLabel, 1, rowCount);
		}
		else {
			builder.add(bookCheckbox, 1, rowCount);
			// Booking is offered only for bookable, non-proforma procedures, and is preselected
			// only if it has not been booked yet.
			bookCheckbox.setEnabled( model.hasBookableState() && !model.isProforma());
			bookCheckbox.setSelected( model.hasBookableState() && !isAlreadyBooked && !model.isProforma());
			if(isAlreadyBooked) {
				cautionLabel = new JLabel("Diese Rechnung ist bereits verbucht");
				cautionLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar/caution.png"));
				cautionLabel.setForeground( GUI.NEGATIVE_SIGNAL_COLOR);
				builder.add(cautionLabel, 3,rowCount);
				
				// Ties the overwrite option to the booking choice: rebooking an already booked
				// invoice is the only case where overwriting matters.
				bookCheckbox.addChangeListener( new ChangeListener() {
							public void stateChanged(ChangeEvent e) {
								overwriteCheckbox.setEnabled( bookCheckbox.isSelected());
							}
					});
				
				rowCount += 2;
				builder.add(overwriteCheckbox, 1, rowCount);
				// Starts disabled because bookCheckbox is not preselected when the invoice is
				// already booked.
				overwriteCheckbox.setEnabled( false);
			}
		}
		// Processor rows continue after the last used row, so they start at row 5 normally or at
		// row 7 when the overwrite row is present; the layout always has enough rows for both
		// cases.
		for(Iterator i = postProcessorCheckboxes.iterator(); i.hasNext();) {
			JComponent c = (JComponent)i.next();
			rowCount += 2;
			builder.add(c, 1, rowCount);
		}
		
		JPanel content = builder.getPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		content.setOpaque( false);
		
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab("Allgemein", content);
		// Must run while the constructor is still setting up, because it creates emailCombo, which
		// enableEmailPanel and the getters rely on.
		tabPane.addTab("Als e-mail versenden", buildMessagePanel());
		tabPane.addTab("Als Fax versenden", buildFaxPanel());
		
		setContentView( tabPane);
	}
	
	/**
	 * A HashSet, so the result has no defined order and processors that are equal collapse into
	 * one entry.
	 */
	public Collection<ProcedurePostProcessor> getSelectedPostProcessors() {
		Collection<ProcedurePostProcessor> c = new HashSet();
		for (PostProcessorCheckBox cb: postProcessorCheckboxes) {
			if( cb.isSelected()) {
				c.add( cb.getProcessor());
			}
		}
		return c;
	}
	
	public boolean isLockSelected() {
		return lockCheckbox.isSelected();
	}
	
	public boolean isBookSelected() {
		return bookCheckbox.isSelected();
	}

	/**
	 * Requires the checkbox to be enabled, so a tick left behind after the booking checkbox was
	 * cleared does not count.
	 */
	public boolean isOverwriteSelected() {
		return overwriteCheckbox.isEnabled() && overwriteCheckbox.isSelected();
	}
	public boolean isEmailSelected() {
		return emailCheckbox.isSelected();
	}
	/**
	 * Returns null when the customer has no e-mail entries.
	 */
	public CommunicationModel getSelectedEmail() {
		return emailCombo.getSelectedModel();
	}
	public String getMessageHTML() {
		return messageEditor.getText();
	}
	public String getMessageSubject() {
		return subjectField.getText();
	}
	public boolean isFaxSelected() {
		return faxCheckbox.isSelected();
	}
	public boolean isCopyToMeSelected() {
		return copyToMeCheckbox.isSelected();
	}
	/**
	 * Yields null when nothing is selected or the selected item is not a String.
	 */
	public String getFaxNumber(){
		Object o = faxCombo.getSelectedItem();
		if( o instanceof String) {
			return (String)o;
		}
		return null;
	}
	public String getFaxFromEmail(){
		Object o = fromEmailCombo.getSelectedItem();
		if( o instanceof String) {
			return (String)o;
		}
		return null;
	}
	
	/**
	 * Nine rows for five lines: the enable checkbox, recipient, subject, text module button and
	 * editor.
	 */
	private JComponent buildMessagePanel() {
		FormLayout layout = new FormLayout(
				"pref, 3dlu, pref", "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		// emailCombo has to exist before enableEmailPanel(false), which disables it along with the
		// other e-mail fields.
		emailCombo = new EmailComboBox( model.getCustomer());
		emailCheckbox.addItemListener(new EMailCheckBoxListener());
		enableEmailPanel( false);
		int row = 1;
		builder.add(emailCheckbox, 3, row);
		
		row += 2;
		builder.addLabel("An", 1, row);
		builder.addWrapped(emailCombo, copyToMeCheckbox, 3, row);
		
		// The subject is the state name plus either ": Proforma" or the serial number; a state
		// named Rechnung with serial 4711 gives "Rechnung: 4711", and a blank serial leaves just
		// the state name.
		StringBuffer sb = new StringBuffer();
		sb.append( model.getState().getName());
		if( model.isProforma()) {
			sb.append(": Proforma");
		}
		else if( StringUtils.isNotBlank( model.getSerialNumber())) {
			sb.append(": ");
			sb.append( model.getSerialNumber());
		}
		subjectField.setText(sb.toString());

		row += 2;
		builder.addLabel("Betreff", 1, row);
		builder.addWrapped(subjectField, 3, row);
		
		JButton textModuleButton = new JButton( textModuleAction);
		textModuleButton.setUI( new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		
		row += 2;
		builder.addLabel("Textbaustein", 1, row);
		builder.addWrapped(textModuleButton, 3, row);

		// Sets the editor's size hint, which also fixes how large this tab and the dialog come
		// out.
		messageEditor.getView().setPreferredSize(new Dimension(450,300));
		row += 2;
		builder.addLabelTopAlign("Text", 1, row);
		builder.add(messageEditor.getView(), 3, row);
			
		JPanel p = builder.getPanel();
		p.setOpaque( false);
		p.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return p;
	}

	private JComponent buildFaxPanel() {
		FormLayout layout = new FormLayout(
				"pref, 3dlu, pref", "pref, 3dlu, pref, 3dlu, pref");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		faxCheckbox.addItemListener(new FaxCheckBoxListener());
		// Fax sending can only be turned on when FaxHelper reports fax as enabled; the number and
		// sender combos stay disabled until the checkbox is ticked.
		faxCheckbox.setEnabled( FaxHelper.getInstance().isEnabled());

		faxCombo.setEnabled( false);
		fromEmailCombo.setEnabled( false);
		
		DefaultComboBoxModel faxModel = new DefaultComboBoxModel();
		// Each customer fax entry is normalised to an international number: dashes, slashes and
		// parentheses are removed, then numbers not starting with 00 or + lose one leading 0 and
		// get +49. Example: (0421) 12-34/5 becomes 0421 12345, then +49421 12345.
		for(CommunicationModel com : model.getCustomer().getCommunicationsByType("Fax")) {
			String number = com.getContent();
			number = number.replaceAll("-", "");
			number = number.replaceAll("/", "");
			number = number.replaceAll("\\(", "");
			number = number.replaceAll("\\)", "");
			if( !number.startsWith("00") && !number.startsWith("+")) {
				if( number.startsWith("0")) {
					number = number.substring(1);
				}
				number = "+49" + number;
			}
			faxModel.addElement(number);
		}
		faxCombo.setModel(faxModel);
		
		DefaultComboBoxModel emailModel = new DefaultComboBoxModel();
		// Sender choices are the current user's non-blank addresses, in the order email1, email2,
		// email3; the combo is empty if all are blank.
		if( StringUtils.isNotBlank( Application.getUser().getEmail1())) {
			emailModel.addElement(Application.getUser().getEmail1());
		}
		if( StringUtils.isNotBlank( Application.getUser().getEmail2())) {
			emailModel.addElement(Application.getUser().getEmail2());
		}
		if( StringUtils.isNotBlank( Application.getUser().getEmail3())) {
			emailModel.addElement(Application.getUser().getEmail3());
		}
		fromEmailCombo.setModel(emailModel);
		
		int row = 1;
		builder.add(faxCheckbox, 3, row);
		
		row += 2;
		builder.addLabel("Fax-Nummer", 1, row);
		builder.addWrapped(faxCombo, 3, row);
			
		row += 2;
		builder.addLabel("Absender", 1, row);
		builder.addWrapped(fromEmailCombo, 3, row);
			
		JPanel p = builder.getPanel();
		p.setOpaque( false);
		p.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return p;
	}
	/**
	 * Toggles every input on the e-mail tab except the enabling checkbox itself; disabling the
	 * action also greys out the text module button.
	 */
	private void enableEmailPanel( boolean b) {
		emailCombo.setEnabled( b);
		copyToMeCheckbox.setEnabled( b);
		subjectField.setEnabled( b);
		messageEditor.setEnabled( b);
		textModuleAction.setEnabled( b);
	}

	private class FaxCheckBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			faxCombo.setEnabled( faxCheckbox.isSelected());
			fromEmailCombo.setEnabled( faxCheckbox.isSelected());
		}
	}
	private class EMailCheckBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			enableEmailPanel( emailCheckbox.isSelected());
		}
	}
	private class TextModuleAction extends AbstractAction {
		public TextModuleAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/search.png"));
			putValue(SHORT_DESCRIPTION, "Textbaustein auswählen");
		}

		/**
		 * Builds a fresh popup with a selection view on every click; choosing a module renders it
		 * against the customer and the recipient's person, replaces the editor text unless
		 * rendering returns null, and closes the popup.
		 */
		public void actionPerformed(ActionEvent e) {
			JPopupMenu menu = new JPopupMenu();
			TextModuleSelectionView view = new TextModuleSelectionView();
			view.addListener(new TextModuleSelectionView.Listener(){
					public void textModuleSelected(TextModuleModel module) {
						// Without a selected recipient the text is rendered without a person. The
						// button is only enabled together with the e-mail panel.
						CommunicationModel recipient = emailCombo.getSelectedModel();
						PersonModel person = recipient != null ? recipient.getPerson() : null;
						ContextDataModel context = new ContextDataModel(
								model.getCustomer(), person);
						String body = VelocityRenderer.renderTextModule( module.getBody(), context);
						if(body != null) {
							messageEditor.setText(body);
						}
						menu.setVisible( false);
					}
				});
			menu.add(view.getView());
			// Anchors the popup to the clicked button, 23 pixels down from its top-left corner.
			menu.show( (JComponent)e.getSource(), 0,23);
		}
	}
}
