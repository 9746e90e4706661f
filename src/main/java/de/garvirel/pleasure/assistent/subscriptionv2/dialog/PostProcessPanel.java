/*
 * Builds a form with one checkbox per post-processor from PostProcessorFactory, each preselected,
 * followed by a labelled submit-date field that defaults to the current date. The row
 * specification is generated from the processor count, so every checkbox and the date row get
 * their own layout row. The finished panel is exposed through getView.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.logic.order.postprocess.PostProcessorFactory;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.editor.element.PostProcessorCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PostProcessPanel {
	
	private JPanel panel;
	
	protected List<PostProcessorCheckBox> postProcessorCheckboxes = new LinkedList<PostProcessorCheckBox>();
		
	protected WJDateField submitDateField = new WJDateField();

	public PostProcessPanel() {
		Collection<ProcedurePostProcessor> processors = PostProcessorFactory.getProcessorsList();
		
		// Each "p, 3dlu" entry adds a content row and a gap row, so components land on odd rows;
		// with two processors the spec becomes "p, 3dlu,p, 3dlu,p, 3dlu" and the date row is row
		// 5.
		StringBuffer rowLayout = new StringBuffer();
		String delimiter = "";
		
		for (ProcedurePostProcessor p : processors) {
			PostProcessorCheckBox chk = new PostProcessorCheckBox(p);
			chk.setSelected(true);
			postProcessorCheckboxes.add(chk);
			rowLayout.append(delimiter);
			rowLayout.append("p, 3dlu");
			delimiter = ",";
		}
		// This last pair is the date row; it is appended even with no processors, so the spec is
		// never empty and the date then lands on row 1.
		rowLayout.append(delimiter);
		rowLayout.append("p, 3dlu");

		FormLayout layout = new FormLayout("right:120px, 3dlu, pref", rowLayout.toString());
		WJFormBuilder builder = new WJFormBuilder(layout);
		int rowCount = 1;
		
		for(JComponent cb : postProcessorCheckboxes) {
			builder.add(cb, 3, rowCount);
			rowCount+=2;
		}
		
		// Standardeinreichungsdatum
		submitDateField.setDate(new Date());
		builder.addLabel("Einreichung am", 1, rowCount);
		builder.addWrapped(submitDateField, 3, rowCount);
		
		panel = builder.getPanel();
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}
	
	/** Method to get the View for this Panel
	 * @return
	 */
	public JComponent getView() {
		return panel;
	}
}
