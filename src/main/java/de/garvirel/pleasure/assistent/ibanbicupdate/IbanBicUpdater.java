/*
 * Fills in missing BIC and IBAN values on customer bank records in the background. Each new
 * IbanBicUpdater queues one UpdateRunner on a static single-thread executor shared by all
 * instances, so two updates never run at the same time. The runner loads the records that lack
 * IBAN or BIC and normalises their bank code and account number. It then looks up the BIC through
 * the BLZ service, computes the IBAN and saves each record. Problems are collected per customer in
 * a ProcessLog, which is shown once the loop ends.
 */
package de.garvirel.pleasure.assistent.ibanbicupdate;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogViewer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.model.misc.CustomerBankReport;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJStringUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IbanBicUpdater {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private Log log = LogFactory.getLog(getClass());
	
	
	public IbanBicUpdater() {
		executor.execute(new UpdateRunner());
	}
	
	private class UpdateRunner implements Runnable {
		private ProcessLog processLog = new ProcessLog();
		
		public void run() {
			WJProgressMonitor progress = new WJProgressMonitor("Fehlende IBAN & BIC ergänzen");
			// The bar is indeterminate while the records are loaded; setMaxValue then gives it the
			// record count.
			progress.setStatusIndeterminate(true);
			progress.show();
			
			CustomerTools tools = new CustomerTools();
			Collection<CustomerBankReport> banks = tools.getCustomerBanksWithoutIBANBIC();
			log.info("found "+banks.size()+" invalid customer banks");
			progress.setMaxValue(banks.size());
			int i=0;
			for(CustomerBankReport model : banks) {
				i++;
				progress.setStatus(i);
				String blz = model.getBLZ();
				String account = model.getAccount();
				// A null from toNumber counts as missing. Such a record is logged and skipped
				// without being saved, so its stored values stay untouched.
				blz = WJStringUtils.toNumber(blz);
				account = WJStringUtils.toNumber(account);
				
				if(blz == null) {
					processLog.add(model.getCustomerID(), "Fehlende BLZ");
					continue;
				}
				if(account == null) {
					processLog.add(model.getCustomerID(), "Fehlende Konto-Nummer");
					continue;
				}

				Collection<BLZModel> list = ModelHelper.getServices().getBLZService().getByBLZ(blz);
				log.info("found "+list.size()+" matching BLZModels for "+blz);
				// Exactly one match is used directly, no match is logged, and several matches are
				// narrowed down below.
				if(list.size() == 1) {
					// super... genau einen Eintrag genommen...
					BLZModel blzModel = list.iterator().next();
					model.setBic(blzModel.getBic());
				} else if(list.size() == 0) {
					processLog.add(model.getCustomerID(), "Keine passende BIC gefunden");
				} else {
					// there are multiple BICs for one BLZ, try to use :xxx: bank
					// or take one if the result set has just one BIC
					HashSet<String> bics = new HashSet<String>();
					for(BLZModel blzModel : list) {
						bics.add(blzModel.getBic());
					}
					// Several entries can share one BIC, for example three branches with the same
					// BIC give a set of size one, and that BIC is taken.
					if(bics.size() == 1) {
						model.setBic(bics.iterator().next());
					} else {
						// try to find the usual #XXX configuration
						boolean xxxFound = false;
						// Every entry whose BIC contains XXX is assigned in turn, so if several
						// match, the last one in iteration order is the one that remains.
						for(BLZModel blzModel : list) {
							if(StringUtils.contains(blzModel.getBic(), "XXX")) {
								model.setBic(blzModel.getBic());
								xxxFound = true;
							}
						}
						if(!xxxFound) {
							processLog.add(model.getCustomerID(), "Zu viele passende BICs gefunden "+list.size());
						}
					}
				}
				
				// The IBAN is computed even when no BIC was found, so a record can be saved with
				// an IBAN but without a BIC.
				String iban = BankUtil.calculateIBAN(account, blz);
				log.info("calculated IBAN: "+iban);
				if(iban == null) {
					processLog.add(model.getCustomerID(), "IBAN konnte nicht erstellt werden!");
				} else {
					model.setIban(iban);
				}
				
				// The normalised bank code and account number are written back together with the
				// new values before the record is saved.
				model.setBLZ(blz);
				model.setAccount(account);
				model.save();
			}
			progress.close();
			new ProcessLogViewer(processLog);
		}
	}
}
