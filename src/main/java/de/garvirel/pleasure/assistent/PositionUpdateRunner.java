/*
 * Runs as a background thread that re-saves every position the accounting tools report as having
 * no total, showing progress in a monitor window. It first counts such positions to size the
 * progress bar, then fetches and saves batches until a fetch comes back empty. When the count is
 * zero, no window is shown at all.
 */
package de.garvirel.pleasure.assistent;

import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.util.Collection;

public class PositionUpdateRunner extends Thread
{
	private WJProgressMonitor progressMonitor;
	
	public PositionUpdateRunner()
	{
		progressMonitor = new WJProgressMonitor("Datenbank Update");
	}
	
	public void run()
	{
		AccountingTools accountingTools = new AccountingTools();
		
		int total = accountingTools.getPositionCountWithNullTotal();
		if (total > 0) {
			progressMonitor.setMaxValue(total);
			progressMonitor.show();
			
			Collection<PositionModel> positionModels;
			int counter = 0;
			// fetch and save batches until no position without a total is left
			do {
				positionModels = accountingTools.getPositionsWithNullTotal();
				for (PositionModel position : positionModels) {
					position.save();
					counter++;
					// Text and bar move only on every tenth save. With a count of 25 they show 10
					// and 20, and the last five saves are not reported before the window closes.
					if (counter % 10 == 0) {
						progressMonitor.setStatus("Positionen bearbeiten ... (" + counter + " von " + total + ")");
						progressMonitor.setStatus(counter);
					}
				}
			} while (positionModels.size() > 0);
			progressMonitor.close();
		}
	}
}
