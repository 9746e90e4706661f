package de.garvirel.pleasure.backend.persistence.type;

import de.garvirel.pleasure.backend.model.misc.PaymentType;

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
 * Spezielle Hibernate Persistierung der Klasse 'PaymentType'
 */
public class PaymentTypeType implements UserType
{
	/** Type beim Speichern in der Datenbank */
	public int[] sqlTypes()
	{
		// Stored as a single VARCHAR column that holds the payment type code.
		return new int[] { Types.VARCHAR };
	}

	/** Liefert den Type */
	public Class returnedClass()
	{
		return PaymentType.class;
	}

	/** Prüft auf Gleichheit */
	public boolean equals(Object x, Object y) throws HibernateException
	{
		// Two nulls count as equal; a single null counts as unequal.
		if ((x == null) || (y == null))
			return x == y;
		else if ((x instanceof PaymentType) && (y instanceof PaymentType))
			return x.equals(y);
		else
			return false;
	}

	/** Es wird empfohlen immer 'x' zurück zu liefern */
	public Object deepCopy(Object x) throws HibernateException
	{
		if (x instanceof PaymentType)
		{
			PaymentType src = (PaymentType)x;
			// The copy is the instance looked up by code; any non-PaymentType yields null.
			return PaymentType.get(src.getCode());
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
			return PaymentType.get(code);
	}

	/** User Type Persistence */
	public void nullSafeSet(PreparedStatement statement, Object value, int index, SessionImplementor session) throws HibernateException, SQLException
	{
		if (value == null)
			statement.setNull(index, Types.VARCHAR);
		else
		{
			PaymentType paymentType = (PaymentType)value;
			statement.setString(index, paymentType.getCode());
		}
	}

	/** Flatten des Objekts */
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
