/*
 * Holds one web-shop entry for the dashboard: its title, its data service and the ressort that
 * imports are booked into. It also holds a cached count of available transfers.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

class WebShopDashBoardModel {

	private String title;

	private int transferCount = 0;

	private AbstractWebDataService service;

	private RessortModel ressort;

	public WebShopDashBoardModel(String title, AbstractWebDataService service, RessortModel ressort) {
		super();
		this.title = title;
		this.service = service;
		this.ressort = ressort;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the transferCount
	 */
	public int getTransferCount() {
		return transferCount;
	}

	/**
	 * @return the service
	 */
	public AbstractWebDataService getService() {
		return service;
	}

	/**
	 * Refreshes the cached count by asking the service. The count starts at 0 and is left
	 * unchanged when there is no service.
	 */
	public void updateCount() {
		if (service != null)
			transferCount = service.getAvailableTransfers().size();
	}

	/**
	 * @return the ressort
	 */
	public RessortModel getRessort() {
		return ressort;
	}
}
