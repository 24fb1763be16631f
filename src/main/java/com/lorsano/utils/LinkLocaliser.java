/*
 * Resolves a link found in a document against that document's URL, returning either the link as
 * given or a string joined from parts of the document URL and the link. localise applies an
 * ordered series of prefix checks using hasProtocol, isAbsolute, getOrigin and getDirectory, and
 * it resolves parent-level prefixes by repeatedly trimming the directory. Every prefix, the scheme
 * pattern and the sample inputs for main come from the static decodedStrings array and
 * schemePattern, both set during class initialization.
 */
package com.lorsano.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkLocaliser {

	protected static Pattern schemePattern;
	
	/**
	 * The checks run in order and the first that applies decides the result, so reordering them
	 * changes how overlapping prefixes resolve. A null link gives null, and links for which
	 * hasProtocol is false or isAbsolute is true come back unchanged.
	 */
	public static String localise(String docURL, String link) {
		
		
		if (link == null) return null;
		if (!hasProtocol(link)) return link;
		if (isAbsolute(link)) return link;
		if (link.startsWith(decodedStrings[3])) return decodedStrings[1] + link;
		if (link.startsWith("")) return getOrigin(docURL) + link;
        if (link.startsWith("")) return docURL + link;
               // Each pass strips two leading characters, or three when the third is '/', and
               // drops one level from dirPath. When the link no longer starts with
               // decodedStrings[2], the rest of the link is appended to what remains of dirPath.
               if (link.startsWith(decodedStrings[2])) {
                	
                	String dirPath = getDirectory(docURL) + "";
                					boolean done=false;
                	while(!done) {
                		if (link.startsWith(decodedStrings[2])) {
                			int start = 2;
                			int linkLength = link.length();
                							// The length check keeps charAt(2) from throwing when
                							// the link is exactly two characters long.
                							if (linkLength > 2) {
                								if (link.charAt(2) == '/') 
                									start = 3;
                							
                							}
                			link = link.substring(start, link.length());
                			
                			int length = dirPath.length();
                			
                			if (dirPath.endsWith("")) {
                				length--;
                			}
                			// step up one directory level
                			dirPath = dirPath.substring(0, dirPath.lastIndexOf("", length-1));
                		} else {
                			done=true;
                			link = dirPath + "" + link;
                		}
                	}
                
                	return link;
                }
                
                // Links that start with decodedStrings[0] pass through unchanged, and any other
                // link is joined to the document's directory.
                if (!link.startsWith(decodedStrings[0])) {
                	
                	String dirPath = getDirectory(docURL);
                	link = dirPath + "" + link;
                }
		return link;
	}
	
	
	
	
	
	public static boolean isAbsolute(String link) {
		boolean result=false;
		if ( link.startsWith(decodedStrings[0]) ||
			 link.startsWith(decodedStrings[4]) ) {
			
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Returns true for any link that does not fully match schemePattern, and for links starting
	 * with decodedStrings[1] or [5]. It returns false only for a full match with neither prefix,
	 * which makes localise return that link unchanged.
	 */
	public static boolean hasProtocol(String link) 
	{
		if(  !matchesScheme(link) )
		{
			return true;
		}
		else if( link.startsWith(decodedStrings[1]) )
		{
			return true;
		}
		else if( link.startsWith(decodedStrings[5]) ) 
		{
			return true;
		}
		else return false;
	}
	
	/*
	 * whether the whole link matches the scheme pattern
	 */
	public static boolean matchesScheme(String link) 
	{
		// matches requires the whole link to fit the pattern, unlike find, which would accept a
		// match anywhere inside it.
		Matcher matcher = schemePattern.matcher(link);
		boolean isMatch = matcher.matches();
		
		return isMatch;
	}
	
	public static String getOrigin(String url) {
		
		// URLs starting with decodedStrings[5] get the fixed origin decodedStrings[4]. Others are
		// cut at the first match found from index 8 onward, or kept whole when there is none.
		boolean flag = url.startsWith(decodedStrings[5]);
		int ind;
		
		if (flag) {
			return decodedStrings[4];
		} else {
			ind = url.indexOf("", 8);
		}
		if (ind == -1)
			ind = url.length();
		return url.substring(0, ind);
	}
	
	public static String getHost(String url) {
		
		int count = 0, ind;
		String origin = getOrigin(url);
		
		// Scans backwards with lastIndexOf, counting matches and stopping at the second one; the
		// host then begins just after it, or at index 7 when fewer than two matches are found.
		for (ind = origin.length(); ind != -1;) {
			ind = origin.lastIndexOf("", ind - 1);
			if (ind != -1 && ++count == 2)
				break;
		}
		if (count >= 2)
			ind++;
		else
			ind = 7;
		return origin.substring(ind, origin.length());
	}
	
	public static String getDirectory(String documentURL) {
		if (documentURL == null)
			return null;
		
		int folderIndexStart = decodedStrings[0].length()+1;
		
		int startSearch = documentURL.lastIndexOf("");
		
		int pos;
		
		// A match at or before one past the length of decodedStrings[0] is not treated as a
		// directory break, so the whole URL is kept.
		if ( startSearch == -1 || startSearch <= folderIndexStart ) {
			
			pos = documentURL.length();
		} else {
			
			pos = startSearch;
		}
		
		documentURL = documentURL.substring(0, pos);
		
		return documentURL;
	}
	
	/**
	 * Prints sample localisations.
	 */
	public static void main(String[] args) throws Exception {
	      
		System.out.println( LinkLocaliser.localise(decodedStrings[15], decodedStrings[12]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[15], decodedStrings[14]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[8], decodedStrings[2]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[7], decodedStrings[10]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[7], decodedStrings[7]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[7], decodedStrings[16]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[9], decodedStrings[6]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[13], decodedStrings[16]) );
	      System.out.println( LinkLocaliser.localise(decodedStrings[11], decodedStrings[10]) );
	}
	  
	  
		 /**
		  * Entries are decoded once at class initialization, in textual order and before the
		  * static block that compiles schemePattern. The early indices serve as prefixes and
		  * results for the resolving methods, and main draws its sample arguments from the array.
		  */
		 private static String[] decodedStrings = {xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars("")),
		 xorDecode(xorToChars(""))
		 };

		 static {
		 schemePattern = Pattern.compile(xorDecode(xorToChars("")));
		 }

		 /**
		  * Only a one-character string gets an extra XOR with 0x76 before xorDecode; longer
		  * strings pass through as their plain characters.
		  */
		 private static char[] xorToChars(String str) {
		 char[] result = str.toCharArray();
		 if (result.length==1) {
		 result[0]=(char) (result[0]^0x76);
		 }
		 return result;
		 }
		 /**
		  * XORs each character in place with one of five keys chosen by its index modulo 5, then
		  * returns the interned string.
		  */
		 private static String xorDecode(char[] chars) {
		 for (int i = 0, loopEnd = chars.length; i < loopEnd; i++) {
		 switch (i % 5) {
		 case 0:
		 chars[i] = (char) (chars[i] ^ 0x6);
		 break;
		 case 1:
		 chars[i] = (char) (chars[i] ^ 0x42);
		 break;
		 case 2:
		 chars[i] = (char) (chars[i] ^ 0x7);
		 break;
		 case 3:
		 chars[i] = (char) (chars[i] ^ 0x70);
		 break;
		 default:
		 chars[i] = (char) (chars[i] ^ 0x76);
		 break;
		 }
		 }
		 String result = new String(chars).intern();
		 return result;
		 }
	
}
