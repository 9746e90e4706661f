/*
 * Tests product administration. The first test runs the full path through the "Artikelverwaltung"
 * window: a group, two products and a price are created through the "Neu" button of each column,
 * and the test checks both the columns and the stored data. The other tests check single parts
 * directly: the price manager table, the addon renderer, a group delete that fails, and the info
 * bar of the product panel. Each test calls MainWindowTestSupport.start() itself. create() and
 * save() click "Neu" and "Speichern" and wait for the editor window to appear or close.
 */
package de.garvirel.pleasure.product;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.administration.AdminTestSupport;
import de.garvirel.pleasure.administration.view.AddonCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.impl.AccountModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.PriceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductModelImpl;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.AddonService;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.productgroup.ProductGroupComboBox;
import de.garvirel.pleasure.editor.global.ProductGroupEditor;
import de.garvirel.pleasure.editor.view.ProductPanel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.product.pricemanager.PriceManagerTableModel;
import de.garvirel.pleasure.product.view.group.GroupActions;
import de.garvirel.ui.swing.WJPriceTextField;

import java.awt.Window;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Fenster ▸ "Artikelverwaltung": über die Knöpfe "Neu" der drei Spalten eine Warengruppe, zwei
 * Produkte und einen Preis anlegen; sie sind gespeichert und stehen in den Spalten.
 */
public class ProductsControllerTest {

	@Test
	public void savesGroupProductsAndPrice() throws Exception {
		MainWindowTestSupport.start();
		// nanoTime in base 36 gives a short suffix that is unique for each run.
		String id = Long.toString(System.nanoTime(), 36);
		// Unternehmen mit Erlöskonto, wie sie ein Verwalter vorher anlegt
		CorporationModel corporation = ModelHelper.getServices().getCorporationService().create();
		corporation.setName("Artikel AG " + id);
		corporation.save();
		AccountModelImpl account = new AccountModelImpl();
		account.setName("Erlöse " + id);
		// nanoTime % 1000 adds 0 to 999, so a value ending in 437 gives account number 8437.
		account.setNumber(8000 + (int) (System.nanoTime() % 1000));
		account.setAccountGroup(AccountGroup.REVENUE);
		account.setCorporation(corporation);
		account.save();
		// Warengruppen und Konten legt das Programm nur mit Unternehmen an; solche ohne (aus den
		// Daten anderer Tests) ordnet der Verwalter erst zu, sonst öffnen Artikelverwaltung und Preis nicht
		for (ProductGroupModel other : ModelHelper.getServices().getProductService().getAllProductGroups()) {
			if (other.getCorporation() == null) {
				other.setCorporation(corporation);
				other.save();
			}
		}
		for (AccountModel other : ModelHelper.getServices().getAccountService().getAll()) {
			if (other.getCorporation() == null) {
				other.setCorporation(corporation);
				other.save();
			}
		}
		// Both services are refreshed, so the corporations and accounts saved above are known to
		// the windows opened next.
		ModelHelper.getServices().getCorporationService().refresh();
		ModelHelper.getServices().getAccountService().refresh();

		// zweimal schnell hintereinander gewählt: es entsteht nur ein Fenster
		SwingUtilities.invokeAndWait(() -> {
			new ProductsController.ShowAction().actionPerformed(null);
			new ProductsController.ShowAction().actionPerformed(null);
		});
		OrderTestSupport.window("Artikelverwaltung");
		assertEquals(1, Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof JFrame && "Artikelverwaltung".equals(((JFrame) w).getTitle())).count());
		// The private field productTopComponent of the controller is read through
		// OrderTestSupport.field.
		ProductComponent component = ((ProductTopComponent) OrderTestSupport.field(ProductsController.getInstance(),
				"productTopComponent")).getProductComponent();

		// Warengruppe: Name und Unternehmen
		Window editor = create(component.getGroupColumn().getView(), "Warengruppe");
		SwingUtilities.invokeAndWait(() -> {
			AdminTestSupport.field(editor, "Name", JTextField.class).setText("Gruppe " + id);
			find(editor, CorporationComboBox.class).get(0).setSelectedItem(corporation);
		});
		save(editor);
		// die neue Gruppe in der Spalte wählen
		ProductGroupModel group = waitFor(() -> ModelHelper.getServices().getProductService()
				.getProductGroupByName(corporation, "Gruppe " + id));
		JList<?> groups = waitFor(() -> find(component.getGroupColumn().getView(), JList.class).stream()
				.filter(l -> IntStream.range(0, l.getModel().getSize()).anyMatch(i -> group.equals(l.getModel().getElementAt(i))))
				.findFirst().orElse(null));
		SwingUtilities.invokeAndWait(() -> groups.setSelectedValue(group, false));

