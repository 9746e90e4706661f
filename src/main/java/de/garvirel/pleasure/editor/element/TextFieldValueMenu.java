/*
 * Small button that pops up a menu of preset values; choosing one replaces the whole text of the
 * given text component. Callers fill the menu with add(title, value) and addSeparator, and
 * removeAll empties the menu again.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class TextFieldValueMenu extends JButton
{
	private JTextComponent textComponent;
	private JPopupMenu menu = new JPopupMenu();
	
	public TextFieldValueMenu(JTextComponent c)
	{
		super();
		textComponent = c;
		setOpaque(false);
		setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
		setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Opens the menu directly below the button, using the button's height at the time
				// of the click.
				menu.show(TextFieldValueMenu.this, 0, getHeight());
			}
		});
	}
	
	public void add(String title, String value)
	{
		menu.add(new ValueAction(new ValueModel(title, value)));
	}
	
	public void addSeparator()
	{
		menu.addSeparator();
	}
	
	/**
	 * Overrides Container.removeAll, so this call clears the popup entries rather than the
	 * button's child components.
	 */
	public void removeAll()
	{
		menu.removeAll();
	}
	
	private class ValueModel
	{
		private String title;
		private String value;
		
		private ValueModel(String title, String value)
		{
			this.title = title;
			this.value = value;
		}
		
		public String getTitle()
		{
			return title;
		}
		
		public String getValue()
		{
			return value;
		}
	}
	
	private class ValueAction extends AbstractAction
	{
		private ValueModel model;
		
		public ValueAction(ValueModel model)
		{
			this.model = model;
			putValue(NAME, model.getTitle());
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// setText replaces the component's entire content with the preset value.
			textComponent.setText(model.getValue());
		}
	}
}
