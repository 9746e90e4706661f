/*
 * Holds one event's scheduling, capacity, pricing and bookkeeping values as plain properties and
 * turns some of them into German display text. getName returns the title when it is set, and
 * otherwise joins getDayInfo, the location and getTimeInfo. getDayInfo reads the dayOfWeek bit
 * mask through isOnDay. The two date formatters are static and shared by all instances, so each
 * formatting method locks the one it uses. compareTo sorts by getYear, which needs startDate, and
 * falls back to getName last, so the display name also serves as the final sort key.
 */
package de.garvirel.pleasure.backend.model.event.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.event.DayOfWeek;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;

public class EventModelImpl extends AbstractDefaultModel implements EventModel {

	/**
	 * When not null, getName returns this value unchanged, so it is also the last sort key in
	 * compareTo.
	 */
	private String title;
	private RessortModel ressort;
	private Date startDate;
	private Date endDate;
	private String location;
	private String groupName1;
	private String groupName2;
    /**
     * Bit mask of weekdays, tested by isOnDay and rendered by getDayInfo. A null mask leaves out
     * the day part of getName.
     */
    private Integer dayOfWeek;
	private Integer maxParticipants;
	private String description;
	private Double priceOverride;
	private ProductModel product;
	private Integer registrationCount;
	private Integer confirmedCount;
	private Integer sessionCount;
	private String importReference;
	/**
	 * Stored as a Long. The Integer overload of the setter widens its argument into this field.
	 */
	private Long tutorCustomerID;
	/**
	 * Only the hour and minute of startTime and endTime are shown, through timeFormat in
	 * getTimeInfo.
	 */
	private Date startTime;
	private Date endTime;
	
	/**
	 * SimpleDateFormat is not thread-safe, and these shared static instances are used by every
	 * event, so each use synchronises on the instance.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public Integer getConfirmedCount() {
        return confirmedCount;
    }

    public void setConfirmedCount(Integer confirmedCount) {
        this.confirmedCount = confirmedCount;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Long getTutorCustomerID() {
        return tutorCustomerID;
    }

    public void setTutorCustomerID(Long tutorCustomerID) {
        this.tutorCustomerID = tutorCustomerID;
    }

    /**
     * Overload for Integer callers. Null clears the field, and any other value is widened, so 42
     * becomes 42L.
     */
    public void setTutorCustomerID(Integer tutorCustomerID) {
        if (tutorCustomerID == null)
            this.tutorCustomerID = null;
        else
            this.tutorCustomerID = tutorCustomerID.longValue();
    }

    public String getImportReference() {
        return importReference;
    }

    public void setImportReference(String importReference) {
        this.importReference = importReference;
    }

    public String getName() {
		if (title != null)
			return title;
		StringBuilder titleBuffer = new StringBuilder();
		if (dayOfWeek != null) {
			titleBuffer.append(getDayInfo());
			titleBuffer.append(" \u2022 ");
		}
		if (location != null) {
			titleBuffer.append(location);
			titleBuffer.append(" \u2022 ");
		}
		titleBuffer.append(getTimeInfo());
		return titleBuffer.toString();
	}

