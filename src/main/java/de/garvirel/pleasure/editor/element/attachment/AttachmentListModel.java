package de.garvirel.pleasure.editor.element.attachment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The files attached to a message, in the order they were added. The same file may be listed
 * more than once.
 */
public class AttachmentListModel extends AbstractListModel<File>
{
	private List<File> files = new ArrayList<File>();

	public int getSize()
	{
		return files.size();
	}

	public File getElementAt(int index)
	{
		return files.get(index);
	}

	public void add(File file)
	{
		files.add(file);
		// The new file is the last element, so the added interval is the single last index.
		fireIntervalAdded(this, files.size() - 1, files.size() - 1);
	}

	public void add(Collection<File> newFiles)
	{
		// Without this, an empty collection would fire an added interval whose end lies before its
		// start.
		if (newFiles.isEmpty()) return;
		int first = files.size();
		files.addAll(newFiles);
		// For example, 2 listed files plus 3 new ones fire the interval 2 to 4.
		fireIntervalAdded(this, first, files.size() - 1);
	}

	/**
	 * Removes the first occurrence of the file; an unlisted file changes nothing.
	 */
	public void remove(File file)
	{
		int index = files.indexOf(file);
		if (index < 0) return;
		files.remove(index);
		fireIntervalRemoved(this, index, index);
	}
}
