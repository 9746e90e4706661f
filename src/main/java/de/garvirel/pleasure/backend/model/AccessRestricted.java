package de.garvirel.pleasure.backend.model;

import de.garvirel.pleasure.backend.model.global.RessortModel;

/**
 * Interface fuer Objekte die nicht von allen Ressorts veraendert werden duerfen
 *
 */
public interface AccessRestricted {
    
    /**
     * @returns model des Ressorts anhand dessen die Zugriffsbeschraenkungen geprueft werden duerfen
     */
    public RessortModel getRessort();

}
