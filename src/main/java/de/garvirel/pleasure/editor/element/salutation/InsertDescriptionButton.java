/*
 * A toolbar button that loads every procedure description record off the event thread on each
 * click and pops up a menu of their ids. Choosing an entry writes that id into the text area. The
 * load runs on a new single-thread executor. Only the menu rebuild and the popup are handed back
 * to Swing, so the popup appears once the load has finished.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.misc.ProcedureDescriptionModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class InsertDescriptionButton extends JButton implements ActionListener
{
	//[ instance members ]=================================================================================================

	private JPopupMenu menu=new JPopupMenu();
	/**
	 * Text area that a chosen entry overwrites.
	 */
	private JTextArea field;

	 //[ constructors ]=====================================================================================================

  public InsertDescriptionButton(JTextArea f)
  {
  	field=f;

  	setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
  	addActionListener(this);
  	setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
  	setEnabled(true);
  	setOpaque(false);
  }

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// A new executor is made on every click. The shutdown below stops it from accepting
		// further tasks but lets the submitted load finish, so its thread ends afterwards.
		ExecutorService executor=Executors.newSingleThreadExecutor();
		executor.execute(() -> {
			List<String> result=new LinkedList<String>();
			@SuppressWarnings("unchecked")
			List<ProcedureDescriptionModel> descriptions=PersistUtil.getInstance().getAll(ProcedureDescriptionModel.class);
			for(ProcedureDescriptionModel descr : descriptions)
				result.add(String.valueOf(descr.getID()));
			// Ids are sorted as strings, so "10" comes before "9".
			Collections.sort(result);

			// The menu is cleared before each rebuild so entries from earlier clicks are not
			// repeated. This happens on the event thread.
			// Rebuilding and showing the popup is handed back to the event thread.
			SwingUtilities.invokeLater(() -> {
				menu.removeAll();
				for(String s : result)
					menu.add(new WrappedDescription(s));
				menu.show(InsertDescriptionButton.this,0,23);
			});
		});
		executor.shutdown();
	}

	//[ inner classes ]====================================================================================================

	private class WrappedDescription extends AbstractAction
	{
		private String description;

		public WrappedDescription(String s)
		{
			description=s;
			putValue(Action.NAME,description);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Replaces the text area's whole content with the id text.
			field.setText(description);
		}
	}
}
