/*
 * Source-list entry for one to-do filter, shown with the filter's toString text and an icon that
 * is loaded by name on each getIcon call.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

/**
 * Darstellungs-Element für ToDo-Filter in der SourceView.
 */
@SuppressWarnings("serial")
class ToDoSourceListItem extends SourceListItem {

    private Filter<UserToDoModel> filter;

    private String iconName;

    public ToDoSourceListItem(Filter<UserToDoModel> filter, String icon) {
        // getText is overridden to return the filter's text instead of the text passed here.
        super("dummy");
        this.filter = filter;
        this.iconName = icon;
    }

    @Override
    public Icon getIcon() {
        return WJResources.getLoader().getIcon(iconName);
    }

    public Filter<UserToDoModel> getFilter() {
        return this.filter;
    }

    @Override
    public String getText() {
        return this.filter.toString();
    }

}
