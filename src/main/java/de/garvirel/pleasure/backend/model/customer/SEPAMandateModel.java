/*
 * Holds a SEPA mandate: its token, the CorporationModel it belongs to, and a first-use flag.
 * getClipboardString gives out only the token.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;

public class SEPAMandateModel extends AbstractDefaultModel {

    private CorporationModel corporation;

    private String token;

    /**
     * Starts as true, so a new mandate counts as first until setIsFirst(false) is called.
     */
    private boolean isFirst = true;

    /**
     * Reads the same field as isFirst, so the one flag has two accessor names.
     */
    public boolean getIsFirst() {
        return isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst( boolean isFirst ) {
        this.isFirst = isFirst;
    }

    public CorporationModel getCorporation() {
        return corporation;
    }

    public void setCorporation( CorporationModel corporation ) {
        this.corporation = corporation;
    }

    public String getToken() {
        return token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    /**
     * Returns the token alone, so an unset token copies as null.
     */
    @Override
    public String getClipboardString() {
        return getToken();
    }

}
