/*
 * Parses one tab-separated customer line into named string fields, choosing each field by its
 * column position. The getters only read what the constructor stored. A column that is missing,
 * empty or whitespace-only leaves its field null, and a column with no case in the switch is read
 * past.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import org.apache.commons.lang.StringUtils;

public class CustomerLineModel {
    private String kundennummer;
    private String name1;
    private String name2;
    private String name3;
    private String debitor;
    private String strasse;
    private String postfach;
    private String plz;
    private String ort;
    private String land;
    private String telefon;
    private String internet;
    private String telefax;
    private String email;
    private String memo;

    /**
     * Every field is set to null first, so a field stays null unless its column exists and holds
     * non-blank text. The line must be non-null, because the length of the split result is read
     * with no check.
     */
    public CustomerLineModel(final String line) {
        super();
        this.kundennummer = null;
        this.name1 = null;
        this.name2 = null;
        this.name3 = null;
        this.debitor = null;
        this.strasse = null;
        this.postfach = null;
        this.plz = null;
        this.ort = null;
        this.land = null;
        this.telefon = null;
        this.internet = null;
        this.telefax = null;
        this.email = null;
        this.memo = null;
        // splitPreserveAllTokens keeps the empty tokens between adjacent tabs, so each array index
        // stays equal to the column number. For example, "K1\t\tAcme" puts Acme at index 2
        // (name1); a merging split would shift it to index 1. An empty line gives an empty array
        // and leaves every field null.
        final String[] split = StringUtils.splitPreserveAllTokens(line, "\t");
        for (int index = 0; index < split.length; ++index) {
            final String token = split[index];
            // Whitespace-only tokens count as empty. Non-blank tokens are stored untrimmed, so
            // surrounding spaces are kept.
            if (StringUtils.isNotBlank(token)) {
                // Columns 1, 12 and 15 to 17, and every column past 18, match no case and are
                // dropped. The column order differs from the field order: land is read from column
                // 7, before plz in column 8, and debitor comes from column 14.
                switch (index) {
                    case 0: {
                        this.kundennummer = token;
                        break;
                    }
                    case 2: {
                        this.name1 = token;
                        break;
                    }
                    case 3: {
                        this.name2 = token;
                        break;
                    }
                    case 4: {
                        this.name3 = token;
                        break;
                    }
                    case 5: {
                        this.strasse = token;
                        break;
                    }
                    case 6: {
                        this.postfach = token;
                        break;
                    }
                    case 7: {
                        this.land = token;
                        break;
                    }
                    case 8: {
                        this.plz = token;
                        break;
                    }
                    case 9: {
                        this.ort = token;
                        break;
                    }
                    case 10: {
                        this.internet = token;
                        break;
                    }
                    case 11: {
                        this.telefon = token;
                        break;
                    }
                    case 13: {
                        this.telefax = token;
                        break;
                    }
                    case 14: {
                        this.debitor = token;
                        break;
                    }
                    case 18: {
                        this.memo = token;
                        break;
                    }
                }
            }
        }
    }

    public String getDebitor() {
        return this.debitor;
    }

    public String getEmail() {
        return this.email;
    }

    public String getInternet() {
        return this.internet;
    }

    public String getKundennummer() {
        return this.kundennummer;
    }

    public String getLand() {
        return this.land;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getName1() {
        return this.name1;
    }

    public String getName2() {
        return this.name2;
    }

    public String getName3() {
        return this.name3;
    }

    public String getOrt() {
        return this.ort;
    }

    public String getPlz() {
        return this.plz;
    }

    public String getPostfach() {
        return this.postfach;
    }

    public String getStrasse() {
        return this.strasse;
    }

    public String getTelefax() {
        return this.telefax;
    }

    public String getTelefon() {
        return this.telefon;
    }
}
