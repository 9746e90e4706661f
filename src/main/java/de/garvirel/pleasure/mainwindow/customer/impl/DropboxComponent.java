/*
 * Lists a customer's files from a Dropbox service and lets the user upload, download-and-open and
 * delete them. Upload, download and delete run on this component's single-thread executor, so they
 * execute one at a time in the order submitted. Upload and download first show a progress monitor
 * that the task closes when done. Upload and delete then fire a model change so the table reloads
 * through getListData, which calls the service directly.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.dropbox.DropboxFileModel;
import de.garvirel.pleasure.dropbox.DropboxService;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.DropboxTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.DropboxTableRenderer;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.border.Border;

public class DropboxComponent extends AbstractCustomerComponent<DropboxFileModel> {

	public static final String CODE = "dropbox";

	private int[] _columnWidths = new int[]{25, 220, 60};
	private Action createAction = new CreateAction(this);
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private DropboxService service;

	public DropboxComponent() {
		super.init(new DropboxTableModel());

		createAction.putValue(Action.NAME, "Datei hochladen");
		createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		
		table.setDefaultRenderer(DropboxFileModel.class, new DropboxTableRenderer());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		service = new DropboxService();
	}

	@Override
	public Border getBorder() {
		return new ComponentBorder2();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}

	@Override
	public Action getAction() {
		return createAction;
	}

	@Override
	public String getCode() {
		return CODE;
	}

	@Override
	public String getTitle() {
		return "Dateien in Dropbox";
	}

	@Override
	public void create() {
		// Does nothing unless the preferences report Dropbox as set up. A cancelled file chooser
		// returns null and also ends here.
		if (ModelHelper.getPreferences().hasDropbox()) {
			final File file = FileChooserFactory.showFileOpenDialog();
			if (file != null) {
				final WJProgressMonitor monitor = new WJProgressMonitor("Dropbox", WJResources.getLoader().getIcon("images/adm/dropbox32.png"));
				monitor.setStatus("Datei wird hochgeladen ...");
				monitor.setStatusIndeterminate(true);
				monitor.show();
				executor.execute(new Runnable() {
					@Override
					public void run() {
						service.uploadFile(getCustomerModel(), file);
						// Fired after the upload returns, so the reloaded list includes the new
						// file. The event carries a null source.
						DropboxComponent.this.modelChanged(new ModelChangeEvent(null));
						monitor.close();
					}
				});
			}
		}
	}

	@Override
	public void edit(final DropboxFileModel model) {
		String tempdir = System.getProperty("java.io.tmpdir");
		// Ensures a trailing separator: for example, /tmp becomes /tmp/, while C:\Temp\ is kept as
		// it is.
		if (!tempdir.endsWith("/") && !tempdir.endsWith("\\")) tempdir = tempdir + System.getProperty("file.separator");
		final File outFile = resolveInDirectory(tempdir, model.getName());
		// Null means the name resolved outside the temp directory or canonicalising failed. In
		// that case nothing is downloaded.
		if (outFile != null) {
			final WJProgressMonitor monitor = new WJProgressMonitor("Dropbox", WJResources.getLoader().getIcon("images/adm/dropbox32.png"));
			monitor.setStatus("Datei wird heruntergeladen ...");
			monitor.setStatusIndeterminate(true);
			monitor.show();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					service.downloadFile(getCustomerModel(), model, outFile, monitor);
					AppUtilities.execNativeOpenFile(outFile);
					monitor.close();
				}
			});
		}
	}

	/**
	 * Returns the canonical file for name inside dir, or null if it lies elsewhere or
	 * canonicalising fails. Both paths are canonicalised first, which resolves .. segments, and
	 * the appended separator rules out prefix matches. With base /tmp, report.pdf gives
	 * /tmp/report.pdf; ../etc/x gives /etc/x and is refused; and . gives /tmp itself, which fails
	 * the /tmp/ test.
	 */
	private static File resolveInDirectory(String dir, String name) {
		try {
			File base = new File(dir).getCanonicalFile();
			File file = new File(base, name).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
			if (file.getPath().startsWith(basePath)) return file;
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	@Override
	public void delete(final DropboxFileModel model) {
		// The delete task is queued only if the user confirms, and the prompt names the file.
		if (DialogFactory.showDeleteConfirmDialog(model.getName() + " wirklich aus der Dropbox löschen?")) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					service.deleteFile(getCustomerModel(), model);
					modelChanged(new ModelChangeEvent(null));
				}
			});
		}
	}

	@Override
	protected Collection<DropboxFileModel> getListData() {
		return service.getFiles(getCustomerModel());
	}
}
