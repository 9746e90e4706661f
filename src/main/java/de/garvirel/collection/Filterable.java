package de.garvirel.collection;

/**
 * Interface to extend existing collections with possibility of filtering
 * elements. Classes, that implements this interface and also switches between
 * "no filter set at all" and "filter was set" must be sure that even before
 * the first filter is applied, all given elements, set by addXYZ-methods are 
 * available at querying time (applyFilter(null))!
 *
 */
public interface Filterable<T>
{
   /**
    * Per the interface contract, passing null must expose every element added so far.
    */
   void applyFilter(Filter<T> filter);
}
