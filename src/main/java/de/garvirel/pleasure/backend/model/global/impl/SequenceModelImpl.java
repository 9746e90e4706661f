/*
 * Describes a corporation's numbered sequence and turns counter values into identifiers made of
 * prefix, the value formatted with the DecimalFormat pattern in numberFormat, and suffix. Counter
 * values come from PersistUtil. The insert and update hooks create PersistUtil's backing sequence
 * when it is missing, and the delete hook drops it. Instances sort by name, ignoring case.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SequenceModelImpl extends AbstractDefaultModel implements SequenceModel, Comparable
{
	private String name = null;
	private String prefix = null;
	private String suffix = null;
	private String numberFormat = null;
	private boolean active = true;
	
	private CorporationModel corporation = null;
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
	
	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}
	
	public String getSuffix()
	{
		return suffix;
	}
	
	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}
	
	public String getNumberFormat()
	{
		return this.numberFormat;
	}
	
	/**
	 * Draws the next counter value through PersistUtil; when that value is null no formatting
	 * happens and null is returned.
	 */
	public String getNext()
	{
		Long value = PersistUtil.getInstance().getNextFromSequence(this);
		if (value != null)
		{
			return createCompositeNumber(value);
		}
		return null;
	}
	
	/**
	 * Formats the fixed value 123 with the current settings and does not call PersistUtil, so the
	 * counter does not advance.
	 */
	public String getExample()
	{
		return createCompositeNumber(new Long(123L));
	}
	
	
	public void setNumberFormat(String numberFormat)
	{
		this.numberFormat = numberFormat;
	}
	
	public boolean getActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	/**
	 * Lower-cases both names, so beta and Alpha order with Alpha first; any other argument type
	 * compares as 0.
	 */
	public int compareTo(Object other)
	{
		if (other instanceof SequenceModelImpl)
		{
			SequenceModelImpl otherSequence = (SequenceModelImpl)other;
			return this.name.toLowerCase().compareTo(otherSequence.name.toLowerCase());			
		}
		return 0;
	}
	
	public CorporationModel getCorporation()
	{
		return corporation;
	}
	
	public void setCorporation(CorporationModel corporation)
	{
		this.corporation = corporation;
	}
	
	public String toString()
	{
		return this.name;
	}

	
	/**
	 * Creation is guarded by an existence check, so repeated saves reuse the backing sequence;
	 * afterUpdate repeats the same guard.
	 */
	public void afterInsert()
	{
		if (!PersistUtil.getInstance().sequenceExists(this))
		{
		    PersistUtil.getInstance().createSequence(this);
		}
	}
	
    public void afterUpdate()
    {
        if (!PersistUtil.getInstance().sequenceExists(this))
        {
            PersistUtil.getInstance().createSequence(this);
        }
    }
	
	protected void afterDelete()
	{
		PersistUtil.getInstance().deleteSequence(this);
		
		super.afterDelete();
	}
	
	/**
	 * Example: prefix R-, numberFormat 00000, suffix /A and value 123 give R-00123/A.
	 */
	private String createCompositeNumber(Long value)
	{
		StringBuffer sb = new StringBuffer();
		NumberFormat numForm = new DecimalFormat(this.numberFormat);
		
		// Skipping null matters because StringBuffer would append the text null; the suffix check
		// below does the same.
		if (prefix != null && ! "".equals(prefix))
		{
			sb.append(prefix);
		}
		sb.append(numForm.format(value));
		
		if (suffix != null && ! "".equals(suffix))
		{
			sb.append(suffix);
		}
		return sb.toString();
	}
	
}
