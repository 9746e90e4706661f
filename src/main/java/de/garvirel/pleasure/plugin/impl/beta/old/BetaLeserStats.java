/*
 * Counts rows whose Datei value is "wm" or "wmm", case-insensitively and with "wmk" counted as
 * "wm", and collects the distinct ANZAHL values seen on those rows. processRow only accumulates
 * into the two fields, and finishProcessing prints both collections to standard output.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import java.util.HashMap;
import java.util.Vector;

import org.dom4j.Element;

public class BetaLeserStats extends AbstractXMLImporter {
	
	/**
	 * Number of matching rows per normalized file name.
	 */
	private HashMap<String, Integer> counter = new HashMap<String, Integer>();
	/**
	 * Distinct ANZAHL values in first-seen order.
	 */
	private Vector<String> anzahlen = new Vector<String>();
	
	@Override
	protected String getTitle() {
		return "beta-verlag: Leser-Stats";
	}

	@Override
	protected void finishProcessing() {
		
		for(String key : counter.keySet()) {
			Integer count = counter.get(key);
			System.out.println(key+": "+count);
		}
		
		for(String s : anzahlen) {
			System.out.println("Anzahl: "+s);
		}
		
	}

	@Override
	public void processRow(Element row) {
		String datei = getTrimmedValue(row, "Datei");
		String anzahl = getTrimmedValue(row, "ANZAHL");		
		
		datei = datei.toLowerCase();
		// "WMK" lowercases to "wmk" and is merged into the "wm" count.
		if("wmk".equals(datei)) {
			datei = "wm";
		}

		if("wm".equals(datei) || "wmm".equals(datei)) {
			Integer count = counter.get(datei);
			if(count == null) {
				count = new Integer(0);				
			}
			Integer integer = count;
			count = ++count;
			counter.put(datei, count);		
			
			if(!anzahlen.contains(anzahl)) {
				anzahlen.add(anzahl);
			}
		}						 
	}
	
}
