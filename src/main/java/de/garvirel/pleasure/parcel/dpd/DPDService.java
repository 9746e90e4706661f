/*
 * Talks to the DPD cloud JSON API over HttpURLConnection. setOrder turns a collection of parcels
 * into one startOrder request, posts it, writes the returned parcel numbers back onto the matching
 * parcels and opens the returned label PDF. getStatus fetches one parcel's life cycle and prints
 * it. Both calls read their headers from setCredentials on every request, and both hand a response
 * whose Ack is false to handleError.
 */
package de.garvirel.pleasure.parcel.dpd;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.error.ErrorLogItem;
import de.garvirel.pleasure.error.ErrorLogViewer;
import de.garvirel.util.AppUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.soap.encoding.soapenc.Base64;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DPDService {

    /**
     * Base URL comes from the system property dpd.url, or the cloud default; "/setOrder" and
     * "/ParcelLifeCycle/<id>" are appended to it.
     */
    private final String API_URL = System.getProperty("dpd.url", "https://cloud.dpd.com/api/v1");

    /**
     * Dot-separated year, month and day pattern used only for the ShipDate setting.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Receives user-visible error items for setOrder failures and for each error entry that
     * handleError finds.
     */
    private ErrorLogViewer errorLog = new ErrorLogViewer();
    private Log log = LogFactory.getLog(getClass());


    /**
     * Sends every parcel in one request; label entries are matched back to parcels through the
     * YourInternalID value each parcel is given.
     */
    @SuppressWarnings("unchecked")
    public void setOrder(Collection<ParcelModel> parcels) {

        JSONArray orderDataList = new JSONArray();
        Date shippingDate = new Date();

        for (ParcelModel parcel : parcels) {

            JSONObject shipAddress = new JSONObject();
            // Company, salutation and name are sent only when non-null. The address fields below
            // are always sent, and getCountry() must be non-null because its ISO code is read
            // directly.
            if (parcel.getCompany() != null) {
                shipAddress.put("Company", parcel.getCompany());
            }
            if (parcel.getSalutation() != null) {
                shipAddress.put("Salutation", parcel.getSalutation());
            }
            if (parcel.getName() != null) {
                shipAddress.put("Name", parcel.getName());
            }
            shipAddress.put("Street", parcel.getStreet());
            shipAddress.put("HouseNo", parcel.getHouseNo());
            shipAddress.put("ZipCode", parcel.getZip());
            shipAddress.put("City", parcel.getCity());
            shipAddress.put("Country", parcel.getCountry().getISO());

            // The service depends only on the email address: a parcel with an email goes as
            // "Classic_Predict", and a parcel with only a phone stays "Classic".
            String shipService = "Classic";
            if (parcel.getPhone() != null) {
                shipAddress.put("Phone", parcel.getPhone());
            }
            if (parcel.getEmail() != null) {
                shipAddress.put("Mail", parcel.getEmail());
                shipService = "Classic_Predict";
            }

            JSONObject parcelData = new JSONObject();
            // The parcel ID string is echoed back in each label entry, which is how parcel numbers
            // are assigned below.
            parcelData.put("YourInternalID", parcel.getID().toString());
            parcelData.put("Content", parcel.getContent());
            parcelData.put("Weight", parcel.getWeight());
            if (parcel.getProcedureSerialNo() != null) {
                parcelData.put("Reference1", parcel.getProcedureSerialNo());
            }
            if (parcel.getReference() != null) {
                parcelData.put("Reference2", parcel.getReference());
            }
            parcelData.put("ShipService", shipService);

            JSONObject orderData = new JSONObject();
            orderData.put("ShipAddress", shipAddress);
            orderData.put("ParcelData", parcelData);
            
            orderDataList.add(orderData);

            // Overwritten on each pass, so ShipDate is the last iterated parcel's date; with an
            // empty collection it stays the current date.
            shippingDate = parcel.getShippingDate();
        }

        JSONObject settings = new JSONObject();
        settings.put("ShipDate", dateFormat.format(shippingDate));
        settings.put("LabelSize", "PDF_A4");
        settings.put("LabelStartPosition", "UpperLeft");

        JSONObject request = new JSONObject();
        request.put("OrderAction", "startOrder");
        request.put("OrderSettings", settings);
        request.put("OrderDataList", orderDataList);

        // Logs the full request JSON, including every address.
        log.info(request.toJSONString());

        try {

            URL url = new URL(API_URL + "/setOrder");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // Headers must be set before getOutputStream, because opening the stream connects and
            // HttpURLConnection rejects later request properties.
            setCredentials(urlConnection);

            OutputStream myJSONRequestOutputStream = urlConnection.getOutputStream();
            // The body is written as UTF-8 bytes, matching the JSON content type that
            // setCredentials sets.
            myJSONRequestOutputStream.write(request.toJSONString().getBytes("UTF-8"));
            myJSONRequestOutputStream.flush();

            // getInputStream throws IOException on an HTTP error status, so such responses go to
            // the IOException handler rather than to handleError.
            BufferedReader myBufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            JSONParser parser = new JSONParser();
            JSONObject result = (JSONObject) parser.parse(myBufferedReader);

            urlConnection.disconnect();
            myBufferedReader.close();

            log.info(result);

            if (result != null) {

                if ((Boolean) result.get("Ack")) {

                    JSONObject labelResponse = (JSONObject) result.get("LabelResponse");

                    // LabelDataList

                    JSONArray labelDataList = (JSONArray) labelResponse.get("LabelDataList");
                    // Each entry pairs an internal ID with the parcel number DPD assigned.
                    for (Object data : labelDataList) {

                        JSONObject labelData = (JSONObject) data;
                        String internalID = (String) labelData.get("YourInternalID");
                        String parcelNo = (String) labelData.get("ParcelNo");

                        // Set parcel number:

                        for (ParcelModel parcel : parcels) {
                            // Each label entry scans every parcel. A parcel whose ID string
                            // matches is marked "Übermittelt", gets the number and is saved at
                            // once.
                            String id = parcel.getID().toString();
                            if (id.equals(internalID)) {
                                parcel.setStatus("Übermittelt");
                                parcel.setNumber(parcelNo);
                                parcel.save();
                            }
                        }
                    }

                    // LabelPDF

                    String labelBase64 = (String) labelResponse.get("LabelPDF");
                    // One Base64 PDF holds the labels for the whole order, laid out on A4 from the
                    // upper left as requested in the settings.
                    byte[] pdf = org.apache.soap.encoding.soapenc.Base64.decode(labelBase64);

                    // The PDF is written to a new temp file and opened with the platform viewer
                    // only when the decoded data is non-empty.
                    if (pdf.length > 0) {
                        File tmp = File.createTempFile("dpd-label", ".pdf");
                        FileOutputStream fos = new FileOutputStream(tmp);
                        fos.write(pdf);
                        fos.close();
                        AppUtilities.execNativeOpenFile(tmp);
                    }

                } else {

                    // Ack false means the order was refused; handleError logs each error entry.
                    handleError(result);
                }
            }

        } catch (MalformedURLException e) {
            // Network, parse and file failures all end up logged and shown in the error log.
            // Parcels already saved earlier in the same call stay saved.
            log.error("unable to talk to API", e);
            errorLog.errorEvent(new ErrorLogItem("unable to talk to API: " + e.getMessage()));
        } catch (ParseException e) {
            log.error("unable to talk to API", e);
            errorLog.errorEvent(new ErrorLogItem("unable to talk to API: " + e.getMessage()));
        } catch (IOException e) {
            log.error("unable to talk to API", e);
            errorLog.errorEvent(new ErrorLogItem("unable to talk to API: " + e.getMessage()));
        }
    }

    /**
     * Read-only: it prints each status code and label text to stdout, and it neither returns nor
     * stores anything.
     */
    public void getStatus(String parcelID) {

        try {

            // The parcel ID is appended to the path as is.
            URL url = new URL(API_URL + "/ParcelLifeCycle/" + parcelID);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            // No body is written here, so opening the input stream sends the GET with these
            // headers.
            setCredentials(urlConnection);

            BufferedReader myBufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            JSONParser parser = new JSONParser();
            JSONObject result = (JSONObject) parser.parse(myBufferedReader);

            urlConnection.disconnect();

            System.out.println(result);

            if (result != null) {

                if ((Boolean) result.get("Ack")) {

                    JSONObject parcelLifeCycleData = (JSONObject) result.get("ParcelLifeCycleData");

                    // Each status entry has a numeric statusField and a labelField object whose
                    // contentField holds the text.
                    JSONArray stati = (JSONArray) parcelLifeCycleData.get("statusInfoField");

                    for (Object status : stati) {

                        JSONObject statusInfo = (JSONObject) status;
                        JSONObject labelField = (JSONObject) statusInfo.get("labelField");

                        Long statusField = (Long) statusInfo.get("statusField");
                        String contentField = (String) labelField.get("contentField");
                    
                        System.out.println(statusField + " " + contentField);
                    }

                } else {

                    handleError(result);
                }
            }

        } catch (MalformedURLException e) {
            // Failures here are only printed to stderr and never reach errorLog, unlike in
            // setOrder.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * For each entry it logs the short message, the long message and the ID, but only the short
     * message goes to the error log viewer.
     */
    private void handleError(JSONObject result) {

        JSONArray errorDataList = (JSONArray) result.get("ErrorDataList");

        for (Object errorData : errorDataList) {

            JSONObject errorDataObject = (JSONObject) errorData;
            String errorMsgShort = (String) errorDataObject.get("ErrorMsgShort");
            String errorMsgLong = (String) errorDataObject.get("ErrorMsgLong");
            Long errorID = (Long) errorDataObject.get("ErrorID");

            log.error("Fehler: " + errorMsgShort);
            log.error("Fehler: " + errorMsgLong);
            log.error("Fehler: " + errorID);

            errorLog.errorEvent(new ErrorLogItem(errorMsgShort));
        }
    }

    /**
     * Settings are fetched from the plugin context on every call, so changed credentials apply to
     * the next request without a new service. Version, language and all four credential headers go
     * on every request.
     */
    private void setCredentials(HttpURLConnection urlConnection) {

        DPDSettings settings = Application.getPluginHandler().getContext().getDPDSettings();

        urlConnection.setRequestProperty("Version", "100");
        urlConnection.setRequestProperty("Language", "de_DE");
        urlConnection.setRequestProperty("PartnerCredentials-Name", settings.getPartnerCredentialsName());
        urlConnection.setRequestProperty("PartnerCredentials-Token", settings.getPartnerCredentialsToken());
        urlConnection.setRequestProperty("UserCredentials-cloudUserID", settings.getUserCredentialsCloudUserID());
        urlConnection.setRequestProperty("UserCredentials-Token", settings.getUserCredentialsToken());
        urlConnection.setRequestProperty("Content-Type", "application/json");
    }
}
