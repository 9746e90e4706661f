/*
 * Turns free user text into a search query string built from boosts, wildcards and required terms.
 * Punctuation is first replaced by spaces. The cleaned text then appears as a whole phrase in
 * three boost and wildcard forms. Its tokens follow twice more, once boosted and once as prefixes.
 */
package de.garvirel.util;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class WJLuceneUtilities {
	public static String parseSearchText(String text) {
		if (text == null) return null;

		// Query operators and punctuation become spaces, and if only whitespace is left the result
		// is null.
		text = StringUtils.replace(text, "-", " ");
		text = StringUtils.replace(text, ",", " ");
		text = StringUtils.replace(text, ".", " ");
		text = StringUtils.replace(text, "_", " ");
		text = StringUtils.replace(text, "?", " ");
		text = StringUtils.replace(text, "!", " ");
		text = StringUtils.replace(text, "#", " ");
		text = StringUtils.replace(text, ":", " ");
		text = StringUtils.replace(text, ";", " ");
		text = StringUtils.replace(text, "(", " ");
		text = StringUtils.replace(text, ")", " ");
		text = StringUtils.replace(text, "[", " ");
		text = StringUtils.replace(text, "]", " ");
		text = StringUtils.replace(text, "{", " ");
		text = StringUtils.replace(text, "}", " ");
		text = StringUtils.replace(text, "\"", " ");
		text = StringUtils.replace(text, "^", " ");
		text = StringUtils.replace(text, "~", " ");
		text = StringUtils.replace(text, "*", " ");
		text = StringUtils.replace(text, "\\", " ");
		text = StringUtils.replace(text, "/", " ");
		text = StringUtils.trimToNull(text);

		if (text == null) return null;

		StringBuilder queryBuffer = new StringBuilder();

		// For "red car" the result is (red car^4) OR (red car?^2) OR (red car??^2) OR ( +(red^2)
		// +(car^2) ) OR ( +(red*) +(car*) ).
		queryBuffer.append("(").append(text).append("^4)");
		queryBuffer.append(" OR (").append(text).append("?^2)");
		queryBuffer.append(" OR (").append(text).append("??^2)");

		queryBuffer.append(" OR (");

		StringTokenizer tokenizer;

		// Hyphens are already gone, but '+' and '&' remain in the phrase and only split tokens
		// here. Each token is marked required with +.
		tokenizer = new StringTokenizer(text, " -+&", false);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (StringUtils.isNotBlank(token)) {
				queryBuffer.append(" +(");
				queryBuffer.append(token);
				queryBuffer.append("^2");
				queryBuffer.append(")");
			}
		}

		queryBuffer.append(" )");

		queryBuffer.append(" OR (");

		tokenizer = new StringTokenizer(text, " -+&", false);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (StringUtils.isNotBlank(token)) {
				queryBuffer.append(" +(");
				queryBuffer.append(token);
				queryBuffer.append("*");
				queryBuffer.append(")");
			}
		}

		queryBuffer.append(" )");

		return queryBuffer.toString();
	}

	/**
	 * Prints the query built from a sample name.
	 */
	public static final void main(String[] args) {
		String input = "Erika Muster";

		System.out.println(parseSearchText(input));
	}
}
