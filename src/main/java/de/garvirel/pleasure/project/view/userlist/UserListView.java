/*
 * Lists six fixed time ranges, from today to the quarter year, in a single-selection list and
 * reports each settled selection to one registered listener. The list model is built on the view's
 * own range list, the cell renderer draws each range, and a custom scroll pane fixes the width and
 * stretches the list to the visible height. Callers embed getComponent and register a listener
 * with setSelectionListener.
 */
package de.garvirel.pleasure.project.view.userlist;

import de.garvirel.pleasure.project.view.userlist.timerange.CurrentMonthRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.CurrentWeekRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.FiveDaysRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.QuartYearRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.ThreeDaysRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.TodayRangeModel;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.ListListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserListView {
	private JPanel panel = new JPanel();
	private JList list = new JList();
	private List<TimeRangeModel> timeranges = new LinkedList<TimeRangeModel>();
	private ListListModel<TimeRangeModel> listModel = new ListListModel<TimeRangeModel>(this.timeranges);
	private SelectionListener selectionListener;
	
	public UserListView() {
		this.timeranges.add(new TodayRangeModel());
		this.timeranges.add(new ThreeDaysRangeModel());
		this.timeranges.add(new FiveDaysRangeModel());
		this.timeranges.add(new CurrentWeekRangeModel());
		this.timeranges.add(new CurrentMonthRangeModel());
		this.timeranges.add(new QuartYearRangeModel());

		Color backgroundColorLeft = new Color(237, 242, 249);
		
		this.list.setModel(this.listModel);
		this.list.setCellRenderer(new TimeRangeListCellRenderer());
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setBackground(backgroundColorLeft);
		
		this.list.addMouseListener(new DoubleClickListener() {
			public void doubleClicked(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				
				if (index > -1 && list.getModel().getSize() >= index) {
				}
			}
		});
		
		// Events are ignored while the selection is still adjusting, so the listener gets one call
		// per settled choice. A cleared selection (index -1) is not reported, and nothing happens
		// if no listener is set.
		this.list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					TimeRangeModel selectedModel = null;
					int index = list.getSelectedIndex();
					if (index > -1) {
						selectedModel = listModel.getElementAt(index);
						if (selectionListener != null) selectionListener.selectionChanged(selectedModel);
					}
				}
			}
		});
		
		JScrollPane scrollPane = new UserListScrollPane(this.list);
		
		this.panel.setLayout(new BorderLayout(0, 0));
		this.panel.setOpaque(false);
		this.panel.add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Only one listener is held; a later call replaces the earlier one, and null turns reporting
	 * off.
	 */
	public void setSelectionListener(SelectionListener l) {
		this.selectionListener = l;
	}

	public JComponent getComponent() {
		return this.panel;
	}

	private class UserListScrollPane extends JScrollPane {
		public UserListScrollPane(Component view) {
            JViewport viewport = new InnerViewport();
            viewport.setView(view);
            this.setViewport(viewport);
                            
            this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                            
            Border border = new LineBorder(false, false, false, false);
            this.setBorder(border);
		}
		
		/**
		 * Keeps the computed preferred height but fixes the width at 110 pixels.
		 */
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 110;
			return d;
		}
	}

	// Stretches the view to at least the visible height of the viewport
	private class InnerViewport extends JViewport {
		/**
		 * Compares against the viewport's current size, so before the first layout (size 0) the
		 * requested size passes through unchanged; later a list 80 high in a viewport 300 high
		 * becomes 300 high.
		 */
		public void setViewSize(Dimension newSize) {
			Dimension s = this.getSize();
			if (newSize.height < s.height) {
				newSize = new Dimension(newSize.width, s.height);
			}
			super.setViewSize(newSize);
		}
	}	
	
	/**
	 * Receives the newly selected time range from the list's selection listener.
	 */
	public interface SelectionListener {
		public void selectionChanged(TimeRangeModel timeRange);
	}
}
