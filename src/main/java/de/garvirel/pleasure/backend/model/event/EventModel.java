/*
 * Declares the contract for an event: title, ressort, product, optional price override and
 * participant limit. It also covers date and time ranges, weekday, group names, an import
 * reference and a tutor customer id, plus derived text and counts. Registration count, confirmed
 * count, name and the date, time and day info strings have no setters here. Events can be ordered
 * against one another through Comparable.
 */
package de.garvirel.pleasure.backend.model.event;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.util.Date;

public interface EventModel extends DefaultModel, Comparable<EventModel> {
	String getTitle();
	void setTitle(String title);
	RessortModel getRessort();
	void setRessort(RessortModel ressort);
	ProductModel getProduct();
	void setProduct(ProductModel product);
	Double getPriceOverride();
	void setPriceOverride(Double priceOverride);
	String getDescription();
	void setDescription(String description);
	Integer getRegistrationCount();
	Integer getConfirmedCount();
	Integer getMaxParticipants();
	void setMaxParticipants(Integer maxParticipants);
	Integer getDayOfWeek();
	void setDayOfWeek(Integer dayOfWeek);
	String getGroupName1();
	void setGroupName1(String groupName1);
	String getGroupName2();
	void setGroupName2(String groupName2);
	String getLocation();
	void setLocation(String location);
	Date getEndDate();
	void setEndDate(Date endDate);
	Date getStartDate();
	void setStartDate(Date startDate);
	Date getEndTime();
	void setEndTime(Date endTime);
	Date getStartTime();
	void setStartTime(Date startTime);
	String getDateInfo();
	String getTimeInfo();
	/**
	 * Takes the weekday as a plain int, whereas dayOfWeek is held as a nullable Integer.
	 */
	boolean isOnDay(int dayOfWeek);
	String getImportReference();
	void setImportReference(String importReference);
	Integer getSessionCount();
	void setSessionCount(Integer sessionCount);
	Long getTutorCustomerID();
	void setTutorCustomerID(Long tutorCustomerID);
	/**
	 * An int argument boxes to Integer and so picks this overload; a bare null would match both
	 * overloads and not compile.
	 */
	void setTutorCustomerID(Integer tutorCustomerID);
	String getName();
	String getDayInfo();
	int getYear();
}
