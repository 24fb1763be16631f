/*
 * Restores objects saved with Java serialization: a CanalGraph, Trove primitive maps, a
 * SerialMediaMinder, and standard maps and sets. Each loader opens the named file, reads one
 * object and casts it. On a missing file or a read or class failure, it logs an entry from the
 * shared messages table and returns a fresh empty collection, or a new CanalGraph. loadMediaMinder
 * returns null instead. Only the CanalGraph loader falls back to a backup file, and messages is
 * filled at class initialisation by running decode over each stored string.
 */
package com.lorsano.utils;

import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;

import gnu.trove.TLongLongHashMap;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectLongHashMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * All members are static.
 */
public class Reader {

	static Logger log = Logger.getLogger(Reader.class.getName());


/**
 * maxBlockSize is used only to build the empty CanalGraph returned on failure; it is not applied
 * to a graph read from disk.
 */
public static CanalGraph loadCanalGraph(String saveLocation,int maxBlockSize){
	CanalGraph returnedCanalGraph=null;
	File file = new File(saveLocation);
	
	try {
		FileInputStream saveFile = new FileInputStream(saveLocation);
		ObjectInputStream save = new ObjectInputStream(new BufferedInputStream(saveFile));
		Object next = save.readObject();
		// If the first object in the stream is not a CanalGraph, returnedCanalGraph stays null and
		// null is returned at the end.
		if(next instanceof CanalGraph){
			returnedCanalGraph = (CanalGraph)next;
		}
		
		save.close();
	} catch (ClassNotFoundException e) {
		log.error(messages[4]);
		e.printStackTrace();
		return new CanalGraph(maxBlockSize);
	}catch (FileNotFoundException e) {
		e.printStackTrace();
		// The save file is missing: if a backup copy exists, move it back
		// to the original filename and read it from there.
		try {
			// The backup path is saveLocation with messages[3] appended.
			File backupFile = new File(saveLocation+messages[3]);
			if(backupFile.exists()){
				backupFile.renameTo(file);
			}
			// This reopens file whether or not a rename happened; if it is still absent, this open
			// throws FileNotFoundException, which the e1 clause below turns into an empty graph.
			FileInputStream saveFile = new FileInputStream(file);
			ObjectInputStream save = new ObjectInputStream(new BufferedInputStream(saveFile));
			Object next = save.readObject();
			if(next instanceof CanalGraph){
				returnedCanalGraph = (CanalGraph)next;
			}
			
			save.close();
		} catch (FileNotFoundException e1) {
			log.error(messages[7]);
			e1.printStackTrace();
			return new CanalGraph(maxBlockSize);
		} catch (IOException e1) {
			log.error(messages[1]);
			e1.printStackTrace();
			return new CanalGraph(maxBlockSize);
		} catch (ClassNotFoundException e1) {
			log.error(messages[0]);
			e1.printStackTrace();
			return new CanalGraph(maxBlockSize);
		}
		
	}catch(NotSerializableException e){
		log.error(messages[2]);
		e.printStackTrace();
		return new CanalGraph(maxBlockSize);
	}catch(IOException e){
		// Reached for IOExceptions other than FileNotFoundException and NotSerializableException,
		// which the earlier clauses take. Those clauses must stay before this one, since Java
		// rejects a catch clause that an earlier superclass clause already covers.
		log.error(messages[6]);
		e.printStackTrace();
		return new CanalGraph(maxBlockSize);
	}catch(Exception e){
		// Also catches runtime exceptions from the first read attempt, so they yield an empty
		// graph instead of reaching the caller; exceptions inside the backup branch are not
		// covered by this clause.
		log.error(messages[5]);
		e.printStackTrace();
		return new CanalGraph(maxBlockSize);
	}
	
	return returnedCanalGraph;
} // end loadCanalGraph



	/**
	 * If the stored object is not a TLongObjectHashMap, the cast throws ClassCastException, which
	 * none of the clauses catch, so it reaches the caller.
	 */
	public static TLongObjectHashMap loadLongObjectMap(String filename){
	FileInputStream fileIn=null;
	ObjectInputStream objectIn=null;
	// Overwritten on success; each caught failure returns a new map, so this method does not
	// return null.
	TLongObjectHashMap urlLongs = new TLongObjectHashMap();
	try {
		fileIn = new FileInputStream(filename);
		objectIn = new ObjectInputStream(fileIn);
		urlLongs = (TLongObjectHashMap)objectIn.readObject();
		objectIn.close();
		return urlLongs;
	} catch (FileNotFoundException e) {
		log.error(messages[7]);
		return new TLongObjectHashMap();
	} catch (IOException e) {
		log.error(messages[1]);
		e.printStackTrace();
		return new TLongObjectHashMap();
	} catch (ClassNotFoundException e) {
		log.error(messages[0]);
		e.printStackTrace();
		return new TLongObjectHashMap();
	}
	
}

	
	/**
	 * Same pattern as loadLongObjectMap, for a map from objects to long values.
	 */
	public static TObjectLongHashMap loadObjectLongMap(String filename){
	FileInputStream fileIn=null;
	ObjectInputStream objectIn=null;
	TObjectLongHashMap urlLongs = new TObjectLongHashMap();
	try {
		fileIn = new FileInputStream(filename);
		objectIn = new ObjectInputStream(fileIn);
		urlLongs = (TObjectLongHashMap)objectIn.readObject();
		fileIn.close();
		return urlLongs;
	} catch (FileNotFoundException e) {
		log.error(messages[7]);
		return new TObjectLongHashMap();
	} catch (IOException e) {
		log.error(messages[1]);
		e.printStackTrace();
		return new TObjectLongHashMap();
	} catch (ClassNotFoundException e) {
		log.error(messages[0]);
		e.printStackTrace();
		return new TObjectLongHashMap();
	}
	
}
	
