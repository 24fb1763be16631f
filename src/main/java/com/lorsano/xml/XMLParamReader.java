package com.lorsano.xml;

/**
 * Reads the program's parameters. The only one asked for is the JavaScript
 * put into pages (CONSTANTS.JAVASCRIPT); no parameter file ships with the
 * program, so there is no script.
 */
public class XMLParamReader {

	public static String getJavascript() {
		return "";
	}
}
