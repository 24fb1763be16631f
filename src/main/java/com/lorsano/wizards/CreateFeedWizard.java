/*
 * A one-page JFace wizard that collects a feed address and language. performFinish copies the
 * page's widget text into static fields, which callers then read through the static getters after
 * the wizard closes. Those fields are shared by every instance and keep their values until the
 * next finish or setter call.
 */
package com.lorsano.wizards;

import org.eclipse.jface.wizard.Wizard;

public class CreateFeedWizard extends Wizard {

	/**
	 * Decoded once at class load and used both as the window title and as the page name.
	 */
	private static final String windowTitle = decryptString("".toCharArray());

	private CreateFeedWizardPage page;

	private static String feedURL;

	private static String feedLanguage;

	public CreateFeedWizard() {

		setWindowTitle(windowTitle);

	}

	public void addPages() {

		page = new CreateFeedWizardPage(windowTitle);

		addPage(page);

	}

	/**
	 * Reads the widgets while they still exist and always returns true, so the wizard closes and
	 * replaces any earlier values.
	 */
	public boolean performFinish() {

		feedLanguage = page.getFeedLanguageCombo().getText();

		feedURL = page.getFeedURLText().getText();

		return true;

	}

	/**
	 * @return Returns the feedURL.
	 */
	public static String getFeedURL() {

		return feedURL;

	}

	public static void setFeedLanguage(String feedLang) {

		feedLanguage = feedLang;

	}

	public static String getFeedLanguage() {

		return feedLanguage;

	}

	public static void setFeedLanguageOverride(String feedLang) {

		feedLanguage = feedLang;

	}

	/**
	 * The same in-place XOR as in the other wizard classes, with this class's own five-entry key.
	 */
	private static String decryptString(char[] s) {
		int iKeyLen = 5;
		int[] iaKey = {67, 54, 111, 57, 99};

		for (int i = 0, len = s.length; i < len; i++) {
			int index = i % iKeyLen;

			s[i] ^= iaKey[index];
		}
		return new String(s).intern();
	}

}
