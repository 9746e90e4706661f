/*
 * Asks whether RehaCare or Medica data is to be read, in a plain JFrame made to behave like a
 * modal dialog. show makes the frame visible and, when called off the event dispatch thread, waits
 * on a latch that the windowClosed listener releases. Both buttons set _selectedOption and dispose
 * the frame, which fires windowClosed. After show returns, callers read getSelectedOption and the
 * radio state.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class OptionsDialog {
	public static final int OPTION_OK = 0;

	public static final int OPTION_CANCEL = 1;

	private JFrame _dialog = new JFrame();

	private JRadioButton _rehaRadio = new JRadioButton("RehaCare");

	private JRadioButton _medicaRadio = new JRadioButton("Medica");

	private JButton _startButton = new JButton("Synchronisieren");

	private JButton _cancelButton = new JButton("Abbrechen");

	/**
	 * Stays OPTION_CANCEL unless the start button is pressed, so closing the window by its close
	 * button counts as cancel.
	 */
	private int _selectedOption = OPTION_CANCEL;

	/**
	 * Count of one, released once by windowClosed; a second show after closing would not wait.
	 */
	private final CountDownLatch _closed = new CountDownLatch(1);

	public OptionsDialog() {
		JLabel headerLabel = new JLabel("Welchen Datentyp m\u00f6chten Sie lesen?");
		// The button group keeps the radios exclusive, and Medica is selected from the start, so
		// selecting RehaCare deselects it.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_rehaRadio);
		bg.add(_medicaRadio);
		_medicaRadio.setSelected(true);
		ActionListener l = new ButtonListener();
		_startButton.addActionListener(l);
		_cancelButton.addActionListener(l);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttonPanel.add(_cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(4));
		buttonPanel.add(_startButton);
		JPanel optionsPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		optionsPanel.add(headerLabel);
		optionsPanel.add(Box.createVerticalStrut(10));
		optionsPanel.add(_medicaRadio);
		optionsPanel.add(Box.createVerticalStrut(4));
		optionsPanel.add(_rehaRadio);
		optionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
		JLabel iconHolder = new JLabel();
		iconHolder.setIcon(WJResources.getLoader().getIcon(
				"images/dialog/question.png"));
		JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
		mainPanel.add(optionsPanel, BorderLayout.CENTER);
		mainPanel.add(iconHolder, BorderLayout.WEST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		_dialog.setContentPane(mainPanel);
		// Enter in the frame triggers the start button, that is OPTION_OK.
		_dialog.getRootPane().setDefaultButton(_startButton);
		_dialog.setTitle("Messedaten synchronisieren");
		// DISPOSE_ON_CLOSE makes the window button lead to windowClosed as well, so the waiting
		// thread is released in that case too.
		_dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		_dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				_closed.countDown();
			}
		});
		_dialog.pack();
		_dialog.setResizable(false);
		AppUtilities.centerWindowOnScreen(_dialog);
	}

	public boolean isRehaCare() {
		return _rehaRadio.isSelected();
	}

	public boolean isMedica() {
		return _medicaRadio.isSelected();
	}

	public void show() {
		_dialog.setVisible(true);
		// Ausserhalb des Event-Threads warten, bis der Dialog geschlossen wurde
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				_closed.await();
			} catch (InterruptedException e) {
				// On interrupt the flag is restored and show returns before the dialog is closed,
				// leaving the selection at its current value.
				Thread.currentThread().interrupt();
			}
		}
	}

	public int getSelectedOption() {
		return _selectedOption;
	}

	private class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == _startButton) {
				_selectedOption = OPTION_OK;
			} else {
				_selectedOption = OPTION_CANCEL;
			}
			_dialog.dispose();
		}

	}
}
