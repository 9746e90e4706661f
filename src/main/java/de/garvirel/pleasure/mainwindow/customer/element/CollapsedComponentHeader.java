/*
 * Collapsed header for a customer component: a grey label showing the component's title and item
 * count. Clicking the label expands the owning component, and hovering highlights it only while
 * there are items.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.customer.impl.AbstractCustomerComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>JPanel</code> Klasse für die minimierte Ansicht einer
 * Customer-Component. Ein Klick auf den Titel expandiert die Komponente. 
 * 
 */
public class CollapsedComponentHeader extends JPanel
{
	private final static Color LABEL_COLOR = new Color(180, 180, 180);
	
	private JLabel headerLabel = new JLabel();

	/**
	 * -1 means loading, 0 shows "keine" before the title, and any positive count shows the title
	 * with the count in parentheses, e.g. 3 gives "<title> (3)".
	 */
	private int itemCount = 0;
	private String title;
		
	public CollapsedComponentHeader(final AbstractCustomerComponent component)
	{		
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout(0, 0));
		setOpaque(false);
			
		headerLabel.setForeground(LABEL_COLOR);
		add(headerLabel, BorderLayout.WEST);
		
		// The title is read once at construction, so the label does not follow later title
		// changes.
		title = component.getTitle();
		
		headerLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Expands on every click, even when itemCount is 0 and no hover highlight was
				// shown.
				component.setExpanded(true);
			}

			public void mouseEntered(MouseEvent e)
			{
				// can show the component? 
				if (itemCount > 0)
					e.getComponent().setForeground(GUI.OVER_COLOR);				
			}

			public void mouseExited(MouseEvent e)
			{
				e.getComponent().setForeground(LABEL_COLOR);
			}
		});
		
		update();
	}
		
		
	public void setItemCount(int s)
	{
		itemCount = s; 
	
		update();
	}
	
	
	private void update()
	{		
		if (itemCount == -1)
		{
			headerLabel.setText("Laden ...");
			return;
		}
		else if (itemCount == 0)
			headerLabel.setText("keine " + title);
		else
			headerLabel.setText(title + " (" + String.valueOf(itemCount) + ")");
	}
}
