/*
 * A toolbar button whose popup offers a fixed set of salutation generators. Choosing one hands
 * that generator to every registered listener; the button writes no text itself. The popup and its
 * generator instances are created once with the button, so every selection of an entry passes the
 * same generator object.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBarButtonUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class PersonalSalutationButton extends JButton implements ActionListener
{
	//[ instance members ]=================================================================================================

	private JPopupMenu menu=new GenerateMenu();
	/**
	 * Held in a set, so registering the same listener twice notifies it only once, and the order
	 * of notification is not defined.
	 */
	private Collection<SalutationSelectListener> listeners=new HashSet<SalutationSelectListener>();

	 //[ constructors ]=====================================================================================================

  public PersonalSalutationButton()
  {
		setIcon(new Glyphicon("\ue188"));
  	addActionListener(this);
  	setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
  }

  //[ instance methods ]=================================================================================================

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Shown at x 0, y 23 relative to the button.
		menu.show(this,0,23);
	}
	
	public void addListener(SalutationSelectListener l) {listeners.add(l);} 
	public void removeListener(SalutationSelectListener l) {listeners.remove(l);}
	/**
	 * The live set is iterated here, so a listener must not add or remove listeners from inside
	 * salutationSelected.
	 */
	private void fireSalutationSelection(SalutationGenerator g)
	{
		for(SalutationSelectListener l : listeners)
			l.salutationSelected(g);
	}
	 
	//[ inner classes ]====================================================================================================

	private class GenerateMenu extends JPopupMenu
	{
		
		/**
		 * Entries appear in this order, with separators forming three groups. Each label is the
		 * text returned by the generator's getName.
		 */
		public GenerateMenu()
		{
			add(new PersonalSalutationButton.WrappedGenerator(new FirstnameSalutation()));
			add(new PersonalSalutationButton.WrappedGenerator(new HelloFirstnameSalutation()));
			addSeparator();
			add(new PersonalSalutationButton.WrappedGenerator(new FriendsSalutation()));
			addSeparator();
			add(new PersonalSalutationButton.WrappedGenerator(new DearFirstnameSalutation()));
			add(new PersonalSalutationButton.WrappedGenerator(new CherFirstnameSalutation()));
		}
	}
	
	private class WrappedGenerator extends AbstractAction
	{
		private SalutationGenerator generator;

		public WrappedGenerator(SalutationGenerator g)
		{
			generator=g;
			putValue(Action.NAME,generator.getName());
		}

		@SuppressWarnings("synthetic-access")
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Only notifies; the listeners decide what to do with the chosen generator.
			fireSalutationSelection(generator);
		}
	}
}
