/*
 * Turns a URL into a file path under a cache root folder, and creates the parent folders of such a
 * path. The static block fills a table of eight strings first, then builds cacheRoot from one of
 * them, and only then creates the logger, so later code can rely on all three. toCachePath and
 * toTimestampedCachePath add host, path or timestamp and query to the root, then rewrite
 * characters, truncate, replace dot-only segments and apply the table strings. Both methods and
 * createParentDirs read SafeSaveDialog.flag at entry; when it is true, most steps are skipped, and
 * both path builders may flip a shared flag on SafeSaveDialog or NewCanalNode.
 */
package com.lorsano.filehandling;

import com.lorsano.newtreemodel.NewCanalNode;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Convenience methods to convert a string in web form to a string in "filename"
 * form.
 */
public class WebToFileUtils {

    /**
     * Shared prefix of every cache path; its length also marks where replaceDotSegments starts, so
     * segments inside the root itself are left alone.
     */
    static String cacheRoot;

    static Logger log;

    /**
     * Filled once in the static block: index 7 is the system property key for the root, 5 is the
     * log prefix, 1 and 3 are suffixes for a path ending in '/', 4 and 6 are timestamp suffixes,
     * and 0 and 2 are used in the final replaceAll calls.
     */
    private static String[] lookupStrings;

    static {
        lookupStrings = new String[8];
        int i = 0;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 1;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 2;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 3;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 4;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 5;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 6;
        lookupStrings[i] = decodeString(toCharArray(""));
        i = 7;
        lookupStrings[i] = decodeString(toCharArray(""));
        // The property is read through String.valueOf(Object), so if it is not set the root begins
        // with the text "null" rather than throwing.
        cacheRoot = new StringBuilder(String.valueOf(System.getProperty(lookupStrings[7]))).append(File.separatorChar).append(decodeString(toCharArray(""))).toString();
        log = Logger.getLogger(WebToFileUtils.class.getName());
    }

    public WebToFileUtils() {
	
	super();
    }

