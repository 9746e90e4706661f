/*
 * Contract for a table column: visibility, width, title, value class, and a cell value read from a
 * model of type T.
 */
package de.garvirel.pleasure.stats.type.position.column;

public interface TableColumn<T> {
    boolean isVisible();

    void setVisible(boolean b);

    int getWidth();

    String getTitle();

    Object getValue(T model);

    Class getValueClass();
}
