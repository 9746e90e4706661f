package de.garvirel.pleasure.backend.service;

import de.garvirel.util.WJResources;
import de.garvirel.util.WJStringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The service for loading the BLZ file from the resources.
 * Only loads the entries having a BIC.
 *
 */
public class BLZService {

    private Log log = LogFactory.getLog(getClass());

    private List<BLZModel> blzModels = new Vector<BLZModel>();

    /**
     * The constructur loads the file.
     */
    public BLZService() {
        try {
            // The file is read once per service instance, in the constructor.
            InputStream stream = WJResources.getLoader().getStream("etc/blz_2017_09_04.csv");
            InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
            BufferedReader in = new BufferedReader(isr);

            String line;
            while ((line = in.readLine()) != null) {
                processLine(line);
            }
            in.close();
        } catch (IOException e) {
            // On failure the service stays usable with whatever lines were read before the error.
            log.error("Could not load BLZ file", e);
        }
        // Sorted by BLZ then name, so getByBLZ returns offices of one BLZ in name order.
        Collections.sort(blzModels);
    }

    /**
     * Processes one line of the input file.
     * This is tab-separated.
     * @param line
     */
    private void processLine(String line) {
        // StringTokenizer collapses adjacent tabs, so the indexes count only non-empty fields.
        StringTokenizer tokenizer = new StringTokenizer(line, "\t"); // $codepro.audit.disable useDelimiterTokenizer
        int index = 0;
        String blz = null;
        String name = null;
        String bic = null;
        String city = null;
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();
            switch (index) {
                case 0: blz = token; break; // Bankleitzahl
                case 2: name = token; break; // name
                case 4: city = token; break;
                case 7: bic = token; break; // BIC
            }
            index++;
        }
        // Lines without a BIC longer than two characters are dropped; city may still be null.
        if (    blz != null &&
                name != null &&
                bic != null &&
                bic.length() > 2
        ) {
            BLZModel model = new BLZModel(bic, blz, name, city);
            blzModels.add(model);
        }
    }

    /**
     * Returns a List of bank offices by a BLZ.
     * The blz is reduced to its digits before comparing.
     * @param blz the blz
     * @return a list (maybe empty)
     */
    public List<BLZModel> getByBLZ(String blz) {
        blz = WJStringUtils.toNumber(blz);
        List<BLZModel> out = new Vector<BLZModel>();
        for (BLZModel model : blzModels) {
            // The digits-only input must equal the stored BLZ exactly.
            if (model.getBlz().equals(blz)) {
                out.add(model);
            }
        }
        return out;
    }

    public List<BLZModel> getAll() {
        // Returns the live sorted list, not a copy.
        return blzModels;
    }
}
