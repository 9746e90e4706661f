/*
 * AbstractService for newsletter types: load fetches every NewsletterTypeImpl through PersistUtil,
 * and the constructor installs a comparator that orders types by name.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.global.impl.NewsletterTypeImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Comparator;
import java.util.List;

public class NewsletterTypeService
extends AbstractService<NewsletterTypeModel>
{
	public NewsletterTypeService()
	{
		super();
		this.comparator = new NewsletterTypeComparator();
	}

	@Override
    protected List<NewsletterTypeModel> load()
    {
		return PersistUtil.getInstance().getAll(NewsletterTypeImpl.class);
    }

	@Override
    public NewsletterTypeModel create()
    {
	    return new NewsletterTypeImpl();
    }
	
	private class NewsletterTypeComparator implements Comparator<NewsletterTypeModel>
	{
		public int compare(NewsletterTypeModel o1, NewsletterTypeModel o2)
		{
			// Plain String comparison is case-sensitive, so "Zeta" sorts before "alpha", and a
			// type with a null name as the receiver throws a NullPointerException.
			return o1.getName().compareTo(o2.getName());
		}
	}
}
