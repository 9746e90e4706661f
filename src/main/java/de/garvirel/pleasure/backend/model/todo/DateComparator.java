package de.garvirel.pleasure.backend.model.todo;

import de.garvirel.pleasure.backend.service.TodoByDateComparator;

/**
 * Sortiert ToDos nach ihrem Startdatum, wie TodoByDateComparator.
 */
public class DateComparator extends TodoByDateComparator {
}
