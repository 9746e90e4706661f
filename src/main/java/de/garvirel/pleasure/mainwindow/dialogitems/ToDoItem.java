/*
 * Renders a user to-do as a card with a subject header, a priority icon and a customer label, plus
 * icons to mark it done, dismiss it or be reminded later. Done, close and each reminder choice
 * save the model and then call suicide, which removes the card through the callback the dialog
 * installed. Clicking the header instead opens the to-do for editing through the to-do controller.
 */
package de.garvirel.pleasure.mainwindow.dialogitems;

import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.mainwindow.todo.UserToDoController;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class ToDoItem extends AbstractDialogItem<UserToDoModel> {

	public ToDoItem(UserToDoModel model) {
		super(model);
	}

	@Override
	protected void addComponentsToView() {
		// The prefix keeps the header text from ever being blank, so this label is always visible
		// and clickable.
		JLabel headerLabel = getHeaderLabel("Aufgabe: " + getModel().getSubject(), new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				UserToDoController.getInstance().edit(getModel());
			}
		});
		// HIGH and HIGHEST get separate icons; other priorities leave the header without one.
		if (getModel().getPriority() == Priority.HIGH) {
			headerLabel.setIcon(WJResources.getLoader().getIcon("images/priority/high.png"));
		}
		if (getModel().getPriority() == Priority.HIGHEST) {
			headerLabel.setIcon(WJResources.getLoader().getIcon("images/priority/highest.png"));
		}
		addComponent(headerLabel);
		addComponent(getCustomerLabel(getModel().getCustomerID()));
	}

	@Override
	protected void addIconsToIconbar() {
		addIcon( //
				WJResources.getLoader().getIcon("images/circle/ok.png"), //
				WJResources.getLoader().getIcon("images/circle/okOver.png"), //
				"Erledigt", //
				new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						// Done reacts on mouse press rather than click, setting the state to DONE
						// before saving.
						getModel().setState(ToDoState.DONE);
						getModel().save();
						suicide();
					}
				}, //
				null);
		addIcon( //
				WJResources.getLoader().getIcon("images/circle/close.png"), //
				WJResources.getLoader().getIcon("images/circle/closeOver.png"), //
				"Schließen", //
				new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// Closing saves without changing the state and removes the card.
						getModel().save();
						suicide();
					}
				}, //
				null);
		// Each entry moves the reminder forward by one calendar field and amount; the last entry
		// turns the reminder off.
		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(getReminderAction("in 10 Minuten", Calendar.MINUTE, 10));
		popupMenu.add(getReminderAction("in 30 Minuten", Calendar.MINUTE, 30));
		popupMenu.add(getReminderAction("in  1 Stunde", Calendar.HOUR, 1));
		popupMenu.add(getReminderAction("in  2 Stunden", Calendar.HOUR, 2));
		popupMenu.add(getReminderAction("in  4 Stunden", Calendar.HOUR, 4));
		popupMenu.add(getReminderAction("in  1 Tag", Calendar.DATE, 1));
		popupMenu.add(getReminderAction("in  2 Tagen", Calendar.DATE, 2));
		popupMenu.add(getReminderAction("in  4 Tagen", Calendar.DATE, 4));
		popupMenu.add(getReminderAction("in  1 Woche", Calendar.WEEK_OF_YEAR, 1));
		popupMenu.add(getReminderAction("nicht mehr erinnern", 0, 0));
		addIcon( //
				WJResources.getLoader().getIcon("images/circle/reload.png"), //
				WJResources.getLoader().getIcon("images/circle/reloadOver.png"), //
				"Später erinnern ...", //
				new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						popupMenu.show(me.getComponent(), me.getX(), me.getY());
					}
				}, //
				popupMenu);
	}

	private Action getReminderAction(String menuText, final int calendarField, final int amount) {
		return new AbstractAction(menuText) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// field 0 with amount 0 turns the reminder off
				if (calendarField == 0 && amount == 0) {
					getModel().setShowReminder(false);
				} else {
					// Otherwise the from date becomes now plus the amount; for example, "in 30
					// Minuten" chosen at 14:00 sets 14:30.
					Calendar date = Calendar.getInstance();
					date.add(calendarField, amount);
					getModel().setFromDate(date.getTime());
				}
				// Both branches save and then remove the card, so choosing any entry dismisses it.
				getModel().save();
				suicide();
			}
		};
	}
}
