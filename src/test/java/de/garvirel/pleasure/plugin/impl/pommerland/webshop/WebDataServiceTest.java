/*
 * Exercises WebDataService against a StandInServer that serves two transfer files, 1001.xml and
 * 1002.xml, from a temporary folder. Listing must return both with 1001 first, and downloading
 * 1001 must yield its order document. After markProcessed("1001") only 1002 may remain. The
 * service finds the server only through the webshop.url property, which is cleared in finally.
 */
package de.garvirel.pleasure.plugin.impl.pommerland.webshop;

import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.plugin.webshop.TransferPreviewModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Bestellabruf aus dem Web-Shop (AbstractWebDataService über HTTPXMLLoader) gegen den Stand-in:
 * offene Übertragungen auflisten, eine laden und als verarbeitet markieren.
 */
public class WebDataServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsDownloadsAndMarksTransfers() throws Exception {
		Files.write(new File(folder.getRoot(), "1001.xml").toPath(),
				"<orders><order><id>1</id><email>erika@muster.example</email></order></orders>".getBytes(StandardCharsets.UTF_8));
		// 1002 holds only an empty orders element, yet it still counts as an available transfer.
		Files.write(new File(folder.getRoot(), "1002.xml").toPath(), "<orders/>".getBytes(StandardCharsets.UTF_8));
		try (StandInServer server = new StandInServer("WebShop", folder.getRoot().getPath())) {
			System.setProperty("webshop.url", server.url(""));
			WebDataService service = new WebDataService();
			List<TransferPreviewModel> transfers = service.getAvailableTransfers();
			assertEquals(2, transfers.size());
			assertEquals("1001", transfers.get(0).getID());
			// The downloaded document keeps the file's structure: root orders, then order, then
			// email.
			Document order = service.downloadData(transfers.get(0));
			assertEquals("erika@muster.example", order.getRootElement().element("order").elementText("email"));
			service.markProcessed("1001");
			// Two fresh listings after marking: 1002 moves to the front and is the only entry
			// left.
			assertEquals("1002", service.getAvailableTransfers().get(0).getID());
			assertEquals(1, service.getAvailableTransfers().size());
		} finally {
			System.clearProperty("webshop.url");
		}
	}
}
