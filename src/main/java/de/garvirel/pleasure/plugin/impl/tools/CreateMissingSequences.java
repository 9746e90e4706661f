/*
 * Creates any missing database sequence for each sequence the SequenceService returns, as reported
 * by PersistUtil, then shows an info dialog with the count.
 */
package de.garvirel.pleasure.plugin.impl.tools;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.SequenceService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class CreateMissingSequences implements Runnable
{
	public void run()
	{
		SequenceService sequenceService = ModelHelper.getServices().getSequenceService();
		
		int repaired = 0;
		
		for (final SequenceModel sequence : sequenceService.getAll())
		{
			if (!PersistUtil.getInstance().sequenceExists(sequence))
			{
				// The count rises before createSequence runs; if that call throws, the loop ends
				// and no dialog appears.
				repaired++;
				PersistUtil.getInstance().createSequence(sequence);
			}
		}
		
		DialogFactory.showInfoDialog("Aktion abgeschlossen", repaired + " fehlende Sequenzen repariert");
	}
}
