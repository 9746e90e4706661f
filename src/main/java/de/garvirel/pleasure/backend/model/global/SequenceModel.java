/*
 * A named number sequence of a corporation with an active flag, a prefix, a suffix and a number
 * format string. getNext returns the next number and getExample a sample, both as Strings.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface SequenceModel extends DefaultModel, CorporationSubdivided {

    public String getName();

    public boolean getActive();

    public String getPrefix();

    public String getSuffix();

    public String getNumberFormat();

    public void setName(final String name);

    public void setActive(final boolean active);

    public void setPrefix(final String prefix);

    public void setSuffix(final String suffix);

    public void setNumberFormat(final String numberFormat);

    /**
     * Takes no argument, so any counter state must live in the object itself.
     */
    public String getNext();

    public String getExample();

    public CorporationModel getCorporation();

    public void setCorporation(final CorporationModel corporation);

}
