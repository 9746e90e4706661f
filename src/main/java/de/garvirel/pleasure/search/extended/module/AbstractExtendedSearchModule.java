/*
 * Holds what every search module shares: a display name, the XML element name under which the
 * module's settings are stored, and a transparent, left-aligned panel. Subclasses fill that panel
 * with their controls, and getView hands it out. Because toString returns the display name, a
 * module placed in a list or combo box shows that name.
 */
package de.garvirel.pleasure.search.extended.module;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractExtendedSearchModule implements ExtendedSearchModule {

	/**
	 * Created for the runtime class, so each subclass logs under its own class name.
	 */
	protected Log log = LogFactory.getLog(this.getClass());
	private String name;
	private String xmlElementName;
	private JPanel content;
	
	public AbstractExtendedSearchModule(String name, String xmlElementName) {
		this.content = new JPanel();
		this.name = name;
		this.xmlElementName = xmlElementName;
		
		content.setOpaque(false);
		content.setLayout(new FlowLayout(FlowLayout.LEFT));
	}
	
	@Override
	public final String getXMLElementName() {
		return xmlElementName;
	}
	
	protected JPanel getContentPanel() {
		return content;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	
	@Override
	public final String toString() {
		return getName();
	}
	
	
	@Override
	public JComponent getView() {
		return content;
	}

}