		// zwei Produkte in der gewählten Gruppe (die Auswahl listet alle Gruppen, auch fremde)
		for (String stockNo : new String[] { "A-" + id, "B-" + id }) {
			Window product = create(component.getProductColumn().getView(), "Produkt");
			SwingUtilities.invokeAndWait(() -> {
				JComboBox<?> groupBox = find(product, ProductGroupComboBox.class).get(0);
				// The combo box lists every group, so the item is chosen by its toString matching
				// the group name. If several match, the last one wins.
				for (int i = 0; i < groupBox.getItemCount(); i++) {
					if (group.getName().equals(groupBox.getItemAt(i).toString())) {
						groupBox.setSelectedIndex(i);
					}
				}
				AdminTestSupport.field(product, "Bestellnummer", JTextField.class).setText(stockNo);
				AdminTestSupport.field(product, "Titel", JTextField.class).setText("Tisch " + stockNo);
			});
			save(product);
		}
		JTable products = find(component.getProductColumn().getView(), JTable.class).get(0);
		waitFor(() -> products.getRowCount() == 2);
		// The stock number is in column 0. A must be in row 0 and B in row 1.
		assertEquals("A-" + id, products.getValueAt(0, 0));
		assertEquals("B-" + id, products.getValueAt(1, 0));

		// Preis für das erste Produkt auf das Erlöskonto des Unternehmens
		SwingUtilities.invokeAndWait(() -> products.setRowSelectionInterval(0, 0));
		Window price = create(component.getPriceColumn().getView(), "Preis");
		SwingUtilities.invokeAndWait(() -> {
			AdminTestSupport.field(price, "Konto", JComboBox.class).setSelectedItem(account);
			AdminTestSupport.field(price, "Preis", WJPriceTextField.class).setValue(12.5);
		});
		save(price);
		JList<?> prices = find(component.getPriceColumn().getView(), JList.class).get(0);
		waitFor(() -> prices.getModel().getSize() == 1);
		// The price list of product A holds one PriceModel with 12.5, compared within 0.001.
		assertEquals(12.5, ((PriceModel) prices.getModel().getElementAt(0)).getPrice(), 0.001);

