package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.HashMap;

/**
 * Maps the numeric country codes of the import to ISO codes; "0" stands for Germany.
 */
public class CountryMap {

    private HashMap< String, String> map = new HashMap<String, String>();


    public CountryMap() {

        map.put( "0", "DE" );

        // insert more entries if needed
// 21 Belgien
        map.put( "21", "BE" );
// 22 Bulgarien
        map.put( "22", "BG" );
// 23 Dänemark
        map.put( "23", "DK" );
// 24 Finnland
        map.put( "24", "FI" );
// 25 Frankreich
        map.put( "25", "FR" );
// 26 Griechenland
        map.put( "26", "GR" );
// 27 Großbritannien
        map.put( "27", "GB" );
// 28 Irland
        map.put( "28", "IE" );
// 29 Island
        map.put( "29", "IS" );
// 30 Italien
        map.put( "30", "IT" );
// 31 Jugoslawien
        map.put( "31", "YU" );
// 32 Liechtenstein
        map.put( "32", "LI" );
// 33 Luxemburg
        map.put( "33", "LU" );
// 34 Monaco
        map.put( "34", "MC" );
// 35 Niederlande
        map.put( "35", "NL" );
// 36 Norwegen
        map.put( "36", "NO" );
// 37 Österreich
        map.put( "37", "AT" );
// 39 Polen
        map.put( "39", "PL" );
// 40 Portugal
        map.put( "40", "PT" );
// 41 Rumänie
        map.put( "41", "RO" );
// 42 Schweden
        map.put( "42", "SE" );
// 43 Schweiz
        map.put( "43", "CH" );
// 44 Spanien
        map.put( "44", "ES" );
// 46 Türkei
        map.put( "46", "TR" );
// 47 Ungarn
        map.put( "47", "HU" );
// 50 Tschechien
        map.put( "50", "CZ" );
// 51 Slowakei
        map.put( "51", "SK" );
// 55 San Marino
        map.put( "55", "SM" );
// 59 Slowenien
        map.put( "59", "SI" );
// 62 Litauen
        map.put( "62", "LT" );
// 63 Rußland
        map.put( "63", "RU" );
// 64 Weissrußland
        map.put( "64", "BY" );
// 65 Ukraine
        map.put( "65", "UA" );

// 100  Argentinien
        map.put( "100", "AR" );
// 102  Brasilien
        map.put( "102", "BR" );
// 103  Kanada
        map.put( "103", "CA" );
// 117  Mexiko
        map.put( "117", "MX" );
// 124  Uruguay
        map.put( "124", "UY" );
// 125  USA
        map.put( "125", "US" );
// 205  China
        map.put( "205", "CN" );
// 206  Zypern
        map.put( "206", "CY" );
// 207  Taiwan
        map.put( "207", "TW" );
// 208  Hongkong
        map.put( "208", "HK" );
// 209  Indien
        map.put( "209", "IN" );
// 210  Vereinigte Arabische Emirate
        map.put( "210", "AE" );
// 211  Indonesien
        map.put( "211", "ID" );
// 213  Iran
        map.put( "213", "IR" );
// 214  Israel
        map.put( "214", "IL" );
// 215  Japan
        map.put( "215", "JP" );
// 218  Jordanien
        map.put( "218", "JO" );
// 224  Malaysia
        map.put( "224", "MY" );
// 226  Pakistan
        map.put( "226", "PK" );
// 227  Philipinen
        map.put( "227", "PH" );
// 228  Saudi-Arabien
        map.put( "228", "SA" );
// 232  Thailand
        map.put( "232", "TH" );
// 300  Ägypten
        map.put( "300", "EG" );
// 339  Südafrika
        map.put( "339", "ZA" );
// 345  Tunesien
        map.put( "345", "TN" );
// 400  Australien
        map.put( "400", "AU" );
// 406  Neuseeland
        map.put( "406", "NZ" );
// 407  Malta
        map.put( "407", "MT" );
    }


    /**
     * Unknown or null codes never fail; they fall back to the preferences country. A known code
     * can still yield whatever the country service returns for it.
     */
    public Country getCountry( String code ) {
        String iso = map.get( code );
        if( iso != null )
            return ModelHelper.getServices().getCountryService().getByISOCode( iso );
        return ModelHelper.getPreferences().getCountry();
    }
}
