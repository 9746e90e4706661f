/*
 * Refreshes the stored license from the server. It fetches the server's copy by license code,
 * copies host, database, client count and corporation into the local model, then saves it through
 * the license controller. It returns false when the server returns nothing or loading fails.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.pleasure.license.LicenseController;
import de.garvirel.pleasure.license.LicenseLoadException;
import de.garvirel.pleasure.license.LicenseLoader;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.license.LicenseValidator;

public class LicenseUpdater {
    public static boolean updateLicenseModel( final LicenseModel model ) {
        LicenseLoader loader = new LicenseLoader();
        
        try {
            LicenseModel serverModel = loader.loadModelFromServer( model.getLicenseCode() );
            
            if( serverModel == null ) {
                return false;
            }
            
            model.setHost( serverModel.getHost() );
            model.setDatabase( serverModel.getDatabase() );
            model.setClientCount( serverModel.getClientCount() );
            model.setCorporation( serverModel.getCorporation() );
            // The checksum is worked out after the copies, so it covers the new values.
            model.setChecksum( LicenseValidator.calculateCheckSum( model ) );
            
            LicenseController.getInstance().storeXML();
            return true;
        }
        catch( LicenseLoadException e ) {
            e.printStackTrace();
            return false;
        }
    }
}
