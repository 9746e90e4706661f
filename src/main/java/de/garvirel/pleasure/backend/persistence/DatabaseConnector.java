/*
 * Defines the database back end: opening Hibernate sessions, statistics, startup and
 * configuration, plus checking, creating, restarting, deleting and drawing values from sequences
 * described by SequenceModel.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.backend.model.global.SequenceModel;

import org.hibernate.Session;
import org.hibernate.stat.Statistics;

public interface DatabaseConnector {

  Statistics getStatistics();

  Session openSession();

  boolean sequenceExists(SequenceModel sequence) throws Exception;

  void createSequence(SequenceModel sequence) throws Exception;

  void restartSequence(SequenceModel sequence) throws Exception;

  void deleteSequence(SequenceModel sequence) throws Exception;

  Long getNextFromSequence(SequenceModel sequence) throws Exception;

  void start();

  AbstractConfiguration getConfiguration();

}
