/*
 * Collects string cells row by row and formats them as an aligned plain-text table in toString.
 * append adds a cell to the current row, and closeLine ends that row so the next append starts a
 * new one. Optional headers are kept apart from the data rows. Column widths are worked out at
 * render time from the longest cell in each column, headers included, and every cell is
 * right-aligned with spaces. Rows may differ in length, and missing cells print as blanks.
 */
package de.garvirel.pleasure.util.webjazztools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Diese Klasse dient zur dynamischen Erzeugung von hübsch formatierten
 * Stringtabellen. Einträge werden zeilenweise angelegt.
 */
public class StringTableBuffer {

	private static final String STRING_TABLE = "StringTable";

	/**
	 * With no rows, toString returns the name, or "StringTable", followed by this suffix.
	 */
	private static final String NO_DATA = ": no Data";

	private static final String LINE_BREAK = "\n";

	private static final String SEPARATOR = " | ";

	/**
	 * Every row in order. Until closeLine, the row being filled is the same list object as the
	 * last entry here.
	 */
	private List<List<String>> lines = new ArrayList<List<String>>();

	private List<String> line = null;
	
	private List<String> headers = null;

	private String name;
	
	/**
	 * Standardkonstruktor
	 */
	public StringTableBuffer() {
		
	}
	
	/**
	 * Benannter Konstruktor
	 */
	public StringTableBuffer(String name) {
		this.name = name;
	}

	/**
	 * Anhängen eines Headers (optional)
	 */
	public void appendHeader(String header) {
		if (headers == null) {
			headers = new ArrayList<String>();
		}
		headers.add(header);
	}
	
	/**
	 * Anhängen einer Zeichenkette
	 */
	public void append(String field) {
		// The row is registered as soon as it is created, so later cells land in a row already
		// listed. Repeated closeLine calls never add an empty row.
		if (line == null) {
			line = new ArrayList<String>();
			lines.add(line);
		}
		line.add(field);
	}
	
	/**
	 * Anhängen einer Nummer
	 */
	public void append(Number field) {
		// A null Number becomes the text "null".
		append(String.valueOf(field));
	}
	
	/**
	 * Beendet eine Stringtabellenzeile
	 */
	public void closeLine() {
		line = null;
	}
	
	/**
	 * Erzeugt die formatierte Stringtabelle
	 */
	@Override
	public String toString() {
		// Only data rows count here, so a table with headers but no rows still reports no data.
		if (lines.isEmpty()) {
			if (name != null) { 
				return name + NO_DATA; 
			} else {
				return STRING_TABLE + NO_DATA;
			}
		}
		
		// Alle Feldgrößen ermitteln	
		List<Integer> spans = new ArrayList<Integer>();
				
		// Headerspannen ermitteln
		if (headers != null) {
			// spans[i] ends up as the longest length in column i, and the list grows when a row is
			// longer than any before. In main's Test2, header "noch ne spalte" (14) beats cells
			// such as "687" (3), so that column is 14 wide.
			int index = 0;
			for (String s : headers) {
				int span = s.length();
				if (spans.size() < index +1) {
					spans.add(span);
				} else if (spans.get(index) < span) {
					spans.set(index, span);
				}
				index++;
			}
		}
		
		// Zeilenspannen ermitteln
		for (List<String> l : lines) {
			if (!l.isEmpty()) {
				int index = 0;
				for (String s : l) {
					int span = s.length();
					if (spans.size() < index +1) {
						spans.add(span);
					} else if (spans.get(index) < span) {
						spans.set(index, span);
					}
					index++;
				}
			}
		}
		
		// Ausgabeergebnis erzeugen
		StringBuffer buffer = new StringBuffer();
		if (name != null) {
			buffer.append(name);
			buffer.append("[");
			// The name line shows [columns,rows]; main's Test2 prints Test2[4,4].
			buffer.append(spans.size());
			buffer.append(",");
			buffer.append(lines.size());
			buffer.append("]");
			buffer.append(LINE_BREAK);
		}
		
		// Überschrift erzeugen
		if (headers != null) {
			int index = 0;
			int allSpans = 0;
			// The loop runs over spans, not headers, so a column without a header gets only
			// padding. allSpans adds 3 for each separator, so the dash rule matches the row width:
			// Test2 has widths 8, 14, 13 and 4 plus 3 separators, giving 48 dashes.
			for (int span : spans) {
				if (index != 0) {
					buffer.append(SEPARATOR);
					allSpans += SEPARATOR.length();
				}
				String s = "";
				if (index < headers.size()) {
					s = headers.get(index);
				}
				int length = s.length();
				// Padding goes before the text, which right-aligns it. Spans are column maxima, so
				// no cell is longer than its span.
				if (length < span) {
					buffer.append(StringUtils.repeat(" ", span - length));
				}
				buffer.append(s);
				allSpans += span;
				index++;
			}
			buffer.append(LINE_BREAK);
			buffer.append(StringUtils.repeat("-", allSpans));
			buffer.append(LINE_BREAK);
		}
		
		// Datenzeilen erzeugen
		for (List<String> l : lines) {
			if (!l.isEmpty()) {
				int index = 0;
				// Each row is laid out across all columns, so short rows get blank cells at the
				// end.
				for (int span : spans) {
					if (index != 0) {
						buffer.append(SEPARATOR);
					}
					String s = "";
					if (index < l.size()) {
						s = l.get(index);
					}
					int length = s.length();
					if (length < span) {
						buffer.append(StringUtils.repeat(" ", span - length));
					}
					buffer.append(s);
					index++;
				}
			}
			buffer.append(LINE_BREAK);
		}
		return buffer.toString();
	}
	
