/*
 * Combo box of model sets from the SetUtil manager: all sets, customer sets only or person sets
 * only, sorted with customer sets first and then by name, with an optional blank first entry.
 * refreshModel rebuilds the list, keeps the previous selection if it is still there and otherwise
 * selects the first entry. It runs at construction and, after setAutoUpdateEnabled(true) registers
 * the box with the manager, on each model change event. The inner renderer shows every set as its
 * name and size with a person or customer icon.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ModelSetComboBox extends WJComboBox implements ModelChangeListener {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_CUSTOMER_SETS = 1;
    public static final int TYPE_PERSON_SETS = 2;


    /**
     * One comparator serves every combo box; it keeps no state.
     */
    private static final ModelSetComparator comparator = new ModelSetComparator();


    private CollectionComboBoxModel model;
    private boolean allowNullValue;
    private int type;

    public ModelSetComboBox() {
        this(false, TYPE_ALL);
    }

    public ModelSetComboBox(boolean allowNullValue) {
        this(allowNullValue, TYPE_ALL);
    }

    public ModelSetComboBox(int type) {
        this(false, type);
    }    

    /**
     * The arguments are stored only after the model and renderer are installed, and refreshModel
     * runs last, once both are in place.
     */
    public ModelSetComboBox(boolean allowNullValue, int type) {
        this.model = new CollectionComboBoxModel();
        this.allowNullValue = false;
        this.type = TYPE_ALL;


        setModel(model);
        setRenderer(new ModelSetCellRenderer());
        
        this.allowNullValue = allowNullValue;
        this.type = type;
        refreshModel();
    }

    /**
     * Stores the type but does not reload; refreshModel must be called before the list reflects
     * it.
     */
    public void setType(int i) {
        this.type = i;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setAutoUpdateEnabled(Boolean b) {
        if(b) {
            SetUtil.getManager().addModelChangeListener(this);
        } else {
            SetUtil.getManager().removeModelChangeListener(this);
        }
    }

    // ModelChangeListener
    public void modelChanged(ModelChangeEvent event) {
        refreshModel();
    }

    public ModelSet getSelectedSet() {
        Object o = getSelectedItem();
        if(o instanceof ModelSet) {
            return (ModelSet)o;
        } else {
            return null;
        }
    }

    /**
     * null selects index 0, which is the blank entry when null values are allowed and otherwise
     * the first set; on an empty list setSelectedIndex(0) throws IllegalArgumentException.
     */
    public void setSelectedItem(ModelSet set) {
        if(set == null) {
            super.setSelectedIndex(0);
        } else {
            super.setSelectedItem(set);
        }
    }

    public void refreshModel() {
        // The selection is read before the data is replaced, so it can be restored afterwards.
        ModelSet selected = getSelectedSet();

        List sets = new LinkedList();

        // A type other than the three constants leaves the empty list, so the box ends up empty or
        // holding only the blank entry.
        switch(type) {
            case TYPE_ALL:
                sets = SetUtil.getManager().getModelSets();
                break;
            case TYPE_CUSTOMER_SETS:
                sets = SetUtil.getManager().getCustomerSets();
                break;
            case TYPE_PERSON_SETS:
                sets = SetUtil.getManager().getPersonSets();
                break;
        }

        // The sort has to come before the blank String is added, since the comparator casts each
        // element to ModelSet.
        Collections.sort(sets, comparator);

        if(allowNullValue) sets.add(0, " ");

        model.setData(sets);

        if(selected != null && sets.contains(selected)){
            setSelectedItem(selected);
        } else {
            // With no previous selection or a vanished one, the first entry is chosen, the blank
            // entry when allowed; an empty list selects nothing.
            if(sets.size() > 0) setSelectedIndex(0);
        }
    }

    private class ModelSetCellRenderer implements ListCellRenderer {

	private JLabel label;

	private ModelSetCellRenderer() {
	    label = new JLabel();

	    label.setOpaque(true);
	    label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public Component getListCellRendererComponent(JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
	    if(value instanceof ModelSet) {
		ModelSet set = (ModelSet)value;

		StringBuffer sb = new StringBuffer();
		sb.append(set.getName());
		sb.append(" (").append(set.size()).append(")");
		label.setText(sb.toString());

                if(set instanceof PersonSet) {
                    label.setIcon(WJResources.getLoader().getIcon("images/sets/2012-person-set.png"));
                } else {
                    label.setIcon(WJResources.getLoader().getIcon("images/sets/2012-customer-set.png"));
                }
                
	    } else {
		// The blank entry, and any value that is not a ModelSet, shows a single space with no
		// icon.
		label.setText(" ");
                label.setIcon(null);
	    }

            
            // The label is shared by every row, so the background has to be set on each call in
            // both cases.
            if(isSelected) label.setBackground(GUI.SELECTION_BG_COLOR);
            else label.setBackground(Color.white);
            
	    return label;
	}
    }

    /**
     * Customer sets come first and are ordered by name among themselves; when o1 is not a customer
     * set, names are compared only if o2 is a person set, otherwise o1 sorts after o2. E.g.
     * customer set "B" against person set "A" returns -1, so "B" comes first.
     */
    private static class ModelSetComparator implements Comparator<ModelSet> {
        public int compare(ModelSet o1, ModelSet o2) {
            String n1 = o1.getName();
            String n2 = o2.getName();

            if(o1 instanceof CustomerSet) {
                if(o2 instanceof CustomerSet) {
                    return n1.compareTo(n2);
                } else {
                    return -1;
                }
            } else {
                if(o2 instanceof PersonSet) {
                    return n1.compareTo(n2);
                } else {
                    return 1;
                }
            }
        }
    }
}
