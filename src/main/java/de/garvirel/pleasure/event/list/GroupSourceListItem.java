/*
 * Sidebar item that shows its second-level name and keeps both category names, so populateList can
 * match events against that exact pair.
 */
package de.garvirel.pleasure.event.list;

import com.explodingpixels.macwidgets.SourceListItem;

class GroupSourceListItem extends SourceListItem {
    private String groupName1;
    private String groupName2;

    GroupSourceListItem(String groupName1, String groupName2) {
        super(groupName2);
        this.groupName1 = groupName1;
        this.groupName2 = groupName2;
    }

    String getGroupName1() {
        return groupName1;
    }

    String getGroupName2() {
        return groupName2;
    }
}
