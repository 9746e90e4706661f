package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.LinkedList;
import java.util.List;

/**
 * Auswahlbox für Unternehmen.
 * Nullable adds an empty first entry (e.g. "all corporations" in filters); restricted lists only
 * the corporations the current user has access to.
 */
public class CorporationComboBox extends WJComboBox
{
	private CorporationService service = ModelHelper.getServices().getCorporationService();
	private boolean nullable;
	private boolean restricted;
	private List<CorporationModel> corporations = new LinkedList<CorporationModel>();

	public CorporationComboBox()
	{
		this(false, false);
	}

	public CorporationComboBox(boolean nullable)
	{
		this(nullable, false);
	}

	public CorporationComboBox(boolean nullable, boolean restricted)
	{
		super();
		// Both flags are set before refresh, which reads them.
		this.nullable = nullable;
		this.restricted = restricted;
		refresh();
	}

	/**
	 * Reloads the corporations. The earlier selection is kept while it is still listed; otherwise
	 * a nullable box selects the empty entry and a non-nullable one the default corporation.
	 */
	public void refresh()
	{
		CorporationModel selection = getSelectedModel();

		// Rebuilt before setSelectedModel runs, which looks up the default corporation in this
		// list.
		corporations = new LinkedList<CorporationModel>();
		for (CorporationModel corporation : service.getAll())
		{
			// Access is checked again on every refresh, so a restricted box follows access
			// changes.
			if (!restricted || Application.getAccessService().hasAccess(corporation))
				corporations.add(corporation);
		}

		if (nullable)
			setModel(new SpecialComboBoxModel<CorporationModel>(corporations));
		else
			setModel(new CollectionComboBoxModel<CorporationModel>(corporations));

		if (selection != null && corporations.contains(selection))
			setSelectedItem(selection);
		else
			setSelectedModel(null);
	}

	/**
	 * Null selects the empty entry of a nullable box, otherwise the default corporation (or the
	 * first listed one if the default is not listed).
	 */
	public void setSelectedModel(CorporationModel corporation)
	{
		if (corporation != null)
			setSelectedItem(corporation);
		else if (getModel().getSize() > 0)
		{
			CorporationModel defaultCorporation = service.getDefaultCorporation();
			// A nullable box never picks the default; its index 0 is the empty entry.
			if (!nullable && corporations.contains(defaultCorporation))
				setSelectedItem(defaultCorporation);
			else
				setSelectedIndex(0);
		}
	}

	public CorporationModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof CorporationModel) return (CorporationModel)o;
		return null;
	}
}
