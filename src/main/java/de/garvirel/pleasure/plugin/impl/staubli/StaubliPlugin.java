/*
 * Plugs export, mailing and print actions into the host application through PluginContext.
 * initialize is the only entry point: it registers an export action, four workflow actions, a
 * dashboard module, a catalog report action and the event actions, and the inner action classes do
 * their work only when triggered. Longer work is handed to a new single-thread executor or to a
 * runner's own start method, so actionPerformed returns at once. The catalog report actions keep
 * the report model passed to setModel and read it when fired.
 */
package de.garvirel.pleasure.plugin.impl.staubli;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.catalog.report.CatalogReportAction;
import de.garvirel.pleasure.event.registrations.ActionDivider;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.staubli.event.AttendenceSheetAction;
import de.garvirel.pleasure.plugin.impl.staubli.event.ConfirmationMailAction;
import de.garvirel.pleasure.plugin.impl.staubli.event.EMailExportAction;
import de.garvirel.pleasure.plugin.impl.staubli.event.FeedbackSheetExport;
import de.garvirel.pleasure.plugin.impl.staubli.event.InvoiceCreateAction;
import de.garvirel.pleasure.plugin.impl.staubli.event.MemberlistAction;
import de.garvirel.pleasure.plugin.impl.staubli.event.MemberlistForTutorMailer;
import de.garvirel.pleasure.plugin.impl.staubli.event.SerialMailMemberlistAction;
import de.garvirel.pleasure.plugin.impl.staubli.webimport.StaubliDashboardModule;
import de.garvirel.pleasure.plugin.util.MBExportRunner;
import de.garvirel.pleasure.plugin.util.NewsletterRunner;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class StaubliPlugin implements Plugin {
	public void initialize(PluginContext context) {
		context.registerExportAction(new MBExportAction());
		// The workflow entry here and the catalog report entry registered below are two separate
		// MemberListPDFAction instances, so a model set on one is not seen by the other.
		context.registerWorkflowAction(new MemberListPDFAction());
		context.registerWorkflowAction(new NewsletterAction());
		context.registerWorkflowAction(new AutoResponderAction());
		context.registerWorkflowAction(new AbstractAction("Swim-Letter Adressen exportieren") {
			public void actionPerformed(ActionEvent arg0) {
				// Each click creates a new executor, so repeated clicks can run several
				// NewsletterUploadRunner tasks side by side.
				Executors.newSingleThreadExecutor().execute(new NewsletterUploadRunner());
			}
		});
		context.registerDashboardModule(new StaubliDashboardModule());
		context.registerCatalogReportAction(new MemberListPDFAction());

		/* Events */
		context.register(new ConfirmationMailAction());
		// ActionDivider entries are registered between the groups of event actions: confirmation
		// mail, invoice creation, member lists and their mailings, then attendance sheet, feedback
		// sheet and e-mail export.
		context.register(new ActionDivider());
		context.register(new InvoiceCreateAction());
		
		context.register(new ActionDivider());
		context.register(new MemberlistAction());
		context.register(new SerialMailMemberlistAction());
		context.register(new MemberlistForTutorMailer());
		context.register(new ActionDivider());		
		context.register(new AttendenceSheetAction());
		context.register(new FeedbackSheetExport());
		context.register(new EMailExportAction());
	}

	private class MBExportAction extends AbstractAction {
		public MBExportAction() {
			super("Buchungen exportieren");
		}

		public void actionPerformed(ActionEvent event) {
			// Only the default corporation is exported; when the service returns none, the action
			// does nothing and shows no message.
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getDefaultCorporation();

			if (corporation != null) {
				MBExportRunner runner = new MBExportRunner(corporation);
				// Both settings are made before start is called: substitution of debitor accounts
				// is off and test mode is on.
				runner.setSubstituteDebitorAccounts(false);
				runner.setTestMode(true);
				runner.start();
			}
		}
	}

	/**
	 * Catalog report action that exports a participant list for the catalog item behind its report
	 * model; it starts disabled, and setModel must be called before actionPerformed because model
	 * is read without a null check.
	 */
	private class MemberListPDFAction extends AbstractAction implements CatalogReportAction {
		private CatalogReportModelImpl model;

		private MemberListPDFAction() {
			super("Teilnehmer-Liste");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			CatalogItemModel item = CatalogTreeModel.sharedInstance().getItemByID(model.getID());
			// The export runs on its own executor thread, so the calling thread is not held up.
			Executors.newSingleThreadExecutor().execute(new MemberlistExport(item));
		}

		public void setModel(CatalogReportModelImpl m) {
			model = m;
		}
	}

	private class CatalogAttendenceSheetAction extends AbstractAction implements CatalogReportAction {
		private CatalogReportModelImpl model;

		private CatalogAttendenceSheetAction() {
			super("Anwesenheitsliste");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			CatalogItemModel item = CatalogTreeModel.sharedInstance().getItemByID(model.getID());
			Executors.newSingleThreadExecutor().execute(new AttendenceSheetExport(item));
		}

		public void setModel(CatalogReportModelImpl m) {
			model = m;
		}
	}

	private class AutoResponderAction extends AbstractAction {
		public AutoResponderAction() {
			super("Teilnahme-Bestätigung per Mail verschicken");
		}

		public void actionPerformed(ActionEvent e) {
			new ConfirmationMailer().start();
		}
	}

	private class NewsletterAction extends AbstractAction {

		private NewsletterAction() {
			super("Swim-Letter für aktuelles Set");
		}

		public void actionPerformed(ActionEvent e) {
			// Acts on the set currently selected in the set manager; with no selection it returns
			// without any dialog.
			ModelSet set = SetUtil.getManager().getSelectedSet();

			if (set == null) {
				return;
			}

			StringBuilder sb = new StringBuilder();
			sb.append("Wollen Sie wirklich den Swim-Letter ");
			sb.append(set.size());

			// The message names the set by its kind: a PersonSet of 12 gives "Wollen Sie wirklich
			// den Swim-Letter 12 Personen hinzufügen?", and any other set of 12 says "Kunden"
			// instead.
			if (set instanceof PersonSet) {
				sb.append(" Personen");
			} else {
				sb.append(" Kunden");
			}

			sb.append(" hinzufügen?");

			// The runner is started only when the user confirms; cancelling does nothing further.
			if (DialogFactory.showConfirmDialog("Swim-Letter", sb.toString(), "Ja, weiter")) {
				Executors.newSingleThreadExecutor().execute(new NewsletterRunner(10L, set));
			}
		}
	}
}
