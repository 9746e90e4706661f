/*
 * Holds a log4j setup as plain Properties: the root logger at WARN writes through one console
 * appender whose pattern prints date, thread, level, category and message.
 */
package de.garvirel.pleasure.accounting.payment.esr;

import java.util.Properties;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;

public class DebugLog4JProperties extends Properties {

	public DebugLog4JProperties() {
		super();
		
		setProperty("log4j.rootCategory",                "WARN, A1");
		setProperty("log4j.appender.de.garvirel",         "DEBUG");
		setProperty("log4j.appender.A1",                 ConsoleAppender.class.getName());
		setProperty("log4j.appender.A1.layout",          PatternLayout.class.getName());
		setProperty("log4j.appender.A1.layout.ConversionPattern", "%d [%t] %-5p %c - %m%n");		
	}
	
}
