/*
 * A small customer record that does not extend DefaultModel. It carries ID, name, active flag,
 * zip, city, country, locale, debtor number and a view score, each with a setter so it can be
 * filled field by field.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Locale;

public interface MiniCustomerModel {

    public String getName();

    public Long getID();

    public boolean isActive();

    public String getZip();

    public String getCity();

    public Integer getDebiNo();

    public Country getCountry();
    
    public Locale getLocale();
    
    /**
     * Boxed Long, so a customer without a score can report null.
     */
    public Long getViewScore();

    public void setName( String name );

    public void setID( Long id );

    public void setActive( boolean active );

    public void setZip( String zip );

    public void setCity( String city );

    public void setDebiNo( Integer debiNo );

    public void setCountry( Country country );

    public void setLocale( Locale locale );

    public void setViewScore( Long viewScore );

}
