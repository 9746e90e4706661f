/*
 * Creates a two-level catalog under a unique root name, attaches three attributes of one customer
 * to it, and checks the counts CatalogReportTreeModel shows for the root's node. The item helper
 * saves an entry with an optional parent. The attribute helper links the customer, and optionally
 * a person, to an entry. The expected values follow from the setup: one link directly on the root,
 * two on its child, three in all.
 */
package de.garvirel.pleasure.catalog.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.impl.CatalogItemModelImpl;
import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Der Baum der Klassifizierungs-Auswertung (Sicht catalog_report) zählt die Zuordnungen je
 * Eintrag und summiert die der Untereinträge.
 */
public class CatalogReportTreeModelTest {

	@Test
	public void treeCountsAttributesOfItemsAndSubItems() throws Exception {
		OrderTestSupport.start();
		// The nanoTime suffix lets the loop below pick out this run's root among entries left by
		// earlier runs.
		String name = "Branchen " + System.nanoTime();
		CatalogItemModel root = item(name, null);
		CatalogItemModel child = item("Holz", root);
		CustomerModel customer = OrderTestSupport.customer("Klassifiziert AG");
		attribute(customer, null, root);
		attribute(customer, null, child);
		// This third link carries a person, yet the expected sum of 3 includes it, so links at
		// person level are counted too.
		attribute(customer, customer.getDefaultPerson(), child);

		CatalogReportTreeModel tree = new CatalogReportTreeModel();
		CatalogReportModelImpl report = null;
		DefaultMutableTreeNode top = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Only direct children of the tree root are scanned, so the parentless item created above
		// is expected to appear at that top level.
		for (int i = 0; i < top.getChildCount(); i++) {
			CatalogReportModelImpl m = (CatalogReportModelImpl) ((DefaultMutableTreeNode) top.getChildAt(i)).getUserObject();
			if (name.equals(m.getName())) {
				report = m;
			}
		}
		assertNotNull(report);
		// The count is compared as a Long: 1 for the single link on the root itself, while the sum
		// 3 adds the two links on its child.
		assertEquals(Long.valueOf(1), report.getLinkCount());
		assertEquals(3, report.getLinkSum());
	}

	private static CatalogItemModel item(String name, CatalogItemModel parent) {
		CatalogItemModelImpl item = new CatalogItemModelImpl();
		item.setName(name);
		item.setParent(parent);
		// The result of save is not checked; a failed save would surface only as a missing node or
		// different counts.
		item.save();
		return item;
	}

	private static void attribute(CustomerModel customer, PersonModel person, CatalogItemModel item) {
		AttributeModel attribute = customer.createAttribute();
		attribute.setCatalogItem(item);
		attribute.setPerson(person);
		attribute.save();
	}
}
