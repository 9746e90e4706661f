/*
 * Holds one shared instance of each of the three post-processors and returns them in a fresh list:
 * EBICS first, then MacGiro, then parcel. Batch state inside these instances is therefore shared
 * by all callers.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import java.util.Collection;
import java.util.LinkedList;

public class PostProcessorFactory {

	private static ProcedurePostProcessor macGiroSEPAModule = new MacGiroSEPAPostProcessor();
	private static ProcedurePostProcessor ebicsSEPAModule = new EbicsSepaXMLPostProcessor();
	private static ParcelPostprocessor parcelPostprocessor = new ParcelPostprocessor();
	
	public static Collection<ProcedurePostProcessor> getProcessorsList() {
		LinkedList<ProcedurePostProcessor> l = new LinkedList<>();
		l.add(ebicsSEPAModule);
		l.add(macGiroSEPAModule);
		l.add(parcelPostprocessor);
		return l;
	}
	
}
