/*
 * Describes one corporation's discount group with a name, a separate add-on name, a numeric value
 * and a flag that controls display on position.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface DiscountGroupModel extends DefaultModel, CorporationSubdivided {

	public void setName(String name);

	public void setAddonName(String addonName);

	public void setValue(double value);

	public void setDisplayOnPosition(boolean displayOnPosition);

	public String getName();

	public String getAddonName();

	public double getValue();

	public boolean isDisplayOnPosition();
}