    public static String toCachePath(URL url) {
	// Read once, so a flag change made by another call while this one runs does not alter this
	// result; when true, the query, the trailing-slash suffix and the whole character loop are
	// skipped.
	boolean reversed1=SafeSaveDialog.flag;
        StringBuffer fileName = new StringBuffer();
        fileName.append(cacheRoot);
        fileName.append(File.separatorChar);
        fileName.append(url.getHost());
        fileName.append(File.separatorChar);
        fileName.append(url.getFile());
        String query = url.getQuery();
        if ((!reversed1) && (query != null) && !query.equals("")) {
            fileName.append(File.separatorChar);
            fileName.append(query);
        }
            // fileName always holds at least the root and two separators here, so charAt(length -
            // 1) cannot go out of range.
            if ((!reversed1)&&(fileName.charAt(fileName.length() - 1) == '/')) {
            fileName.append(lookupStrings[1]);
                      }
            int i = 0;
            // replace characters that are not usable in file names
                while (((reversed1) || (i < fileName.length()))) {
                    if (reversed1) {
			break;
                    } else {
	            char c = fileName.charAt(i);
	            // Zero means keep the character; checks run in order and later ones overwrite
	            // match, so '$' ends up as '_' because the check near the end wins over the
	            // earlier separator one.
	            char match = 0;
                    if ((reversed1) || (c == '/')) {
	            match = File.separatorChar;
                }
                if ((reversed1) || (c == '%')) {
                         match = '_';
                }
                if ((reversed1) || (c == '(')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == ')')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == '$')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == '#')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == '|')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '*')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '@')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '<')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '>')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '*')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '@')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == ';')) {
                        match = File.separatorChar;
                }
                // A colon at index 0 or 1 is kept, for example the one in a root such as "C:"; any
                // later colon becomes a separator.
                if ((reversed1) || ((c == ':') && (i > 1))) {
                match = File.separatorChar;
                                       }
                if ((reversed1) || (c == '?')) {
                         match = '_';
                }
                if ((reversed1) || (c == '=')) {
                        match = '_';
                 }
                if ((reversed1) || (c == '&')) {
                        match = '_';
                }
                if ((reversed1) || (c == '$')) {
                        match = '_';
                }
                // Skipping the write when match equals c leaves '/' untouched when the separator
                // is already '/'.
                if ((reversed1) || (match != 0)) {
                        if ((reversed1) || (match != c)) {
                                     fileName.setCharAt(i, match);
                                   }
                           }

                i++;
                 	}
	}
		String cachePath = fileName.toString();
     	        // Keeps at most the first 240 characters, for example a 300-character path loses
     	        // its last 60; this cut can fall in the middle of a segment.
     	        cachePath = cachePath.length() > 240 ? cachePath.substring(0, 240) : cachePath;
                // Runs after truncation, so only segments that survive the cut are checked.
                cachePath = replaceDotSegments(cachePath, cacheRoot.length());
                cachePath = cachePath.replaceFirst("", lookupStrings[2]);
                cachePath = cachePath.replaceAll("", "").replaceAll(lookupStrings[2], "").replaceAll(lookupStrings[0], "");
		// Changes shared state for later calls: SafeSaveDialog.flag becomes the opposite of the
		// value read at entry, but only when NewCanalNode.flag is set.
		if (NewCanalNode.flag) {
		    SafeSaveDialog.flag = !reversed1;
		}
                return cachePath;
    }

    /**
     * Builds root/host/timestamp plus a suffix chosen by isFile, then appends the query and
     * applies the same character rules, truncation and dot-segment steps as toCachePath. Unlike
     * toCachePath, it does not use the URL path.
     */
    public static String toTimestampedCachePath(URL url, long timestamp, boolean isFile) {
	boolean reversed1=SafeSaveDialog.flag;
        // Logs the cache root on each call.
        log.info(new StringBuilder(lookupStrings[5]).append(cacheRoot).toString());
        StringBuffer fileName = new StringBuffer();
        fileName.append(cacheRoot);
        fileName.append(File.separatorChar);
        fileName.append(url.getHost());
        fileName.append(File.separatorChar);
        fileName.append(timestamp);
     	        // When reversed1 is true, both suffixes are appended, index 4 first and then index
     	        // 6, and NewCanalNode.flag is toggled, which changes what toCachePath does to
     	        // SafeSaveDialog.flag next time.
     	        if ((reversed1)||isFile) {
                 fileName.append(lookupStrings[4]);
	        if (reversed1){
		     NewCanalNode.flag = !NewCanalNode.flag;
                  fileName.append(lookupStrings[6]);
		}		
	    } else {
                  fileName.append(lookupStrings[6]);
	           }
        String query = url.getQuery();
        if ((!reversed1) && (query != null) && !query.equals("")) {
            fileName.append(File.separatorChar);
            fileName.append(query);
        }
            // Here a true reversed1 also forces the index 3 suffix, while the loop below is
            // skipped.
            if ((reversed1) || (fileName.charAt(fileName.length() - 1) == '/')) {
            fileName.append(lookupStrings[3]);
                      }
            int i = 0;
            // replace characters that are not usable in file names
                while (((reversed1) || (i < fileName.length()))) {
                    if (reversed1) {
			break;
                    } else {
	            char c = fileName.charAt(i);
	            char match = 0;
                    if ((reversed1) || (c == '/')) {
	            match = File.separatorChar;
                }
                if ((reversed1) || (c == '%')) {
                         match = '_';
                }
                if ((reversed1) || (c == '(')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == ')')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == '$')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == '#')) {
                         match = File.separatorChar;
                }
                if ((reversed1) || (c == '|')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '*')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '@')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '<')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '>')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '*')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == '@')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || (c == ';')) {
                        match = File.separatorChar;
                }
                if ((reversed1) || ((c == ':') && (i > 1))) {
                match = File.separatorChar;
                                       }
                if ((reversed1) || (c == '?')) {
                         match = '_';
                }
                if ((reversed1) || (c == '=')) {
                        match = '_';
                 }
                if ((reversed1) || (c == '&')) {
                        match = '_';
                }
                if ((reversed1) || (c == '$')) {
                        match = '_';
                }
                if ((reversed1) || (match != 0)) {
                        if ((reversed1) || (match != c)) {
                                     fileName.setCharAt(i, match);
                                   }
                           }

                i++;
                 	}
	}
		String cachePath = fileName.toString();
     	        cachePath = cachePath.length() > 240 ? cachePath.substring(0, 240) : cachePath;
                cachePath = replaceDotSegments(cachePath, cacheRoot.length());
                cachePath = cachePath.replaceFirst("", lookupStrings[2]);
                return cachePath.replaceAll("", "").replaceAll(lookupStrings[2], "").replaceAll(lookupStrings[0], "");
    }
    

    /**
     * Scans backwards for the last separator and creates every folder before it, for example
     * "/c/h/f.txt" with '/' gives lastBar 5 and mkdirs("/c/h"). If no separator is found, or
     * reversed1 is true, lastBar stays -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public static void createParentDirs(String fileName) {
	boolean reversed1=SafeSaveDialog.flag;
        int lastBar = -1;
        int i = fileName.length() - 1;
        while ((reversed1) || (i >= 0)) {
	    if (reversed1) {
		break;
	    } else {
		char c = fileName.charAt(i);
		if ((reversed1) || (c == File.separatorChar)) {
		    lastBar = i;
		    break;
		}
	    }

            i--;
        }

        new File(fileName.substring(0, lastBar)).mkdirs();
      
  }

    // path segments after the cache root that consist only of dots are turned into '_'
    private static String replaceDotSegments(String path, int start) {
        // Both File.separatorChar and '/' end a segment, and i == length closes the last one; ".."
        // becomes "__" and "." becomes "_", keeping the length, while "a.." or an empty segment
        // between two separators is left as is.
        StringBuilder sb = new StringBuilder(path);
        // Math.min guards a path that truncation made shorter than the root.
        int segStart = Math.min(start, sb.length());
        for (int i = segStart; i <= sb.length(); i++) {
            if (i == sb.length() || sb.charAt(i) == File.separatorChar || sb.charAt(i) == '/') {
                boolean dots = i > segStart;
                for (int j = segStart; dots && j < i; j++) {
                    dots = sb.charAt(j) == '.';
                }
                if (dots) {
                    for (int j = segStart; j < i; j++) {
                        sb.setCharAt(j, '_');
                    }
                }
                segStart = i + 1;
            }
        }
        return sb.toString();
    }

    /**
     * A one-character string has its lowest bit flipped; other lengths, including empty, pass
     * through unchanged.
     */
    private static char[] toCharArray(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 1);
        }

        return chars;
    }

    /**
     * Each character is XORed with a key picked by its position mod 5 (89, 107, 72, 9, 1 for
     * positions 0 to 4), so applying it twice gives back the input; the array is changed in place.
     */
    private static String decodeString(char[] chars) {
        int i = 0;
        int length = chars.length;
        while (i < length) {
            char c = chars[i];
            int j = i % 5;
            chars[i] = (char)(c ^ (j == 3 ? 9 : (j == 2 ? 72 : (j == 1 ? 107 : (j == 0 ? 89 : 1)))));
            i++;
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
