/*
 * Maps string keys, each a group name either alone or followed by a dot and a code, to fixed Long
 * values; the constructor fills in the whole table, so a caller only has to create an instance and
 * call get.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import java.util.HashMap;

/**
 * Being a plain HashMap, the table stays mutable after construction, and get returns null for any
 * key not listed below, including a listed code written in a different case.
 */
public class RehaCatalogMap extends HashMap<String, Long> {

    public RehaCatalogMap() {
        // Keys with a suffix pair a group with one code value, while groups such as warengruppe,
        // standgroesse or branche below have a single entry under the bare name.
        put("alt-neu.A", new Long(5285));
        put("alt-neu.N", new Long(5286));
        put("einheit.QM", new Long(5254));
        put("einheit.STCK", new Long(5255));
        put("warengruppe", new Long(5828));
        put("standgroesse", new Long(5307));
        put("auftrag-nr", new Long(5256));
        put("stand-nr", new Long(5313));
        put("branche", new Long(5829));
        put("sprache.D", new Long(5233));
        put("sprache.E", new Long(5234));
        put("sprache.F", new Long(5235));
        put("sprache.I", new Long(5236));
        put("standart.B", new Long(5238));
        put("standart.E", new Long(5239));
        put("standart.H", new Long(5243));
        put("standart.K", new Long(5241));
        put("standart.R", new Long(5242));
        put("stand-modell.AA", new Long(5245));
        put("stand-modell.AR", new Long(5246));
        put("stand-modell.EA", new Long(5247));
        put("stand-modell.HM", new Long(5252));
        put("stand-modell.GE", new Long(5248));
        put("stand-modell.GV", new Long(5251));
        put("aussteller-typ.010", new Long(5262));
        put("aussteller-typ.020", new Long(5263));
        put("aussteller-typ.030", new Long(5264));
        put("aussteller-typ.040", new Long(5265));
        put("aussteller-typ.050", new Long(5266));
        put("aussteller-typ.060", new Long(5267));
        put("aussteller-typ.070", new Long(5268));
        put("aussteller-typ.080", new Long(5271));
        put("aussteller-typ.090", new Long(5272));
        put("aussteller-typ.100", new Long(5273));
        put("aussteller-typ.110", new Long(5274));
        put("aussteller-typ.120", new Long(5831));
        put("aussteller-typ.130", new Long(5832));
        put("aussteller-typ.140", new Long(5833));
        put("status.01", new Long(5259));
        put("status.07", new Long(5284));
        put("status.08", new Long(5281));
        put("status.09", new Long(5283));
        put("status.13", new Long(5282));
        // Codes must match exactly, hyphens included, so bundesland.B-W resolves but bundesland.BW
        // does not.
        put("bundesland.BAY", new Long(5289));
        put("bundesland.BLN", new Long(5296));
        put("bundesland.BRB", new Long(5291));
        put("bundesland.BRM", new Long(5292));
        put("bundesland.B-W", new Long(5293));
        put("bundesland.HES", new Long(5299));
        put("bundesland.HMB", new Long(5303));
        put("bundesland.M-V", new Long(5294));
        put("bundesland.NDS", new Long(5295));
        put("bundesland.NRW", new Long(5306));
        put("bundesland.R-P", new Long(5305));
        put("bundesland.S-A", new Long(5297));
        put("bundesland.SAC", new Long(5304));
        put("bundesland.SAL", new Long(5301));
        put("bundesland.S-H", new Long(5298));
        put("bundesland.THR", new Long(5302));
    }
}
