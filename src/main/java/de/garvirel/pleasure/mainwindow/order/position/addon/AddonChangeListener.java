/*
 * Callback that AddonController fires after each addon list refresh.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

public interface AddonChangeListener {

    public void addonsChanged ();
}
