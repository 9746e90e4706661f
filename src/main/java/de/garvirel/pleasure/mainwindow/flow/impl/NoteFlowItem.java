/*
 * Adapts a NoteModel to a feed entry. The message shows the note body line by line as HTML, the
 * title combines subject and person, and a click opens the note in a NoteEditor.
 */
package de.garvirel.pleasure.mainwindow.flow.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.editor.customer.NoteEditor;
import de.garvirel.pleasure.mainwindow.flow.FlowItem;
import de.garvirel.util.WJResources;

import java.util.Date;

import javax.swing.Icon;

public class NoteFlowItem implements FlowItem {
	
	private NoteModel note;
	
	public NoteFlowItem(NoteModel note) {
		this.note = note;
	}
	
	@Override
	public Date getDate() {
		return note.getDate();
	}

	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/component/note.png");
	}

	@Override
	public String getMessage() {
		if (note.getBody()==null ) {
			return null;
		}
		StringBuffer body = new StringBuffer();
		body.append("<html>");
		// Splits on CRLF, CR or LF, so "a\r\nb" becomes "<html>a<br>b<br></html>". String.split
		// drops trailing empty strings, so blank lines at the end of the body are not shown.
		String[] lines = note.getBody().split("\r\n|\r|\n");
		for (String line : lines) {
			body.append(line).append("<br>");
		}
		body.append("</html>");
		return body.toString();
	}

	@Override
	public String getType() {
		return "Notiz";
	}

	@Override
	public String getTitle() {
		StringBuffer title = new StringBuffer();
		if (note.getSubject() != null) {
			title.append(note.getSubject());
			title.append(" ");
		}
		if (note.getPerson() != null) {
			// Adds the prefix before the person's name. With neither a subject nor a person, the
			// title is an empty string.
			title.append("f").append('ü').append("r ");
			title.append(note.getPerson().getCompositeName());
		}
		return title.toString();
	}

	@Override
	public UserModel getUser() {
		String user = note.getCreator();
		// The creator's login name is looked up through the user service, and the card shows that
		// user's avatar and name.
		return ModelHelper.getServices().getUserService().getByLogin(user);
	}

	@Override
	public void handleClick() {
		new NoteEditor(note);
	}


}
