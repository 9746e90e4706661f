/*
 * Builds a fixed-size scrolling list with one PersonCheckbox per person and converts between the
 * checked boxes and collections of PersonModel. Callers fill it with setAvailablePersons, then
 * register listeners and set or read the selection; getView gives the component to place in a
 * layout. addItemListener reaches only the boxes that exist when it is called, so it must come
 * after setAvailablePersons.
 */
package de.garvirel.pleasure.editor.element.person;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PersonsPanel
{
	/**
	 * Holds the boxes in the order they were added, which is the sorted person order; every
	 * selection method walks this list.
	 */
	private Collection<PersonCheckbox> checkBoxList;
	private JPanel flowPanel;
	private JPanel outerPanel;

	public PersonsPanel()
	{
		checkBoxList = new LinkedList<PersonCheckbox>();

		flowPanel = new JPanel();
		JScrollPane scrollPane = new LinedScrollPane( flowPanel );
		flowPanel.setLayout( new VFlowLayout( FlowLayout.LEFT, 0, 0 ) );
		flowPanel.setBackground( Color.white );

		// Preferred, minimum and maximum size are all 200 by 180, so the list scrolls instead of
		// growing with its content.
		Dimension d = new Dimension( 200, 180 );
		scrollPane.setPreferredSize( d );
		scrollPane.setMaximumSize( d );
		scrollPane.setMinimumSize( d );

		outerPanel = new JPanel( new BorderLayout() );
		outerPanel.add( scrollPane );
		outerPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		outerPanel.setOpaque( false );
	}

	public JComponent getView()
	{
		return outerPanel;
	}

	public void addItemListener( ItemListener l )
	{
		for( PersonCheckbox checkbox : checkBoxList )
		{
			checkbox.addItemListener( l );
		}
	}

	/**
	 * Sorts a copy of the input by PersonModel's natural ordering and appends one checkbox per
	 * person. Boxes are only appended, so a second call adds more boxes after the existing ones.
	 */
	public void setAvailablePersons( Collection<PersonModel> persons )
	{
		LinkedList<PersonModel> personList = new LinkedList<PersonModel>( persons );
		Collections.sort( personList );

		for( PersonModel person : personList )
		{
			PersonCheckbox cb = new PersonCheckbox( person );
			checkBoxList.add( cb );
			flowPanel.add( cb );
		}
	}

	/**
	 * A null collection clears every box. Otherwise a box is checked exactly when the collection's
	 * contains check finds its model.
	 */
	public void setSelectedPersons( Collection<PersonModel> selected )
	{
		if( selected == null )
		{
			for( PersonCheckbox checkbox : checkBoxList )
			{
				checkbox.setSelected( false );
			}
		}
		else
		{
			for( PersonCheckbox checkbox : checkBoxList )
			{
				checkbox.setSelected( selected.contains( checkbox.getPersonModel() ) );
			}
		}
	}

	/**
	 * Returns a new HashSet, so the list order is lost and the caller may change the set without
	 * affecting the panel.
	 */
	public Set<PersonModel> getSelectedPersons()
	{
		Set<PersonModel> selected = new HashSet<PersonModel>();

		for( PersonCheckbox checkbox : checkBoxList )
		{
			if( checkbox.isSelected() )
				selected.add( checkbox.getPersonModel() );
		}

		return selected;
	}
}
