/*
 * Links a set to a file. The constructor requires a non-null set, and destroy clears the set's
 * reference to this context before dropping its own fields.
 */
package de.garvirel.pleasure.backend.set.old;

import java.io.File;
import java.io.IOException;

/**
 * ein SetFileContext transportiert lediglich den Dateizusammenhang in eine
 * Datei!
 */
class SetFileContext {
	private File file = null;
	private ModelSet model = null;

	protected SetFileContext(ModelSet set) {
		if (set == null) {
			throw new IllegalArgumentException("SetModel must not be null!");
		}
		this.model = set;
	}

	public void destroy() {
		model.unregisterFileContext();
		model = null;
		file = null;
	}

	public void setFile(File f) {
		file = f;
	}

	public void delete() throws IOException {
		// The context is destroyed only after the file is actually deleted; if deletion fails, the
		// context stays attached and an IOException is thrown.
		if (file.delete()) {
			destroy();
		} else {
			throw new IOException("Datei konnte nicht gelöscht werden.");
		}
	}

	public File getFile() {
		return file;
	}
}
