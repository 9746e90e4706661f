/*
 * Holds DPD credentials and sender defaults. DPDService.setCredentials reads the four credential
 * values into headers on every request. The constructor fills every field with fixed test values
 * and there are only getters, so other values can come only from subclasses or same-package code
 * that writes the protected fields.
 */
package de.garvirel.pleasure.parcel.dpd;

public class DPDSettings {

    /**
     * Sent as the PartnerCredentials-Name and PartnerCredentials-Token headers.
     */
    protected String partnerCredentialsName;
    protected String partnerCredentialsToken;

    /**
     * Sent as the UserCredentials-cloudUserID and UserCredentials-Token headers.
     */
    protected String userCredentialsCloudUserID;
    protected String userCredentialsToken;

    protected String name; /* Company name */
    protected String address; /* Company address */
    protected String customerNumber; /* Debitorennummer */

    /**
     * Fallback content and weight; DPDService reads neither of them.
     */
    protected String defaultContent;
    protected double defaultWeight;

    /**
     * Einstellungen für den Testbetrieb:
     */
    public DPDSettings() {

        partnerCredentialsName = "DPD Sandbox";
        partnerCredentialsToken = "YOUR_PARTNER_CREDENTIALS_TOKEN";
        userCredentialsCloudUserID = "YOUR_CLOUD_USER_ID";
        userCredentialsToken = "YOUR_USER_CREDENTIALS_TOKEN";

        name = "Beispiel GmbH";
        address = "Musterstr. 1\n" + "12345 Musterstadt";

        customerNumber = "123456";
        defaultContent = "Test";
        defaultWeight = 1;
    }

    public String getPartnerCredentialsName() {
        return partnerCredentialsName;
    }

    public String getPartnerCredentialsToken() {
        return partnerCredentialsToken;
    }

    public String getUserCredentialsCloudUserID() {
        return userCredentialsCloudUserID;
    }

    public String getUserCredentialsToken() {
        return userCredentialsToken;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public double getDefaultWeight() {
        return defaultWeight;
    }
}
