/*
 * Turns a collection of activity records into a PDF when run. ActivityRecordsXMLModel builds an
 * XML string from the records, and that string is passed with the ActivityRecords.xsl stylesheet
 * to a TmpPDFGenerator, which is then started.
 */
package de.garvirel.pleasure.project.view.activitytable.print;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;

import java.util.Collection;

public class ActivityRecordsPrinter implements Runnable
{
	private static final String XSL = "ActivityRecords.xsl";
	private Collection<ActivityRecordModel> records;
	
	
	/**
	 * Constructor.
	 */
	public ActivityRecordsPrinter(Collection<ActivityRecordModel> records)
	{
		this.records = records;
	}
	
	
	@Override
	public void run()
	{		
		ActivityRecordsXMLModel xml = new ActivityRecordsXMLModel(records);
		// getResourceAsStream looks up XSL relative to this class's package and returns null if no
		// such resource exists. getXML returns null when serialization fails, and both values go
		// to the generator unchecked.
		new TmpPDFGenerator(xml.getXML(), getClass().getResourceAsStream(XSL)).start();
	}

}
