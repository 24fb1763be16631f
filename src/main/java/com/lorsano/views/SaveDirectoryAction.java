package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * This Action runs a {@link SaveDirectoryLoop} under a busy indicator
 * and shows an information dialog when its save succeeded
 */
final class SaveDirectoryAction extends Action {
	
	private static String[] s;
	
	final BigBlogZooView bigBlogZooView;

	/**
	 * Constructor for SaveDirectoryAction<br>
	 * 
	 * @param bigBlogZooView
	 * @param text
	 */
	SaveDirectoryAction(BigBlogZooView bigBlogZooView, String text) {
		super(text);
		this.bigBlogZooView = bigBlogZooView;
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	/**
	 * This will run the Runnable {@link SaveDirectoryLoop} while showing
	 * the busy indicator
	 * <p>
	 * Calls to {@link BigBlogZooView} with <code>false</code> when it completes
	 */
	public void run() {
		final int[] nextId = new int[1];

		SaveDirectoryLoop saver = new SaveDirectoryLoop(this, nextId);
		BusyIndicator.showWhile(BigBlogZooView.parent.getDisplay(), saver);

		if (saver.saved)
			MessageDialog.openInformation(BigBlogZooView.parent.getShell(), s[1], s[0]);
		BigBlogZooView.setBusy(false);
	}
	
	static {
		String[] decoded = new String[2];
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch( i % 5 ){
			case 0:
				chars[i] = (char) (chars[i] ^ 25);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 39);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 4);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 13);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 18);
				break;
			} 
		}
		decoded[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch( i % 5 ){
			case 0:
				chars[i] = (char) (chars[i] ^ 25);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 39);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 4);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 13);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 18);
				break;
			} 
		}
		decoded[1] = new String(chars).intern();
		s = decoded;
	}
}
