/*
 * Holds one node of a catalog report tree: an ID, a name, a description, a parent link, a set of
 * child nodes and the node's own link count. getLinkSum walks the subtree depth first and adds up
 * every node's count.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import java.util.HashSet;
import java.util.Set;

public class CatalogReportModelImpl {

	// systemic fields
	private Long ID;

	// meta data
	private String name;
	private String description;

	private CatalogReportModelImpl parent;
	private Set<CatalogReportModelImpl> children =
			new HashSet<CatalogReportModelImpl>();

	private Long linkCount;

	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CatalogReportModelImpl getParent() {
		return parent;
	}

	public void setParent(CatalogReportModelImpl parent) {
		this.parent = parent;
	}

	public Set<CatalogReportModelImpl> getChildren() {
		return children;
	}

	public void setChildren(Set<CatalogReportModelImpl> children) {
		this.children = children;
	}

	public Long getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(Long linkCount) {
		this.linkCount = linkCount;
	}

	/**
	 * Treats a null count as zero. Example: a node with count 3 whose two leaf children have 2 and
	 * null gives 3 + 2 + 0 = 5. The children must form a tree for the recursion to end.
	 */
	public long getLinkSum() {
		long sum = 0;
		if (linkCount != null) {
			sum += linkCount;
		}
		for (CatalogReportModelImpl item: children) {
			sum += item.getLinkSum();
		}
		return sum;
	}

}
