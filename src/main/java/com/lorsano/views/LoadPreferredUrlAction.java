/*
 * Points the view's browser at a URL read from the plugin preferences under a key that the static
 * block decodes once when the class loads.
 */
package com.lorsano.views;

import framework.BrowserPlugin;

import org.eclipse.jface.action.Action;

final class LoadPreferredUrlAction extends Action {

	/**
	 * Assigned by the static initializer, which runs before any instance can call run.
	 */
	private static String urlKey = null;

	final BrowserView outer;

	LoadPreferredUrlAction(final BrowserView view, final String text) {
		super(text);
		this.outer = view;
	}

	static {
		{
			final char[] encoded = "".toCharArray();
			for (int i = 0, l = encoded.length; i < l; ++i)
				encoded[i] = (char) (encoded[i] ^ "\u0011FZ\u007f3".charAt(i % 5));
			urlKey = new String(encoded).intern();
		}

	}

	@Override
	public void run() {
		BrowserView.getBrowser(this.outer).setUrl(
				BrowserPlugin.getDefault().getPluginPreferences().getString(urlKey));
	}
}
