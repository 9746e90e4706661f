/*
 * Callback contract with a single onFlush notification for implementers.
 */
package de.garvirel.pleasure.backend.persistence;

public interface PersistListener {

  void onFlush();
  
}
