package de.garvirel.pleasure.assistent.export.postprocess;

import org.dom4j.Document;

/**
 * One step run on a finished export document; implementations may show dialogs.
 */
public interface PostProcessor {
	/**
	 * Process the given xml-document
	 */
	public void process(Document xml);
}
