package de.garvirel.pleasure.editor.element.salutation;

import java.awt.event.ActionEvent;

/**
 * Action of a menu entry that stands for a model: receives the model of the chosen entry.
 */
public interface ModelAction<T>
{
	/**
	 * The event comes from the menu entry; the model belongs to the entry that was chosen.
	 */
	void actionPerformed(ActionEvent e, T model);
}
