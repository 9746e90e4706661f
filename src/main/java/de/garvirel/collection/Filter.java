/*
 * Single-method test that decides whether an item is accepted; Filterable.applyFilter takes one.
 */
package de.garvirel.collection;

public interface Filter<T>
{
   public boolean isValid(T item);
}
