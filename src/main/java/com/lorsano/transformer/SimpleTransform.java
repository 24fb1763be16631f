/*
 * Runs XSLT transformations through the JAXP TransformerFactory and returns each result as a
 * string. Stylesheet paths, parameter names, fixed parameter values, log messages and a charset
 * name come from the encodedStrings table. Each transform also gets one parameter built from a
 * randomly chosen rndimages entry. mergeTemplate first reads two text files line by line into
 * buffers, then passes those buffers as parameters to a template stylesheet. The static counter
 * and NewCanalNode.toggled link the calls: transformResource raises counter only while toggled is
 * true, transformFile flips toggled only once counter is nonzero, and mergeTemplate reads its
 * label file only while counter is zero.
 */
package com.lorsano.transformer;

import com.lorsano.newtreemodel.NewCanalNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * Every member is static, so all callers share counter and the string tables, and no instance
 * state exists.
 */
public class SimpleTransform {

	
/**
 * Pool of decoded strings; each transform picks one at random and appends it to a prefix from
 * encodedStrings to form the value of parameter encodedStrings[8]. decodeChars and stringToChars
 * read no static fields, so building this array before encodedStrings does not depend on field
 * order.
 */
public 	static final String[] rndimages = {decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars(""))
		};

	static Logger log = Logger.getLogger(SimpleTransform.class.getName());
	/**
	 * Shared across all calls and written in this class only by transformResource; transformFile
	 * and mergeTemplate take a snapshot of it on entry and branch on whether that snapshot is
	 * zero.
	 */
	public static int counter;
	
	/**
	 * Decoded lookup table addressed only by index: stylesheet and input paths, path prefix and
	 * suffix, parameter names and fixed values, log text and the charset used by mergeTemplate.
	 * Changing the order of entries changes what every method passes.
	 */
	private static String[] encodedStrings = 
		{
			decodeChars(stringToChars("")), 
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))
		};
	/**
	 * Transforms a file resolved from encodedStrings[3] + chunkFile with the fixed stylesheet
	 * encodedStrings[10]. Unlike the other transform methods, configuration and transform failures
	 * propagate to the caller instead of being logged.
	 */
	public static String transformFile(String chunkFile) throws TransformerException, TransformerConfigurationException {
		// Snapshot taken before the transform, so the toggle decision at the end uses counter as
		// it was on entry.
		int inCounter = counter;
		TransformerFactory tf = TransformerFactory.newInstance();
		
		StreamSource streamSource = new StreamSource(encodedStrings[10]);
		Transformer simpleTransform = tf.newTransformer(streamSource);
		
		StringWriter sw = new StringWriter();
		Random rn = new Random();
		// nextInt(length-1) yields 0 through length-2, so n is always a valid index into
		// rndimages.
		int n = rn.nextInt(rndimages.length-1);
		
		simpleTransform.setParameter(encodedStrings[5], encodedStrings[4]);
		simpleTransform.setParameter(encodedStrings[7], encodedStrings[2]);
		simpleTransform.setParameter(encodedStrings[6], encodedStrings[11]);
		// Example: if n is 3, the parameter value is encodedStrings[13] followed by rndimages[3].
		simpleTransform.setParameter(encodedStrings[8], encodedStrings[13] + rndimages[n]);
		
		// The input path is plain string concatenation, so chunkFile must be relative to whatever
		// encodedStrings[3] ends with.
		simpleTransform.transform(new StreamSource(
				new File(encodedStrings[3] + chunkFile)),  
				new StreamResult(sw));
	 
		// Logs the whole transformed output, then a fixed message from the table.
		log.info(encodedStrings[12] + sw.toString());
		
		log.info(encodedStrings[9]);

		String result = sw.toString();
		// Flips the shared toggle only when counter was nonzero on entry; with counter at zero
		// this method leaves toggled unchanged.
		if (inCounter != 0) NewCanalNode.toggled = !NewCanalNode.toggled;
        return result;
	}

	
	/**
	 * Applies an arbitrary stylesheet, given as a system ID, to the XML file with no parameters.
	 */
	public static String transformWithXsl(String xsl, File xml) {
	    TransformerFactory tf = TransformerFactory.newInstance();
	    Transformer simpleTransform = null;
		try {
			StreamSource styleSheet = new StreamSource(xsl);
			simpleTransform = tf.newTransformer(styleSheet);
		} catch (TransformerConfigurationException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
			// If the stylesheet cannot be compiled, the empty string is returned and no transform
			// is attempted.
			return "";
		}
	    StringWriter sw = new StringWriter();
	    // A transform error is logged but not rethrown, so the caller receives whatever output had
	    // reached sw before the failure.
	    try {
			simpleTransform.transform(new StreamSource(
					xml),  
					new StreamResult(sw));
		} catch (TransformerException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
	    return sw.toString();
	}	
	
	// Reads the label and title chunk files into buffers, then fills them into the template.
	public static String mergeTemplate(File xsltTemplate, String firstname, String lastname, 
			String url, String gen, String subtitle, int src) { 
		// Snapshot of counter; zero selects the path that reads the label file and filters lines,
		// and any other value skips the label file entirely.
		int flag = counter;
		StringBuffer labelsBuffer = new StringBuffer();
		StringBuffer titleBuffer = new StringBuffer();
		
		// razJavafy1 and razJavafy2 are the match targets that decide which label and title lines
		// get the encodedStrings[16] replacement; url and gen must be non-null here or
		// String.replace throws.
		String razJavafy1 = url.replace("", "");			
		String razJavafy2 = gen.replace("", "");
				
		try {
			String destString = lastname;
			if (flag == 0){
				if (null != destString) {
					// The label file path repeats lastname between the table prefix and suffix; a
					// missing file goes to the FileNotFoundException handler and leaves
					// labelsBuffer empty.
					InputStream labelStream = 
							new FileInputStream((encodedStrings[24]
									+ lastname + "" + lastname + encodedStrings[23]).replace("", ""));
					// encodedStrings[26] names the charset; an unknown name raises
					// UnsupportedEncodingException before any line is read.
					BufferedReader brLabel = new BufferedReader(new InputStreamReader(labelStream,  encodedStrings[26]));
					String strLabelLine = "";
					int firstLine = 1;
					int readNext;
					if (flag != 0) {
						readNext = 0;
					} else {
						readNext = 1;
					}
					// readNext alternates the loop between fetching one line and processing it;
					// end of file closes the reader and leaves the loop, because flag is zero on
					// this path.
					labelLoop: while (true) {
						if (readNext != 0) {
							BufferedReader reader = brLabel;
							do {
								if ((strLabelLine = reader.readLine()) != null) {
									readNext = 0;
									continue labelLoop;
								}
								reader = brLabel;
							} while (flag != 0);
							reader.close();
							break;
						}
						int check = src;
						labelLine: {
							if (flag == 0) {
								// With src at most 1, every label line, including the first, is
								// appended unchanged.
								if (check <= 1) {
									break labelLine;
								}
								check = firstLine;
							}
							String line;
							String target;
							if (flag == 0) {
								// skip the first line
								if (check != 0) {
									firstLine = 0;
									if (flag == 0) {
										readNext = 1;
										// Continuing here goes back to read the next line without
										// appending, so the first line and its newline never reach
										// labelsBuffer.
										continue;
									}
								}
								line = strLabelLine;
								target = razJavafy1;
								if (flag != 0) {
									strLabelLine = line.replace(target, encodedStrings[25]);
									break labelLine;
								}
								// Only lines containing razJavafy1 get the substitution; other
								// lines are appended as read.
								check = line.contains(target) ? 1 : 0;
							}
							if (check != 0) {
								line = strLabelLine;
								target = encodedStrings[16];
								strLabelLine = line.replace(target, encodedStrings[25]);
							}
						}
						// Example with src 2 and lines A, B, C: A is dropped, and B and C are
						// appended each followed by a newline, with encodedStrings[16] replaced by
						// encodedStrings[25] in whichever contains the target.
						labelsBuffer.append(strLabelLine);
						labelsBuffer.append("\n");
						readNext = 1;
					}
				}
				// On the counter-zero path the title file is guarded by url being non-null; on the
				// other path the guard stays on lastname.
				destString = url;
			}
			
			if (null != destString) {
				// Title path is the prefix, lastname, then url twice, then the suffix.
				InputStream titleStream = 
						new FileInputStream((encodedStrings[24]
								+ lastname + "" + url + "" + url + encodedStrings[23]).replace("", ""));
				BufferedReader brTitle = new BufferedReader(new InputStreamReader(titleStream,  encodedStrings[26]));
				String strTitleLine = "";
				int firstLine = 1;
				int readNext;
				if (flag != 0) {
					readNext = 0;
				} else {
					readNext = 1;
				}
				while (true) {
					if (readNext != 0) {
						if ((strTitleLine = brTitle.readLine()) != null) {
							readNext = 0;
							continue;
						}
						brTitle.close();
						if (flag == 0) {
							break;
						}
					} else {
						int check = src;
						titleLine: {
							if (flag == 0) {
								// The title threshold is 2, not 1: with src at most 2 every title
								// line is copied verbatim, and above that the first line is
								// dropped and lines containing razJavafy2 get the replacement.
								if (check <= 2) {
									break titleLine;
								}
								check = firstLine;
							}
							String line;
							String target;
							if (flag == 0) {
								// skip the first line
								if (check != 0) {
									firstLine = 0;
									if (flag == 0) {
										readNext = 1;
										// Skipping here bypasses both the line and the newline
										// append below, so titleBuffer never starts with an empty
										// line.
										continue;
									}
								}
								line = strTitleLine;
								target = razJavafy2;
								if (flag != 0) {
									strTitleLine = line.replace(target, encodedStrings[25]);
									break titleLine;
								}
								check = line.contains(target) ? 1 : 0;
							}
							if (check != 0) {
								line = strTitleLine;
								target = encodedStrings[16];
								strTitleLine = line.replace(target, encodedStrings[25]);
							}
						}
						titleBuffer.append(strTitleLine);
					}
					// Newline added after each processed title line, so titleBuffer ends with one
					// newline per kept line.
					titleBuffer.append("\n");
					readNext = 1;
				}
			}
		} catch (UnsupportedEncodingException e) {
			// These handlers only print the stack trace; the template below still runs with
			// whatever the buffers held when reading stopped. Both subclasses are caught before
			// IOException, which Java requires.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}			
		TransformerFactory tf = TransformerFactory.newInstance();
		// The template stylesheet is fixed by encodedStrings[22]; xsltTemplate is used below only
		// as the input document.
		StreamSource streamSource = new StreamSource(encodedStrings[22]);
		
		Transformer simpleTransform = null;
		try {
			simpleTransform = tf.newTransformer(streamSource);
		} catch (TransformerConfigurationException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
			// As in the other methods, a stylesheet that fails to compile yields the empty string.
			return "";
		}
		StringWriter sw = new StringWriter();
		
		Random rn = new Random();
		int n = rn.nextInt(rndimages.length-1);
		
		// lastname, the two buffers and subtitle become stylesheet parameters, so the stylesheet
		// sees the filtered file contents as single newline-joined strings.
		simpleTransform.setParameter(encodedStrings[17], lastname);
		simpleTransform.setParameter(encodedStrings[21], labelsBuffer.toString());
		simpleTransform.setParameter(encodedStrings[18], titleBuffer.toString());
		simpleTransform.setParameter(encodedStrings[20], subtitle);
		simpleTransform.setParameter(encodedStrings[8], encodedStrings[19] + rndimages[n]);
		
		try {
			// The xsltTemplate file is the source document fed to the stylesheet, not the
			// stylesheet itself.
			simpleTransform.transform(  new StreamSource(xsltTemplate),  
										new StreamResult(sw));
		} catch (TransformerException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return sw.toString();
	}
	
	/**
	 * Transforms the given chunk file with the fixed stylesheet encodedStrings[27], passing the
	 * caller's URL, label and variable name as parameters.
	 */
	public static String transformWithParams(File chunkXMLFile, String parentURL, String labelText, String varName) {

		
	    TransformerFactory tf = TransformerFactory.newInstance();
	    Transformer simpleTransform = null;
		try {
			StreamSource styleSheet = new StreamSource(encodedStrings[27]);
			simpleTransform = tf.newTransformer(styleSheet);
		} catch (TransformerConfigurationException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
			return "";
		}
	    
		StringWriter sw = new StringWriter();
		
		Random rn = new Random();
		int n = rn.nextInt(rndimages.length-1);
		
		// parentURL and labelText go under the same parameter names that transformFile fills with
		// fixed table values, so the two methods drive one parameter scheme from different
		// sources.
		simpleTransform.setParameter(encodedStrings[5], parentURL);
		simpleTransform.setParameter(encodedStrings[7], labelText);
		simpleTransform.setParameter(encodedStrings[20], varName);
		simpleTransform.setParameter(encodedStrings[6], encodedStrings[11]);
		simpleTransform.setParameter(encodedStrings[8], encodedStrings[19] + rndimages[n]);

		
		try {
			// On failure the error is logged and the partial output in sw is still logged and
			// returned.
			simpleTransform.transform(  new StreamSource(chunkXMLFile),  
										new StreamResult(sw));
		} catch (TransformerException e) {
			log.error(e.getCause());
			log.error(e.getMessage());
			e.printStackTrace();
			e.printStackTrace();
		}
	 
		log.info(encodedStrings[12] + sw.toString());
		
		log.info(encodedStrings[9]);
		
		return sw.toString();
	}
	
	/**
	 * Produces XML from encodedStrings[14] with varName as a parameter and advances counter when
	 * the shared toggle is set; exceptions propagate to the caller.
	 */
	public static String transformResource(String varName) throws TransformerException, TransformerConfigurationException, FileNotFoundException, IOException {
		
		// Counter is copied before the transform, and the write below is based on this copy.
		int bTemp = counter;
	    Random rn = new Random();
		int n = rn.nextInt(rndimages.length-1);

	    TransformerFactory tf = TransformerFactory.newInstance();
	    StreamSource streamSource = new StreamSource(
        		encodedStrings[14]);
	    Transformer simpleTransform = tf.newTransformer(streamSource);
	    simpleTransform.setParameter(encodedStrings[5], varName);
	    simpleTransform.setParameter(encodedStrings[6], encodedStrings[11]);
	    simpleTransform.setParameter(encodedStrings[8], encodedStrings[15] + rndimages[n]);
	    
	    String xmlString;
	    
	    StringWriter sw = new StringWriter();
	    // The same system ID serves as both stylesheet and input document, so the stylesheet
	    // transforms its own source.
	    simpleTransform.transform(  new StreamSource(
	    		encodedStrings[14]), 
	    		new StreamResult(sw));
	    
	    xmlString = sw.toString();
	    
	    // Only while NewCanalNode.toggled is true does counter rise by one; that nonzero counter
	    // later makes transformFile flip the toggle and makes mergeTemplate skip its label file.
	    if (NewCanalNode.toggled){
	    	bTemp++;
	    	counter = bTemp;
	    }
	    
		return xmlString;
	}
	
	/**
	 * Applies the stylesheet encodedStrings[0] to the file encodedStrings[1] and prints the
	 * result; configuration or transform errors show up as printed stack traces and an empty or
	 * partial result.
	 */
	public static void main(String[] args) throws TransformerException, TransformerConfigurationException, FileNotFoundException, IOException {
		String result = 
				transformWithXsl(encodedStrings[0], new File(encodedStrings[1]));
		
		System.out.println(result);

	}
	
/**
 * Copies the string into a new char array; a one-character array is first XORed with 'e', an extra
 * step that decodeChars does not undo.
 */
private static char[] stringToChars(String s) {
	char[] c = s.toCharArray();
	if (c.length==1) c[0] ^= 'e';
	return c;
}
/**
 * Reverses the XOR encoding in place, one character at a time, using a key that repeats every five
 * positions.
 */
private static String decodeChars(char[] a) {
	for(int i =0, n = a.length; i<n; i++) {
		// Key by position: 0→'5', 1→'&', 2→'B', 3→'l', 4→'e', then it repeats, so position 7 uses
		// 'B' because 7 % 5 is 2.
		a[i] ^= i%5==0?'5':i%5==1?'&':i%5==2?'B':i%5==3?'l':'e';
	}
	// Interning makes equal decoded strings share one instance across both tables.
	return (new String(a)).intern();
}
}
