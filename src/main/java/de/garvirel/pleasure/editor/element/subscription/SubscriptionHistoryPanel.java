/*
 * Shows a subscription's history as a scrollable list with the newest entry first, drawing each
 * row with HistoryListCellRender. setModel copies the history into a new Vector, sorts it and
 * passes it to the list model. getView returns the padded panel for embedding.
 */
package de.garvirel.pleasure.editor.element.subscription;

import de.garvirel.pleasure.backend.model.customer.SubscriptionHistoryModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.model.ListListModel;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SubscriptionHistoryPanel {

    private JPanel panel = new JPanel();
    private JList list = new JList();
    private ListListModel<SubscriptionHistoryModel> model = new ListListModel<SubscriptionHistoryModel>();

    public SubscriptionHistoryPanel() {
        JScrollPane listScroll = new LinedScrollPane(list);

        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panel.setOpaque(false);
        panel.add(listScroll, BorderLayout.CENTER);

        list.setModel(model);
        list.setCellRenderer(new HistoryListCellRender());
    }

    public void setModel(SubscriptionModel subscription) {
        Vector<SubscriptionHistoryModel> data = new Vector<SubscriptionHistoryModel>();
        // The entries are copied into a fresh Vector, so sorting reorders only this copy and not
        // the subscription's own collection.
        data.addAll(subscription.getHistory());
        Collections.sort(data, new HistoryComparator());

        model.setData(data);
    }

    public JComponent getView() {
        return panel;
    }

    /**
     * Sorts in descending creation time by negating the ascending comparison. For times 2000 and
     * 1000, compareTo gives 1, which negates to -1, so 2000 comes first. A null creation date
     * throws NullPointerException.
     */
    private class HistoryComparator implements Comparator<SubscriptionHistoryModel> {

        public int compare(SubscriptionHistoryModel first, SubscriptionHistoryModel second) {
            Long time1 = first.getCreated().getTime();
            Long time2 = second.getCreated().getTime();

            return -time1.compareTo(time2);
        }
    }
}
