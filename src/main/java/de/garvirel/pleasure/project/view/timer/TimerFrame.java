/*
 * Shows a small window that counts elapsed seconds for one activity record and, when stopped,
 * turns them back into the record's quantity and price and saves it. The constructor seeds the
 * counter from the record's existing quantity when its unit belongs to the time group, builds the
 * layout and opens the window. A java.util.Timer thread raises the shared seconds counter once a
 * second and posts each redraw to the Swing event thread, where the time text and a clock icon are
 * updated. Closing the window while the timer runs goes through the same stop path, so the elapsed
 * time is saved.
 */
package de.garvirel.pleasure.project.view.timer;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class TimerFrame {
	private JFrame frame = new JFrame();
	private JLabel timeLabel = new JLabel();
	private JLabel startedLabel = new JLabel();
	private JLabel recordLabel = new JLabel();
	/**
	 * Written by the timer thread and read on the Swing thread when redrawing and when saving.
	 */
	private int passedSeconds = 0;
	private DecimalFormat format = new DecimalFormat("00");
	private JLabel imageHolder = new JLabel();
	/**
	 * Thirteen icons, indexes 0 to 12; the redraw picks one per five-minute step and index 12 once
	 * a full hour has passed.
	 */
	private List<Icon> icons = new LinkedList<Icon>();
	private ActivityRecordModel model;
	
	public TimerFrame(ActivityRecordModel model) {
		if (model == null) throw new IllegalArgumentException("ActivityRecordModel model is not allowed to be null");
		
		this.model = model;
		
		for (int i = 0; i < 13; i++) {
			this.icons.add(WJResources.getLoader().getIcon("images/timer/"+i+".png"));
		}
		MigLayout layout = new MigLayout("wrap 1,insets 6,gap 6", "[center, 250px]", "[pref]");

		final ToggleTimerAction toggleAction = new ToggleTimerAction();
		JButton startButton = new JButton(toggleAction);
		startButton.putClientProperty("JButton.buttonType", "textured");
		startButton.setFont(GUI.CONTENT_BOLD_FONT);
		this.timeLabel.setFont(GUI.BIG_FONT.deriveFont(18F));
		this.timeLabel.setText("00:00:00");
		this.startedLabel.setForeground(GUI.SUB_INFO_COLOR);
		
		JPanel timerPanel = new JPanel(layout);
		timerPanel.setOpaque(false);
		timerPanel.add(this.imageHolder);
		timerPanel.add(this.recordLabel);
		timerPanel.add(this.timeLabel);
		timerPanel.add(startButton);
		timerPanel.add(this.startedLabel);

		this.imageHolder.setIcon(this.icons.get(0));
		
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(timerPanel, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		contentPane.setOpaque(false);
		
		if (UnitGroup.TIME.equals(model.getUnit().getUnitGroup())) {
			// Converts the stored quantity to seconds, e.g. quantity 1.5 with unit factor 1 gives
			// 5400; invokeLater shows that value once the frame is built.
			this.passedSeconds = (int) (model.getQuantity() * model.getUnit().getFactor() * 3600);
			SwingUtilities.invokeLater(new UpdateGUIRunner());
		}

		StringBuffer sb = new StringBuffer();
		sb.append("Aktion: ").append(model.getDescription());

		this.recordLabel.setText(sb.toString());
		this.recordLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		this.frame.setTitle(model.getProject().getName());
		this.frame.getRootPane().putClientProperty("Window.style", "small");
		this.frame.setContentPane(contentPane);
		this.frame.setSize(250, 270);
		this.frame.setResizable(false);
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Locks on the action, the same monitor its synchronized actionPerformed uses, so
				// the check and the stop cannot be split by a button press.
				synchronized (toggleAction) {
					if (toggleAction.timer != null) {
						toggleAction.actionPerformed(null);
					}
				}
			}
		});
		
		AppUtilities.centerWindowOnScreen(this.frame);
		this.frame.setVisible(true);
	}
	
	private class ToggleTimerAction extends AbstractAction {
		private Timer timer;
		
		private ToggleTimerAction() {
			this.putValue(AbstractAction.NAME, " Start ");
		}

		/**
		 * A null timer means stopped, so this starts counting; otherwise it cancels the timer and,
		 * for time units, saves the elapsed time. Each start creates a new Timer because a
		 * cancelled one cannot be scheduled again.
		 */
		public synchronized void actionPerformed(ActionEvent e) {
			if (this.timer == null) {
				this.timer = new Timer();
				// The first tick comes one second after start, then one every second; counting
				// continues from the current passedSeconds, so stopping and starting again resumes
				// rather than resets.
				this.timer.scheduleAtFixedRate(new CountTimerTask(), 1000L, 1000L);
				this.putValue(AbstractAction.NAME, " Stop ");
				startedLabel.setText("gestartet "+DateUtilities.timeFormat(new Date()));
			} else {
				this.timer.cancel();
				this.timer = null;
				this.putValue(AbstractAction.NAME, " Start ");
				startedLabel.setText(null);
				if (model != null && UnitGroup.TIME.equals(model.getUnit().getUnitGroup())) {
					// Reverses the constructor's conversion, e.g. 5400 seconds with unit factor 1
					// gives quantity 1.5.
					double quantity = passedSeconds / model.getUnit().getFactor() / 3600F;
					double singlePrice = model.getPriceModel().getPrice();
					UnitModel priceUnit = model.getPriceModel().getUnit();
					UnitModel unit = model.getUnit();
					// Scales the price from its own unit to the record's unit, e.g. price 60 with
					// both factors 1 and quantity 1.5 gives 90.0, rounded to two decimals next.
					double amount = (singlePrice / priceUnit.getFactor()) * unit.getFactor() * quantity;
					amount = Round.twoDecimals(amount);
					model.setQuantity(quantity);
					model.setPrice(amount);
					model.save();
				}
			}
		}
	}
	
	/**
	 * Runs on the timer's background thread, so it only counts and leaves Swing updates to the
	 * event thread.
	 */
	private class CountTimerTask extends TimerTask {
		public void run() {
			passedSeconds++;
			SwingUtilities.invokeLater(new UpdateGUIRunner());
		}
	}
	
	private class UpdateGUIRunner implements Runnable {
		public void run() {
			// Splits the total into parts, e.g. 3725 seconds gives 01:02:05.
			int hours = (int) Math.floor(passedSeconds / 3600);
			int minutes = passedSeconds/60 % 60;
			int seconds = passedSeconds % 60;

			StringBuffer sb = new StringBuffer();
			sb.append("<html><b>");
			sb.append(format.format(hours));
			sb.append(":");
			sb.append(format.format(minutes));
			sb.append("</b>");
			sb.append(":");
			sb.append(format.format(seconds));
			sb.append("</b>");
			
			timeLabel.setText(sb.toString());
			
			// minutes/5 gives 0 to 11 within an hour. Index 0 after more than five minutes means
			// at least a full hour has passed, e.g. 3720 seconds has minutes 2, so icon 12 is
			// shown instead of the first icon.
			int iconIndex = (int) Math.floor(minutes/5);
			if (iconIndex == 0) {
				if (passedSeconds > 60*5) {
					iconIndex = 12;
				}
			}
			Icon icon = icons.get(iconIndex);
			imageHolder.setIcon(icon);
		}
	}
}
