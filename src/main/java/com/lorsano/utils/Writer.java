/*
 * Persists objects by Java serialization to a named file, returning true on success and false
 * after printing the stack trace of an I/O or serialization failure. Most methods first rotate the
 * current file to filename plus backupSuffix, deleting any earlier backup, so the previous save
 * survives one more write; saveGraph skips the rotation and overwrites in place. Each call opens,
 * writes and closes its own stream.
 */
package com.lorsano.utils;

import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;

import gnu.trove.TLongLongHashMap;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectLongHashMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

public class Writer {

	static Logger log = Logger.getLogger(Writer.class.getName());

	public static boolean disabled = false;

	/**
	 * Appended to filename to name the single backup copy kept per file.
	 */
	private static String backupSuffix = "".intern();

	public static boolean saveMinder(SerialMediaMinder inMinder, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		// The old backup is deleted before the rename because File.renameTo can fail when the
		// target exists; both results are ignored, so a failed rename lets the write below
		// overwrite the current file.
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		// InvalidClassException and NotSerializableException are IOException subclasses, so their
		// handlers must come before the IOException one or that order would not compile; every
		// branch returns false.
		try {
			// If serialization fails after the rotation, the previous contents survive in the
			// backup while filename may hold a partial stream.
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inMinder);
			f_obj.close();
			return true;
		}
		catch (InvalidClassException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			// Raised by the FileOutputStream constructor, for instance when the parent directory
			// does not exist or the file cannot be opened for writing.
			e.printStackTrace();
			return false;
		} catch (NotSerializableException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same rotate-then-write sequence as saveMinder, without the separate InvalidClassException
	 * branch, which the IOException handler then covers.
	 */
	public static boolean saveGraphWithBackup(CanalGraph inGraph, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		try {
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inGraph);
			f_obj.close();
			return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (NotSerializableException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean saveGraph(CanalGraph inGraph, String filename) {
		// No backup here: FileOutputStream truncates an existing file when opened, so a failed
		// write leaves no earlier copy.
		File tOldFile = new File(filename);
		try {
			FileOutputStream f_out = new FileOutputStream(tOldFile);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inGraph);
			f_obj.close();
			return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (NotSerializableException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean saveHashMap(HashMap inMap, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		try {
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inMap);
			f_obj.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NotSerializableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after one of the handlers above, since the try block returns true on
		// success.
		return false;
	}

	/**
	 * Writes the trove map as one serialized object; reading it back needs ObjectInputStream with
	 * the trove map class on the classpath.
	 */
	public static boolean saveLongObjectMap(TLongObjectHashMap inMap, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		try {
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inMap);
			f_obj.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NotSerializableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same rotation and fall-through error handling as saveLongObjectMap, for a map with object
	 * keys and long values.
	 */
	public static boolean saveObjectLongMap(TObjectLongHashMap inMap, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		try {
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inMap);
			f_obj.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NotSerializableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same sequence for a long-to-long map; each call keeps only the immediately previous file as
	 * its backup.
	 */
	public static boolean saveLongLongMap(TLongLongHashMap inMap, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		try {
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inMap);
			f_obj.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NotSerializableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The set and each of its elements must be Serializable, otherwise NotSerializableException is
	 * caught and false returned.
	 */
	public static boolean saveSet(Set inSet, String filename) {
		// check for existing backup files, and delete.
		File tOldFile = new File(filename + backupSuffix);
		tOldFile.delete();
		File currentFile = new File(filename);
		currentFile.renameTo(tOldFile);

		try {
			FileOutputStream f_out = new FileOutputStream(filename);
			ObjectOutputStream f_obj = new ObjectOutputStream(f_out);
			f_obj.writeObject(inSet);
			f_obj.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NotSerializableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void ignore(String[] argv) throws IOException {
	}

}
