package de.garvirel.pleasure.assistent.export.modeller;

import de.garvirel.pleasure.editor.EditListener;

import javax.swing.JComponent;

import org.dom4j.Element;

/**
 * Ein Modul liefert zu einem bestimmten Thema Anpassungsmöglichkeiten.
 *
 */
public interface DataModule {

	/**
	 * Liefert den Namen des Modules, der in der UI verwendet wird.
	 *
	 */
	public String getTitle();

	/**
	 * Liefert den Namen des XML-Elements, das identisch mit dessen XML-Tag
	 * ist.
	 *
	 */
	public String getXMLElementName();

	/**
	 * Liefert die UI.
	 *
	 */
	public JComponent getView();

	/**
	 * Befüllt das Element xelem mit zusätzlicher Exportinformation.
	 *
	 */
	public void toXML(Element xelem);

	/**
	 * Stellt dieses Modul auf Basis des übergebenen XML-Elements auf.
	 *
	 */
	public void fromXML(Element xelem);

	/**
	 * Listeners are told about changes made in this module's UI.
	 */
	public void addEditListener(EditListener l);

	public void removeEditListener(EditListener l);

}
