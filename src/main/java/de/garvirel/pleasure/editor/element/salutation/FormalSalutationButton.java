/*
 * Toolbar button that opens a fixed popup menu of salutation generators and tells its listeners
 * which one was picked. The menu is built once in the constructor. Each entry wraps a generator,
 * shows its getName text and, when chosen, passes that generator to every registered
 * SalutationSelectListener. Applying the generator to a person is left to the listeners.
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

public class FormalSalutationButton extends JButton implements ActionListener
{
	private JPopupMenu menu;
	/**
	 * Kept in a HashSet, so adding the same listener twice registers it once, and the notification
	 * order is not defined.
	 */
	private Collection<SalutationSelectListener> listeners;

	public FormalSalutationButton()
	{
		listeners = new HashSet<SalutationSelectListener>();

		menu = new GenerateMenu();
		setIcon( new Glyphicon( "\ue188" ) );
		addActionListener( this );
		setUI( new WJToolBarButtonUI( WJToolBarButtonUI.TYPE_STANDALONE ) );
	}

	public void actionPerformed( ActionEvent event )
	{
		// The popup appears 23 pixels below the button's top-left corner.
		menu.show( this, 0, 23 );
	}

	public void addListener( SalutationSelectListener l )
	{
		listeners.add( l );
	}

	public void removeListener( SalutationSelectListener l )
	{
		listeners.remove( l );
	}

	/**
	 * Iterates the listener set directly, so listeners must not add or remove listeners while
	 * being notified.
	 */
	private void fireSalutationSelection( SalutationGenerator generator )
	{
		for( SalutationSelectListener l : listeners )
			l.salutationSelected( generator );
	}

	private class GenerateMenu extends JPopupMenu
	{
		/**
		 * Entries appear in this order; the separators set apart the family entry, the three Dear
		 * entries and the Monsieur entries.
		 */
		public GenerateMenu()
		{
			add( new WrappedGenerator( new SehrgeehrterLastnameSalutation() ) );
			add( new WrappedGenerator( new SehrgeehrterFullnameSalutation() ) );
			add( new WrappedGenerator( new SehrgeehrterDamenHerrenSalutation() ) );
			add( new WrappedGenerator( new LastnameSalutation() ) );
			add( new WrappedGenerator( new FullnameSalutation() ) );
			addSeparator();
			add( new WrappedGenerator( new FamilySalutation() ) );
			addSeparator();
			add( new WrappedGenerator( new DearLastnameSalutation() ) );
			add( new WrappedGenerator( new DearFullnameSalutation() ) );
			add( new WrappedGenerator( new DearSirMadamSalutation() ) );
			addSeparator();
			add( new WrappedGenerator( new MonsieurLastnameSalutation() ) );
			add( new WrappedGenerator( new MonsieurFullnameSalutation() ) );
		}
	}

	/**
	 * Adapts a generator to a menu Action: its name becomes the item text, and choosing the item
	 * fires the selection.
	 */
	private class WrappedGenerator extends AbstractAction
	{
		private SalutationGenerator generator;

		public WrappedGenerator( SalutationGenerator generator )
		{
			super();

			this.generator = generator;

			putValue( Action.NAME, generator.getName() );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireSalutationSelection( generator );
		}
	}
}
