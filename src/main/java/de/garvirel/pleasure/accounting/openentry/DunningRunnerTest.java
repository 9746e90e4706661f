/*
 * Starts the whole application in developer mode, waits until its main frame exists, and then
 * starts a DunningRunner for one account with five selected invoice numbers. Only customer data is
 * supplied. The test method returns right after the thread starts.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.pleasure.application.Application;

import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;

import junit.framework.TestCase;

public class DunningRunnerTest extends TestCase {
	
	public DunningRunnerTest() {
		
	}
	
	protected void setUp() throws Exception {
		
		super.setUp();
		Application.DEVELOPER_MODE = true;
		Application.main(new String[]{});
		
		int counter = 0;
		// Polls once per second with no upper limit. Exceptions from getMainFrame are printed and
		// the polling goes on.
		while(true) {
			try {
				System.out.println("checking startup finished " + counter);
				if(Application.getMainFrame() != null) {
					return;//end waiting
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			} finally {
				try {
					Thread.sleep(1000);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			counter++;
		}
	}
	
	protected void tearDown() throws Exception {
		super.setUp();
	}
	
	public void test() {
		
		System.out.println("running test ");
		
		// Account 32284 in EUR; only statement entries with these invoice numbers pass the
		// runner's filter.
		DunningCustomerModel model = new DunningCustomerModel(32284, Currency.getInstance("EUR"));
		model.addProcedureSerialNumber("HT507.00623");
		model.addProcedureSerialNumber("HT507.00624");
		model.addProcedureSerialNumber("HT507.00636");
		model.addProcedureSerialNumber("HT507.00637");
		model.addProcedureSerialNumber("HT507.00644");
		
		Collection<DunningCustomerModel> customers = new HashSet<DunningCustomerModel>();
		customers.add(model);
		
		DunningRunner dunningRunner = new DunningRunner();
		dunningRunner.setDunningCustomers(customers);
		dunningRunner.start();
	}
	
}
