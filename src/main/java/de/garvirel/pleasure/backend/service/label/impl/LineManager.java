/*
 * Collects label text line by line. Prefix, suffix and uppercase set before an add apply to that
 * add only and are cleared by every add. A separator waits for the next non-blank add. nextLine
 * also clears all of them and drops a line that ended up blank. toString flushes the open line and
 * returns every kept line, each ending in a newline.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import org.apache.commons.lang.StringUtils;

public class LineManager {
	
	private StringBuffer buffer = new StringBuffer();
	private StringBuffer line = new StringBuffer();
	private String separator = null;
	private String prefix = null;
	private String suffix = null;
	private boolean toUpperCase = false;
	private boolean toLowerCase = false;

	public void nextLine() {
		String lineText = line.toString();
		if(StringUtils.isNotBlank(lineText)) {
			buffer.append(lineText);
			buffer.append("\n");
		}
		line = new StringBuffer();
		separator = null;
		prefix = null;
		suffix = null;
		toUpperCase = false;
	}

	/**
	 * Without a pending separator, fields on the same line are joined by one space. For example,
	 * add("12345") then add("City") gives "12345 City". Content is trimmed before it is cased.
	 */
	public void add(String content) {
		if(StringUtils.isNotBlank(content)) {
			if(separator != null) {
				line.append(separator);
				separator = null;
			}
			else {
				if(StringUtils.isNotBlank(line.toString()))
					line.append(" ");
			}
			if(prefix != null)
				line.append(prefix);
			if(toUpperCase)
				line.append(content.trim().toUpperCase());
			else if(toLowerCase)
				line.append(content.trim().toLowerCase());
			else
				line.append(content.trim());
			if(suffix != null)
				line.append(suffix);
		}
		prefix = null;
		suffix = null;
		toUpperCase = false;
	}

	public void setSeparator(String separator) {
		// a pending separator is only replaced when none is set or when resetting with null
		if(this.separator == null || separator == null)
			this.separator = separator;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public void setUpperCase(boolean upperCase) {
		this.toUpperCase = upperCase;
	}

	public void setLowerCase(boolean lowerCase) {
		this.toLowerCase = lowerCase;
	}

	/**
	 * Because it flushes the line, a second call adds nothing and returns the same text.
	 */
	@Override
	public String toString() {
		nextLine();
		return buffer.toString();
	}
	
}
