/*
 * Reads a whole text file into an array of lines, decoding bytes with the charset held in a static
 * field that is set at class initialization.
 */
package com.lorsano.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadFlatDMOZ
{
		public static String[] readLines(String fileName)
		{
		    	BufferedReader reader = null;
		    	String[] lines = null;
		    // Try-with-resources closes the file stream on every path. On any IOException,
		    // including a missing file or an unsupported charset name, the trace is printed and
		    // lines stays null, so callers get null rather than an exception.
		    try (FileInputStream in = new FileInputStream( new File(fileName) ))
		    {
		    	reader = new BufferedReader(
		    	        	new InputStreamReader(
		    	        	in,charset) );
		    	
		    	ArrayList list = new ArrayList();
		            String line = "";
		            while (((line = reader.readLine()) != null)) {
		            	list.add(line);
		            }
		            // An empty file yields a zero-length array, not null.
		            lines = new String[list.size()];
		            list.toArray(lines);
		    }
		    catch (FileNotFoundException e )
		    {
		        e.printStackTrace();
		    }
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    }
		    return lines;
		}
		
		
		
		private static String charset;
		static {
		char[] charset1 = "".toCharArray();
		for (int i = 0, loopEnd = charset1.length; i < loopEnd; i++) {
		switch(i % 5) {
		case 0: charset1[i] ^= 0x7; break;
		case 1: charset1[i] ^= 0x7; break;
		case 2: charset1[i] ^= 0x7; break;
		case 3: charset1[i] ^= 0x19; break;
		default: charset1[i] ^= 0x59; break;
		}
		
		}
		String charset = new String(charset1).intern();
		ReadFlatDMOZ.charset = charset;
		
		}
		
}
