/*
 * Source-list entry that wraps one ModelSet and takes its name, element count and icon from the
 * set on each call. A set with a stored search gets the intelligent-set icon whatever its kind.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

class ModelSetSourceListItem extends SourceListItem {
	private ModelSet set;

	public ModelSetSourceListItem(ModelSet s) {
		// The placeholder text is not shown, because getText returns the set name.
		super("dummy");
		set = s;
	}

	public ModelSet getSet() {
		return set;
	}

	public int getCounterValue() {
		return set.size();
	}

	public Icon getIcon() {
		if (set.getSearchXML() != null) {
			return WJResources.getLoader().getIcon("images/sets/2012-intelligent-set.png");
		} else if (set instanceof PersonSet) {
			return WJResources.getLoader().getIcon("images/sets/2012-person-set.png");
		} else {
			return WJResources.getLoader().getIcon("images/sets/2012-customer-set.png");
		}
	}

	public String getText() {
		return set.getName();
	}
}
