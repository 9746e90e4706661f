/*
 * Keeps an ordered list of Long ids without nulls or duplicates, together with a name, date, type
 * and string id, and notifies listeners of changes. Setting the name or type, and each add or
 * remove that takes effect, ends in fireModelChanged, which first calls the subclass's sort.
 * Adding or removing ids turns a search set into a default one. An attached file context points
 * back to this set.
 */
package de.garvirel.pleasure.backend.set.old;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

abstract class AbstractModelSet implements ModelSet {
	private String id;
	private int type;
	private Date date;
	/**
	 * A listener added twice is stored twice here but is notified once per change, because
	 * fireModelChanged copies the list into a HashSet.
	 */
	private LinkedList<ModelChangeListener> listeners;
	private SetFileContext fileContext;
	private String name;
	private LinkedList<Long> data;
	private boolean editable;

	AbstractModelSet() {
		type = TYPE_DEFAULT;
		date = new Date();
		listeners = new LinkedList<ModelChangeListener>();
		fileContext = null;
		name = null;
		data = new LinkedList<Long>();
		editable = true;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean b) {
		editable = b;
	}

	/**
	 * The id is assigned on the first call, so a set without setID gets a random UUID string and
	 * then keeps it.
	 */
	public String getID() {
		if (id == null)
			id = UUID.randomUUID().toString();
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date d) {
		date = d;
	}

	public boolean isTypeDefault() {
		return (type == TYPE_DEFAULT);
	}

	public boolean isTypeSearch() {
		return (type == TYPE_SEARCH);
	}

	public boolean isTypeLocked() {
		return (type == TYPE_LOCKED);
	}

	public boolean isTypeNew() {
		return (type == TYPE_NEW);
	}

	public void setType(int i) {
		// Only the four ModelSet constants pass; for example, 5 throws before type changes and no
		// event fires.
		if (!(i == TYPE_DEFAULT || i == TYPE_SEARCH || i == TYPE_LOCKED || i == TYPE_NEW)) {
			throw new IllegalArgumentException("type must be either TYPE_DEFAULT, TYPE_SEARCH, TYPE_LOCKED or TYPE_NEW");
		}
		type = i;
		fireModelChanged();
	}

	public int getType() {
		return type;
	}

	public void addModelChangeListener(ModelChangeListener l) {
		listeners.add(l);
	}

	public void removeModelChangeListener(ModelChangeListener l) {
		listeners.remove(l);
	}

	public void removeAllModelChangeListeners() {
		listeners.clear();
	}

	public void fireModelChanged() {
		// Sorting comes before notification so that listeners read elements in display order, at
		// the cost of one full sort per event.
		sort();
		ModelChangeEvent e = new ModelChangeEvent(this);
		// Iterating a copy lets a listener register or remove listeners during its callback; the
		// HashSet does not keep registration order.
		HashSet<ModelChangeListener> _listeners = new HashSet<ModelChangeListener>(listeners);
		for (ModelChangeListener l : _listeners) {
			l.modelChanged(e);
		}
	}

	public void add(Collection<Long> ids) {
		if (ids != null) {
			for (Long id : ids) {
				if (id != null && !data.contains(id)) {
					data.add(id);
				}
			}
			// Any non-null collection, even one that adds nothing new, turns a search set into a
			// default set and fires an event.
			if (type == TYPE_SEARCH) {
				type = TYPE_DEFAULT;
			}
			fireModelChanged();
		}
	}

	public void replace(Collection<Long> ids) {
		// If ids is null, add does nothing, so the set is left empty and no event fires.
		data.clear();
		add(ids);
	}

	public void add(Long id) {
		if (id != null && !data.contains(id)) {
			data.add(id);
			if (type == TYPE_SEARCH) {
				type = TYPE_DEFAULT;
			}
			fireModelChanged();
		}
	}

	public Long element(int index) {
		// An index at or past the end gives null; a negative index passes this check, and
		// LinkedList.get then throws.
		if (data.size() > index) {
			return data.get(index);
		} else {
			return null;
		}
	}

	public Collection<Long> elements() {
		return Collections.unmodifiableList(data);
	}

	public Iterator<Long> iterator() {
		return Collections.unmodifiableList(data).iterator();
	}

	public void createFileContext() {
		fileContext = new SetFileContext(this);
	}

	public void setFileContext(File f) {
		fileContext = new SetFileContext(this);
		fileContext.setFile(f);
	}

	public SetFileContext getFileContext() {
		return fileContext;
	}

	public void unregisterFileContext() {
		fileContext = null;
	}

	public void setName(String name) {
		this.name = name;
		fireModelChanged();
	}

	public String getName() {
		return name;
	}

	public void remove(Long pk) {
		if (data.contains(pk)) {
			// pk is a Long, so this calls List.remove(Object) and removes by value, not by index.
			data.remove(pk);
			if (fileContext != null) {
			}
			if (getType() == TYPE_SEARCH) {
				setType(TYPE_DEFAULT);
			}
			fireModelChanged();
		}
	}

	public void remove(Collection<Long> ids) {
		for (Long id : ids) {
			if (data.contains(id)) {
				data.remove(id);
			}
		}
		if (getType() == TYPE_SEARCH) {
			setType(TYPE_DEFAULT);
		}
		fireModelChanged();
	}

	public void removeAll() {
		data.clear();
		if (getType() == TYPE_SEARCH) {
			setType(TYPE_DEFAULT);
		}
		fireModelChanged();
	}

	public int size() {
		return data.size();
	}

	public boolean contains(Long pk) {
		return data.contains(pk);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append(" (");
		sb.append(size());
		sb.append(")");
		return sb.toString();
	}

	protected List<Long> getData() {
		// Returns the live list so that subclasses can sort and scan it; changes made through it
		// fire no event.
		return data;
	}

}
