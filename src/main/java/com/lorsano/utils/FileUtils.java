package com.lorsano.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class FileUtils {

	// Message texts and a property key, decoded when the class is loaded.
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Deletes all files and subdirectories under dir.
	 * Returns true if all deletions were successful.
	 * If a deletion fails, the method stops attempting to delete and returns false.
	 */
	public static boolean deleteRecursively(File root){

		if(root.isDirectory()){
			String[] children = root.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(root, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return root.delete();
	}

	/**
	 * Returns the file name without its path and without its extension.
	 */
	public static String removeExtension(String s) {

		// Remove the path up to the filename.
		String filename = new File(s).getName();

		// Remove the extension.
		int extensionIndex = filename.lastIndexOf('.');
		if (extensionIndex != -1)
			filename = filename.substring(0, extensionIndex);

		return filename;
	}

	/**
	 * Reads the contents of a file into a String.
	 *
	 * @param fileName  the name of the file to read, not null
	 * @return the file contents, never null
	 * @throws IOException in case of an I/O error
	 */
	public static String readFileToString(String fileName) throws IOException {
				
		return readFileToString(new File(fileName));
	}

	/**
	 * Reads the contents of a file into a String.
	 *
	 * @param file  the file to read, not null
	 * @return the file contents, never null
	 * @throws IOException in case of an I/O error
	 */
	public static String readFileToString(File file) throws IOException {
		
		StringBuffer buff = new StringBuffer();
		try (FileReader in = new FileReader(file)) {
			char[] buf = new char[4096];
			int len;
			while ((len = in.read(buf)) != -1)
				buff.append(new String(buf, 0, len));
		}

		return buff.toString();
	}

	/**
	 * Get the extension of a file, including the dot. Returns "" if no extension.
	 */
	public static String getExtension (String fileName) {
		String result = "";
		int dot = fileName.lastIndexOf('.');
		if (dot != -1)
			result = fileName.substring(dot);

		return result;
	}
	
	/**
	 * Get the extension of a file, including the dot. Returns "" if no extension.
	 */
	public static String getExtension (File file) {
		String fileName = file.getName();
		String result = "";
		int dot = fileName.lastIndexOf('.');
		if (dot != -1)
			result = fileName.substring(dot);

		return result;
	}

	/**
	 * Return the extension of the file name, with or without the leading dot.
	 * Returns "" if there is no extension.
	 */
	public static String getExtension (String fileName, boolean includeDot) {

		fileName = fileName.replace('\\', '/');
		
		// Keep everything after the last path separator
		int lastPathSeparatorIndex = fileName.lastIndexOf('/');
		if (lastPathSeparatorIndex != -1)
			fileName = fileName.substring(lastPathSeparatorIndex + 1);
		
		// Return everything after last period, including or excluding it
		int dotIndex = fileName.lastIndexOf('.');
		if (dotIndex == -1)
			return "";
		if (includeDot)
			return fileName.substring(dotIndex);
		else
			return fileName.substring(dotIndex + 1);
	}
	
	/**
	 * Return the extension of the file name, with or without the leading dot.
	 * Returns "" if there is no extension.
	 */
	public static String getExtension (File file, boolean includeDot) {
		String fileName = file.getName();
		
		// Return everything after last period, including or excluding it
		int dotIndex = fileName.lastIndexOf('.');
		if (dotIndex == -1)
			return "";
		if (includeDot)
			return fileName.substring(dotIndex);
		else
			return fileName.substring(dotIndex + 1);
	}

	/**
	 * Reads the contents of an InputStream into a String.
	 * The InputStream is not automatically closed.
	 *
	 * @param in  the InputStream to read, not null
	 * @return the file contents, never null
	 * @throws IOException in case of an I/O error
	 */
	public static String readStream(InputStream in) throws IOException {
		
		StringBuffer buff = new StringBuffer();
		InputStreamReader reader = new InputStreamReader(in);

		char[] buf = new char[4096];
		int len;
		while ((len = reader.read(buf)) != -1)
			buff.append(new String(buf, 0, len));

		return buff.toString();
	}

	/**
	 * Get first directory up the tree that does NOT have a parent directory. 
	 * @param file Any file.
	 * @return The root directory, otherwise the file if it has no parent.
	 */
	public static File getRootDirectory (File file) {
		
		File parent = file;
		
		do {
			file = parent;
			parent = file.getParentFile();
		} while (parent != null);
		
		return file;
	}
	
	/**
	 * Copy a file. 
	 * @param from The file to be copied.
	 * @param to Can be a directory, and the name of from will be used, 
	 * or a full file specification.
	 * @throws IOException If a check fails or the copy fails. 
	 */
	public static void copyFile (File from, File to) throws IOException {

		// Some preliminary error checking...
		//
		if (!from.exists())
			fail(STRINGS[1] + from.getName());

		if (!from.isFile())
			fail(STRINGS[0] + from.getName());

		if (!from.canRead())
			fail(STRINGS[2] + from.getName());

		boolean toIsDir = to.isDirectory();
		
		if (toIsDir)
			to = new File(to, from.getName()); // Append the name of 'from' to directory 'to'
						
		if (to.exists()) {
			if (!to.canWrite())
				fail(STRINGS[6] + to.getName());
		} else {
			String parent = to.getParent();
			if (parent == null)
				parent = System.getProperty(STRINGS[4]);
			File dir = new File(parent);
			if (!dir.exists())
				fail(STRINGS[5] + parent);
			if (dir.isFile())
				fail(STRINGS[3] + parent);
			if (!dir.canWrite())
				fail(STRINGS[7] + parent);
		}
		
		FileInputStream fIn = null;
		FileOutputStream fOut = null;
		try {
			fIn = new FileInputStream(from);
			fOut = new FileOutputStream(to);

			byte[] buffer = new byte[4096];
			int n;
			while ((n = fIn.read(buffer)) != -1)
				fOut.write(buffer, 0, n);
			
		} finally {
			if (fIn != null) { 
				try { 
					fIn.close(); 
				} 
				catch (IOException e) { 
					e.printStackTrace(); 
				} 
			}
			if (fOut != null) { 
				try { 
					fOut.close(); 
				} 
				catch (IOException e) { 
					e.printStackTrace(); 
				} 
			}
		}
	}
	
	/**
	 * Copy a file. 
	 * @param fromFileName File to be copied.
	 * @param toFileName Destination file; can also be a directory, and if so the source file
	 * name will be used instead of the destination file name. 
	 * @throws IOException If a check fails or the copy fails. 
	 */
	public static void copyFile (String fromFileName, String toFileName) throws IOException {
		// Some preliminary error checking...
		//
		File from = new File(fromFileName);
		File to = new File(toFileName);
		
		if (!from.exists())
			fail(STRINGS[1] + fromFileName);

		if (!from.isFile())
			fail(STRINGS[0] + fromFileName);

		if (!from.canRead())
			fail(STRINGS[2] + fromFileName);

		boolean toIsDir = to.isDirectory();
		
		if (toIsDir)
			to = new File(to, from.getName()); // Append the name of 'from' to directory 'to'
						
		if (to.exists()) {
			if (!to.canWrite())
				fail(STRINGS[6] + toFileName);
		} else {
			String parent = to.getParent();
			if (parent == null)
				parent = System.getProperty(STRINGS[4]);
			File dir = new File(parent);
			if (!dir.exists())
				fail(STRINGS[5] + parent);
			if (dir.isFile())
				fail(STRINGS[3] + parent);
			if (!dir.canWrite())
				fail(STRINGS[7] + parent);
		}
		
		FileInputStream fIn = null;
		FileOutputStream fOut = null;
		try {
			fIn = new FileInputStream(from);
			fOut = new FileOutputStream(to);

			byte[] buffer = new byte[4096];
			int n;
			while ((n = fIn.read(buffer)) != -1)
				fOut.write(buffer, 0, n);
			
		} finally {
			if (fIn != null) { 
				try { 
					fIn.close(); 
				} 
				catch (IOException e) { 
					e.printStackTrace(); 
				} 
			}
			if (fOut != null) { 
				try { 
					fOut.close(); 
				} 
				catch (IOException e) { 
					e.printStackTrace(); 
				} 
			}
		}
	}

	/**
	 * Throws an IOException with the given message.
	 * @param msg Message to be thrown as an IOException.
	 * @throws IOException
	 */
	private static void fail (String msg) throws IOException {
		throw new IOException(msg);
	}
	
	/**
	 * Find all files with a certain extension (case-insensitive), in a directory and all sub-directories also.
	 * If no extension is inputed, so that "" is passed, as the extension,
	 * then ALL FILES ARE RETURNED WITHOUT DISTINCTION.
	 * 
	 * @param selection Directory containing files (or folders).
	 * @param extension File extension, compared with the extension including its dot.
	 * @return A list of File's which match the input criteria.
	 */
	public static File[] findFiles (File selection, String extension) {
		
		Vector accepted = new Vector();
		collectFiles(accepted, selection, extension);

		Object[] objs = accepted.toArray();
		
		File[] files = new File[objs.length];
		System.arraycopy(objs, 0, files, 0, objs.length);
		
		return files;
	}

    private static void collectFiles(Vector accepted, File currentDir, String extension) {
    	
        File[] files = currentDir.listFiles();
        if (files == null)
            return;

        for (File file : files)
            if (file.isDirectory()) {
                collectFiles(accepted, file, extension);
            }
            else {
            	if (extension.equals("") ||
            			FileUtils.getExtension(file).equalsIgnoreCase(extension))
                        accepted.add(file);
            }
    }

	/**
	 * Formats file size as a string in units of 1024 bytes.
	 * @param file
	 * @return The formatted size.
	 */
	public static String formatSize (File file) {
		long fileLenKb = file.length() / 1024;
		if (fileLenKb < 1)
			return STRINGS[9];
		else
			return fileLenKb + STRINGS[8];
		
	}
	
	/**
	 * Take an input stream and write its contents into a file.
	 * Both streams are closed afterwards.
	 * @param in Should be a buffered stream.
	 * @param target A file which may or may not yet exist.
	 * @throws IOException 
	 */
	public static void copyInputStreamToFile(InputStream in, File target) throws IOException {
		
	      FileOutputStream out = null;

	      try {
	         out = new FileOutputStream(target);

	         byte[] buf = new byte[4096];
	         int len;
	         while ((len = in.read(buf)) != -1)
	        	 out.write(buf, 0, len);
	        
	      } finally {
	         if (in != null) { 
	            try { 
	            	in.close(); 
	            } 
	            catch (IOException e) { 
	            	e.printStackTrace(); 
	            } 
	         }
	         if (out != null) { 
	            try { 
	            	out.close(); 
	            } 
	            catch (IOException e) { 
	            	e.printStackTrace(); 
	            } 
	         }
	      }		
	}
}
