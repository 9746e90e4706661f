/*
 * Serves text modules and groups them by group name, working over the list getAll() returns.
 * getGroups collects the distinct group names in first-seen order, and getListByGroup returns the
 * modules of one group in their natural sort order. load() reads the records through PersistUtil.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.impl.TextModuleModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

public
class TextModuleService extends AbstractService<TextModuleModel> {

    @SuppressWarnings("unchecked")
    public List<String> getGroups() {
        Vector<String> out = new Vector<String>();
        
        Iterator iter = getAll().iterator();
        while (iter.hasNext()) {
            TextModuleModel m = (TextModuleModel) iter.next();
            // Vector.contains compares with equals and accepts null, so a null group name is also
            // recorded once.
            if (!out.contains(m.getGroupName())) {
                out.add(m.getGroupName());
            }
        }
        
        return out;
    }

    /**
     * 
     * @param group
     * @return
     */
    @SuppressWarnings("unchecked")
    public Set<TextModuleModel> getListByGroup(String group) {
        // TreeSet orders by the models' compareTo, so TextModuleModel must be Comparable; two
        // modules that compare as equal keep only the first one added.
        SortedSet<TextModuleModel> out = new TreeSet<TextModuleModel>();
        
        Iterator iter = getAll().iterator();
        while (iter.hasNext()) {
            TextModuleModel m = (TextModuleModel) iter.next();
            // A null group argument selects modules with no group name; otherwise String.equals
            // compares exactly and case-sensitively.
            if (m.getGroupName() == null ? group == null : m.getGroupName().equals(group)) {
                out.add(m);
            }
        }
        
        return out;
    }
    
    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    @Override
	public TextModuleModel create() {
		return new TextModuleModelImpl();
	}

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#load()
     */
    @Override
    protected List load() {
        return PersistUtil.getInstance().getAll(TextModuleModel.class);
    }

}
