/*
 * Pairs a full link with a display form. The display form is cut to the first 40 characters, then
 * `linkParts[1]`, then the last 10 characters, when the link is longer than 70 and the shared
 * `toggleState` is 0. The counter is public and static, and `FeedContent` increments it.
 */
package com.lorsano.serverside;

public final class FormattedLink {
	
	public final String fullLink;
	public final String editedLink;
	public static int toggleState;
	private static String[] linkParts = new String[]{decode(""), decode("")};

	// XOR-decodes an obfuscated constant
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 54;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	FormattedLink(final String fullLink) {
		this.fullLink = fullLink;
		this.editedLink = FormattedLink.abbreviateLink(fullLink);
	}

	private static String abbreviateLink(final String fullLink) {
		// Example: a 100-character link in state 0 becomes characters 0–39, then the separator,
		// then characters 90–99. A link of 70 characters or fewer is returned unchanged.
		final int maxLength = 70;

		final StringBuffer buffer = new StringBuffer();
		// In state 0, a null link throws `NullPointerException` from `length`.
		if (toggleState == 0) {
			if (fullLink.length() <= maxLength) {
				buffer.append(fullLink);
				return buffer.toString();
			}
			buffer.append(fullLink.substring(0, 40));
			buffer.append(linkParts[1]);
			buffer.append(fullLink.substring(
					fullLink.length() - 10, fullLink.length()));
		}
		// Any nonzero state appends the full link whatever its length; a null link becomes the
		// text "null".
		if (toggleState != 0) {
			buffer.append(fullLink);
		}
		return buffer.toString();
	}

	/**
	 * Builds a link from `linkParts[0]` and prints its display form.
	 */
	public static void main(final String[] args) {
		final String link = FormattedLink.linkParts[0];
		final FormattedLink myLink = new FormattedLink(link);
		System.out.println(myLink.editedLink);
	}
}
