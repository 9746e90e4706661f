package de.garvirel.pleasure.parcel.dpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.backend.model.global.impl.ParcelModelImpl;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * Paketversand über die DPD-API (setOrder, ParcelLifeCycle) gegen den Stand-in: das gespeicherte
 * Paket bekommt Status und Paketnummer, deren Verlauf sich danach abfragen lässt.
 */
public class DPDServiceTest {

	@Test
	public void orderGivesParcelNumberWithLifeCycle() throws Exception {
		DatabaseTestSupport.start();
		ParcelModelImpl parcel = new ParcelModelImpl();
		parcel.setCustomerID(1L);
		parcel.setService("DPD");
		parcel.setStatus(ParcelModel.NEW);
		parcel.setShippingDate(new Date());
		parcel.setName("Erika Muster");
		parcel.setStreet("Hauptstrasse");
		parcel.setHouseNo("1");
		parcel.setZip("10115");
		parcel.setCity("Berlin");
		parcel.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("DE"));
		parcel.setContent("Buecher");
		parcel.setWeight(1.5);
		assertTrue(parcel.save());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (StandInServer server = new StandInServer("DPD")) {
			System.setProperty("dpd.url", server.url("/api/v1"));
			DPDService service = new DPDService();
			service.setOrder(Collections.<ParcelModel> singletonList(parcel));
			assertEquals(ParcelModel.SUBMITTED, parcel.getStatus());
			assertTrue(parcel.getNumber(), parcel.getNumber().matches("\\d{14}"));
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			service.getStatus(parcel.getNumber());
		} finally {
			System.setOut(out);
			System.clearProperty("dpd.url");
		}
		assertTrue(printed.toString("UTF-8").contains("1 Auftragsdaten übermittelt"));
	}
}
