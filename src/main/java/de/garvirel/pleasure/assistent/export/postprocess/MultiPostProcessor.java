/*
 * Composite post-processor that runs every sub-processor registered through add on the same
 * document, one after another, in the order they were added.
 */
package de.garvirel.pleasure.assistent.export.postprocess;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;

public class MultiPostProcessor implements PostProcessor {
	private Vector _subProcessors = new Vector();
	
	public MultiPostProcessor() {}
	
	public void add(PostProcessor p) {
		_subProcessors.add(p);
	}

	public void process(Document xml) {
		for(Iterator iterator = _subProcessors.iterator(); iterator.hasNext();) {
			PostProcessor pp = (PostProcessor) iterator.next();
			pp.process(xml);
		}
	}
}
