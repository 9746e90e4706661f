package de.garvirel.pleasure.editor.view.geonames;

/**
 * A place found for a postal code: the city and its county (Bundesland/Kanton), which may be null.
 */
public class LocationModel {

    private final String city;
    /**
     * Geonames passes null rather than a blank county.
     */
    private final String county;

    public LocationModel(String city, String county) {
        this.city = city;
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
