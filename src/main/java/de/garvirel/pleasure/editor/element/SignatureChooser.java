/*
 * Offers a toolbar button whose popup menu fills in the mail's closing. Each menu entry writes the
 * user's name, phone number and/or e-mail into the text area, and either puts the user's signature
 * SVG into the SVG panel or clears it. The user is taken from Application when the chooser is
 * created. setUser replaces that user and re-evaluates which signature entries are enabled. The
 * actions read the user field only when they are triggered, so the inserted text always follows
 * the latest setUser call.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

/**
 * Signatur der Mail einfügen/ersetzen
 */
public class SignatureChooser
{
	private JButton button = new JButton();
	private JPopupMenu menu = new JPopupMenu();
	private JTextArea textField;
	private SVGPanel svgField;
	/**
	 * Field initializers run in textual order, so this user is set before the four actions below
	 * are built, and their constructors can read it.
	 */
	private UserModel user = Application.getUser();
	/**
	 * The signature actions are kept in fields so setUser can toggle them; the name-only actions
	 * are created in buildMenu and not retained.
	 */
	private Action insertSignatureAction = new InsertSignatureAction();
	private Action insertSignatureAndNameAction = new InsertSignatureAndNameAction();
	private Action insertSignatureNameAndEmailAction = new InsertSignatureNameAndEmailAction();
	private Action insertSignatureNameAndTelAction = new InsertSignatureNameAndTelAction();

	/**
	 * @param textArea TextComponent, in den der Text der Mail eingetragen wird
	 * @param svgComponent SVG-Panel, in das die Signatur i.d.R. integriert wird
	 */
	public SignatureChooser(JTextArea textArea, SVGPanel svgComponent)
	{
		textField = textArea;
		svgField = svgComponent;
		// The action supplies only an icon and a tooltip, so the button shows no text.
		button.setAction(new DisplayMenuAction());
		button.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		// Runs after the fields are initialized, so the retained signature actions already exist
		// when they are added to the menu.
		buildMenu();
	}
	
	private void buildMenu()
	{
		menu.add(new InsertNameAction());
		menu.add(new InsertNameAndTelAction());
		menu.add(new InsertNameAndEmailAction());
		menu.addSeparator();
		menu.add(insertSignatureAction);
		menu.add(insertSignatureAndNameAction);
		menu.add(insertSignatureNameAndEmailAction);
		menu.add(insertSignatureNameAndTelAction);
		menu.addSeparator();
		menu.add(new InsertClearAction());
	}
	
	public void setEnabled(boolean enable)
	{
		button.setEnabled(enable);
	}
	
	public JComponent getView()
	{
		return button;
	}
	
	public void setUser(UserModel m)
	{
		user = m;
		// A blank signature SVG disables all four signature entries, whatever the other user data
		// holds.
		boolean enable = StringUtils.isNotBlank(user.getSignatureSVG());
		insertSignatureAction.setEnabled(enable);
		insertSignatureAndNameAction.setEnabled(enable);
		insertSignatureNameAndEmailAction.setEnabled(enable);
		// With a signature present but a blank phone number, only this entry stays disabled.
		insertSignatureNameAndTelAction.setEnabled(enable && StringUtils.isNotBlank(user.getTelNumber()));
	}

	// Actions
	private class InsertNameAction extends AbstractAction
	{
		public InsertNameAction()
		{
			super("Name");
		}
		public void actionPerformed(ActionEvent e)
		{
			textField.setText(user.getFullName());
			// Clearing the SVG removes any signature graphic, so only the text remains.
			svgField.setSVG(null);
		}
	}

	private class InsertNameAndTelAction extends AbstractAction
	{
		public InsertNameAndTelAction()
		{
			super("Name und Telefon");
			// Enabled or disabled once here, from the user at construction time; setUser does not
			// touch this action.
			setEnabled(StringUtils.isNotBlank(user.getTelNumber()));
		}
		public void actionPerformed(ActionEvent e)
		{
			// Produces two lines, the full name and then the phone number.
			textField.setText(user.getFullName()+"\n"+user.getTelNumber());
			svgField.setSVG(null);
		}
	}

	private class InsertNameAndEmailAction extends AbstractAction
	{
		public InsertNameAndEmailAction()
		{
			super("Name und e-mail");
		}
		public void actionPerformed(ActionEvent e)
		{
			// The e-mail goes on a second line in parentheses, giving the form "name", newline,
			// "(e-mail)".
			textField.setText(user.getFullName()+"\n("+user.getEmail()+")");
			svgField.setSVG(null);
		}
	}

	private class InsertSignatureAction extends AbstractAction
	{
		public InsertSignatureAction()
		{
			super("Signatur");
			setEnabled(StringUtils.isNotBlank(user.getSignatureSVG()));
		}
		public void actionPerformed(ActionEvent e)
		{
			// Clears the text so that only the signature graphic remains.
			textField.setText(null);
			svgField.setSVG(user.getSignatureSVG());
		}
	}

	private class InsertSignatureAndNameAction extends AbstractAction
	{
		public InsertSignatureAndNameAction()
		{
			super("Signatur und Name");
			setEnabled(StringUtils.isNotBlank(user.getSignatureSVG()));
		}
		public void actionPerformed(ActionEvent e)
		{
			textField.setText(user.getFullName());
			svgField.setSVG(user.getSignatureSVG());
		}
	}

	private class InsertSignatureNameAndTelAction extends AbstractAction
	{
		public InsertSignatureNameAndTelAction()
		{
			super("Signatur, Name und Telefon");
			setEnabled(StringUtils.isNotBlank(user.getSignatureSVG()) && StringUtils.isNotBlank(user.getTelNumber()));
		}
		public void actionPerformed(ActionEvent e)
		{
			textField.setText(user.getFullName()+"\n"+user.getTelNumber());
			svgField.setSVG(user.getSignatureSVG());
		}
	}

	private class InsertSignatureNameAndEmailAction extends AbstractAction
	{
		public InsertSignatureNameAndEmailAction()
		{
			super("Signatur, Name und e-mail");
			setEnabled(StringUtils.isNotBlank(user.getSignatureSVG()));
		}
		public void actionPerformed(ActionEvent e)
		{
			textField.setText(user.getFullName()+"\n("+user.getEmail()+")");
			svgField.setSVG(user.getSignatureSVG());
		}
	}

	private class InsertClearAction extends AbstractAction
	{
		public InsertClearAction()
		{
			super("Nichts");
		}
		public void actionPerformed(ActionEvent e)
		{
			textField.setText(null);
			svgField.setSVG(null);
		}
	}

	private class DisplayMenuAction extends AbstractAction
	{
		public DisplayMenuAction()
		{
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/options.png"));
			putValue(SHORT_DESCRIPTION, "Signatur einsetzen");
		}
		public void actionPerformed(ActionEvent e)
		{
			// Revalidates before showing so the popup's layout reflects any enabled-state changes
			// made by setUser.
			menu.revalidate();
			// Opens the popup 23 pixels below the button's top-left corner, a fixed offset rather
			// than the button's actual height.
			menu.show(button, 0, 23);
		}
	}
}
