/*
 * Saves a newsletter type with an upload configuration, plus one active customer with an active
 * subscription that uses an alternate e-mail address. It then runs NewsletterUploader for that
 * type under the name "fotoletter" against a StandInServer, whose upload URL is passed only
 * through newsletter.url and cleared in finally. The server stores what it receives as
 * uploads/upload-1.txt in the temporary folder. The test reads that file back and checks the type
 * line and the subscriber's data line.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.upload;

import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.global.impl.NewsletterTypeImpl;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Newsletter-Upload (NewsletterUploader) gegen den Stand-in der Upload-Adresse: die aktiven
 * Abonnenten der Newsletter-Art kommen als Tab-getrennte Zeilen an.
 */
public class NewsletterUploaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadsActiveSubscribers() throws Exception {
		// The database has to be running before any model is saved.
		DatabaseTestSupport.start();
		NewsletterTypeImpl type = new NewsletterTypeImpl();
		type.setName("Fotoletter");
		type.setImageUploadConfigurationXML("<upload/>");
		assertTrue(type.save());
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Muster AG");
		customer.setActive(true);
		assertTrue(customer.save());
		NewsletterSubscriptionModel subscription = customer.createNewsletterSubscription();
		subscription.setType(type);
		subscription.setActive(true);
		subscription.setAlternateEmail("erika@muster.example");
		assertTrue(subscription.save());
		try (StandInServer server = new StandInServer("WebShop", folder.getRoot().getPath())) {
			System.setProperty("newsletter.url", server.url("/pleasure/upload.php"));
			new NewsletterUploader(type, "fotoletter").run();
		} finally {
			System.clearProperty("newsletter.url");
		}
		// The data line is the alternate e-mail followed by two tabs, so the two further columns
		// are empty for this subscriber.
		String upload = new String(Files.readAllBytes(new File(folder.getRoot(), "uploads/upload-1.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(upload, upload.contains("type: fotoletter\n") && upload.contains("data: erika@muster.example\t\t\n"));
	}
}
