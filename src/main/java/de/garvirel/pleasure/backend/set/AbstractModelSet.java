/*
 * Holds an ordered, duplicate-free list of record IDs together with owner, name and flags, and
 * tells listeners about changes. Adding or removing IDs clears the temporary flag and calls
 * fireModelChanged, which sorts through the subclass's sort() on the caller's thread and then
 * sends events from one shared daemon thread. For persistence, beforeSave writes the IDs into
 * dataJSON as a JSON array and afterLoad reads them back through add; save hands the set to
 * PersistUtil.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

public abstract class AbstractModelSet extends AbstractDefaultModel implements ModelSet {

	/**
	 * A single shared daemon thread delivers change events in submission order, but listeners
	 * run off the caller's thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "model-set-events");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Listeners are added and removed on the caller's thread but read on the event thread, which
	 * copies them before each delivery.
	 */
	private LinkedList<ModelChangeListener> listeners = new LinkedList<ModelChangeListener>();

	private UserModel owner = null;

	private String name = null;

	/**
	 * Record IDs in set order; the add methods skip nulls and IDs already present.
	 */
	private List<Long> data = new LinkedList<Long>();

	private List<Long> oldData = new LinkedList<Long>();

	private boolean editable = true;

	/**
	 * Marks a set that has not yet been changed; any add, remove or removeAll that goes through
	 * resets it to false.
	 */
	private boolean temporary = false;

	private boolean locked = false;

	private boolean shared = false;

	private int orderNumber = 0;

	private String searchXML;

	/**
	 * Stored form of data, filled in by beforeSave and read back by afterLoad.
	 */
	private String dataJSON;

	/**
	 * The owner defaults to the user logged into the application when the set is created.
	 */
	protected AbstractModelSet() {
		owner = Application.getUser();
	}

	public String getSearchXML() {
		return searchXML;
	}

	public void setSearchXML(String searchXML) {
		this.searchXML = searchXML;
	}

	public UserModel getOwner() {
		return owner;
	}

	public void setOwner(UserModel owner) {
		this.owner = owner;
	}

	public boolean getShared() {
		return shared;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean getTemporary() {
		return temporary;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public boolean getEditable() {
		return editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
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

	public String getDataJSON() {
		return dataJSON;
	}

	public void setDataJSON(String dataJSON) {
		this.dataJSON = dataJSON;
	}

	public List<Long> getOldData() {
		return oldData;
	}

	public void setOldData(List<Long> oldData) {
		this.oldData = oldData;
	}

	/**
	 * The IDs pass through a HashSet to drop duplicates, so the JSON array does not keep the list
	 * order.
	 */
	@Override
	protected void beforeSave() {
		JSONArray json = new JSONArray();
		for (Long id : new HashSet<Long>(elements())) {
			json.add(id);
		}
		dataJSON = json.toJSONString();
	}

	@Override
	protected void afterLoad() {
		if (!StringUtils.isEmpty(dataJSON)) {
			JSONParser parser = new JSONParser();

			try {
				Object obj = parser.parse(dataJSON);
				JSONArray array = (JSONArray) obj;

				add(array);
			} catch (Exception exc) {
				LogFactory.getLog(getClass()).error("error parsing data-json", exc);
			}
		}
	}

	public abstract void sort();

	/**
	 * Listeners run later on the shared thread and see the set as it is at that moment. Copying
	 * into a HashSet lets listeners add or remove themselves during delivery, but the call order
	 * is then not the order in which they registered.
	 */
	public void fireModelChanged() {
		sort();
		executor.execute(new Runnable() {
			public void run() {
				ModelChangeEvent event = new ModelChangeEvent(
						AbstractModelSet.this);
				for (ModelChangeListener listener : new HashSet<ModelChangeListener>(
						listeners)) {
					listener.modelChanged(event);
				}
			}
		});
	}

	/**
	 * A null collection is ignored as a whole. Otherwise an event fires even if every ID was
	 * already present.
	 */
	public void add(Collection<Long> ids) {
		if (ids != null) {
			for (Long id : ids) {
				if (id != null && !data.contains(id))
					data.add(id);
			}
			if (temporary)
				temporary = false;
			fireModelChanged();
		}
	}

	/**
	 * Data is cleared first, so add fires one event for the new contents.
	 */
	public void replace(Collection<Long> ids) {
		data.clear();
		add(ids);
	}

	/**
	 * Nothing happens, and no event fires, for null or an ID that is already present.
	 */
	public void add(Long id) {
		if (id != null && !data.contains(id)) {
			data.add(id);
			if (temporary)
				temporary = false;
			fireModelChanged();
		}
	}

	/**
	 * An index at or beyond the size gives null instead of an exception.
	 */
	public Long element(int index) {
		if (data.size() > index)
			return data.get(index);
		return null;
	}

	/**
	 * A read-only view of the current list that still reflects later adds and removes.
	 */
	public Collection<Long> elements() {
		return Collections.unmodifiableList(data);
	}

	public Iterator<Long> iterator() {
		return Collections.unmodifiableList(data).iterator();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized boolean save() {
		return PersistUtil.getInstance().store(this);
	}

	/**
	 * pk is a Long, so data.remove removes by value, not by index. An event fires only if the ID
	 * was present.
	 */
	public void remove(Long pk) {
		if (data.contains(pk)) {
			data.remove(pk);
			if (temporary)
				temporary = false;
			fireModelChanged();
		}
	}

	/**
	 * Unlike remove(Long), this clears temporary and fires an event even if none of the IDs were
	 * present.
	 */
	public void remove(Collection<Long> ids) {
		for (Long id : ids) {
			if (data.contains(id)) {
				data.remove(id);
			}
		}
		if (temporary)
			temporary = false;
		fireModelChanged();
	}

	public void removeAll() {
		data.clear();
		if (temporary)
			temporary = false;
		fireModelChanged();
	}

	public int size() {
		return data.size();
	}

	public boolean contains(Long pk) {
		return data.contains(pk);
	}

	/**
	 * Returns the live list; changes made through it bypass duplicate checks, events and the
	 * temporary flag.
	 */
	public List<Long> getData() {
		return data;
	}

	public void setData(List<Long> data) {
		this.data = data;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append(" (");
		sb.append(size());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * The set created most recently sorts first, e.g. creation times 200 and 100 compare as -1, so
	 * 200 comes first.
	 */
	public int compareTo(ModelSet o) {
		Long thisTime = this.getCreated().getTime();
		Long otherTime = o.getCreated().getTime();
		return -thisTime.compareTo(otherTime);
	}


}
