/*
 * Key for report positions: comparable, with an order number and a description.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

public interface KeyObject extends Comparable<KeyObject>
{
    String getOrderNumber();
    String getDescription();
}
