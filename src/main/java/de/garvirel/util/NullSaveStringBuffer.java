/*
 * Wraps a StringBuffer so that a null String or Object is skipped instead of written as "null".
 * Every append is synchronized and returns this, so append("a").append((String) null).append(1)
 * yields "a1".
 */
package de.garvirel.util;

public class NullSaveStringBuffer {
	private StringBuffer _sb = new StringBuffer();

	public synchronized NullSaveStringBuffer append(String str) {
		if (str != null) _sb.append(str);
		return this;
	}

	/**
	 * Non-null objects go through String.valueOf, which uses their toString.
	 */
	public synchronized NullSaveStringBuffer append(Object str) {
		if (str != null) _sb.append(String.valueOf(str));
		return this;
	}

	public synchronized NullSaveStringBuffer append(int i) {
		_sb.append(i);
		return this;
	}

	public synchronized NullSaveStringBuffer append(double i) {
		_sb.append(i);
		return this;
	}

	public synchronized NullSaveStringBuffer append(float i) {
		_sb.append(i);
		return this;
	}

	public synchronized NullSaveStringBuffer append(boolean i) {
		_sb.append(i);
		return this;
	}

	@Override
	public String toString() {
		return _sb.toString();
	}
}
