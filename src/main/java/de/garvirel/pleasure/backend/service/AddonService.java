package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.impl.AddonModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The service for accessing addons.
 *
 */
public class AddonService extends AbstractService<AddonModel> {

    /**
     * Returns the addons filtered by their active flag.
     * @return the list in sorted order
     */
    public List<AddonModel> getActive() {
        Vector<AddonModel> active = new Vector<AddonModel>();
        for (AddonModel model : getAll()) {
            if (model.isActive()) {
                active.add(model);
            }
        }
        Collections.sort(active, comparator);
        return Collections.unmodifiableList(active);
    }

    /**
     * If a product group is deleted,
     * then the removed product groups are
     * also removed from the addons.
     * @param group the product group to be removed
     * @return the addons the group was removed from
     */
    public List<AddonModel> removeProductGroup(ProductGroupModel group) {
        log.info("removing productgroup " + group.getName() + " from addons");
        List<AddonModel> changed = new Vector<AddonModel>();
        for (AddonModel model : getAll()) {
            if (model.getProductGroups().contains(group)) {
                model.getProductGroups().remove(group);
                model.save();
                changed.add(model);
            }
        }
        return changed;
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    public AddonModel create() {
        return new AddonModelImpl();
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#load()
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List load() {
        return PersistUtil.getInstance().getAll(AddonModelImpl.class);
    }
}
