/*
 * Parses one tab-separated person line into string fields by column position, following the same
 * scheme as the customer and group line models. Each line carries both a person number (column 0)
 * and a customer number (column 1). Blank or missing columns leave their field null.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import org.apache.commons.lang.StringUtils;

public class PersonLineModel {
    private String personnummer;
    private String kundennummer;
    private String name1;
    private String name2;
    private String email;
    private String anrede;
    private String hausruf;
    private String fax;

    /**
     * All fields begin as null, and empty, whitespace-only or missing columns leave them that way.
     * The line must be non-null, because the split result is used without a check.
     */
    public PersonLineModel(final String line) {
        super();
        this.personnummer = null;
        this.kundennummer = null;
        this.name1 = null;
        this.name2 = null;
        this.email = null;
        this.anrede = null;
        this.hausruf = null;
        this.fax = null;
        // Empty tokens are kept, so indices stay equal to column numbers. With
        // "P1\tK1\t\t\tMeier", the text in column 4 lands in name1 even though columns 2 and 3 are
        // empty.
        final String[] split = StringUtils.splitPreserveAllTokens(line, "\t");
        for (int index = 0; index < split.length; ++index) {
            final String token = split[index];
            if (StringUtils.isNotBlank(token)) {
                // Columns 2 and 3, and everything from column 10 on, have no case and are ignored.
                // Non-blank tokens are stored as they are, without trimming.
                switch (index) {
                    case 0: {
                        this.personnummer = token;
                        break;
                    }
                    case 1: {
                        this.kundennummer = token;
                        break;
                    }
                    case 4: {
                        this.name1 = token;
                        break;
                    }
                    case 5: {
                        this.name2 = token;
                        break;
                    }
                    case 6: {
                        this.email = token;
                        break;
                    }
                    case 7: {
                        this.anrede = token;
                        break;
                    }
                    case 8: {
                        this.hausruf = token;
                        break;
                    }
                    case 9: {
                        this.fax = token;
                        break;
                    }
                }
            }
        }
    }

    public String getPersonnummer() {
        return this.personnummer;
    }

    public String getAnrede() {
        return this.anrede;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFax() {
        return this.fax;
    }

    public String getHausruf() {
        return this.hausruf;
    }

    public String getKundennummer() {
        return this.kundennummer;
    }

    public String getName1() {
        return this.name1;
    }

    public String getName2() {
        return this.name2;
    }
}
