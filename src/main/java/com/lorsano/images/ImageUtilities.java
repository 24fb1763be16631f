/*
 * Indexes image files and prepares matching FTP directories. Both public methods recursively list
 * files under imagedir that have the extension in stringTable[4]. indexImages groups the files by
 * the number parsed from each file name and saves that map through Writer. createDirectories logs
 * in to an FTP server and makes 256 numbered directories. The two methods share state through
 * runCount and NewCanalNode.toggled: createDirectories raises runCount only while toggled is true,
 * and once runCount is non-zero each indexImages call flips toggled.
 */
package com.lorsano.images;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Writer;

import gnu.trove.TLongObjectHashMap;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public class ImageUtilities {

	public static int runCount = 0;
	
	/**
	 * Read by index: 0 and 1 are the FTP login pair, 2 the host, 3 the directory prefix, 4 the
	 * listed extension and 5 the name passed to Writer.saveLongObjectMap.
	 */
	private static String[] stringTable = {
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars(""))
		};

	static String imagedir = xorToString(xorToChars(""));

	public void indexImages() {
		Collection <File> images = FileUtils.listFiles(new File(imagedir), new String[] {stringTable[4]}, true);
		TLongObjectHashMap imageMap = new TLongObjectHashMap(); 
		if (runCount != 0) {
			NewCanalNode.toggled = !NewCanalNode.toggled;
		}
		for (File file : images) {
			String imageName = file.getName();
			// A prefix that isn't a decimal long makes parseLong throw NumberFormatException,
			// which is not caught and ends the whole indexing run.
			long shapeNumber = Long.parseLong(imageName.substring(0, imageName.indexOf("")));
			// The low 8 bits give 0–255, the same range as the directory suffixes from
			// createDirectories; e.g. shape 1000 gives 1000 & 255 = 232, so the entry is "232"
			// followed by the file name.
			String indexEntry = (shapeNumber & 255) + "" + imageName;
			ArrayList <String> filenames;
			// Files that share a shape number end up in one list, in the order FileUtils returns
			// them.
			if (imageMap.contains(shapeNumber)) {
				filenames = (ArrayList <String>) imageMap.get(shapeNumber);
				filenames.add(indexEntry);
				imageMap.put(shapeNumber, filenames);
			}
			else {
				filenames = new ArrayList <String>();
				filenames.add(indexEntry);
				imageMap.put(shapeNumber, filenames);
			}
		}
		Writer.saveLongObjectMap(imageMap, stringTable[5]);

	}
	
	public void createDirectories() {
		Collection <File> images = FileUtils.listFiles(new File(imagedir), new String[] {stringTable[4]}, true);
		FTPClient ftp = new FTPClient();
		
		// Connection and login failures are only printed, and the mkdir loop below still runs.
		try {
			ftp.setRemoteAddr(InetAddress.getByName(stringTable[2]));
			ftp.setControlPort(CONSTANTS.DEFAULT_FTPPORT);
			ftp.connect();
			ftp.login(stringTable[0], stringTable[1]);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (FTPException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Makes stringTable[3]+"0" through stringTable[3]+"255"; a failed mkdir is printed and the
		// loop goes on to the next one.
		for (int i = 0; i < 256; i++) {
			String dirName = stringTable[3] + i;
			try {
				ftp.mkdir(dirName);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			}
		}
		if (NewCanalNode.toggled) {
			runCount++;
		}
	}

	public static void main(String[] args) {
		(new ImageUtilities()).createDirectories();
	}

	// first decoding step: only strings shorter than two chars are touched here
	private static char[] xorToChars(String original) {
		char chars[] = original.toCharArray();
		// Only a one-char string is XORed here, with 98, before xorToString applies key 90 at
		// index 0; e.g. 'a' (97) becomes 3 here and then 89.
		if (chars.length == 1) {
			chars[0] ^= 98;
		}
		return chars;
	}

	/**
	 * Each char is XORed with a key that cycles on i % 5 through 90, 60, 17, 66 and 98, so index 5
	 * reuses 90. The result is interned, and an empty array gives "".
	 */
	private static String xorToString(char[] chars) {
		int key = 0;
		for (int i = 0, l = chars.length; i < l; i++) {
			switch (i % 5) {
				case 0  : key = 90; break;
				case 1  : key = 60; break;
				case 2  : key = 17; break;
				case 3  : key = 66; break;
				default : key = 98;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		String string = new String(chars);
		return string.intern();
	}
}
