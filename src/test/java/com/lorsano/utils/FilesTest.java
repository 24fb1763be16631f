/*
 * Checks that the file helpers in FileUtils, ReadFlatDMOZ and Writer release their file handles,
 * and that each Writer save reports a failed write as false.
 */
package com.lorsano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnu.trove.TLongLongHashMap;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectLongHashMap;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

/** Reading and saving files with the utils' helpers */
public class FilesTest {

	/**
	 * Counts the entries of /proc/self/fd, the process's open descriptors; this needs a /proc file
	 * system, as on Linux.
	 */
	private static int openFiles() {
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void readingAFileLeavesItClosed() throws Exception {
		File file = File.createTempFile("lines", ".txt");
		try {
			// The count is taken after the temp file is created, so any change afterwards comes
			// from the two reads.
			int open = openFiles();
			FileUtils.readFileToString(file);
			ReadFlatDMOZ.readLines(file.getPath());
			assertEquals(open, openFiles());
		} finally {
			file.delete();
		}
	}

	@Test
	public void aSaveTellsWhetherItWasWritten() throws Exception {
		File file = File.createTempFile("saved", ".set");
		try {
			assertTrue(Writer.saveSet(new HashSet(), file.getPath()));
			// A path under a regular file can't be created, so every save to it must fail.
			String unwritable = file.getPath() + "/saved";
			assertFalse(Writer.saveSet(new HashSet(), unwritable));
			assertFalse(Writer.saveHashMap(new HashMap(), unwritable));
			assertFalse(Writer.saveLongObjectMap(new TLongObjectHashMap(), unwritable));
			assertFalse(Writer.saveObjectLongMap(new TObjectLongHashMap(), unwritable));
			assertFalse(Writer.saveLongLongMap(new TLongLongHashMap(), unwritable));
		} finally {
			file.delete();
		}
	}
}
