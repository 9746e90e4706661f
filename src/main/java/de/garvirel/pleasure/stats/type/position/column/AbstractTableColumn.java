/*
 * Base for report table columns. Each subclass supplies a title and a cell value, and inherits a
 * default width of 50 and a String value class. The visibility flag is kept per concrete class in
 * user preferences.
 */
package de.garvirel.pleasure.stats.type.position.column;

import java.util.prefs.Preferences;

public abstract class AbstractTableColumn<T> implements TableColumn<T> {

    /**
     * Field initializers run in declaration order, so the node and key are set before visible
     * reads them. getClass() gives the concrete subclass, so the key is, for example,
     * DateTableColumn-visible.
     */
    private Preferences preferences = Preferences.userNodeForPackage(getClass());
    private String PREFERENCES_VISIBLE_KEY = getClass().getSimpleName() + "-visible";
    /**
     * A column starts visible when nothing has been stored yet.
     */
    private boolean visible = preferences.getBoolean(PREFERENCES_VISIBLE_KEY, true);

    public boolean isVisible() {
        return visible;
    }

    /**
     * Writes through to the preferences node, so the choice outlasts this object.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        preferences.putBoolean(PREFERENCES_VISIBLE_KEY, this.visible);
    }

    public int getWidth() {
        return 50;
    }

    public Class getValueClass() {
        return String.class;
    }

    public int hashCode() {
        return getTitle().hashCode() + getClass().getName().hashCode();
    }

    /**
     * Equality compares titles only, so two different column classes with the same title count as
     * equal.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof TableColumn) {
            TableColumn t = (TableColumn) o;
            return getTitle().equals(t.getTitle());
        } else {
            return false;
        }
    }
}
