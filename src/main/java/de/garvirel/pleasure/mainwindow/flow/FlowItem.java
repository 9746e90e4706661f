/*
 * Defines the data a feed entry shows and the action run when it is clicked.
 */
package de.garvirel.pleasure.mainwindow.flow;

import de.garvirel.pleasure.backend.model.global.UserModel;

import java.util.Date;

import javax.swing.Icon;

public interface FlowItem {

	UserModel getUser();

	Date getDate();

	String getTitle();

	String getMessage();

	String getType();

	Icon getIcon();

	void handleClick();

}
