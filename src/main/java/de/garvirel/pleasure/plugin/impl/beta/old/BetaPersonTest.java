/*
 * Scans person rows using the element names written by BetaPersonPreprocessor and prints every
 * person without a last name who has a WM or WMM publication and at least one of first name,
 * position or e-mail. It counts every row in count and prints the total in finishProcessing after
 * the base class's own finishing step.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class BetaPersonTest extends AbstractXMLImporter {

	private int count = 0;
	
	@Override
	protected String getTitle() {
		return "beta-verlag: Personen-Test";
	}

	@Override
	protected void finishProcessing() {
		super.finishProcessing();
		
		System.out.println("total: "+count);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processRow(Element row) {
		// The value is discarded, but a row without an "id" attribute makes this throw a
		// NullPointerException.
		row.attribute("id").getText();
		String customerid = getTrimmedValue(row, "customerid");
		String firstname = getTrimmedValue(row, "firstname");
		String lastname = getTrimmedValue(row, "lastname");
		String position = getTrimmedValue(row, "position");
		String mail = getTrimmedValue(row, "mail");
		
		if(StringUtils.isBlank(lastname)) {
			boolean showme = false;
			Element pubs = row.element("publications");
			if(pubs != null) {
				Iterator i = pubs.elementIterator();
				while(i.hasNext()) {
					Element pub = (Element)i.next();
					// The match is case-sensitive on the trimmed text, so only the uppercase codes
					// qualify.
					if("WM".equals(pub.getTextTrim()) || "WMM".equals(pub.getTextTrim())) {
						showme = true;
					}
				}
			}
			
			if(showme
					&& (StringUtils.isNotBlank(firstname)
						|| StringUtils.isNotBlank(position)
						|| StringUtils.isNotBlank(mail)))
				System.out.println(customerid+" Vorname: "+firstname+", Position: "+position+", e-mail: "+mail);
		}				
		
		// Counts every row, not just the ones printed.
		count++;
	}
	
}
