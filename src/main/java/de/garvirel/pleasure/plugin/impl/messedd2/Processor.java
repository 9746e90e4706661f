package de.garvirel.pleasure.plugin.impl.messedd2;

/**
 * Each implementation handles one part of a single imported row given by the visitor.
 */
public interface Processor {
	/**
	 * Verarbeitet den Besucher und alle in ihm enthaltenen Datensaetze
	 */
	void process(ImportVisitor v);
}
