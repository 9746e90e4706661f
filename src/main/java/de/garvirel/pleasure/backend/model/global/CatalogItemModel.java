/*
 * Describes a named node with a description in a tree of catalog items, linked upward by a parent
 * and downward by a child set, with shallow and deep replicate methods.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Set;

/**
 * Extends the raw Comparable type, so compareTo takes an Object and callers get no compile-time
 * type check.
 */
public interface CatalogItemModel extends DefaultModel, Comparable {

	public abstract CatalogItemModel getParent();

	public abstract String getDescription();

	public abstract String getName();

	public abstract void setParent(CatalogItemModel parent);

	public abstract void setDescription(String description);

	public abstract void setName(String name);

	public abstract Set<CatalogItemModel> getChildren();

	public abstract CatalogItemModel replicate();

	public abstract CatalogItemModel replicateDeep();
}
