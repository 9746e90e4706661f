/*
 * Ties a model to one CorporationModel through a getter and setter pair.
 */
package de.garvirel.pleasure.backend.model.global;

public interface CorporationSubdivided {

	public CorporationModel getCorporation();

	public void setCorporation(CorporationModel corporation);
}