	/**
	 * Returns "dd.MM.yyyy-dd.MM.yyyy" when both dates are set. In every other case it formats
	 * startDate alone, so startDate must be set then.
	 */
	public String getDateInfo() {
		StringBuilder buffer = new StringBuilder();
		synchronized (dateFormat) {
			if (startDate != null && endDate != null) {
				buffer.append(dateFormat.format(startDate));
				buffer.append("-");
				buffer.append(dateFormat.format(endDate));
			} else {
				buffer.append(dateFormat.format(startDate));
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns an empty string when neither time is set. Otherwise it gives "09:00-11:30 Uhr" when
	 * both are set, "Beginn 09:00 Uhr" for a start time only, or "Ende 11:30 Uhr" for an end time
	 * only.
	 */
	public String getTimeInfo() {
		if (startTime == null && endTime == null)
			return "";
		StringBuilder buffer = new StringBuilder();
		synchronized (timeFormat) {
			if (startTime != null && endTime != null) {
				buffer.append(timeFormat.format(startTime));
				buffer.append("-");
				buffer.append(timeFormat.format(endTime));
			} else if (startTime != null) {
				buffer.append("Beginn ");
				buffer.append(timeFormat.format(startTime));
			} else if (endTime != null) {
				buffer.append("Ende ");
				buffer.append(timeFormat.format(endTime));
			}
		}
		buffer.append(" Uhr");
		return buffer.toString();
	}

	public Integer getRegistrationCount() {
		return registrationCount;
	}

	public void setRegistrationCount(Integer registrationCount) {
		this.registrationCount = registrationCount;
	}

	public ProductModel getProduct() {
		return product;
	}

	public void setProduct(ProductModel product) {
		this.product = product;
	}

	public Double getPriceOverride() {
		return priceOverride;
	}

	public void setPriceOverride(Double priceOverride) {
		this.priceOverride = priceOverride;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMaxParticipants() {
		return maxParticipants;
	}

	public void setMaxParticipants(Integer maxParticipants) {
		this.maxParticipants = maxParticipants;
	}

    public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getGroupName1() {
		return groupName1;
	}

	public void setGroupName1(String groupName1) {
		this.groupName1 = groupName1;
	}

	public String getGroupName2() {
		return groupName2;
	}

	public void setGroupName2(String groupName2) {
		this.groupName2 = groupName2;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * True only when every bit of day is also set in the mask. With mask 96, isOnDay(32) computes
	 * 96 & 32 = 32 and returns true, while isOnDay(1) computes 0 and returns false. A null mask
	 * matches no day.
	 */
	public boolean isOnDay(int day) {
		if (dayOfWeek == null)
			return false;
		return (dayOfWeek & day) == day;
	}

	public Integer getSessionCount() {
		return sessionCount;
	}

	public void setSessionCount(Integer sessionCount) {
		this.sessionCount = sessionCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public RessortModel getRessort() {
		return ressort;
	}

	public void setRessort(RessortModel ressort) {
		this.ressort = ressort;
	}

	/**
	 * Orders events by year, newest first, then by groupName1, then groupName2, then getName().
	 * Null group names sort first. A null startDate on either event throws.
	 */
	public int compareTo(EventModel o) {
		Integer thisYear = getYear();
		Integer otherYear = o.getYear();
		// The arguments are swapped so that later years come first: when this event's year is
		// smaller than the other's, the result is positive and this event sorts after the other.
		int comparison = otherYear.compareTo(thisYear);
		if (comparison == 0) {
			if (compareGroupName(getGroupName1(), o.getGroupName1()) == 0) {
				if (compareGroupName(getGroupName2(), o.getGroupName2()) == 0) {
					// This last tie-break compares getName with String.compareTo, so it compares
					// the title when one is set and the generated day/location/time text when it
					// is not.
					return getName().compareTo(o.getName());
				} else
					return compareGroupName(getGroupName2(), o.getGroupName2());
			} else
				return compareGroupName(getGroupName1(), o.getGroupName1());
		} else
			return comparison;
	}

	/**
	 * Null-tolerant ordering. Two nulls are equal, and null sorts before any name: (null, "A")
	 * gives -1 and ("A", null) gives 1. Two non-null names fall back to String.compareTo.
	 */
	private static int compareGroupName(String a, String b) {
		if (a == null)
			return b == null ? 0 : -1;
		return b == null ? 1 : a.compareTo(b);
	}

	/**
	 * The exact masks 96, 31 and 127 map to fixed labels. Any other mask is tested day by day,
	 * Monday to Sunday, through isOnDay. Both lists grow in step, so two or more matches give the
	 * joined short forms, such as "Mo, Mi", and one match gives the long form, such as "Montags".
	 * A null mask yields an empty string.
	 */
	public String getDayInfo() {
		StringBuilder sb = new StringBuilder();
		if (dayOfWeek != null) {
			if (dayOfWeek.intValue() == 96) {
				sb.append("Wochenende");
			} else if (dayOfWeek.intValue() == 31) {
				sb.append("Arbeitstage");
			} else if (dayOfWeek.intValue() == 127) {
				sb.append("täglich");
			} else {
				LinkedList<String> dayOfWeekBuffer = new LinkedList<String>();
                LinkedList<String> shortDayOfWeekBuffer = new LinkedList<String>();
				if (isOnDay(DayOfWeek.MONDAY)) {
					dayOfWeekBuffer.add("Montags");
                    shortDayOfWeekBuffer.add("Mo");
                }
				if (isOnDay(DayOfWeek.TUESDAY)) {
					dayOfWeekBuffer.add("Dienstags");
                    shortDayOfWeekBuffer.add("Di");
                }
				if (isOnDay(DayOfWeek.WEDNESDAY)) {
					dayOfWeekBuffer.add("Mittwochs");
                    shortDayOfWeekBuffer.add("Mi");
                }
				if (isOnDay(DayOfWeek.THURSDAY)) {
					dayOfWeekBuffer.add("Donnerstags");
                    shortDayOfWeekBuffer.add("Do");
                }
				if (isOnDay(DayOfWeek.FRIDAY)) {
					dayOfWeekBuffer.add("Freitags");
                    shortDayOfWeekBuffer.add("Fr");
                }
				if (isOnDay(DayOfWeek.SATURDAY)) {
					dayOfWeekBuffer.add("Samstags");
                    shortDayOfWeekBuffer.add("Sa");
                }
				if (isOnDay(DayOfWeek.SUNDAY)) {
					dayOfWeekBuffer.add("Sonntags");
                    shortDayOfWeekBuffer.add("So");
                }
				if (dayOfWeekBuffer.size() > 1) {
                    sb.append(StringUtils.join(shortDayOfWeekBuffer, ", "));
				} else if (!dayOfWeekBuffer.isEmpty()) {
					// If the mask matches no day, for example 0, the list is empty and nothing
					// is appended.
					sb.append(dayOfWeekBuffer.iterator().next());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Uses a new GregorianCalendar, so the year is read in the default time zone. setTime with a
	 * null startDate throws a NullPointerException, which is why compareTo needs startDate on both
	 * events.
	 */
	public int getYear() {
		Calendar cal = new GregorianCalendar();
		cal.setTime(startDate);
		return cal.get(Calendar.YEAR);
	}
}
