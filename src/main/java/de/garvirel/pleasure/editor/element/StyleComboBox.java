/*
 * Combo box of the visible styles for one style type, sorted by name. A custom renderer prefixes
 * letter, fax and e-mail styles with a label. populate can be called again to reload the list for
 * another type; it keeps the current selection when that style is still in the new list and
 * otherwise selects the first entry.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.logging.LogFactory;

public class StyleComboBox extends WJComboBox
{
	public StyleComboBox(StyleType type)
	{
		super();
		populate(type);
		setRenderer(new StyleCellRenderer());
	}
	
	public StyleComboBox()
	{
		this(null);
	}
	
	/**
	 * @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(StyleModel o)
	{
		if (o == null)
		{
			if (getModel().getSize() > 0) setSelectedIndex(0);
		}
		else
			super.setSelectedItem(o);
	}
	
	public StyleModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof StyleModel) return (StyleModel)o;
		else return null;
	}

	public void populate(StyleType type)
	{
		// The selection is read before setModel replaces the model, because the new model starts
		// without it.
		StyleModel selection = getSelectedModel();
		List<StyleModel> styles = ModelHelper.getServices().getStyleService().getVisibleStyles(type, null);
		LogFactory.getLog(getClass()).info(styles.size()+" matching styles for type "+type);
	
		// Sorts with String.compareTo, which is case-sensitive, so names starting with an
		// uppercase letter come before those starting with a lowercase one. Every style name must
		// be non-null.
		Collections.sort(styles, new Comparator<StyleModel>()
		{
			public int compare(StyleModel o1, StyleModel o2)
			{
				return o1.getName().compareTo(o2.getName());
			}
		});

		CollectionComboBoxModel cm = new CollectionComboBoxModel(styles);
		setModel(cm);
		if (cm.getSize() > 0)
		{
			// contains relies on StyleModel's equals to recognise the old selection among the
			// freshly loaded styles.
			if (selection != null && styles.contains(selection)) setSelectedItem(selection);
			else setSelectedIndex(0);				
		}
	}
	
	private class StyleCellRenderer implements ListCellRenderer
	{
		/**
		 * A single label is reused for every cell, so each call must reset its text and
		 * background.
		 */
		private JLabel label = new JLabel();
		
		private StyleCellRenderer()
		{
			label.setOpaque(true);
			label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof StyleModel)
			{
				StyleModel style = (StyleModel)value;
				StringBuffer sb = new StringBuffer();

				// Styles of any other type get no prefix and show only their name.
				if (StyleType.CONTACT_LETTER.equals(style.getType())) sb.append("Brief: ");
				else if (StyleType.CONTACT_FAX.equals(style.getType())) sb.append("Fax: ");
				else if (StyleType.CONTACT_EMAIL.equals(style.getType())) sb.append("E-Mail: ");
				sb.append(style.getName());
				label.setText(sb.toString());
			}
			else
			{
				// Non-style values, such as a null selection, show a single space.
				label.setText(" ");
				label.setIcon(null);
			}
			
			// The background is set on every call because the shared label keeps the colour from
			// the previous cell.
			if (isSelected) label.setBackground(GUI.SELECTION_BG_COLOR);
			else label.setBackground(Color.white);
			return label;
		}
	}
}
