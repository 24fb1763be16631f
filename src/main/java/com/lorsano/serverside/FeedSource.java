/*
 * Describes one feed source: its name, URL, description and language, plus a path split into
 * segments by `pathSeparator`. The second constructor marks the feed as moved and also splits its
 * former path the same way.
 */
package com.lorsano.serverside;

class FeedSource {
	private final String name;
	private final String[] path;
	private final String language;
	private final String url;
	private final String description;
	private final boolean isMovedFeed;
	private final String[] formerPath;

	/**
	 * Passed to `String.split`, so it is read as a regular expression, not a literal.
	 */
	private static String pathSeparator = decode("");

	// XOR-decodes an obfuscated constant
	private static String decode(final String encoded) {
		// Each character is XORed with the key for its index mod 5 (39, 57, 40, 111, 110), and the
		// result is interned.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    /**
     * A source built this way is never moved, and its `formerPath` is null. A null `path` throws
     * `NullPointerException` from `split`.
     */
    FeedSource(final String name, final String path, final String url, final String description, final String language) {
        this.name = name;
        this.path = path.split(pathSeparator);
        this.url = url;
        this.description = description;
        this.language = language;
        this.isMovedFeed = false;
        this.formerPath = null;
    }
    
    /**
     * Both `path` and `formerPath` must be non-null, since each is split.
     */
    FeedSource(final String name, final String path, final String formerPath,
    		final String url, final String description, final String language) {
        this.name = name;
        this.path = path.split(pathSeparator);
        this.url = url;
        this.description = description;
        this.language = language;
        this.isMovedFeed = true;
        this.formerPath = formerPath.split(pathSeparator);
    }
}
