/*
 * Empty class that declares no fields, constructors or methods.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

public class MenuFactory {
}
