/*
 * Empty menu bar type that adds nothing to the Swing JMenuBar.
 */
package de.garvirel.pleasure.project.view;

import javax.swing.JMenuBar;

public class ProjectMenuBar extends JMenuBar {
}
