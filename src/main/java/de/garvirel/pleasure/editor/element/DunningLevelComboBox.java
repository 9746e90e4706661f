package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl der Mahnstufe aus den Mahnstufen eines Unternehmens, mit leerem
 * ersten Eintrag für "nicht gemahnt".
 */
public class DunningLevelComboBox extends WJComboBox
{
	public DunningLevelComboBox()
	{
		super();
		// Until setCorporation is called, the list offers no dunning levels.
		setModel(new SpecialComboBoxModel<DunningLevelModel>());
	}

	/**
	 * Lists the dunning levels of the corporation in level order; the selection is dropped.
	 */
	public void setCorporation(CorporationModel corporation)
	{
		// A new model drops the selection, so callers choose the level again afterwards.
		setModel(new SpecialComboBoxModel<DunningLevelModel>(ModelHelper.getServices().getDunningLevelService().getAll(corporation)));
	}

	/**
	 * Null selects the empty entry.
	 */
	public void setSelectedDunningLevel(DunningLevelModel level)
	{
		if (level == null) setSelectedIndex(0);
		else setSelectedItem(level);
	}

	public DunningLevelModel getSelectedDunningLevel()
	{
		Object o = getSelectedItem();
		if (o instanceof DunningLevelModel) return (DunningLevelModel)o;
		// The empty entry is not a DunningLevelModel, so "nicht gemahnt" reads back as null.
		return null;
	}
}