		// gespeichert: Gruppe des Unternehmens, Produkte darin, Preis auf dem Konto
		ModelHelper.getServices().getProductService().refresh();
		ProductModel stored = ModelHelper.getServices().getProductService().getProductForStockNo("A-" + id);
		assertEquals(group, stored.getProductGroup());
		assertEquals(corporation, stored.getProductGroup().getCorporation());
		assertEquals("Tisch A-" + id, stored.getDescriptions().iterator().next().getTitle());
		assertEquals(account.getNumber(), stored.getPrices().iterator().next().getAccount().getNumber());
		assertEquals(group, ModelHelper.getServices().getProductService().getProductForStockNo("B-" + id).getProductGroup());
	}

	/** Preisverwaltung: zwei Preise derselben Bestellnummer, nur eines der Produkte hat einen Titel. */
	@Test
	public void listsPricesOfSameStockNoWithoutTitle() throws Exception {
		MainWindowTestSupport.start();
		// Neither product is saved. Both share stock number T-1, only the second has a title in
		// the default locale, and each gets one price.
		ProductModelImpl untitled = new ProductModelImpl();
		untitled.setStockNo("T-1");
		ProductModelImpl titled = new ProductModelImpl();
		titled.setStockNo("T-1");
		ProductDescriptionModel description = titled.createDescription();
		description.setLocale(ModelHelper.getPreferences().getDefaultLocale());
		description.setTitle("Tisch");
		titled.getDescriptions().add(description);
		PriceModelImpl first = new PriceModelImpl();
		first.setProduct(untitled);
		PriceModelImpl second = new PriceModelImpl();
		second.setProduct(titled);
		PriceManagerTableModel model = new PriceManagerTableModel();
		model.setRawdata(Arrays.asList(first, second));
		// The filter accepts every price. Two rows show that neither price is dropped or merged
		// because the stock numbers match.
		model.setFilter(p -> true);
		model.refresh();
		assertEquals(2, model.getRowCount());
	}

	/**
	 * Reiter "Rabatte": ein laufender befristeter und ein unbefristeter Rabatt heißen "Aktiv" und
	 * sind in Positionen wählbar, ein abgelaufener nicht.
	 */
	@Test
	public void showsRunningAddonsAsActive() throws Exception {
		MainWindowTestSupport.start();
		// A day is 24 * 60 * 60 * 1000 = 86,400,000 ms. All three addons start two days ago.
		// running ends tomorrow, expired ended yesterday, and open also ended yesterday but has
		// setExpires(false).
		long now = System.currentTimeMillis(), day = 24L * 60 * 60 * 1000;
		AddonService service = ModelHelper.getServices().getAddonService();
		AddonModel running = service.create(), expired = service.create(), open = service.create();
		for (AddonModel addon : Arrays.asList(running, expired, open)) {
			addon.setName("Rabatt");
			addon.setExpires(addon != open);
			addon.setStartDate(new Date(now - 2 * day));
			addon.setEndDate(new Date(addon == running ? now + day : now - day));
			addon.save();
		}
		// The service is refreshed so that getActive reflects the three addons just saved.
		service.refresh();
		AddonCellRenderer renderer = new AddonCellRenderer();
		assertEquals(Arrays.asList("Aktiv", "Inaktiv", "Aktiv"), Arrays.asList(renderer.getSubLabelText(running),
				renderer.getSubLabelText(expired), renderer.getSubLabelText(open)));
		assertEquals(Arrays.asList(true, false, true), Arrays.asList(service.getActive().contains(running),
				service.getActive().contains(expired), service.getActive().contains(open)));
	}

	/** "Löschen" einer Gruppe, die noch ein Produkt hat, in der Spalte Warengruppe und im Editor: sie bleibt mit ihrem Rabatt verknüpft. */
	@Test
	public void failedGroupDeleteKeepsAddonLink() throws Exception {
		MainWindowTestSupport.start();
		// The group has a product and is linked to an addon, which is the state in which deleting
		// it fails.
		ProductGroupModel group = ModelHelper.getServices().getProductService().createProductGroup();
		group.setName("Gruppe mit Produkt");
		group.save();
		ProductModelImpl product = new ProductModelImpl();
		product.setStockNo("G-1");
		product.setProductGroup(group);
		product.save();
		AddonModel addon = ModelHelper.getServices().getAddonService().create();
		addon.setName("Gruppenrabatt");
		addon.getProductGroups().add(group);
		addon.save();
		ModelHelper.getServices().getAddonService().refresh();

		// There are two ways to delete: GroupActions.remove, as in the group column, and an
		// anonymous ProductGroupEditor whose instance initializer calls doDelete while it is being
		// constructed.
		for (Runnable delete : Arrays.<Runnable>asList(() -> new GroupActions(null, null).remove(group),
				() -> new ProductGroupEditor(group) {{ doDelete(); }})) {
			AtomicBoolean done = new AtomicBoolean();
			// invokeLater lets the delete wait for its confirmation window while the test clicks
			// "Löschen". The AtomicBoolean tells the test thread when the delete has returned.
			SwingUtilities.invokeLater(() -> {
				delete.run();
				done.set(true);
			});
			OrderTestSupport.click(OrderTestSupport.window("Löschen"), "Löschen");
			waitFor(done::get);

			// The HQL join counts links between this addon and this group. It must still be 1L
			// after each delete attempt.
			assertEquals(1L, PersistUtil.getInstance().query("select count(*) from AddonModelImpl a join a.productGroups g"
					+ " where a.ID = " + addon.getID() + " and g.ID = " + group.getID()).get(0));
		}
	}

	/** Produktansicht: zweimal ein gespeichertes, dann ein neues Produkt geladen; nur die Infoleiste des letzten bleibt. */
	@Test
	public void productPanelShowsOnlyInfoOfCurrentProduct() throws Exception {
		MainWindowTestSupport.start();
		ProductModelImpl stored = new ProductModelImpl();
		// The version of 1 is all that distinguishes this product from the new one loaded last.
		stored.setVersion(1L);
		SwingUtilities.invokeAndWait(() -> {
			ProductPanel panel = new ProductPanel();
			panel.modelToInterface(stored);
			panel.modelToInterface(stored);
			// Loading the same product twice leaves a single EditorInfoPanel. Loading the new
			// product leaves none.
			assertEquals(1, find(panel, EditorInfoPanel.class).size());
			panel.modelToInterface(new ProductModelImpl());
			assertEquals(0, find(panel, EditorInfoPanel.class).size());
		});
	}

	/** Klickt "Neu" der Spalte, sobald es geht, und gibt das geöffnete Editorfenster zurück. */
	private static Window create(JComponent column, String title) throws Exception {
		// Polls until the column has a "Neu" button and it is enabled. The click then runs on the
		// event thread, and the method returns the editor window with the given title.
		AbstractButton button = waitFor(() -> {
			AbstractButton b = AdminTestSupport.button(column, "Neu");
			return b != null && b.isEnabled() ? b : null;
		});
		SwingUtilities.invokeAndWait(button::doClick);
		return OrderTestSupport.window(title);
	}

	/** "Speichern" und warten, bis der Editor geschlossen ist. */
	private static void save(Window editor) throws Exception {
		// Clicks "Speichern" on the event thread, then waits until the editor no longer shows.
		SwingUtilities.invokeAndWait(AdminTestSupport.button(editor, "Speichern")::doClick);
		waitFor(() -> !editor.isShowing());
	}
}
