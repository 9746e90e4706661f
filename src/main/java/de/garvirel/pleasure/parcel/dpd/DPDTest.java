/*
 * Manual entry point: calls setOrder with null, then getStatus for one fixed parcel number.
 */
package de.garvirel.pleasure.parcel.dpd;

public class DPDTest {

    public static void main(String[] args) {

        DPDService service = new DPDService();
        service.setOrder(null);
        service.getStatus("09981122330100");
    }
}
