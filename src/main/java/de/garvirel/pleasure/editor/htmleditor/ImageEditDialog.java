/*
 * Provides a dialog for editing an image element in a styled HTML document. The constructor builds
 * a form with a URL field and three radio buttons, packs the dialog, centres it and shows it at
 * once. setElement stores the element and fills the URL field from the element's SRC attribute.
 * The submit action writes the field text back as SRC over the element's character range. Submit
 * reads `element`, so setElement has to be called before the user confirms.
 */
package de.garvirel.pleasure.editor.htmleditor;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

public class ImageEditDialog 
extends JDialog {

	private Action cancelAction = new CancelAction();
	private Action submitAction = new SubmitAction();
	private WJTextField srcField = new WJTextField(35);
	
	private WJRadioButton alignLeftRadio = new WJRadioButton("linksbündig mit Textumfluss");
	private WJRadioButton alignRightRadio = new WJRadioButton("rechtsbündig mit Textumfluss");
	private WJRadioButton alignDefaultRadio = new WJRadioButton("ohne Textumfluss");
	
	/**
	 * The image element being edited. It stays null until setElement runs, and SubmitAction
	 * dereferences it.
	 */
	private AbstractDocument.AbstractElement element;
	
	public ImageEditDialog(JFrame owner) {
		super(owner, "Bild bearbeiten");
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(buildForm(), BorderLayout.CENTER);
		contentPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
		
		setContentPane(contentPanel);
		pack();
		// Closing the window disposes the dialog, while the cancel action only hides it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);	
		AppUtilities.centerWindowOnScreen(this);
		// The dialog becomes visible inside the constructor, before any element is set. The URL
		// field is filled later, when setElement is called on the visible dialog.
		setVisible(true);

	}
	
	private JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new JButton(cancelAction));
		buttonPanel.add(Box.createHorizontalStrut(4));
		buttonPanel.add(new JButton(submitAction));	
	
		return buttonPanel;	
	}
	
	private JPanel buildForm() {
		// Three columns hold the label, a gap and the controls. The odd rows carry content and the
		// even rows are fixed gaps. The builder cells below are addressed as (column, row), both
		// counted from 1.
		FormLayout layout = new FormLayout("p, 3dlu, p", 
				"p, 3dlu, p, 1dlu, p, 1dlu, p, 1dlu, p");    
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		// The ButtonGroup makes the three wrap options mutually exclusive, so at most one can be
		// selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(alignLeftRadio);
		bg.add(alignRightRadio);
		bg.add(alignDefaultRadio);
		
		builder.addLabel("Bildadresse (URL)", 1, 1);	
		builder.add(srcField, 3, 1);
		builder.add(alignDefaultRadio, 3, 3);
		builder.add(alignRightRadio, 3, 5);
		builder.add(alignLeftRadio, 3, 7);
		
		JPanel contentPanel = builder.getPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);
		
		return contentPanel;
	}

	
	
	// interface
	
	public void setElement(AbstractDocument.AbstractElement e) {
		element = e;

		AttributeSet attributes = element.getAttributes();
		// The cast expects the SRC attribute to be stored as a String.
		String src = (String)attributes.getAttribute(HTML.Attribute.SRC);		
		srcField.setText(src);
	}

	
	// actions
	
	private class CancelAction 
	extends AbstractAction {

		private CancelAction() {
			super("Abbrechen");
		}

		public void actionPerformed(ActionEvent e) {
			// Only hides the dialog, so the document is left unchanged.
			setVisible(false);
		}

	}

	private class SubmitAction 
	extends AbstractAction {

		private SubmitAction() {
			super("Übernehmen");
		}

		public void actionPerformed(ActionEvent e) {
			MutableAttributeSet attr = new SimpleAttributeSet();
			// Copying every existing attribute first keeps the element's other attributes, so only
			// SRC gets a new value.
			attr.addAttributes(element.copyAttributes());
		
			attr.addAttribute(HTML.Attribute.SRC, srcField.getText());
			
			StyledDocument doc = (StyledDocument) element.getDocument();
			// With replace set to false, attr is merged over the element's range. For an image
			// element spanning offsets 10 to 11, the length is 1.
			doc.setCharacterAttributes(element.getStartOffset(),
					element.getEndOffset() - element.getStartOffset(), attr, false);
			
		}

	}

}
