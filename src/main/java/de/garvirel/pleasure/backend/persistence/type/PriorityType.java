package de.garvirel.pleasure.backend.persistence.type;

import de.garvirel.pleasure.backend.model.misc.Priority;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.type.IntegerType;
import org.hibernate.usertype.UserType;

/**
 * Spezielle Hibernate Persistierung des Wertetyps "Priority"
 */
public class PriorityType implements UserType
{
	/** Type beim Speichern in der Datenbank */
	public int[] sqlTypes()
	{
		// Unlike the other types, this is stored as a numeric SMALLINT code.
		return new int[] { Types.SMALLINT };
	}

	/** Liefert den Type */
	public Class returnedClass()
	{
		return Priority.class;
	}

	/** Prüft auf Gleichheit */
	public boolean equals(Object x, Object y) throws HibernateException
	{
		// Two nulls count as equal; a single null counts as unequal.
		if ((x == null) || (y == null))
			return x == y;
		else if ((x instanceof Priority) && (y instanceof Priority))
			return x.equals(y);
		else
			return false;
	}

	/** Es wird empfohlen immer 'x' zurück zu liefern */
	public Object deepCopy(Object x) throws HibernateException
	{
		if (x instanceof Priority)
		{
			Priority src = (Priority)x;
			// The copy is the instance looked up by its numeric code; any other type yields null.
			return Priority.getByCode(src.getCode());
		}
		else
			return null;
	}

	/** Ist das Objekt veränderlich */
	public boolean isMutable()
	{
		// false=>String
		return false;
	}

	/** Einen Hashwert liefern */
	public int hashCode(Object x) throws HibernateException
	{
		// Throws NullPointerException for null.
		return x.hashCode();
	}
	
	/** User Type Persistence */
	public Object nullSafeGet(ResultSet result, String[] names, SessionImplementor session, Object owner) throws HibernateException, SQLException
	{
		// Read as an Integer, so a NULL column maps to null instead of 0.
		Integer code = IntegerType.INSTANCE.nullSafeGet(result, names[0], session);
		if (code == null)
			return null;
		else
			return Priority.getByCode(code);
	}

	/** User Type Persistence */
	public void nullSafeSet(PreparedStatement statement, Object value, int index, SessionImplementor session) throws HibernateException, SQLException
	{
		if (value == null)
			statement.setNull(index, Types.SMALLINT);
		else
		{
			Priority priority = (Priority)value;
			// Written with setInt into the SMALLINT column, so the code must fit that column's
			// range.
			statement.setInt(index, priority.getCode());
		}
	}

	/** flatten des Objekts */
	public Serializable disassemble(Object value) throws HibernateException
	{
		return (Serializable)value;
	}

	public Object assemble(Serializable cached, Object owner) throws HibernateException
	{
		return cached;
	}

	public Object replace(Object original, Object target, Object owner) throws HibernateException
	{
		return original;
	}
}
