package de.garvirel.pleasure.backend.persistence.type;

import de.garvirel.pleasure.backend.model.misc.PersonType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.type.StringType;
import org.hibernate.usertype.UserType;

/**
 * Spezielle Hibernate Persistierung der Klasse 'PersonType'
 */
public class PersonTypeType implements UserType
{
	/** Type beim Speichern in der Datenbank */
	public int[] sqlTypes()
	{
		// Stored as a single VARCHAR column that holds the person type code.
		return new int[] { Types.VARCHAR };
	}

	/** Liefert den Type */
	public Class returnedClass()
	{
		return PersonType.class;
	}

	/** Prüft auf Gleichheit */
	public boolean equals(Object x, Object y) throws HibernateException
	{
		// Two nulls count as equal; a single null counts as unequal.
		if ((x == null) || (y == null))
			return x == y;
		else if ((x instanceof PersonType) && (y instanceof PersonType))
			return x.equals(y);
		else
			return false;
	}

	/** Es wird empfohlen immer 'x' zurück zu liefern */
	public Object deepCopy(Object x) throws HibernateException
	{
		if (x instanceof PersonType)
		{
			PersonType src = (PersonType)x;
			// The copy is the instance looked up by code; any non-PersonType yields null.
			return PersonType.getByCode(src.getCode());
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
		// Only the first column name is read; a NULL column maps to null.
		String code = StringType.INSTANCE.nullSafeGet(result, names[0], session);
		if (code == null)
			return null;
		else
			return PersonType.getByCode(code);
	}

	/** User Type Persistence */
	public void nullSafeSet(PreparedStatement statement, Object value, int index, SessionImplementor session) throws HibernateException, SQLException
	{
		if (value == null)
			statement.setNull(index, Types.VARCHAR);
		else
		{
			PersonType personType = (PersonType)value;
			statement.setString(index, personType.getCode());
		}
	}

	/** flatten des Objekts */
	public Serializable disassemble(Object value) throws HibernateException
	{
		// The value must be Serializable, otherwise ClassCastException.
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
