/*
 * Manages measurement units, each with a group, titles, an abbreviation and a factor within its
 * group (hours 1, minutes 1/60, days 8). The constructor installs a comparator that sorts by group
 * code and, within one group, by ascending factor. When load() finds at most one stored unit it
 * saves four default units and reads the list again. Lookups scan getAll() in order and return the
 * first match or null.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.global.impl.UnitModelImpl;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public
class UnitService extends AbstractService<UnitModel> {

    public
    UnitService() {
        super.comparator = new UnitComparator();
    }
    
    @Override
    protected List<UnitModel> load() {
        List<UnitModel> list =PersistUtil.getInstance().getAll(UnitModelImpl.class);
        
        // An empty table and a table with a single unit both trigger the defaults, so a lone
        // stored unit ends up alongside the four defaults.
        if (list.size() <= 1) {
            createDefaultUnits();
            list = PersistUtil.getInstance().getAll(UnitModelImpl.class);
        }
        
        return list;
    }
    
    public
    List<UnitModel> getByType(UnitGroup group) {
        List<UnitModel> list = new LinkedList<UnitModel>();
        
        for (UnitModel model : getAll()) {
            // getUnitGroup() must be non-null on every unit, because equals is called on it.
            if (model.getUnitGroup().equals(group)) {
                list.add(model);
            }
        }
        
        return list;
    }
    
    public
    boolean isSinglePieceUnit(UnitModel unit) {
        if (unit == null) {
            return false;
        }
        
        // Only a PIECE unit with a factor of exactly 1.0 counts; a PIECE unit with factor 12 does
        // not, and neither does a TIME unit with factor 1.
        return UnitGroup.PIECE.equals(unit.getUnitGroup()) && 1.0F == unit.getFactor(); 
    }

    public
    UnitModel getByAbbreviation(String abbr) {
        for (UnitModel model : getAll()) {
            // Exact, case-sensitive match: "STK" does not find "Stk". getAbbreviation() must be
            // non-null on every unit.
            if (model.getAbbreviation().equals(abbr)) {
                return model;
            }
        }
        return null;
    }
    
    public
    UnitModel getSinglePieceUnit() {
        for (UnitModel model : getAll()) {
            if (isSinglePieceUnit(model)) {
                return model;
            }
        }
        
        return null;
    }
    
    @Override
    public UnitModel create() {
        return new UnitModelImpl();
    }
    
    private
    void createDefaultUnits() {
        log.warn("creating default units");

        UnitModel unit;
        
        unit = create();
        unit.setUnitGroup(UnitGroup.PIECE);
        unit.setTitle("St\u00fcck");
        unit.setSingleTitle("St\u00fcck");
        unit.setAbbreviation("Stk");
        unit.setFactor(1);
        unit.save();
        
        unit = create();
        unit.setUnitGroup(UnitGroup.TIME);
        unit.setTitle("Minuten");
        unit.setSingleTitle("Minute");
        unit.setAbbreviation("min");
        // 1/60f is float division, about 0.0167, so a minute is one sixtieth of an hour; integer
        // 1/60 would be 0.
        unit.setFactor(1/60f);
        unit.save();
        
        unit = create();
        unit.setUnitGroup(UnitGroup.TIME);
        unit.setTitle("Stunden");
        unit.setSingleTitle("Stunde");
        unit.setAbbreviation("h");
        unit.setFactor(1f);
        unit.save();
        
        unit = create();
        unit.setUnitGroup(UnitGroup.TIME);
        unit.setTitle("Tage");
        unit.setSingleTitle("Tag");
        unit.setAbbreviation("d");
        // A day counts as 8 hours, not 24.
        unit.setFactor(8f);
        unit.save();
    }
    
    private
    class UnitComparator implements Comparator<UnitModel> {

        public
        int compare(UnitModel o1, UnitModel o2) {
            // Example within TIME: min (0.0167) sorts before h (1) before d (8); units of
            // different groups order by their group code strings.
            if (o1.getUnitGroup().equals(o2.getUnitGroup())) { 
                Float f1 = o1.getFactor();
                Float f2 = o2.getFactor();
                
                return f1.compareTo(f2);
            } else {
                return o1.getUnitGroup().getCode().compareTo(o2.getUnitGroup().getCode()); 
            }
        }
    }
    
}