	/**
	 * Prints four sample tables: an unnamed one without headers whose last row is never closed but
	 * still appears, a named one with headers, and two empty ones showing "Test3: no Data" and
	 * "StringTable: no Data".
	 */
	public static void main(String[] args) {
		
		StringTableBuffer tableBuffer = new StringTableBuffer();
		tableBuffer.append(245);
		tableBuffer.append("keine angabe");
		tableBuffer.append(35);
		tableBuffer.append(4);
		tableBuffer.closeLine();
		tableBuffer.append(40);
		tableBuffer.append(5);
		tableBuffer.append(476);
		tableBuffer.append(4);
		tableBuffer.closeLine();
		tableBuffer.append(5464);
		tableBuffer.append(5645);
		tableBuffer.append(64);
		tableBuffer.append(48);
		
		StringTableBuffer tableBuffer2 = new StringTableBuffer("Test2");
		tableBuffer2.appendHeader("spalte 1");
		tableBuffer2.appendHeader("noch ne spalte");
		tableBuffer2.appendHeader("und noch eine");
		tableBuffer2.appendHeader("naja");
		tableBuffer2.append(77);
		tableBuffer2.append(77);
		tableBuffer2.append(237);
		tableBuffer2.append(77);
		tableBuffer2.closeLine();
		tableBuffer2.append(7);
		tableBuffer2.append(687);
		tableBuffer2.append(43);
		tableBuffer2.append(74);
		tableBuffer2.closeLine();
		tableBuffer2.append(756);
		tableBuffer2.append(567);
		tableBuffer2.append(576);
		tableBuffer2.append(897);
		tableBuffer2.closeLine();
		tableBuffer2.append(879);
		tableBuffer2.append(567);
		tableBuffer2.append(76);
		tableBuffer2.append(4568);
		
		StringTableBuffer tableBuffer3 = new StringTableBuffer("Test3");
		StringTableBuffer tableBuffer4 = new StringTableBuffer();
		
		System.out.println("Test: StringTableBuffer");
		System.out.println("");
		System.out.println(tableBuffer.toString());
		System.out.println("");
		System.out.println(tableBuffer2.toString());
		System.out.println("");
		System.out.println(tableBuffer3.toString());
		System.out.println("");
		System.out.println(tableBuffer4.toString());
	}
	
}
