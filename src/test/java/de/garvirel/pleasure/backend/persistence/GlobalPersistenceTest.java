/*
 * Round-trips global master data through the database. Each test saves new model objects with
 * save(), asserting success, then reads them back with PersistUtil.load by ID and compares their
 * fields and references. Every test first calls DatabaseTestSupport.start, which sets up the
 * session factory once per JVM, so the tests do not depend on their order. Saved rows stay in the
 * shared test database, and the nanoTime login keeps repeated runs from clashing on the login
 * name.
 */
package de.garvirel.pleasure.backend.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.PriceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductGroupModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.StyleModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.UnitModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.UserModelImpl;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;

import java.util.Currency;
import java.util.Locale;

import org.junit.Test;

/**
 * Speichert globale Stammdaten über save() der Modelle und lädt sie mit PersistUtil wieder:
 * Benutzer, Mandant mit Ressort und Nummernkreis, Produkt mit Preis und Dokumentvorlage.
 */
public class GlobalPersistenceTest {

	@Test
	public void savesAndReloadsUser() {
		PersistUtil util = DatabaseTestSupport.start();
		UserModelImpl user = new UserModelImpl();
		// The nanoTime suffix gives each run a fresh login name in the shared database.
		user.setLoginName("tester" + System.nanoTime());
		user.setFullName("Theo Tester");
		user.setAdmin(true);
		user.setShowProducts(false);
		assertTrue(user.save());

		// The ID passed here is the one save assigned, and load is given the implementation class
		// rather than the interface.
		UserModelImpl loaded = (UserModelImpl) util.load(UserModelImpl.class, user.getID());
		assertEquals(user.getLoginName(), loaded.getLoginName());
		assertEquals("Theo Tester", loaded.getFullName());
		// One flag is set true and the other false, so a loaded value stuck at either default
		// fails one of the two checks.
		assertTrue(loaded.getAdmin());
		assertFalse(loaded.getShowProducts());
		// An object that came from the database must report itself as stored, not new.
		assertFalse(loaded.isNew());
		// UserService lädt über den Namen der Schnittstelle
		assertTrue(util.getAll(UserModel.class).contains(loaded));
	}

	@Test
	public void savesAndReloadsCorporationWithRessortAndSequence() {
		PersistUtil util = DatabaseTestSupport.start();
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName("Verlag Muster GmbH");
		// The corporation is saved before the sequence and the ressort that reference it.
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Rechnungen");
		sequence.setPrefix("RE-");
		sequence.setCorporation(corporation);
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Buchverlag");
		ressort.setCorporation(corporation);
		ressort.setInvoiceSequence(sequence);
		// The same sequence serves both invoice and refund numbering, which the last assertion
		// confirms by ID.
		ressort.setRefundSequence(sequence);
		assertTrue(ressort.save());

		RessortModel loaded = (RessortModel) util.load(RessortModelImpl.class, ressort.getID());
		assertEquals("Buchverlag", loaded.getName());
		// The name is read through the loaded reference, so the check covers resolving the
		// association on load, not just storing a key.
		assertEquals("Verlag Muster GmbH", loaded.getCorporation().getName());
		assertEquals("RE-", loaded.getInvoiceSequence().getPrefix());
		// Reached in two steps, through the ressort's invoice sequence, this corporation must be
		// the same one the ressort was given.
		assertEquals(corporation.getID(), loaded.getInvoiceSequence().getCorporation().getID());
		assertEquals(sequence.getID(), loaded.getRefundSequence().getID());
	}

	@Test
	public void savesAndReloadsProductWithPrice() {
		PersistUtil util = DatabaseTestSupport.start();
		UnitModelImpl unit = new UnitModelImpl();
		unit.setTitle("Stück");
		unit.setSingleTitle("Stück");
		unit.setAbbreviation("Stk");
		unit.setUnitGroup(UnitGroup.PIECE);
		// The unit and product group are saved first, because the product and the price reference
		// them.
		assertTrue(unit.save());
		ProductGroupModelImpl group = new ProductGroupModelImpl();
		group.setName("Bücher");
		assertTrue(group.save());
		ProductModelImpl product = new ProductModelImpl();
		product.setStockNo("B-4711");
		product.setProductGroup(group);
		// The price is linked only from its own side through setProduct; the size check after
		// reload shows the product's price collection is filled from the database.
		assertTrue(product.save());
		PriceModelImpl price = new PriceModelImpl();
		price.setProduct(product);
		price.setUnit(unit);
		price.setCurrency(Currency.getInstance("EUR"));
		price.setPrice(24.9);
		assertTrue(price.save());

		ProductModel loaded = (ProductModel) util.load(ProductModelImpl.class, product.getID());
		assertEquals("B-4711", loaded.getStockNo());
		assertEquals("Bücher", loaded.getProductGroup().getName());
		assertEquals(1, loaded.getPrices().size());
		PriceModel loadedPrice = loaded.getPrices().iterator().next();
		// The tolerance of 0.001 allows for rounding of the double between storing and reading
		// back.
		assertEquals(24.9, loadedPrice.getPrice(), 0.001);
		// Currency.getInstance returns one shared instance per code, so the comparison holds by
		// value and by identity.
		assertEquals(Currency.getInstance("EUR"), loadedPrice.getCurrency());
		assertEquals(UnitGroup.PIECE, loadedPrice.getUnit().getUnitGroup());
	}

	@Test
	public void savesAndReloadsStyle() {
		PersistUtil util = DatabaseTestSupport.start();
		StyleModelImpl style = new StyleModelImpl();
		style.setName("Rechnung");
		style.setType(StyleType.PROCEDURE);
		// The XSL text, including its quotes, is compared as an exact string after reload.
		style.setXsl("<xsl:stylesheet version=\"1.0\"/>");
		style.setLocale(Locale.GERMANY);
		style.setVisible(false);
		assertTrue(style.save());

		StyleModel loaded = (StyleModel) util.load(StyleModelImpl.class, style.getID());
		assertEquals("Rechnung", loaded.getName());
		assertEquals(StyleType.PROCEDURE, loaded.getType());
		assertEquals("<xsl:stylesheet version=\"1.0\"/>", loaded.getXsl());
		assertEquals(Locale.GERMANY, loaded.getLocale());
		assertFalse(loaded.isVisible());
	}
}
