/*
 * Service for MwstModel records, compared by corporation and then by name. load seeds three
 * default records when none are stored, provided the accounts numbered 1775, 1771 and 1770 exist,
 * and then queries again. getDefaultMwst returns the first record of getAll, and getByCorporation
 * filters the records by corporation.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MwstService
extends AbstractService<MwstModel>
{
	public class MwstComparator implements Comparator<MwstModel>
	{
		public MwstComparator()
		{
			super();
		}

		private String getCompareKey(MwstModel m)
		{
			// The key is the corporation's string form, a colon and the name, lowercased. For
			// example, a corporation printing "A" and the name "Voller Satz" give "a:voller satz";
			// a null corporation is appended as "null".
			StringBuffer sb = new StringBuffer();
			sb.append(m.getCorporation());
			sb.append(":");
			sb.append(m.getName());
			return sb.toString().toLowerCase();
		}
		
		public int compare(MwstModel o1, MwstModel o2)
		{
			String s1 = getCompareKey(o1);
			String s2 = getCompareKey(o2);
			// Because both keys are lowercased, records differing only in case compare as equal.
			return s1.compareTo(s2);
		}
	}
	
	public MwstService()
	{
		comparator = new MwstComparator();
	}
	
	@Override
    public MwstModel create()
    {
	    return new MwstModelImpl();
    }
	
	public MwstModel getDefaultMwst()
	{
		List<MwstModel> models = getAll();
		// Returns whichever record getAll lists first, or null when there are none.
		if(models.size() > 0) return models.get(0);
		return null;
	}
	
	public List<MwstModel> getByCorporation(CorporationModel corporation)
	{
		List<MwstModel> models = new LinkedList<MwstModel>();
		for(MwstModel model : getAll()) if(model.getCorporation() != null && model.getCorporation().equals(corporation)) models.add(model);
		
		return models;
	}
	
	@Override
    protected List<MwstModel> load()
    {
		List<MwstModel> models = PersistUtil.getInstance().getAll(MwstModelImpl.class);
		// An empty table triggers seeding and a second query. If any of the three accounts is
		// missing, nothing is created, the empty list is returned, and the next load tries again.
		if(models.size() == 0)
		{
			createDefaultMwsts();
			models = PersistUtil.getInstance().getAll(MwstModelImpl.class);
		}
		
	    return models;
    }
	
	private void createDefaultMwsts()
	{
		AccountService accountService	= ModelHelper.getServices().getAccountService();
		AccountModel ust16				= accountService.getByNumber(1775);
		AccountModel ust7				= accountService.getByNumber(1771);
		AccountModel ust0				= accountService.getByNumber(1770);
		// All three accounts must exist; otherwise no record is created at all.
		if(ust16 != null && ust7 != null && ust0 != null)
		{
			// All three records go into one Transaction and are stored together by the single
			// store call below.
			Transaction trans = new Transaction();
			MwstModel model = new MwstModelImpl();
			model.setName("voller Satz");
			model.setValue(16.0);
			model.setAccount(ust16);
			trans.add(model);
			
			model = new MwstModelImpl();
			model.setName("halber Satz");
			model.setValue(7.0);
			model.setAccount(ust7);
			trans.add(model);
			
			model = new MwstModelImpl();
			model.setName("Ausland");
			model.setValue(0.0);
			model.setAccount(ust0);
			trans.add(model);
			
			trans.store();
		}
	}
}
