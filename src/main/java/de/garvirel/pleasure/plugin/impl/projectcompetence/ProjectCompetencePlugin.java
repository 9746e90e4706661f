/*
 * Registers the plugin's menu actions and its dashboard module with the host through the
 * PluginContext. Each action, when triggered, hands its work to another thread. The export action
 * fetches the corporation with ID 10 and starts an Excel runner and a CSV runner for it. The
 * import action asks for a file and starts a CsvImporter on it. The two upload actions look up a
 * newsletter type by ID and give a NewsletterUploader to an executor.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.projectcompetence.csvimport.CsvImporter;
import de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter.DashboardModule;
import de.garvirel.pleasure.plugin.impl.projectcompetence.upload.NewsletterUploader;
import de.garvirel.pleasure.plugin.util.PaymentTaxAccountingCSVExportRunner;
import de.garvirel.pleasure.plugin.util.PaymentTaxAccountingExcelExportRunner;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class ProjectCompetencePlugin implements Plugin
{
	
	@Override
	public void  initialize(PluginContext context)
	{
		// Each action goes into its own context category (import, export, workflow), which decides
		// where the host offers it.
		context.registerImportAction(new ImportMenuAction());
		context.registerExportAction(new MenuAction());
		context.registerDashboardModule(new DashboardModule());
		context.registerWorkflowAction(new FotoletterUploadMenuAction());
		context.registerWorkflowAction(new FachletterUploadMenuAction());
	}
	
	private class MenuAction extends AbstractAction
	{
		
		public MenuAction()
		{
			super("Buchungen exportieren");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The corporation ID is fixed, and both runners receive the same instance.
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(10);
			Thread runner;
			
			// The second runner starts without waiting for the first, so the Excel and CSV exports
			// run at the same time.
			runner = new PaymentTaxAccountingExcelExportRunner(corporation);
			runner.start();
			
			runner = new PaymentTaxAccountingCSVExportRunner(corporation);
			runner.start();
		}
	}
	
	private class ImportMenuAction extends AbstractAction
	{
		
		public ImportMenuAction()
		{
			super("CSV Import");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			File file = FileChooserFactory.showFileOpenDialog();
			
			// The dialog yields null when the user cancels, and then nothing is imported.
			if (file != null)
			{
				CsvImporter importer = new CsvImporter(file);
				importer.start();
			}
		}
	}
	
	private class FotoletterUploadMenuAction extends AbstractAction
	{
		
		public FotoletterUploadMenuAction()
		{
			super("FotoLetter Empfänger hochladen");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			NewsletterTypeModel fotoletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(10);
			
			// Each click builds its own single-thread executor, so two clicks can run two uploads
			// at the same time.
			Executor executor = Executors.newSingleThreadExecutor();
			// The string key is passed with the type looked up by ID 10, the same ID that
			// CsvImporter uses for FotoLetter subscriptions.
			executor.execute(new NewsletterUploader(fotoletterType, "fotoletter"));
		}
	}
	
	private class FachletterUploadMenuAction extends AbstractAction
	{
		
		public FachletterUploadMenuAction()
		{
			super("FachLetter Empfänger hochladen");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// ID 11 matches the type that CsvImporter uses for FachLetter subscriptions.
			NewsletterTypeModel fachletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(11);
			
			Executor executor = Executors.newSingleThreadExecutor();
			executor.execute(new NewsletterUploader(fachletterType, "fachletter"));
		}
	}
}
