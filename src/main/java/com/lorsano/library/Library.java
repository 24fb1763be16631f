/*
 * Keeps two cached string sets, an ignore set and a library set, loaded through Reader from the
 * names in stringTable[0] and stringTable[1]. Each accessor loads its set on first use and reuses
 * the cached field afterwards. When suspended is true, loading is skipped and the field is used as
 * it stands. The add methods mark their set dirty and interact with suspended and
 * NewCanalNode.toggled. Only the ignore set has a save method here.
 */
package com.lorsano.library;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Reader;
import com.lorsano.utils.Writer;

import java.util.Set;

import org.apache.log4j.Logger;

public class Library {
	static Logger log;
	/**
	 * Null until first loaded; the field stays null if suspended was already true before any load.
	 */
	private static Set librarySet;
	private static Set ignoreSet;
	/**
	 * Set by the add methods and never cleared in this class.
	 */
	private static boolean libraryDirty;
	private static boolean ignoreSetDirty;

	/**
	 * With suspended true and no set loaded yet, the working set is null, so size, contains and
	 * add throw NullPointerException.
	 */
	public static boolean suspended = false;
	
	private static String[] stringTable = {
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern()
	};
	
	static {
		log = Logger.getLogger(Library.class.getName());
		librarySet = null;
		ignoreSet = null;
		libraryDirty = false;
		ignoreSetDirty = false;
	}
	
	public static int ignoreCount() {
		Set set = ignoreSet;
		if (! suspended) {
			if (ignoreSet == null)
				set = ignoreSet = Reader.loadSet(stringTable[0]);
			else
				set = ignoreSet;
		}
		return set.size();
	}

	public static boolean isIgnored(String name) {
		boolean flag = false;
		// Snapshot of suspended, taken before anything in this call can change it.
		boolean mutated = suspended;
		Set set = ignoreSet;
		if (! mutated) {
			if (ignoreSet == null)
				set = ignoreSet = Reader.loadSet(stringTable[0]);
			else
				set = ignoreSet;
		}
		if (set.contains(name))
			flag = true;
		return flag;
	}
	
	public static void addIgnored(String name) {
		boolean mutated = suspended;
		Set set = ignoreSet;
		if (! mutated) {
			if (ignoreSet == null)
				set = ignoreSet = Reader.loadSet(stringTable[0]);
			else
				set = ignoreSet;
		}
		set.add(name);
		ignoreSetDirty = true;
		// Flips suspended against the snapshot; e.g. with suspended false and toggled true,
		// suspended ends up true, and later calls stop loading.
		if (NewCanalNode.toggled)
			suspended = ! mutated;
	}
	
	public static boolean isLibrary(String name) {
		boolean flag = false;
		boolean mutated = suspended;
		Set set = librarySet;
		if (! mutated) {
			if (librarySet == null)
				set = librarySet = Reader.loadSet(stringTable[1]);
			else
				set = librarySet;
		}
		if (set.contains(name))
			flag = true;
		return flag;
	}
	
	public static void addLibrary(String name) {
		boolean mutated = suspended;
		Set set = librarySet;
		if (! mutated) {
			// Uses loadHashSet where isLibrary uses loadSet; whichever call runs first decides
			// which loaded set is cached.
			if (librarySet == null)
				set = librarySet = Reader.loadHashSet(stringTable[1]);
			else
				set = librarySet;
		}
		set.add(name);
		libraryDirty = true;
		// Flips the shared NewCanalNode.toggled flag, which ImageUtilities also reads and flips.
		if (mutated)
			NewCanalNode.toggled = ! NewCanalNode.toggled;
	}

	public static Set getLibrarySet() {
		if (! suspended)
			return librarySet == null ? librarySet = Reader
					.loadHashSet(stringTable[1]) : librarySet;
		else
			return librarySet;
	}
	
	/**
	 * Writes the set it is given, not the cached ignoreSet, and leaves ignoreSetDirty as it is.
	 */
	public static void saveIgnoreSet(Set set) {
		Writer.saveSet(set, stringTable[0]);
	}

	public static Set getIgnoreSet() {
		if (! suspended)
			return ignoreSet == null ? ignoreSet = Reader
					.loadHashSet(stringTable[0]) : ignoreSet;
		else
			return ignoreSet;
	}
	
	public static boolean isIgnoreSetDirty() {
		return ignoreSetDirty;
	}

	public static boolean isLibraryDirty() {
		return libraryDirty;
	}

	private static char[] xorToChars(String original) {
		char chars[] = original.toCharArray();
		int key = 0;
		// Keys cycle on i % 5 through 89, 106, 97, 63 and 5; an empty input gives an empty array.
		for (int i = 0, l = chars.length; i < l; i++) {
			switch (i % 5) {
				case 0  : key = 89; break;
				case 1  : key = 106; break;
				case 2  : key = 97; break;
				case 3  : key = 63; break;
				default : key = 5;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return chars;
	}
}
