/*
 * Shows and edits the program's settings in one grid preference page, and gives the rest of the
 * code static reads of the same plugin store. The static block puts defaults into that store when
 * the class is first loaded, so the accessors return those defaults for keys the user never set,
 * even before the page is opened. The page's field editors and the static accessors all go through
 * getStore(), so a value saved on the page is what the next accessor call returns.
 */
package com.lorsano.preferences;

import com.lorsano.baseobjects.CONSTANTS;

import framework.BrowserPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The program's preferences: the feeds it writes, the FTP upload, the
 * connections and the proxy. The static accessors read the same store.
 */
public class PrefPageOne extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	static {
		// Runs once, when the class is first loaded, so BrowserPlugin must already have its
		// default instance by then; the keys given no default here (feed URL, sort order, FTP user
		// and password, proxy host and port) read as the store's own defaults, 0 for ints and
		// false for booleans, until the user sets them.
		IPreferenceStore store = getStore();
		store.setDefault(CONSTANTS.PREF_FTPPORT, CONSTANTS.DEFAULT_FTPPORT);
		store.setDefault(CONSTANTS.PREF_FTPQUEUE, CONSTANTS.DEFAULT_FTPQUEUE);
		store.setDefault(CONSTANTS.PREF_ARTICLETHRESHOLD, CONSTANTS.DEFAULT_ARTICLETHRESHOLD);
		store.setDefault(CONSTANTS.PREF_MAX_CONNECTIONS, CONSTANTS.DEFAULT_MAX_CONNECTIONS);
		store.setDefault(CONSTANTS.PREF_REAGG_TYPE, CONSTANTS.DEFAULT_REAGG);
		store.setDefault(CONSTANTS.PREF_HIGHLIGHT_HITS, CONSTANTS.DEFAULT_HIGHLIGHT_HITS);
		store.setDefault(CONSTANTS.PREF_HOST, CONSTANTS.DEFAULT_HOST);
		store.setDefault(CONSTANTS.PREF_FTPROOT, CONSTANTS.DEFAULT_FTPROOT);
		store.setDefault(CONSTANTS.PREF_FEED_TITLE, CONSTANTS.DEFAULT_FEED_TITLE);
		store.setDefault(CONSTANTS.PREF_SPIDER_NAME, CONSTANTS.default_spider_name);
		store.setDefault(CONSTANTS.PREF_HOME_URL, CONSTANTS.DEFAULT_HOME_URL);
		store.setDefault(CONSTANTS.PREF_FEED_DESCRIPTION, CONSTANTS.DEFAULT_FEED_DESCRIPTION);
	}

	public PrefPageOne() {
		// GRID lays each editor's label and control side by side in columns.
		super(GRID);
		// The editors load from and save to this store, the same one the static accessors read.
		setPreferenceStore(getStore());
	}

	public void init(IWorkbench workbench) {
	}

	protected void createFieldEditors() {
		addField(new BooleanFieldEditor(CONSTANTS.PREF_HIGHLIGHT_HITS, "Highlight hits", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_HOME_URL, "Home page:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_FEED_TITLE, "Feed title:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_FEED_DESCRIPTION, "Feed description:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_FEED_URL, "Feed URL:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_SPIDER_NAME, "Spider name:", getFieldEditorParent()));
		// Each combo entry is a label and value pair whose stored value is the entry's index as
		// text; for example, choosing the third format stores "2", which getInt(PREF_REAGG_TYPE)
		// then reads back as 2.
		String[][] formats = new String[CONSTANTS.REAGGFORMATS.length][];
		for (int i = 0; i < formats.length; i++)
			formats[i] = new String[] { CONSTANTS.REAGGFORMATS[i], String.valueOf(i) };
		addField(new ComboFieldEditor(CONSTANTS.PREF_REAGG_TYPE, "Feed format:", formats, getFieldEditorParent()));
		// Sort choices are stored the same way, as their index, shown as a single column of radio
		// buttons.
		String[][] sorts = new String[CONSTANTS.SORTS.length][];
		for (int i = 0; i < sorts.length; i++)
			sorts[i] = new String[] { CONSTANTS.SORTS[i], String.valueOf(i) };
		addField(new RadioGroupFieldEditor(CONSTANTS.PREF_SORT_ORDER, "Sort order", 1, sorts, getFieldEditorParent()));
		addField(new IntegerFieldEditor(CONSTANTS.PREF_MAX_CONNECTIONS, "Connections:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_HOST, "FTP host:", getFieldEditorParent()));
		addField(new IntegerFieldEditor(CONSTANTS.PREF_FTPPORT, "FTP port:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_FTPROOT, "FTP folder:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_USERNAME, "FTP user:", getFieldEditorParent()));
		StringFieldEditor password = new StringFieldEditor(CONSTANTS.PREF_PASSWORD, "FTP password:", getFieldEditorParent());
		// The text control shows '*' for each character typed.
		password.getTextControl(getFieldEditorParent()).setEchoChar('*');
		addField(password);
		addField(new IntegerFieldEditor(CONSTANTS.PREF_FTPQUEUE, "FTP queue:", getFieldEditorParent()));
		addField(new IntegerFieldEditor(CONSTANTS.PREF_ARTICLETHRESHOLD, "Article threshold:", getFieldEditorParent()));
		addField(new StringFieldEditor(CONSTANTS.PREF_HTTP_PROXY, "HTTP proxy:", getFieldEditorParent()));
		addField(new IntegerFieldEditor(CONSTANTS.PREF_HTTP_PROXY_PORT, "HTTP proxy port:", getFieldEditorParent()));
	}

	private static IPreferenceStore getStore() {
		return BrowserPlugin.getDefault().getPreferenceStore();
	}

	public static int getInt(String key) {
		return getStore().getInt(key);
	}

	/**
	 * Same read as getInt.
	 */
	public static int getPreference(String key) {
		return getStore().getInt(key);
	}

	public static String getString(String key) {
		return getStore().getString(key);
	}

	public static boolean getBoolean(String key) {
		return getStore().getBoolean(key);
	}

	/**
	 * Same read as getBoolean.
	 */
	public static boolean getBooleanPref(String key) {
		return getStore().getBoolean(key);
	}

	/**
	 * Keeps the choice to highlight hits made in the search dialog
	 */
	public static void applyHighlight() {
		// Only ever sets the flag to true; turning highlighting off goes through the page's check
		// box.
		getStore().setValue(CONSTANTS.PREF_HIGHLIGHT_HITS, true);
	}
}
