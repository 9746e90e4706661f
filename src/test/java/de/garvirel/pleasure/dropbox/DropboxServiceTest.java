/*
 * Runs the whole customer-file cycle through DropboxService, with "dropbox.folder" pointing at a
 * temporary folder and cleared again in finally. Login is finished with a name padded by spaces,
 * which getAccountInfo must return trimmed. A small PDF-like file is uploaded for a saved
 * customer, listed, downloaded into a new file and compared byte for byte, then deleted. After
 * disconnect, no account info remains.
 */
package de.garvirel.pleasure.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Dropbox-Anbindung (DropboxLogin, DropboxService) gegen den Stand-in der Dropbox-API, der die
 * Dateien in einem lokalen Ordner hält: verbinden, Kundendatei hochladen, auflisten, laden,
 * löschen, trennen.
 */
public class DropboxServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void connectsAndKeepsCustomerFiles() throws Exception {
		DatabaseTestSupport.start();
		// The folder property is set before any Dropbox class is used in this test, so login and
		// service both work on the temporary folder.
		System.setProperty("dropbox.folder", folder.newFolder("dropbox").getPath());
		try {
			new DropboxLogin().finishLogin(" Erika Muster ");
			DropboxService service = new DropboxService();
			assertEquals("Erika Muster", service.getAccountInfo().getName());

			CustomerModel customer = ModelHelper.createCustomer();
			customer.setName("Muster AG");
			// The customer is saved before the upload, so files are stored for a persisted
			// customer.
			assertTrue(customer.save());
			byte[] content = "%PDF-1.4 Angebot".getBytes(StandardCharsets.UTF_8);
			File file = folder.newFile("Angebot.pdf");
			Files.write(file.toPath(), content);
			service.uploadFile(customer, file);

			Collection<DropboxFileModel> files = service.getFiles(customer);
			// Exactly one entry is expected, so the folder must start empty, which the fresh
			// temporary folder of each run provides.
			assertEquals(1, files.size());
			DropboxFileModel model = files.iterator().next();
			assertEquals("application/pdf", model.getMimeType());
			File copy = new File(folder.getRoot(), "copy.pdf");
			service.downloadFile(customer, model, copy, null);
			// Comparing raw bytes catches any change in content or encoding between upload and
			// download.
			assertArrayEquals(content, Files.readAllBytes(copy.toPath()));

			service.deleteFile(customer, model);
			// After deletion, the listing must be an empty collection, not null, for isEmpty to
			// work.
			assertTrue(service.getFiles(customer).isEmpty());
			service.disconnect();
			assertNull(service.getAccountInfo());
		} finally {
			System.clearProperty("dropbox.folder");
		}
	}
}
