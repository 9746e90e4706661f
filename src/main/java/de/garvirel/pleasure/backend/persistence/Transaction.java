package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.backend.model.SimpleModel;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collects models and stores them together through PersistUtil. The list keeps insertion order,
 * and the objects are kept until a successful store.
 */
public class Transaction
{
	/********************************************************************************************
	 * Attribute
	 ********************************************************************************************/
	
	/** Logger */
	private Log log = LogFactory.getLog(getClass());
	
	/** Die zu persistierenden Datenbankmodelle */
	private LinkedList<SimpleModel> data;

		
	/********************************************************************************************
	 * Konstruktor
	 ********************************************************************************************/

	/**
	 * Erzeugt eine neue Transaktion auf die Persisztenz
	 */
	public Transaction()
	{
		data = new LinkedList<SimpleModel>();
	}
	
	
	/********************************************************************************************
	 * Methoden
	 ********************************************************************************************/

	/**
	 * Fügt ein zu persistierendes Objekt hinzu
	 * 
	 * @param dataModel das Objekt
	 */
	public void add(SimpleModel dataModel)
	{
		// No duplicate check here, unlike add(Transaction).
		data.add(dataModel);
	}
	
	/**
	 * Fügt eine Liste von zu persistierende Objekten hinzu
	 * 
	 * @param dataCollection die Liste der Objekte
	 */
	public void add(Collection<? extends SimpleModel> dataCollection)
	{
		// Duplicates are added as well; a null collection throws NullPointerException.
		data.addAll(dataCollection);
	}
	
	/**
	 * Fügt alle Objekte einer anderen Transaktion hinzu
	 * 
	 * @param transaction die Transaktion
	 */
	public void add(Transaction transaction)
	{
		// Merging skips models already present according to equals(), and null is ignored.
		if (transaction != null)
		{
			for (SimpleModel model : transaction.data)
				if (!data.contains(model))
					data.add(model);
		}
	}
	
	/**
	 * speichert alle Objekte in der Datenbank
	 */
	public boolean store()
	{
		// An empty transaction counts as success without touching the database.
		if (data.size() == 0)
		{
			log.info("skipping empty store");
			return true;
		}
		// The list is cleared only on success, so a failed store can be retried with the same
		// contents.
		if (PersistUtil.getInstance().store(data))
		{
			// Daten in der Persistenz wurden erfolgreich gespeichert, leeren
			data.clear();
			return true;
		}
		else
			return false;			
	}
	
	/**
	 * Gibt die Anzahl der zum speichern vorhandenen Objekte zurück
	 * 
	 * @return die Anzahl der Objekte
	 */
	public int size()
	{
		return data.size();
	}
	
	/**
	 * Prüft ob die Transaktion leer ist (keine zu persistierenden Objekte enthält)
	 * 
	 * @return true bei 0 AnzahL
	 */
	public boolean isEmpty()
	{
		return data.size() == 0;
	}
	
	/**
	 * Leert die zu speichernde Objekte ohne diese zu persistieren
	 */
	public void clear()
	{
		data.clear();
	}
}
