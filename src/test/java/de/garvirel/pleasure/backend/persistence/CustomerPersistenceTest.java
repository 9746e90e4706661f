/*
 * Three database tests that write customer data through each model's own save() and read it back.
 * The first saves a full customer and reloads it with PersistUtil.loadCustomer. The second exports
 * a customer to XML with CustomerXMLizer and re-imports it. The third stores a procedure through a
 * Transaction and then saves it again. Each test first calls DatabaseTestSupport.start() and saves
 * the objects in dependency order, so anything a model refers to is stored before that model.
 * Reloaded parts are compared by value or by getID(), never by object identity.
 */
package de.garvirel.pleasure.backend.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.xmlize.impl.CustomerXMLizer;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/**
 * Speichert einen Kunden mit Person, Adresse, Kommunikation, Notiz und einem Vorgang mit zwei
 * Positionen über save() der Modelle und lädt ihn mit PersistUtil.loadCustomer wieder.
 */
public class CustomerPersistenceTest {

	@Test
	public void savesAndReloadsCustomerWithItsParts() throws Exception {
		// The returned PersistUtil is needed only for the final reload; every model before that is
		// stored through its own save().
		PersistUtil util = DatabaseTestSupport.start();

		// The global master data the procedure and its positions refer to. The ressort needs the
		// saved sequence and corporation, and the VAT rate belongs to the same corporation. save()
		// returns a boolean, so assertTrue stops the test at the first failed insert instead of at
		// the reload.
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName("Muster GmbH");
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften");
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Verkauf");
		ressort.setRefundSequence(sequence);
		ressort.setCorporation(corporation);
		assertTrue(ressort.save());
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 19%");
		mwst.setValue(0.19);
		assertTrue(mwst.save());

		// The customer is saved before any child is created from it, and every later part comes
		// from its create methods.
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Muster AG");
		assertTrue(customer.save());

		PersonModel person = customer.createPerson();
		person.setFirstName("Erika");
		person.setLastName("Muster");
		assertTrue(person.save());

		AddressModel address = customer.createAddress();
		address.setStreet("Hauptstrasse 1");
		address.setZip("10115");
		address.setCity("Berlin");
		// The address is linked to the person saved just above; the reload checks that this link
		// survives by comparing person IDs.
		address.getPersons().add(person);
		assertTrue(address.save());

		CommunicationModel communication = customer.createCommunication();
		communication.setType("email");
		communication.setContent("erika@muster.example");
		communication.setPerson(person);
		assertTrue(communication.save());

		NoteModel note = customer.createNote();
		note.setDate(new Date());
		note.setSubject("Erstkontakt");
		note.setBody("Katalog zugeschickt");
		assertTrue(note.save());

		// The procedure is created in state OFFER, and the state is checked again after loading.
		ProcedureModel procedure = customer.createProcedure(ProcedureState.OFFER);
		procedure.setRessort(ressort);
		procedure.setDate(new Date());
		procedure.setPerson(person);
		assertTrue(procedure.save());
		// Two positions with the same quantity, price and VAT rate, differing only in name; each
		// is saved after its procedure.
		for (String name : new String[] { "Tisch", "Stuhl" }) {
			PositionModel position = procedure.createPosition();
			position.setName(name);
			position.setQuantity(2);
			position.setPrice(50);
			position.setMwst(mwst);
			assertTrue(position.save());
		}

		// Reloads by the ID the customer received on save. Every collection is expected to hold
		// exactly one entry, except positions, which must hold two.
		CustomerModel loaded = util.loadCustomer(customer.getID(), false);
		assertNotNull(loaded);
		assertEquals("Muster AG", loaded.getName());

		assertEquals(1, loaded.getPersons().size());
		PersonModel loadedPerson = loaded.getPersons().iterator().next();
		assertEquals("Muster", loadedPerson.getLastName());

		assertEquals(1, loaded.getAddresses().size());
		AddressModel loadedAddress = loaded.getAddresses().iterator().next();
		assertEquals("Berlin", loadedAddress.getCity());
		assertEquals(1, loadedAddress.getPersons().size());
		assertEquals(person.getID(), loadedAddress.getPersons().iterator().next().getID());

		assertEquals(1, loaded.getCommunications().size());
		assertEquals("erika@muster.example", loaded.getCommunications().iterator().next().getContent());

		assertEquals(1, loaded.getNotes().size());
		assertEquals("Erstkontakt", loaded.getNotes().iterator().next().getSubject());

		assertEquals(1, loaded.getProcedures().size());
		ProcedureModel loadedProcedure = loaded.getProcedures().iterator().next();
		assertEquals(ProcedureState.OFFER, loadedProcedure.getState());
		assertEquals(person.getID(), loadedProcedure.getPerson().getID());
		// The names are gathered into a set, so the check does not depend on the order of
		// getPositions(). A set of size two containing both names shows that two distinct
		// positions came back.
		Set<String> names = new HashSet<String>();
		for (PositionModel position : loadedProcedure.getPositions()) {
			names.add(position.getName());
		}
		assertEquals(2, names.size());
		assertTrue(names.contains("Tisch") && names.contains("Stuhl"));
	}

	/** Export und Import eines Kunden als XML (CustomerXMLizer): die Adresse behält ihre Person. */
	@Test
	public void reimportedAddressKeepsItsPerson() throws Exception {
		PersistUtil util = DatabaseTestSupport.start();
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Export AG");
		assertTrue(customer.save());
		PersonModel person = customer.createPerson();
		person.setLastName("Muster");
		assertTrue(person.save());
		AddressModel address = customer.createAddress();
		address.setCity("Bern");
		address.getPersons().add(person);
		assertTrue(address.save());

		// The customer is written into a detached "customer" element and then read into a freshly
		// created customer model. The reload uses imported.getID(), so it looks at the imported
		// copy, not the original.
		Element element = DocumentHelper.createElement("customer");
		new CustomerXMLizer().toXML(element, customer);
		CustomerModel imported = ModelHelper.createCustomer();
		new CustomerXMLizer().fromXML(element, imported);

		CustomerModel loaded = util.loadCustomer(imported.getID(), false);
		AddressModel loadedAddress = loaded.getAddresses().iterator().next();
		assertEquals(1, loadedAddress.getPersons().size());
		// The address's person must be the imported customer's own person, compared by ID.
		assertEquals(loaded.getPersons().iterator().next().getID(), loadedAddress.getPersons().iterator().next().getID());
	}

	/**
	 * Ein Vorgang ohne Zahlungsart, in einer Transaktion gespeichert, lässt sich danach wieder
	 * speichern.
	 */
	@Test
	public void savesProcedureWithoutPaymentTypeAgainAfterTransaction() throws Exception {
		// The returned PersistUtil is not needed, because nothing is reloaded in this test.
		DatabaseTestSupport.start();
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName("Angebot GmbH");
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften");
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Angebote");
		ressort.setRefundSequence(sequence);
		ressort.setCorporation(corporation);
		assertTrue(ressort.save());
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Ohne Zahlungsart KG");
		assertTrue(customer.save());

		ProcedureModel procedure = customer.createProcedure(ProcedureState.OFFER);
		procedure.setRessort(ressort);
		procedure.setDate(new Date());
		// No payment type is set, and the first store goes through a Transaction rather than the
		// procedure's own save(). The later save() with a changed description must still return
		// true.
		Transaction transaction = new Transaction();
		transaction.add(procedure);
		assertTrue(transaction.store());

		procedure.setDescription("Nachtrag");
		assertTrue(procedure.save());
	}
}
