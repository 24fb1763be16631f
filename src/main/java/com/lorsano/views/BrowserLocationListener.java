/*
 * Copies each top-level browser navigation into the view's location text field, unless the new
 * location equals the string decoded into blankUrl.
 */
package com.lorsano.views;

import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;

final class BrowserLocationListener extends LocationAdapter {

	/**
	 * Decoded once by the static block below, which XORs each character with a five-character key
	 * cycled by index mod 5.
	 */
	private static String blankUrl = null;
	static {
		{
			final char[] encoded = "".toCharArray();
			for (int i = 0, l = encoded.length; i < l; ++i)
				encoded[i] = (char) (encoded[i] ^ ":5h\u001fR".charAt(i % 5));
			blankUrl = new String(encoded).intern();
		}

	}

	final BrowserView outer;

	BrowserLocationListener(final BrowserView view) {
		this.outer = view;
	}

	@Override
	public void changed(final LocationEvent event) {
		// Locations that do not belong to the top-level frame are ignored.
		boolean stopLoading = event.top;
		if (stopLoading) {
			// The variable is reused here to hold whether the location matches blankUrl.
			stopLoading = event.location.equals(blankUrl);
			if (!stopLoading) {
				BrowserView.getLocationText(this.outer).setText(
						event.location);

			}

		}

	}
}
