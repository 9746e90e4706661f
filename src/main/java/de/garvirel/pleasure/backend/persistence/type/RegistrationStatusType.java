/*
 * Hibernate UserType that stores a RegistrationStatus in one VARCHAR column as its code and turns
 * the code back into an object through RegistrationStatus.get. The type reports itself as
 * immutable, so assemble and replace return the given object and deepCopy does a fresh lookup
 * instead of copying fields. Null becomes SQL NULL on write, and a NULL column becomes null on
 * read.
 */
package de.garvirel.pleasure.backend.persistence.type;

import de.garvirel.pleasure.backend.model.event.RegistrationStatus;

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
 * Spezielle Hibernate Persistierung des Wertetyps "RegistrationStatus"
 */
public class RegistrationStatusType implements UserType
{
	/** Type beim Speichern in der Datenbank */
	public int[] sqlTypes()
	{
		return new int[] { Types.VARCHAR };
	}

	/** Liefert den Type */
	public Class returnedClass()
	{
		return RegistrationStatus.class;
	}

	/** Prüft auf Gleichheit */
	public boolean equals(Object x, Object y) throws HibernateException
	{
		// Identical references, including two nulls, are equal; a single null is unequal to
		// anything.
		if (x == y)
			return true;
		else if ((x == null) || (y == null))
			return false;
		else if ((x instanceof RegistrationStatus) && (y instanceof RegistrationStatus))
			return x.equals(y);
		else
			return false;
	}

	/** Es wird empfohlen immer 'x' zurück zu liefern */
	public Object deepCopy(Object x) throws HibernateException
	{
		// Looks the status up again by its code instead of cloning it; any other input, including
		// null, yields null.
		if (x instanceof RegistrationStatus)
			return get(((RegistrationStatus)x).getCode());
		else
			return null;
	}

	/** Ist das Objekt veränderlich */
	public boolean isMutable()
	{
		return false;
	}

	/** Einen Hashwert liefern */
	public int hashCode(Object x) throws HibernateException
	{
		// x must not be null, since its own hashCode is called.
		return x.hashCode();
	}

	/** User Type Persistence */
	public Object nullSafeGet(ResultSet result, String[] names, SessionImplementor session, Object owner) throws HibernateException, SQLException
	{
		// Only the first column name is read; a NULL column returns null without a lookup.
		String code = StringType.INSTANCE.nullSafeGet(result, names[0], session);
		if (code == null)
			return null;
		else
			return get(code);
	}

	/** User Type Persistence */
	public void nullSafeSet(PreparedStatement statement, Object value, int index, SessionImplementor session) throws HibernateException, SQLException
	{
		if (value == null)
			statement.setNull(index, Types.VARCHAR);
		else
			statement.setString(index, ((RegistrationStatus)value).getCode());
	}

	/** Liefert das Objekt zum gespeicherten Code */
	private RegistrationStatus get(String code)
	{
		return RegistrationStatus.get(code);
	}

	/** flatten des Objekts */
	public Serializable disassemble(Object value) throws HibernateException
	{
		// Caches the status object itself, so RegistrationStatus must be Serializable or this cast
		// throws ClassCastException.
		return (Serializable)value;
	}

	public Object assemble(Serializable cached, Object owner) throws HibernateException
	{
		return cached;
	}

	public Object replace(Object original, Object target, Object owner) throws HibernateException
	{
		// Because values are immutable, merging keeps the original object rather than copying into
		// the target.
		return original;
	}
}
