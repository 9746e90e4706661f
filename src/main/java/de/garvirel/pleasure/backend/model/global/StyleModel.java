/*
 * A named style with a code and a StyleType for one locale, with a visibility flag and its XSL
 * held as a String.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;

import java.util.Locale;

public interface StyleModel extends DefaultModel {

    public StyleType getType();

    public void setType(final StyleType styleType);

    public String getCode();

    public void setCode(final String code);

    public String getName();

    public void setName(final String name);

    public boolean isVisible();

    public void setVisible(final boolean visible);

    public Locale getLocale();

    public void setLocale(final Locale locale);

    /**
     * XSL is stored as plain text rather than as a parsed stylesheet.
     */
    public String getXsl();

    public void setXsl(final String xsl);

}
