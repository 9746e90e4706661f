/*
 * Models a node of a catalog tree with a name, description, parent link and child set. replicate()
 * copies one node's own fields, and replicateDeep() copies the whole subtree, saving each copy
 * before its children are attached to it. Items sort and print by name.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

import java.util.HashSet;
import java.util.Set;

public class CatalogItemModelImpl extends AbstractDefaultModel implements CatalogItemModel,
	Comparable {

	private String name = null;
	private String description = null;
	private CatalogItemModel parent = null;
	private Set<CatalogItemModel> children = new HashSet<CatalogItemModel>(); 
	
	/**
	 * Shallow copy: the new item keeps the same parent, gets a fresh empty child set, and takes
	 * over name and description.
	 */
	@Override
	public CatalogItemModelImpl replicate() {
		CatalogItemModelImpl newItem = new CatalogItemModelImpl();
		newItem.setParent(parent);
		newItem.setName(name);
		newItem.setDescription(description);
		return newItem;
	}
	
	@Override
	public CatalogItemModel replicateDeep() {
		return replicateDeep(this);
	}
	
	/**
	 * Works depth-first. The copy is saved first so it exists when children point to it, then each
	 * child subtree is copied recursively, reparented to the new copy and saved again. Example:
	 * root A with children B and C means A' is saved, then B' is saved, reparented and saved
	 * again, and the same happens for C', giving five save calls.
	 */
	private static CatalogItemModel replicateDeep(CatalogItemModel original) {
		final CatalogItemModel copy = original.replicate();
		copy.save();
		for (CatalogItemModel model : original.getChildren()) {
			final CatalogItemModel childCopy = replicateDeep(model);
			childCopy.setParent(copy);
			childCopy.save();
		}
		return copy;
	}
	
	@Override
	public Set<CatalogItemModel> getChildren() {
		return children;
	}
	
	public void setChildren(Set<CatalogItemModel> s) {
		children = s;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public void setDescription(String s) {
		description = s;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String s) {
		name = s;
	}
	
	@Override
	public CatalogItemModel getParent() {
		return parent;
	}
	
	@Override
	public void setParent(CatalogItemModel m) {
		parent = m;
	}	
	
	/**
	 * Casts to CatalogItemModelImpl and compares names with String ordering, so a null name on
	 * this side throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		CatalogItemModelImpl m = (CatalogItemModelImpl)o;
		return name.compareTo(m.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
