/*
 * Holds one year's sales volume, ordered so that later years come first.
 */
package de.garvirel.pleasure.mainwindow.customer.element.salesvolume;

/**
 * Umsatzmodell für ein Jahr.
 */
public class SalesPerYearModel implements Comparable<SalesPerYearModel> {

  private Integer year = 0;
  private double volume;

  public SalesPerYearModel(Integer year, double volume) {
    this.year = year;
    this.volume = volume;
  }

  public int compareTo(SalesPerYearModel o) {
    // The other object's year is compared to this one, reversing the order, so a larger year sorts
    // ahead of a smaller one.
    return o.year.compareTo(year);
  }

  public Integer getYear() {
    return year;
  }

  public double getVolume() {
    return volume;
  }
}
