package de.garvirel.pleasure.backend.service;

/**
 * A simple model class to reflect the data
 * in the {@link BLZService}.
 *
 */
public class BLZModel implements Comparable<BLZModel> {

    private String blz;
    private String name;
    private String bic;
    private String city;

    /**
     * The default constructor.
     * @param bic the bic
     * @param blz the blz
     * @param name the name
     * @param city the city
     */
    public BLZModel(String bic, String blz, String name, String city) {
        this.bic = bic;
        this.blz = blz;
        this.name = name;
        this.city = city;
    }

    /**
     * @return the bic
     */
    public String getBic() {
        return bic;
    }

    /**
     * @return the blz
     */
    public String getBlz() {
        return blz;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return the key for sorting, made of blz and name
     */
    private String getSortKey() {
        // Key is blz, colon, name, e.g. "12345678:Bank A", so entries order by BLZ first and then
        // by name. A null name becomes "null".
        StringBuffer sb = new StringBuffer();
        sb.append(blz);
        sb.append(":");
        sb.append(name);
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(BLZModel o) {
        return getSortKey().compareTo(o.getSortKey());
    }
}
