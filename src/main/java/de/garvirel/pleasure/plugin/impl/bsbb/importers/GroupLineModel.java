/*
 * Parses one tab-separated group line into a person number, a group code and a group name, read
 * from columns 1, 2 and 3; column 0 and any later column are ignored.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import org.apache.commons.lang.StringUtils;

public class GroupLineModel {
    private String personnummer;
    private String gruppenCode;
    private String gruppenName;

    /**
     * Fields start as null and stay null when their column is absent or blank. For example,
     * "x\tP7\t\tName" gives personnummer P7, gruppenCode null and gruppenName Name. The line must
     * be non-null.
     */
    public GroupLineModel(final String line) {
        super();
        this.personnummer = null;
        this.gruppenCode = null;
        this.gruppenName = null;
        final String[] split = StringUtils.splitPreserveAllTokens(line, "\t");
        for (int index = 0; index < split.length; ++index) {
            final String token = split[index];
            if (StringUtils.isNotBlank(token)) {
                switch (index) {
                    case 1: {
                        this.personnummer = token;
                        break;
                    }
                    case 2: {
                        this.gruppenCode = token;
                        break;
                    }
                    case 3: {
                        this.gruppenName = token;
                        break;
                    }
                }
            }
        }
    }

    public String getGruppenCode() {
        return this.gruppenCode;
    }

    public String getGruppenName() {
        return this.gruppenName;
    }

    public String getPersonnummer() {
        return this.personnummer;
    }
}
