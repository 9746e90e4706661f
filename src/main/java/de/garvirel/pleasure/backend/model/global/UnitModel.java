/*
 * A unit in a UnitGroup, with an abbreviation, a title, a single title and a factor.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;

public interface UnitModel extends DefaultModel {

    public String getAbbreviation();

    public void setAbbreviation(final String abbreviation);

    public UnitGroup getUnitGroup();

    public void setUnitGroup(final UnitGroup unitGroup);

    /**
     * The factor is a float, which keeps about seven significant digits, so a factor such as 0.001
     * is held only approximately.
     */
    public float getFactor();

    public void setFactor(final float factor);

    public String getTitle();

    public void setTitle(final String title);

    public String getSingleTitle();

    public void setSingleTitle(final String singleTitle);

}
