package de.garvirel.pleasure.backend.set.old;

import de.garvirel.event.ModelChangeListener;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Generisches Set Model
 */
interface ModelSet {
	/**
	 * Only these four values are valid for setType.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_SEARCH = 1;
	public static final int TYPE_LOCKED = 2;
	public static final int TYPE_NEW = 3;

	public String getID();

	public void setID(String id);

	public boolean isEditable();

	public void setEditable(boolean b);

	public Date getDate();

	public void setDate(Date d);

	/**
	 * setzt den Type neu.
	 * 
	 * @param type
	 *            TYPE_DEFAULT, TYPE_SEARCH, TYPE_LOCKED oder TYPE_NEW
	 */
	public void setType(int type);

	public int getType();

	public boolean isTypeDefault();

	public boolean isTypeSearch();

	public boolean isTypeLocked();

	public boolean isTypeNew();

	/**
	 * vergibt dem Set einen Namen. Achtung: bei diesem Namen wird nicht
	 * beachtet, ob die bei einer Datei vorhanden ist, Gross-/
	 * Kleinschreibung nicht beachten. Wenn ein Set oder eine Datei gespeichert
	 * werden, so muessen Sie im Konfliktfall sich darum kuemmern!
	 * 
	 * @param name
	 *            der Name des Sets
	 */
	public void setName(String name);

	/**
	 * holt sich den Namen des Sets
	 * 
	 * @return der Name des Sets
	 */
	public String getName();

	/**
	 * liefert die Anzahl der Elemente
	 * 
	 * @return Anzahl der Elemente
	 */
	public int size();

	/**
	 * sortiert das Set, so dass die elements in der Anzeigereihenfolge
	 * abgearbeitet werden koennen
	 */
	public void sort();

	/**
	 * liefert die Set-Daten als Collection von Long
	 * 
	 * @return Set-Daten als Collection von Long
	 */
	public Collection<Long> elements();

	/**
	 * teste ein Long daraufhin, ob sie im Set existiert.
	 */
	public boolean contains(Long id);

	/**
	 * entfernt einen Long aus dem Set
	 */
	public void remove(Long id);

	/**
	 * entfernt die Longs aus dem Set
	 */
	public void remove(Collection<Long> ids);

	/**
	 * entfernt alle Datensaetze vom Set
	 */
	public void removeAll();

	/**
	 * fuegt einem Set einen Long hinzu
	 * 
	 * @param id
	 *            hinzuzufuegender Long
	 */
	public void add(Long id);

	/**
	 * fuegt einem Set die Longs hinzu
	 * 
	 * @param ids
	 *            hinzuzufuegende Longs
	 */
	public void add(Collection<Long> ids);

	/**
	 * ersetzt die Set-Daten mit den Longs
	 */
	public void replace(Collection<Long> ids);

	/**
	 * feuert das an alle Listener, das es sich veraendert hat!
	 */
	public void fireModelChanged();

	public void addModelChangeListener(ModelChangeListener l);

	public void removeModelChangeListener(ModelChangeListener l);

	public void removeAllModelChangeListeners();

	/**
	 * liefert das Element mit dem Index index
	 * 
	 * @param index
	 *            zu untersuchender Index
	 * 
	 * @return Element mit dem Index index oder null
	 */
	public Long element(int index);

	/**
	 * liefert einen iterator auf die Listendaten
	 * 
	 * @return einen iterator auf die Liste
	 */
	public Iterator<Long> iterator();

	/**
	 * Attaches a new file context with no file set, replacing any existing one.
	 */
	public void createFileContext();

	public void setFileContext(File file);

	public SetFileContext getFileContext();

	public void unregisterFileContext();

	/**
	 * Both implementations here do nothing.
	 */
	public void revert();
}
