package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.InvalidSetFileException;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Queue containing set files that are to be imported.
 * 
 */
public class SetImportQueue {

	private Queue<File> queue = new LinkedList<File>();
	
	/**
	 * Adds a file to be imported.
	 * 
	 * @param o The file.
	 */
	public void add(File o) {
		queue.add(o);
		// While the main frame is being built, files are only queued and the manager is not
		// notified.
		if (!Application.isConstructingMainFrame()) {
			SetUtil.getManager().notifyImport();
		}
	}
	
	/**
	 * Converts one file per call. Null comes back both for an empty queue and for an invalid file
	 * (after its dialog), so use isEmpty to tell them apart.
	 */
	public ModelSet poll() {
		File file = queue.poll();
		if(file == null) return null;
		try {
			return SetUtil.createSet(file);
		} catch(InvalidSetFileException exc) {
			DialogFactory.showExceptionDialog(exc);
			return null;
		}
	}
	
	public boolean isEmpty() {
		return queue.isEmpty();
	}
	
}
