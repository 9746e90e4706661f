package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.SimpleModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.GridLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Kopfzeile der Editoren: zeigt, wer den Datensatz wann erstellt und zuletzt
 * geändert hat, oder eine Fehlermeldung, wenn eine Eingabe fehlt.
 */
public class EditorInfoPanel extends JPanel
{
	private JLabel createdLabel = new JLabel();
	private JLabel changedLabel = new JLabel();
	private JLabel errorLabel = new JLabel();

	public EditorInfoPanel()
	{
		// One column with as many rows as there are labels, and 2 pixels between rows.
		super(new GridLayout(0, 1, 0, 2));
		createdLabel.setForeground(GUI.SUB_INFO_COLOR);
		changedLabel.setForeground(GUI.SUB_INFO_COLOR);
		errorLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
		errorLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar/caution.png"));

		add(createdLabel);
		add(changedLabel);
		add(errorLabel);

		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		// With no model every line is hidden, so the panel starts invisible.
		setModel(null);
	}

	/**
	 * A new (never saved) or null model hides the creation and change lines; a pending error
	 * message is cleared either way.
	 */
	public void setModel(SimpleModel model)
	{
		// Loading another record clears a message that belonged to the previous one.
		errorLabel.setVisible(false);
		boolean saved = (model != null) && !model.isNew();
		if (saved)
		{
			createdLabel.setText(describe("Erstellt", model.getCreated(), model.getCreator()));
			// A record never changed after its creation shows only the creation line.
			changedLabel.setText(describe("Geändert", model.getChanged(), model.getChanger()));
			changedLabel.setVisible(model.getChanged() != null);
		}
		else
			changedLabel.setVisible(false);
		// All labels get their visibility before updateVisibility, which reads those flags.
		createdLabel.setVisible(saved);
		updateVisibility();
	}

	/**
	 * Shows the message in red below the info lines; null or an empty text hides it.
	 */
	public void setErrorMessage(String message)
	{
		errorLabel.setText(message);
		errorLabel.setVisible(message != null && message.length() > 0);
		updateVisibility();
	}

	private String describe(String action, Date date, String user)
	{
		StringBuffer sb = new StringBuffer(action);
		sb.append(": ").append(DateUtilities.niceFormat(date));
		// Without a user the line ends after the date, e.g. "Erstellt: <date>".
		if (user != null) sb.append(" von ").append(user);
		return sb.toString();
	}

	private void updateVisibility()
	{
		// The whole panel, including its 10-pixel bottom border, is hidden when no line is shown,
		// so it takes no room.
		setVisible(createdLabel.isVisible() || changedLabel.isVisible() || errorLabel.isVisible());
		// Lines appear and disappear, so the layout has to be redone.
		revalidate();
	}
}
