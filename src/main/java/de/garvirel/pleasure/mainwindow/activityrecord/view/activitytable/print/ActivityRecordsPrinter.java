/*
 * Turns a collection of activity records into a PDF. The records become XML through
 * ActivityRecordsXMLModel, which is paired with the stored stylesheet for activity records and
 * handed to TmpPDFGenerator.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.print;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;

import java.util.Collection;

/**
 * Liste der ActivityRecords als stylesheet-gemäßes PDF drucken.
 * 
 *
 */
public class ActivityRecordsPrinter implements Runnable
	{
	private Collection<ActivityRecordModel> records;

	public ActivityRecordsPrinter ( final Collection<ActivityRecordModel> records)
		{
		this.records = records;
		}

	@Override
	public void run ()
		{
		final ActivityRecordsXMLModel xml = new ActivityRecordsXMLModel ( records);
		// The stylesheet is looked up by StyleType.ACTIVITY_RECORDS, so its XSL has to match the
		// element names that ActivityRecordsXMLModel writes.
		final String xsl = ModelHelper.getServices().getStyleService().getXSL( StyleType.ACTIVITY_RECORDS);
		final TmpPDFGenerator g = new TmpPDFGenerator ( xml.getXML(), xsl);
		g.start();
		}
	}
