package de.garvirel.pleasure.plugin.impl.staubli;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.plugin.impl.NewsletterExportRunner;

/**
 * <p>Newsletter export runner for the newsletter type with ID 10.</p>
 * <p>This is customer specific.</p>
 * 
 */
public class NewsletterUploadRunner extends NewsletterExportRunner {
    
  /**
   * Upload target and token are public static fields, so any code can change them at runtime.
   */
  public static String URL = System.getProperty("newsletter.url", "http://www.swimschool.example/pleasure/import_recipients.php");
  public static String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";
  
  /**
   * Constructor.
   */
  public NewsletterUploadRunner() {
    // Binds this runner to newsletter type 10; a missing type yields null passed to the
    // superclass.
    super(ModelHelper.getServices().getNewsletterTypeService().getByID(10));
  }
  
}
