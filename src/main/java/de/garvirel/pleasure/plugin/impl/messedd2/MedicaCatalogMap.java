/*
 * Holds the catalog item IDs used for MEDICA records, keyed the way CatalogProcessor looks them
 * up: either a bare element name, or the element name, a dot and the element's trimmed text.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import java.util.HashMap;

// catalog ids for Medica codes
public class MedicaCatalogMap extends HashMap<String, Long> {

    public MedicaCatalogMap() {
        // Keys with a value suffix, such as alt-neu.A, match only when the element's text equals
        // that suffix exactly, case included.
        put( "alt-neu.A", new Long( 5754 ) );
        put( "alt-neu.N", new Long( 5755 ) );
        put( "einheit.QM", new Long( 5757 ) );
        put( "einheit.STCK", new Long( 5758 ) );
        // Bare names match an element whatever its text, because CatalogProcessor tries the bare
        // name before the suffixed form.
        put( "warengruppe", new Long( 5759 ) );
        put( "standgroesse", new Long( 5761 ) );
        put( "auftrag-nr", new Long( 5762 ) );
        // stand-nr and branche share one catalog ID, so both elements resolve to the same item.
        put( "stand-nr", new Long( 5313 ) );
        put( "branche", new Long( 5313 ) );
        put( "sprache.D", new Long( 5766 ) );
        put( "sprache.E", new Long( 5767 ) );
        put( "sprache.F", new Long( 5768 ) );
        put( "sprache.I", new Long( 5769 ) );
        put( "standart.B", new Long( 5772 ) );
        put( "standart.E", new Long( 5773 ) );
        put( "standart.H", new Long( 5774 ) );
        put( "standart.K", new Long( 5775 ) );
        put( "standart.R", new Long( 5776 ) );
        put( "stand-modell.AA", new Long( 5778 ) );
        put( "stand-modell.AR", new Long( 5779 ) );
        put( "stand-modell.EA", new Long( 5781 ) );
        put( "stand-modell.HM", new Long( 5782 ) );
        put( "stand-modell.GE", new Long( 5783 ) );
        put( "stand-modell.GV", new Long( 5784 ) );
        // Exhibitor type codes keep their leading zeros, so the text 10 instead of 010 finds no
        // key and is logged as unmapped.
        put( "aussteller-typ.010", new Long( 5786 ) );
        put( "aussteller-typ.020", new Long( 5787 ) );
        put( "aussteller-typ.030", new Long( 5788 ) );
        put( "aussteller-typ.040", new Long( 5789 ) );
        put( "aussteller-typ.050", new Long( 5791 ) );
        put( "aussteller-typ.060", new Long( 5792 ) );
        put( "aussteller-typ.070", new Long( 5793 ) );
        put( "aussteller-typ.080", new Long( 5794 ) );
        put( "aussteller-typ.090", new Long( 5795 ) );
        put( "aussteller-typ.100", new Long( 5796 ) );
        put( "aussteller-typ.110", new Long( 5797 ) );
        put( "aussteller-typ.120", new Long( 5798 ) );
        put( "aussteller-typ.130", new Long( 5799 ) );
        put( "aussteller-typ.140", new Long( 5801 ) );
        put( "status.01", new Long( 5803 ) );
        put( "status.07", new Long( 5804 ) );
        put( "status.08", new Long( 5805 ) );
        put( "status.09", new Long( 5806 ) );
        put( "status.13", new Long( 5807 ) );
        // State codes are matched case-sensitively, so the bundesland text bay finds no entry.
        put( "bundesland.BAY", new Long( 5811 ) );
        put( "bundesland.BLN", new Long( 5812 ) );
        put( "bundesland.BRB", new Long( 5813 ) );
        put( "bundesland.BRM", new Long( 5814 ) );
        put( "bundesland.B-W", new Long( 5815 ) );
        put( "bundesland.HES", new Long( 5816 ) );
        put( "bundesland.HMB", new Long( 5817 ) );
        put( "bundesland.M-V", new Long( 5818 ) );
        put( "bundesland.NDS", new Long( 5819 ) );
        put( "bundesland.NRW", new Long( 5827 ) );
        put( "bundesland.R-P", new Long( 5821 ) );
        put( "bundesland.S-A", new Long( 5822 ) );
        put( "bundesland.SAC", new Long( 5823 ) );
        put( "bundesland.SAL", new Long( 5824 ) );
        put( "bundesland.S-H", new Long( 5825 ) );
        put( "bundesland.THR", new Long( 5826 ) );
    }
}
