/*
 * Adds an icon in front of each entry's toString text. A DefaultableModel marked as default gets a
 * dot image, any other DefaultableModel gets an invisible icon of the same size, and values of any
 * other type get no icon. The text sits to the right of the icon.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.DefaultableModel;
import de.garvirel.util.WJResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class DefaultableCellRenderer extends ToStringCellRenderer {

	private Icon defaultIcon = WJResources.getLoader().getIcon("images/standard-dot.png");
	/**
	 * Takes its size from defaultIcon, so default and non-default entries start their text at the
	 * same x position.
	 */
	private Icon emptyIcon = new EmptyIcon();

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.administration.view.ToStringCellRenderer#getMainIcon(java.lang.Object)
	 */
	@Override
	protected Icon getMainIcon(Object value) {
		if (DefaultableModel.class.isInstance(value)) {
			DefaultableModel defaultable = (DefaultableModel)value;
			if (defaultable.isDefault()) 
				return defaultIcon;
			return emptyIcon;
		}
		// A value that is not a DefaultableModel gets no icon at all, so its text is not indented
		// like the others.
		return null;
	}
	
	protected int getMainTextPosition(Object value) {
		return SwingConstants.RIGHT;
	}
	
	/**
	 * Wir erzeugen ein leeres Icon das die gleiche Größe 
	 * wie das default Icon hat, damit alle Texte sauber
	 * untereinander ausgerichtet werden. 
	 */
	private class EmptyIcon implements Icon {
		
		/**
		 * Both sizes are read from defaultIcon on every call, so this icon always matches it;
		 * paintIcon draws nothing, which keeps the space blank.
		 */
		@Override
		public int getIconWidth() {
			return defaultIcon.getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return defaultIcon.getIconHeight();
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
	}
}
