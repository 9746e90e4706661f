/*
 * Serves dunning levels grouped by corporation. getAll(corporation) filters the service's full
 * list and sorts it by the models' natural ordering. The first, last, next and existence queries
 * are all built on that sorted list. Each call rebuilds the list, so results always follow the
 * current contents of getAll().
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.impl.DunningLevelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DunningLevelService 
extends AbstractService<DunningLevelModel>
{
	private Log	log;
	
	public DunningLevelService()
	{
		log = LogFactory.getLog(getClass());
	}
	
	public DunningLevelModel get(Long iD)
	{
		// Same linear ID scan as elsewhere; stored IDs must be non-null and a null argument
		// returns null.
		for(DunningLevelModel model : getAll()) if(model.getID().equals(iD)) return model;
		return null;
	}
	
	public boolean hasDunningLevels(final CorporationModel corporation)
	{
		return getAll(corporation).size() > 0;
	}
	
	public List<DunningLevelModel> getAll(CorporationModel corporation)
	{
		List<DunningLevelModel> levels = new LinkedList<DunningLevelModel>();
		// Levels without a corporation are skipped rather than compared.
		for(DunningLevelModel level : getAll()) if(level.getCorporation() != null && level.getCorporation().equals(corporation)) levels.add(level);
		// Requires DunningLevelModel to be Comparable; this ordering decides which level counts as
		// first, last and next.
		Collections.sort(levels);
		return levels;
	}
	
	public DunningLevelModel getFirstLevel(CorporationModel corporation)
	{
		List<DunningLevelModel> all = getAll(corporation);
		if(all.size() == 0) return null;
		return all.iterator().next();
	}
	
	public DunningLevelModel getLastLevel(CorporationModel corporation)
	{
		List<DunningLevelModel> all = getAll(corporation);
		if(all.size() == 0) return null;
		// Reversing affects only the fresh list built above, not the service's own list.
		Collections.reverse(all);
		return all.iterator().next();
	}
	
	public DunningLevelModel getNextLevel(DunningLevelModel matcher, CorporationModel corporation)
	{
		// Returns the first level in sorted order whose level number is strictly greater. With a
		// list sorted as 1, 2, 3, a matcher at level 2 yields 3, and a matcher at 3 yields null.
		for(DunningLevelModel level : getAll(corporation))
		{
			if(level.getLevel() > matcher.getLevel())
			{
				log.info("next for " + matcher.getLevel() + " => " + level.getLevel());
				return level;
			}
		}
		
		log.info("no next found for " + matcher.getLevel());
		return null;
	}

	@Override
    public DunningLevelModel create()
    {
	    return new DunningLevelImpl();
    }

	@Override
    protected List<DunningLevelModel> load()
    {
	    return PersistUtil.getInstance().getAll(DunningLevelImpl.class);
    }
}