	/**
	 * This is just a load map method that makes an object of SerialMediaMinder.
	 * 
	 * @param filename path of the file to read
	 * @return the stored minder, or null if it could not be read
	 */
	public static SerialMediaMinder loadMediaMinder(String filename){
		FileInputStream fileIn=null;
		ObjectInputStream objectIn=null;
		// Stays null on every caught failure, so callers must check for null.
		SerialMediaMinder minder = null;
		try {
			fileIn = new FileInputStream(filename);
			objectIn = new ObjectInputStream(fileIn);
			minder = (SerialMediaMinder)objectIn.readObject();
			fileIn.close();
		} catch (FileNotFoundException e) {
			log.error(messages[7]);
			e.printStackTrace();
		} catch (IOException e) {
			log.error(messages[1]);
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			log.error(messages[0]);
			e.printStackTrace();
		}
		return minder;
	}
	
	
	
	/**
	 * Same pattern again; here the stack trace is printed before the log message.
	 */
	public static TLongLongHashMap loadLongLongMap(String filename){
		FileInputStream fileIn=null;
		ObjectInputStream objectIn=null;
		TLongLongHashMap urlLongs = new TLongLongHashMap();
		try {
			fileIn = new FileInputStream(filename);
			objectIn = new ObjectInputStream(fileIn);
			urlLongs = (TLongLongHashMap)objectIn.readObject();
			fileIn.close();
			return urlLongs;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			log.error(messages[7]);
			return new TLongLongHashMap();
		} catch (IOException e) {
			e.printStackTrace();
			log.error(messages[1]);
			return new TLongLongHashMap();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			log.error(messages[0]);
			return new TLongLongHashMap();
		}
		
	}
	
	/**
	 * The map is raw, so key and value types are not checked here; wrong entry types only show up
	 * when the caller uses them.
	 */
	public static HashMap loadHashMap(String filename){
		FileInputStream fileIn=null;
		ObjectInputStream objectIn=null;
		HashMap urlLongs = new HashMap();
		try {
			fileIn = new FileInputStream(filename);
			objectIn = new ObjectInputStream(fileIn);
			urlLongs = (HashMap)objectIn.readObject();
			fileIn.close();
			return urlLongs;
		} catch (FileNotFoundException e) {
			log.error(messages[7]);
			return new HashMap();
		} catch (IOException e) {
			log.error(messages[1]);
			e.printStackTrace();
			return new HashMap();
		} catch (ClassNotFoundException e) {
			log.error(messages[0]);
			e.printStackTrace();
			return new HashMap();
		}
		
	}
	
	/**
	 * Accepts any Set implementation that was stored; failures give an empty HashSet.
	 */
	public static Set loadSet(String filename){
		FileInputStream fileIn=null;
		ObjectInputStream objectIn=null;
		Set urlLongs = new HashSet();
		try {
			fileIn = new FileInputStream(filename);
			objectIn = new ObjectInputStream(fileIn);
			urlLongs = (Set)objectIn.readObject();
			objectIn.close();
			return urlLongs;
		} catch (FileNotFoundException e) {
			log.error(messages[7]);
			e.printStackTrace();
			return new HashSet();
		} catch (IOException e) {
			log.error(messages[1]);
			e.printStackTrace();
			return new HashSet();
		} catch (ClassNotFoundException e) {
			log.error(messages[0]);
			e.printStackTrace();
			return new HashSet();
		}
		
	}

	/**
	 * Unlike loadSet, the stored object must itself be a HashSet for the cast to succeed.
	 */
	public static HashSet loadHashSet(String filename){
		FileInputStream fileIn=null;
		ObjectInputStream objectIn=null;
		HashSet urlLongs = new HashSet();
		try {
			fileIn = new FileInputStream(filename);
			objectIn = new ObjectInputStream(fileIn);
			urlLongs = (HashSet)objectIn.readObject();
			objectIn.close();
			return urlLongs;
		} catch (FileNotFoundException e) {
			log.error(messages[7]);
			e.printStackTrace();
			return new HashSet();
		} catch (IOException e) {
			log.error(messages[1]);
			e.printStackTrace();
			return new HashSet();
		} catch (ClassNotFoundException e) {
			log.error(messages[0]);
			e.printStackTrace();
			return new HashSet();
		}
		
	}

	/**
	 * Nine entries, indexes 0 to 8, each produced by decode when the class is initialised.
	 */
	private static String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),};

	// Each character is XORed with a repeating five-character key.
	private static String decode(String s){
		// toCharArray returns a new array, so the input string is untouched; temp and tempArray
		// below are aliases of that same array.
		char[] chars=s.toCharArray();
		int length=chars.length;
		char[] temp=chars;
		for (int i=0;length>i;i++){
		char[] tempArray=temp;
		int index=i;
		// The key character is chosen by i%5; for example, i=7 uses key index 2. Because XOR with
		// the same character twice restores the original, the same routine both encodes and
		// decodes.
		tempArray[index]=(char)(tempArray[index]^(char)((char)((int)("w5dES".charAt(i%5)))));
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(temp).intern();
		}

/**
 * Prints messages[8], the only place that entry is used.
 */
public static void main(String args[]){
	System.out.println(messages[8]);
	
}
} // end class Reader
