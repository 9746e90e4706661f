package de.garvirel.pleasure.util.pdf;

import java.util.prefs.Preferences;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Wie {@link PostscriptDialogPrinter}, merkt sich aber den gewählten Drucker unter einem Schlüssel
 * (z.B. "procedure") und druckt beim nächsten Mal ohne Dialog darauf, solange der Dialog nicht
 * erzwungen wird oder der Drucker nicht mehr vorhanden ist. Startet sofort.
 */
public class PostscriptSaveableDialogPrinter extends PostscriptDialogPrinter {
	/**
	 * One user node for the whole package; every key shares it.
	 */
	private static final Preferences preferences = Preferences.userNodeForPackage(PostscriptSaveableDialogPrinter.class);

	private boolean forceDialog;
	private String key;

	public PostscriptSaveableDialogPrinter(String xml, String xsl, boolean forceDialog, String key) {
		super(xml, xsl);
		this.forceDialog = forceDialog;
		// A key "procedure" is stored as "printer.procedure".
		this.key = "printer." + key;
		// Started only after all fields are set, so run sees forceDialog and key.
		start();
	}

	@Override
	protected PrintService choosePrintService(PrintService[] services, DocFlavor flavor,
			PrintRequestAttributeSet attributes) {
		String saved = preferences.get(key, null);
		if (!forceDialog && saved != null) {
			for (PrintService service : services) {
				// Matched by name; if the saved printer is no longer offered, the dialog is shown.
				if (service.getName().equals(saved)) {
					return service;
				}
			}
		}
		PrintService service = super.choosePrintService(services, flavor, attributes);
		// A cancelled dialog leaves the previously saved printer untouched.
		if (service != null) {
			preferences.put(key, service.getName());
		}
		return service;
	}
}
