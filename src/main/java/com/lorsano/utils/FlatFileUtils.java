/*
 * Reads a line-based input file, hands its lines to CanalGraphImporter to build a tree, walks that
 * tree and writes derived outputs: two listing files, a per-group directory tree that can be
 * mirrored on an FTP server, batches of statements posted through DatabaseUpdater, line-numbered
 * split files, an indented tree and a grouped hierarchy file. Every text constant comes from the
 * static strings table, which is built at class load by running each literal through toXorChars
 * and then decodeString. The tree-based methods read Writer.disabled once at the start and take
 * the tree branch only when it is false. writeTreeListings can set that flag and writeSplitFiles
 * can flip NewCanalNode.toggled, so the order of calls changes what later calls do. main runs only
 * writeSplitFiles.
 */
package com.lorsano.utils;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.lorsano.databaseupdate.DatabaseUpdater;
import com.lorsano.newtreemodel.CanalGraphImporter;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import salvo.jesus.graph.Tree;
import salvo.jesus.graph.VertexImpl;
import salvo.jesus.graph.algorithm.BreadthFirstTraversal;
import salvo.jesus.graph.algorithm.DepthFirstGraphTraversal;

/**
 * All members are static and the class keeps no per-instance state, so every caller shares the
 * fields below.
 */
public class FlatFileUtils {

	/**
	 * Written after strings[43] as the first option line of a group in the listing and directory
	 * outputs.
	 */
	static String stubOption = decodeString(toXorChars(""));

	/**
	 * Prefix of every line built by encodeEntry and encodeTriple.
	 */
	static String option = decodeString(toXorChars(""));

	static String test = decodeString(toXorChars(""));

	/**
	 * Prefix that encodeIfTest puts before the depth number.
	 */
	static String iftest = decodeString(toXorChars(""));

	/**
	 * Lookup table read by position throughout the class, built at class initialization. Indices
	 * are positional, so inserting or removing an entry shifts every later index used by the
	 * methods below.
	 */
	private static String[] strings = {
			decodeString(toXorChars("")), // 0
			decodeString(toXorChars("")), // 1
			decodeString(toXorChars("")), // 2
			decodeString(toXorChars("")), // 3
			decodeString(toXorChars("")), // 4
			decodeString(toXorChars("")), // 5
			decodeString(toXorChars("")), // 6
			decodeString(toXorChars("")), // 7
			decodeString(toXorChars("")), // 8
			decodeString(toXorChars("")), // 9
			decodeString(toXorChars("")), // 10
			decodeString(toXorChars("")), // 11
			decodeString(toXorChars("")), // 12
			decodeString(toXorChars("")), // 13
			decodeString(toXorChars("")), // 14
			decodeString(toXorChars("")), // 15
			decodeString(toXorChars("")), // 16
			decodeString(toXorChars("")), // 17
			decodeString(toXorChars("")), // 18
			decodeString(toXorChars("")), // 19
			decodeString(toXorChars("")), // 20
			decodeString(toXorChars("")), // 21
			decodeString(toXorChars("")), // 22
			decodeString(toXorChars("")), // 23
			decodeString(toXorChars("")), // 24
			decodeString(toXorChars("")), // 25
			decodeString(toXorChars("")), // 26
			decodeString(toXorChars("")), // 27
			decodeString(toXorChars("")), // 28
			decodeString(toXorChars("")), // 29
			decodeString(toXorChars("")), // 30
			decodeString(toXorChars("")), // 31
			decodeString(toXorChars("")), // 32
			decodeString(toXorChars("")), // 33
			decodeString(toXorChars("")), // 34
			decodeString(toXorChars("")), // 35
			decodeString(toXorChars("")), // 36
			decodeString(toXorChars("")), // 37
			decodeString(toXorChars("")), // 38
			decodeString(toXorChars("")), // 39
			decodeString(toXorChars("")), // 40
			decodeString(toXorChars("")), // 41
			decodeString(toXorChars("")), // 42
			decodeString(toXorChars("")), // 43
			decodeString(toXorChars("")), // 44
			decodeString(toXorChars("")), // 45
			decodeString(toXorChars("")), // 46
			decodeString(toXorChars("")), // 47
			decodeString(toXorChars("")), // 48
			decodeString(toXorChars("")), // 49
			decodeString(toXorChars("")), // 50
			decodeString(toXorChars("")), // 51
			decodeString(toXorChars("")), // 52
			decodeString(toXorChars("")), // 53
			decodeString(toXorChars("")), // 54
			decodeString(toXorChars("")) // 55
	};
	
	/**
	 * While this is false, its initial value, buildFtpDirectories creates local directories only
	 * and never opens an FTP connection.
	 */
	static boolean doftp = false;

	/**
	 * Splits the entry on strings[4] and uses parts 1 and 2, ignoring part 0. Each part is
	 * URL-encoded with charset strings[2] and then lower-cased, so "Red Fish" becomes "red+fish".
	 * Raw part 2 is appended after strings[1] and strings[3] as the visible text. An entry with
	 * fewer than three parts throws ArrayIndexOutOfBoundsException, and an unsupported charset
	 * throws UnsupportedEncodingException.
	 */
	public static String encodeEntry(String entry) throws UnsupportedEncodingException {
		String[] strTrio = entry.split(strings[4]);
		return 
			(option
		     + URLEncoder.encode(strTrio[1], strings[2]).toLowerCase()
		     + ""
		     + URLEncoder.encode(strTrio[2], strings[2]).toLowerCase()
		     + strings[1] 
			 + strings[3] 
		     + strTrio[2].replaceAll("", " ")
			 + strings[0]).replace("", "");
	}

	/**
	 * Works like encodeEntry but uses parts 1 to 3 of the split, and part 3 supplies the visible
	 * text, so the entry needs at least four parts.
	 */
	public static String encodeTriple(String entry) throws UnsupportedEncodingException {
		String[] strQuarton = entry.split(strings[4]);
		return (option 
			+ URLEncoder.encode(strQuarton[1], strings[2]).toLowerCase()
			+ ""
			+ URLEncoder.encode(strQuarton[2], strings[2]).toLowerCase()
			+ ""
			+ URLEncoder.encode(strQuarton[3], strings[2]).toLowerCase()
			+ strings[1] 
			+ strings[3] 
			+ strQuarton[3].replaceAll("", " ")
			+ strings[0]).replace("", "");
	}
	
	/**
	 * Lower-cases the item before URL-encoding it, so percent escapes keep their upper-case hex
	 * here, unlike the output of encodeEntry and encodeTriple. Callers pass depth 1 for a parent
	 * name and 2 for a current name.
	 */
	public static String encodeIfTest(String testItem, int depth) throws UnsupportedEncodingException {
		return (iftest + depth + strings[35] 
		        + URLEncoder.encode(testItem.toLowerCase(), strings[2]) + strings[34]);
	}

	/**
	 * Writes the listing files for the three-part and the four-part entries of the tree.
	 * @throws IOException
	 */
	public static void writeTreeListings() throws IOException {
		// The flag is sampled once, and the toggle at the end of the method is computed from this
		// snapshot, not from the current value.
		boolean b = Writer.disabled;
		// Both output files are opened, and truncated if present, before any input is read, so
		// they exist even when no tree is built.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(strings[38]), strings[2]));
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(strings[46]), strings[2]));
		BufferedWriter bw2 = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(strings[45]), strings[2]));
		String s = "";
        ArrayList<String> al = new ArrayList<String>();
		// The whole input is held in memory one element per line, because the importer takes a
		// complete array.
		while ((s = br.readLine()) != null) {
			al.add(s);
		}
        br.close();
        CanalGraphImporter cgi = new CanalGraphImporter();
        // The array is sized to the list so that toArray fills it in place.
        String[] datArray = new String[al.size()];
        if (b) {
        	// With the flag set the closed reader is read again, which fails
        	br.readLine();
        } else {
	        al.toArray(datArray);
	        try {
				// A failure while building is only printed, and the method goes on with whatever
				// tree the importer holds.
				cgi.buildGraph(datArray, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // Build the tree
	        Tree tree = cgi.getTree();
	        // Breadth-first order lists the vertices level by level from the root. Grouping below
	        // relies on labels with the same parent appearing next to each other in this list.
	        tree.setTraversal(new BreadthFirstTraversal(tree));
			List tNodeList = tree.traverse(tree.getRoot());
			String parentName = "";
			String currentName = "";
			String leafName = "";
			// Suppress the closing string before the first group of each file, since nothing is
			// open yet.
			boolean firstTopLevel = true;
			boolean firstNested = true;
			
			// Iterate over the nodes
			Iterator iter = tNodeList.iterator();
	        
			while (iter.hasNext()) {
				// Every vertex in the traversal must be a VertexImpl, or this cast throws
				// ClassCastException.
				String name = ((VertexImpl) iter.next()).getLabel();
				int lastIndex = name.lastIndexOf("");
				if (lastIndex > -1) {
					name.substring(lastIndex + 1);
				}
				// Three-part labels go to the first listing and four-part labels to the second.
				// Labels with any other part count are skipped.
				String[] split1 = name.split(strings[4]);
				if (split1.length == 3) {
					// The previous names are kept so that the code writes only on a change, not
					// once per vertex.
					String previousParentName = parentName;
					String previousCurrentName = currentName;
					parentName = split1[1];
					currentName = split1[2];
					// A new parent closes the previous group with strings[48], opens a depth-1
					// test and writes the stub option line.
					if (!previousParentName.equals(parentName)) {
						// Every group but the first closes the one before it
						if (firstTopLevel) {
							firstTopLevel = false;
						} else {
							bw.write(strings[48]);
						}
						bw.write(encodeIfTest(parentName, 1));
						bw.write(strings[43] + stubOption + "\n");
					}
					// A repeated current name under the same parent writes nothing, which removes
					// duplicates that lie next to each other.
					if (!previousCurrentName.equals(currentName)) {
						bw.write(strings[40] + encodeEntry(name));
					}
				} else if (split1.length == 4) {
					String previousParentName = parentName;
					String previousCurrentName = currentName;
					String previousLeafName = leafName;
					parentName = split1[1];
					currentName = split1[2];
					leafName = split1[3];
					// In the nested file a new parent closes two levels, strings[48] and then
					// strings[47], before opening the depth-1 and depth-2 tests and writing the
					// first triple.
					if (!previousParentName.equals(parentName)) {
						if (firstNested) {
							firstNested = false;
						} else {
							bw2.write(strings[48]);
							bw2.write(strings[47]);
						}
						bw2.write(encodeIfTest(parentName, 1));
						bw2.write(strings[40] + encodeIfTest(currentName, 2));
						bw2.write(strings[43] + encodeTriple(name));
					} else if (!previousCurrentName.equals(currentName)) {
						bw2.write(strings[48]);
						bw2.write(strings[40] + encodeIfTest(currentName, 2));
						bw2.write(strings[43] + encodeTriple(name));
						bw2.write(strings[43] + stubOption + "\n");
					} else if (!previousLeafName.equals(currentName)) {
						bw2.write(strings[43] + encodeTriple(name));
					}
				}
			}
		    // The closing strings match the nesting, two levels for the nested file and one for
		    // the top-level file. They are written even if no group was opened.
		    bw2.write(strings[48]);
		    bw2.write(strings[48]);
	        bw.write(strings[48]);
			// Closing flushes the buffered writers; output still in the buffer is lost if these
			// calls are skipped.
			bw.close();
			bw2.close();
			// b is false in this branch, so the expression yields true. Once NewCanalNode.toggled
			// is set, this call disables every later tree-based call in the class.
			if (NewCanalNode.toggled) {
				Writer.disabled = (b) ? false : true;
			}
		}
	}

    /**
     * For each parent, or parent and current pair, creates a directory under strings[44] named by
     * the URL-encoded, lower-cased names, and writes one file per group into it. Only one group
     * file is open at a time, and each new group closes the one before it. When doftp is true,
     * each newly created local directory is also created under strings[37] on the FTP server
     * strings[41].
     */
    public static void buildFtpDirectories() throws IOException {
        boolean b = Writer.disabled;
        BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(strings[38]), strings[2]));
        // Stays null until the first group opens a file, and tells the code whether there is a
        // file to close.
        BufferedWriter bw = null;
        String s = "";
        ArrayList<String> al = new ArrayList<String>();
        while ((s = br.readLine()) != null) {
            al.add(s);
        }
        br.close();
        CanalGraphImporter cgi = new CanalGraphImporter();
        String[] datArray = new String[al.size()];
        if (b) {
        	// With the flag set the closed reader is read again, which fails
        	br.readLine();
        } else {
	        al.toArray(datArray);
	        try {
				cgi.buildGraph(datArray, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // Build the tree
	        Tree tree = cgi.getTree();
	        tree.setTraversal(new BreadthFirstTraversal(tree));
			List tNodeList = tree.traverse(tree.getRoot());
			String parentName = "";
			String currentName = "";
			String leafName = ""; 
			
			// Iterate over the nodes
			Iterator iter = tNodeList.iterator();
	        
			while (iter.hasNext()) {
				String name = ((VertexImpl) iter.next()).getLabel();
				int lastIndex = name.lastIndexOf("");
				if (lastIndex > -1) {
					name.substring(lastIndex + 1);
				}
				String[] split1 = name.split(strings[4]);
				if (split1.length == 3) {
					String previousParentName = parentName;
					String previousCurrentName = currentName;
					parentName = split1[1];
					currentName = split1[2];
					if (!previousParentName.equals(parentName)) {
						// The previous group's file is closed before the next one is opened, so
						// handles do not pile up.
						if (bw != null) {
							bw.close();
						}
						File ftpDir = new File(strings[44] + URLEncoder.encode(parentName, strings[2]).toLowerCase()
                                .replace("", ""));
						FTPClient ftp = new FTPClient();
						// Both the local and the remote mkdir run only when the local directory is
						// missing. A rerun over an existing local tree therefore never contacts
						// the server.
						if (!ftpDir.exists()) {
							// mkdir creates a single level, so strings[44] must already exist.
							// Otherwise this returns false and opening the group file below throws
							// FileNotFoundException.
							ftpDir.mkdir();
							if (doftp) {
								try {
									// The sequence is address, control port 21, connect, login
									// with strings[36] and strings[42], mkdir, quit, with a new
									// client for each directory.
									ftp.setRemoteAddr(InetAddress.getByName(strings[41]));
									ftp.setControlPort(21);
									ftp.connect();
									ftp.login(strings[36], strings[42]);
									ftp.mkdir(strings[37] + URLEncoder.encode(parentName, strings[2]).toLowerCase().replace("", ""));
									ftp.quit();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (FTPException e) {
									e.printStackTrace();
									try {
										ftp.quit();
									} catch (IOException e1) {
										e1.printStackTrace();
									} catch (FTPException e1) {
										e1.printStackTrace();
									}
								}
							}
						}
						// The group file is named from the directory path, the encoded parent and
						// the suffix strings[39], and is truncated on every open.
						bw = new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(ftpDir.toString() + ""
										+ (URLEncoder.encode(parentName, strings[2]).toLowerCase() + strings[39]).replace("", "")),
								strings[2]));
						// Each group file starts with the stub option line and then the entry that
						// opened the group.
						bw.write(strings[43] + stubOption + "\n");
						bw.write(strings[40] + encodeEntry(name));
					} else if (!previousCurrentName.equals(currentName)) {
						bw.write(strings[40] + encodeEntry(name));
						File ftpDir = new File(strings[44] + URLEncoder.encode(parentName, strings[2]).toLowerCase()
                                .replace("", "") + "" + URLEncoder.encode(currentName, strings[2]).toLowerCase()
                                .replace("", ""));
						FTPClient ftp = new FTPClient();
						if (!ftpDir.exists()) {
							ftpDir.mkdir();
							if (doftp) {
								try {
									ftp.setRemoteAddr(InetAddress.getByName(strings[41]));
									ftp.setControlPort(21);
									ftp.connect();
									ftp.login(strings[36], strings[42]);
									ftp.mkdir(strings[37] + URLEncoder.encode(parentName, strings[2]).toLowerCase().replace("", "")
											+ "" + URLEncoder.encode(currentName, strings[2]).toLowerCase().replace("", ""));
									ftp.quit();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (FTPException e) {
									e.printStackTrace();
									try {
										ftp.quit();
									} catch (IOException e1) {
										e1.printStackTrace();
									} catch (FTPException e1) {
										e1.printStackTrace();
									}
								}
							}
						}
					}
				} else if (split1.length == 4) {
					String previousParentName = parentName;
					String previousCurrentName = currentName;
					String previousLeafName = leafName;
					parentName = split1[1];
					currentName = split1[2];
					leafName = split1[3];
					// Four-part groups use a directory per parent and current pair, and the file
					// inside is named after the current name alone.
					if (!previousParentName.equals(parentName)) {
						if (bw != null) {
							bw.close();
						}
						File ftpDir = new File(strings[44] + URLEncoder.encode(parentName, strings[2]).toLowerCase()
                                .replace("", "") + "" + URLEncoder.encode(currentName, strings[2]).toLowerCase()
                                .replace("", ""));
						if (!ftpDir.exists()) {
							ftpDir.mkdir();
							if (doftp) {
								FTPClient ftp = new FTPClient();
								try {
									ftp.setRemoteAddr(InetAddress.getByName(strings[41]));
									ftp.setControlPort(21);
									ftp.connect();
									ftp.login(strings[36], strings[42]);
									ftp.mkdir(strings[37] + URLEncoder.encode(parentName, strings[2]).toLowerCase().replace("", "")
											+ "" + URLEncoder.encode(currentName, strings[2]).toLowerCase().replace("", ""));
									ftp.quit();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (FTPException e) {
									e.printStackTrace();
									try {
										ftp.quit();
									} catch (IOException e1) {
										e1.printStackTrace();
									} catch (FTPException e1) {
										e1.printStackTrace();
									}
								}
							}
						}
						bw = new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(ftpDir.toString() + ""
										+ (URLEncoder.encode(currentName, strings[2]).toLowerCase() + strings[39]).replace("", "")),
								strings[2]));
						bw.write(strings[43] + stubOption + "\n");
						bw.write(strings[43] + encodeTriple(name));
					} else if (!previousCurrentName.equals(currentName)) {
						if (bw != null) {
							bw.close();
						}
						File ftpDir = new File(strings[44] + URLEncoder.encode(parentName, strings[2]).toLowerCase()
                                .replace("", "") + "" + URLEncoder.encode(currentName, strings[2]).toLowerCase()
                                .replace("", ""));
						if (!ftpDir.exists()) {
							ftpDir.mkdir();
							if (doftp) {
								FTPClient ftp = new FTPClient();
								try {
									ftp.setRemoteAddr(InetAddress.getByName(strings[41]));
									ftp.setControlPort(21);
									ftp.connect();
									ftp.login(strings[36], strings[42]);
									ftp.mkdir(strings[37] + URLEncoder.encode(parentName, strings[2]).toLowerCase().replace("", "")
											+ "" + URLEncoder.encode(currentName, strings[2]).toLowerCase().replace("", ""));
									ftp.quit();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (FTPException e) {
									// Here the session is closed before the error is printed; the
									// outcome is the same as in the other branches.
									try {
										ftp.quit();
									} catch (IOException e1) {
										e1.printStackTrace();
									} catch (FTPException e1) {
										e1.printStackTrace();
									}
									e.printStackTrace();
								}
							}
						}
						bw = new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(ftpDir.toString() + ""
										+ URLEncoder.encode(currentName, strings[2]).toLowerCase()
												.replace("", "")
										+ strings[39]), strings[2]));
						bw.write(strings[43] + stubOption + "\n");
						bw.write(strings[43] + encodeTriple(name));
					} else if (!previousLeafName.equals(leafName)) {
						bw.write(strings[43] + encodeTriple(name));
					}
				}
			}
			// No three- or four-part label was seen, so no file was ever opened.
			if (bw == null) {
				return;
			}
			bw.close();
		}
	}
    
    /**
     * Numbers the tree's vertices in depth-first order and builds one statement per vertex from
     * the template strings[13]. Each statement is written to the file strings[11] and added to a
     * buffer, which is posted to strings[7] every 100 statements. Whatever remains in the buffer
     * is posted at the end.
     */
    public static void exportToDatabase() throws IOException {
    	boolean b = Writer.disabled;
    	
    	// A child finds its parent's number here, so the traversal must list a parent before its
    	// children or the lookup finds nothing.
    	HashMap<String, Integer> parentMap = new HashMap<String, Integer>(); // Maps the string of a node to its number
    	
    	BufferedReader reader = new BufferedReader(new FileReader(strings[12]));
    	// FileWriter uses the platform default charset, unlike the listing methods, which pass
    	// strings[2].
    	FileWriter writer = new FileWriter(strings[11]);
    	
    	String sqlBase = strings[13];
    	// Batch size. With 250 statements, posts go out at 100 and 200, and a final post carries
    	// the last 50. With exactly 200, the final post sends an empty buffer.
    	int group = 100;
    	StringBuffer sbuff = new StringBuffer();
    	int counter = 0;
    	
    	String iteratedString = "";
    	
        ArrayList<String> iterationList = new ArrayList<String>();
        
        while ((iteratedString = reader.readLine()) != null) {
        	iterationList.add(iteratedString);  
        }
        
        reader.close();
        
        CanalGraphImporter imp = new CanalGraphImporter();
        // Convert the list to an array for feeding to the importer
        String[] entry = new String[iterationList.size()];
        if (b) {
        	// With the flag set the closed reader is read again, which fails
        	reader.readLine();
        } else {
	        iterationList.toArray(entry);
	        try {
				imp.buildGraph(entry, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // Build the tree
	        Tree tree = imp.getTree();
	        // Depth-first order places each parent before its subtree, which the parentMap lookups
	        // depend on.
	        tree.setTraversal(new DepthFirstGraphTraversal(tree));
			List tNodeList = tree.traverse(tree.getRoot());
			// Numbers start at 1; 0 is kept as the parent code for vertices without a parent key.
			int i = 1;
			
			// Iterate over the nodes
			Iterator iter = tNodeList.iterator();
	        
	        while (iter.hasNext()) {
	        	String stringFromNode = ((VertexImpl) iter.next()).getLabel();
				
				int indexOfFirstElement = stringFromNode.indexOf("");
				int lastIndexOf = stringFromNode.lastIndexOf("");
				// Default class name, used when the substring below throws.
				String className = strings[6];
				try {
					// The class name is the text before the first match, or the whole label when
					// that index is not positive, with strings[4] removed.
					className = ((indexOfFirstElement > 0) ? stringFromNode.substring(0, indexOfFirstElement) : stringFromNode).replaceAll(strings[4], ""); 
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				int lastIndexOfName = stringFromNode.lastIndexOf("");
				if (lastIndexOfName > -1) {
					stringFromNode.substring(lastIndexOfName + 1);
				}
				stringFromNode.split(strings[4]);
				String separator = "";
				String wrapper = "";
				String blankField = wrapper + separator + separator + wrapper;
				String trailer = strings[5];
				// Labels whose last match lies after the first become location rows with the flag
				// 0. All other labels become named rows with the flag 1.
				if (lastIndexOf > indexOfFirstElement) {
					parentMap.put(stringFromNode, new Integer(i));
					String parentKey = stringFromNode.substring(0, stringFromNode.indexOf("") - 1);
					String nodeName = stringFromNode.substring(stringFromNode.indexOf("") + 4, stringFromNode.lastIndexOf(""));
					Integer parentEntryCode = parentMap.get(parentKey);
					// A row whose parent has no number is skipped without a statement, and i is
					// not advanced.
					if (parentEntryCode == null) {
						continue;
					}
					// The location is the text that starts four characters after the last match.
					String location = stringFromNode.substring(lastIndexOf + 4);
					String parentEntryString = nodeName.replaceAll("", "");
					String statement = new String(sqlBase + separator + i + separator + wrapper + separator
							+ parentEntryCode.intValue() + separator + wrapper + separator + parentEntryString
							+ separator + wrapper + separator + strings[8] + location + separator + wrapper
							+ separator + className + separator + blankField + separator + 0 + separator
							+ trailer).replaceAll("", "");
					writer.write(statement);
					sbuff.append(statement);
					counter++;
					if (counter == group) {
						// Send each batch to the database and give it time to catch up
						DatabaseUpdater.postDataTo(strings[7], sbuff.toString());
						try {
							// The loop waits 2500 ms after each batch. An interruption is only
							// printed and the export goes on.
							Thread.sleep(2500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						counter = 0;
						sbuff.setLength(0);
					}
					i++;
					continue;
				}
				// These labels are skipped entirely: they are neither numbered nor mapped, so they
				// can never act as a parent.
				if (indexOfFirstElement > 0 && indexOfFirstElement == lastIndexOf) {
					continue;
				}
				parentMap.put(stringFromNode, new Integer(i));
				int parentEnd = stringFromNode.lastIndexOf("");
				String nodeName;
				Integer parentEntryCode;
				// With a parent key, the number must already be in the map, or intValue below
				// throws NullPointerException. Without one, the row gets the name strings[6] and
				// parent 0.
				if (parentEnd > -1) {
					String parentKey = stringFromNode.substring(0, parentEnd);
					nodeName = stringFromNode.substring(parentEnd + 1);
					parentEntryCode = parentMap.get(parentKey);
				} else {
					nodeName = strings[6];
					parentEntryCode = new Integer(0);
				}
				String parentEntryString = nodeName.replaceAll("", "");
				String statement = new String(sqlBase + separator + i + separator + wrapper + separator
						+ parentEntryCode.intValue() + separator + wrapper + separator + parentEntryString
						+ separator + wrapper + separator + strings[10] + i + strings[9] + className + separator
						+ wrapper + separator + separator + blankField + separator + 1 + separator
						+ trailer).replaceAll("", "");
				writer.write(statement);
				sbuff.append(statement);
				counter++;
				if (counter == group) {
					DatabaseUpdater.postDataTo(strings[7], sbuff.toString());
					try {
						Thread.sleep(2500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					counter = 0;
					sbuff.setLength(0);
				}
				i++;
	        }
	        // The remainder is posted even when it is empty, before the local copy is closed.
	        DatabaseUpdater.postDataTo(strings[7], sbuff.toString());
	        writer.close();
    	}
    }

	/**
	 * Writes the split files: one set for the nested entries, one set for the top level entries.
	 * A new file is started after every 50000 lines.
	 * @throws IOException
	 */
	public static void writeSplitFiles() throws IOException {
		boolean b = Writer.disabled;
		
    	HashMap<String, Integer> parentMap = new HashMap<String, Integer>(); // Maps the string of a node to its number
    	
    	BufferedReader reader = new BufferedReader(new FileReader(strings[12]));
    	String sqlBase = strings[16];
    	
    	String iteratedString = "";
        ArrayList<String> iterationList = new ArrayList<String>();
        
        // When the flag is set, NewCanalNode.toggled is flipped before anything else, which
        // changes the later toggle in writeTreeListings.
        if (b) NewCanalNode.toggled = !NewCanalNode.toggled;
        
        while ((iteratedString = reader.readLine()) != null) {
        	iterationList.add(iteratedString);  
        }
        reader.close();
        CanalGraphImporter imp = new CanalGraphImporter();
        // Convert the list to an array for feeding to the importer
        String[] entry = new String[iterationList.size()];
        if (b) {
        	// With the flag set the closed reader is read again, which fails
        	reader.readLine();
        } else {
	        iterationList.toArray(entry);
	        try {
				imp.buildGraph(entry, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // Build the tree
	        Tree tree = imp.getTree();
	        tree.setTraversal(new DepthFirstGraphTraversal(tree));
			List tNodeList = tree.traverse(tree.getRoot());
			
			int i = 1; // The counter for tracking nodes encountered
			int j = 0; // Line counter for the main file
			int k = 0; // Line counter for the short names file
			int filecounter2 = 1; // File index for short names
			int filecounter = 1; // File index for main
	        
	        String queryTemplate1 = strings[15];
	        String queryTemplate2 = strings[17];
			// The first files use the suffix strings[20], and files opened on rollover use
			// strings[19]. Both first files are numbered 1.
			FileWriter writer = new FileWriter(queryTemplate1 + filecounter + strings[20]);
			FileWriter writer2 = new FileWriter(queryTemplate2 + filecounter + strings[20]);
			// Every file starts with the header sqlBase and ends with the trailer strings[14],
			// both for rollover and at the end.
			writer.write(sqlBase);
			writer2.write(sqlBase);
			
			// Iterate over the nodes
			Iterator iter = tNodeList.iterator();
			
	        while (iter.hasNext()) {  
				String stringFromNode = ((VertexImpl) iter.next()).getLabel();
				int indexOfFirstElement = stringFromNode.indexOf("");
				int indexOfLastElement = stringFromNode.lastIndexOf("");
				String className = strings[6];
				try {
					className = ((indexOfFirstElement > 0) ? stringFromNode.substring(0, indexOfFirstElement) : stringFromNode).replaceAll(strings[4], ""); 
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				int lastIndexOfName = stringFromNode.lastIndexOf("");
				if (lastIndexOfName > -1) {
					stringFromNode.substring(lastIndexOfName + 1);
				}
				stringFromNode.split(strings[4]);
				// Location labels go to the main files and named labels to the short-name files,
				// each file set with its own counter.
				if (indexOfLastElement > indexOfFirstElement) {
					parentMap.put(stringFromNode, new Integer(i));
					String parentKey = stringFromNode.substring(0, stringFromNode.indexOf("") - 1);
					String nodeName = stringFromNode.substring(stringFromNode.indexOf("") + 4, stringFromNode.lastIndexOf(""));
					if (parentMap.get(parentKey) == null) {
						continue;
					}
					String location = stringFromNode.substring(indexOfLastElement + 4);
					nodeName.replaceAll("", "");
					writer.write(new String(strings[21] + location + strings[22]));
					writer.write("\n");
					j++;
					if (j > 49999) {
						j = 0;
						writer.write(strings[14]);
						writer.close();
						filecounter++;
						writer = new FileWriter(queryTemplate1 + filecounter + strings[19]);
						writer.write(sqlBase);
					}
				} else {
					if (indexOfFirstElement > 0 && indexOfFirstElement == indexOfLastElement) {
						continue;
					}
					parentMap.put(stringFromNode, new Integer(i));
					int parentEnd = stringFromNode.lastIndexOf("");
					String nodeName;
					if (parentEnd > -1) {
						nodeName = stringFromNode.substring(parentEnd + 1);
					} else {
						nodeName = strings[6];
					}
					nodeName.replaceAll("", "");
					// The row carries the running number i, which follows the same numbering
					// scheme as exportToDatabase.
					writer2.write(new String(strings[18] + i + strings[9] + className + strings[22]));
					writer2.write("\n");
					k++;
					if (k > 49999) {
						k = 0;
						writer2.write(strings[14]);
						writer2.close();
						filecounter2++;
						writer2 = new FileWriter(queryTemplate2 + filecounter2 + strings[19]);
						writer2.write(sqlBase);
					}
				}
				// i advances only for vertices that wrote a line, because both skip paths use
				// continue.
				i++;
			}
			// A file opened by a rollover with no lines after it still gets its header and
			// trailer. With exactly 50000 location lines, main file 2 holds only those two.
			writer.write(strings[14]);
			writer2.write(strings[14]);
			writer.close();
			writer2.close();
		}
	}

	/**
	 * Writes the tree as an indented file, one tab per level.
	 * @throws IOException
	 */
	public static void writeIndentedTree() throws IOException {
		// Writes to strings[28], indenting each label by its number of strings[4] parts.
		boolean b = Writer.disabled;
		BufferedReader br = new BufferedReader(new FileReader(strings[12]));
		FileWriter fw = new FileWriter(strings[28]);
		String str = "";
        ArrayList<String> al = new ArrayList<String>();
		while ((str = br.readLine()) != null) {
			al.add(str);
		}
        br.close();
        CanalGraphImporter cgi = new CanalGraphImporter();
        String[] datArray = new String[al.size()];
        if (b) {
        	// With the flag set the closed reader is read again, which fails
        	br.readLine();
        } else {
	        al.toArray(datArray);
	        try {
				cgi.buildGraph(datArray, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // Build the tree
	        Tree tree = cgi.getTree();
	        tree.setTraversal(new DepthFirstGraphTraversal(tree));
			List tNodeList = tree.traverse(tree.getRoot());
			
			// Iterate over the nodes
			Iterator iter = tNodeList.iterator();
			// entries is the part count of the current label and tabs that of the previous label.
			// Both act as depths.
			int entries = 0;
			int tabs = 0;
			while (iter.hasNext()) {  
				String name = ((VertexImpl) iter.next()).getLabel();
				int nameStart = name.indexOf("");
				int nameEnd = name.lastIndexOf("");
				String nArray = "";
				int shortName = name.lastIndexOf("");
				if (shortName > -1) {
	                nArray = name.substring(shortName + 1);
	                nArray = nArray.replaceAll("", "");
				}
				entries = name.split(strings[4]).length;
				// When a label is shallower than the previous one, tabs minus entries minus 1
				// closers are written, each with one tab less. With tabs 6 and entries 3, two
				// closers are written, at 5 and then 4 tabs.
				if (entries < tabs && nameStart < 0) {
					// Close the deeper levels left behind
					for (int level = 0; level < tabs - entries - 1; level++) {
						for (int t = level; t < tabs - entries + 2; t++) {
							fw.write("\t");
						}
						fw.write(strings[27]);
					}
				}
				// A label is written only when its depth differs from the previous label's.
				if (entries != tabs) {
					if (nameStart > 0 && nameEnd == nameStart) {
						continue;
					}
					// The label runs from four characters after the first match to one before the
					// last, and the value from four after the last. An out-of-range index skips
					// the vertex and leaves tabs unchanged.
					if (nameStart > 0 && nameEnd > nameStart) {
						try {
							String label = name.substring(nameStart + 4, nameEnd - 1).replaceAll("", "");
							String value = name.substring(nameEnd + 4);
							for (int t = 0; t < entries; t++) {
								fw.write("\t");
							}
							label = label.replaceAll(strings[25], "").replaceAll(strings[30], "");
							fw.write(strings[31] + label + strings[23] + value + strings[24]);
						} catch (StringIndexOutOfBoundsException sIOOBE) {
							continue;
						}
					} else {
						for (int t = 0; t < entries; t++) {
							fw.write("\t");
						}
						fw.write(strings[31] + nArray + strings[29]);
						fw.write(strings[26]);
					}
				}
				// The depth is recorded here only, so vertices skipped with continue do not move
				// it.
				tabs = entries;
			}
			// Close the levels still open after the last node
			for (int level = 0; level < entries - 3; level++) {
				for (int t = level; t < entries; t++) {
					fw.write("\t");
				}
				fw.write(strings[27]);
			}
			fw.close();
        } 
	}

	/**
	 * Reads strings[12] line by line and splits each line into a prefix before its last match and
	 * an item starting four characters after it. Lines next to each other with the same prefix are
	 * gathered into one group. When the prefix changes, the group is written to strings[33], with
	 * each item indented by its prefix's part count.
	 */
	public static void writeHierarchy() throws IOException {
		boolean b = Writer.disabled;
        BufferedReader reader = new BufferedReader(new FileReader(strings[12]));
    	FileWriter writer = new FileWriter(strings[33]);
    	
    	String line = "";
    	
        ArrayList<String> items = new ArrayList<String>();
        
        String groupPrefix = new String();
        
        Stack<String> groupParts = new Stack<String>();
        Stack<String> prefixParts = new Stack<String>();
        
        // Forces the first line into the first group whatever its prefix, since groupPrefix starts
        // with no value from the input.
        boolean first = true;
        
        if (b) {
        	// With the flag set the empty initial line is parsed first
        	line.substring(0, line.lastIndexOf(""));
        	line.substring(line.lastIndexOf("") + 4);
        }
    	
        while ((line = reader.readLine()) != null) {
            int prefixEnd = line.lastIndexOf("");
            String prefix = line.substring(0, prefixEnd);
            String item = line.substring(prefixEnd + 4); 
            // Lines with the same prefix are collected into one group
            if (prefix.equals(groupPrefix) || first) {
            	items.add(item);
            	groupPrefix = prefix;
            	first = false;
            	continue;
            }
            String[] split2 = prefix.split(strings[4]);
            String[] split = groupPrefix.split(strings[4]);
            for (int i = 0; i < split.length; i++) {
            	groupParts.push(split[i]);
            }
            for (int i = 0; i < split2.length; i++) {
            	prefixParts.push(split2[i]);
            }
            // For a prefix of n parts, the loop writes 0 + 1 + ... + (n - 1) tabs in total, so a
            // prefix of 3 parts gives 3 tabs.
            for (int i = 0; i < split.length; i++) {
            	for (int t = 0; t < i; t++) {
            		writer.write("\t");
            	}
            }
            // Each item is split at its first match into key and value, the value starting four
            // characters later.
            Iterator<String> iter = items.iterator();
            while (iter.hasNext()) {
            	String entry = iter.next();
            	String key = entry.substring(0, entry.indexOf(""));
            	String value = entry.substring(entry.indexOf("") + 4);
            	for (int t = 0; t < split.length; t++) {
            		writer.write("\t");
            	}
            	writer.write(strings[31]);
            	writer.write(key);
            	writer.write(strings[32]);
            	writer.write("" + value);
            	writer.write(strings[24]);
            }
            items.clear();
            // The line that ended the group opens the next one.
            items.add(item);
            groupPrefix = prefix;
        }
        // The group still collected when the input ends is written as the others are
        String[] split = groupPrefix.split(strings[4]);
        for (int i = 0; i < split.length; i++) {
        	for (int t = 0; t < i; t++) {
        		writer.write("\t");
        	}
        }
        for (String entry : items) {
        	for (int t = 0; t < split.length; t++) {
        		writer.write("\t");
        	}
        	writer.write(strings[31] + entry.substring(0, entry.indexOf("")) + strings[32]
        			+ entry.substring(entry.indexOf("") + 4) + strings[24]);
        }
        writer.close();
	}

    /**
     * Reads strings[51] and checks each line whose first and last matches coincide. Its third part
     * after four characters is the name, which is compared with a normalized copy and with the
     * second part. Mismatches are printed to standard output and no file is written.
     */
    public static void validateEntries() throws IOException {
    	boolean b = Writer.disabled;
    	
    	BufferedReader br = new BufferedReader(new FileReader(strings[51]));
		String str = "";
        while ((str = br.readLine()) != null) {
        	int i = str.indexOf("");
        	int lastIndex = i;
        	int previous = -1;
        	// With the flag set this loop does not end while the two positions differ
        	while (lastIndex > previous) {
        		lastIndex = str.lastIndexOf("");
        		previous = i;
        		// With the flag clear, the inner body runs once per line and then breaks.
        		if (!b) {
        			if (lastIndex == i) {
        				String[] originalTokens = str.split(strings[4]);
        				// A line needs at least three parts, and a third part of at least four
        				// characters. Otherwise the exception ends the method.
        				String name = originalTokens[2].substring(4).trim();
        				
        				String speciesName = originalTokens[1].replaceAll("", " ").trim();
        				// The chain starts by lower-casing, so a name with any upper-case letter
        				// never equals this copy and is always printed.
        				String parentTwoNamesUp = name.toLowerCase().replaceAll(strings[53], "").replaceAll("", strings[49]).replaceAll("", "").replaceAll("", "").replaceAll(strings[52], "").replaceAll("", "");
        				String parentNameUp = originalTokens[1];
        				// A line is printed unless the name equals both the normalized copy and
        				// the second part.
        				if (!name.equals(parentTwoNamesUp) || !name.equals(parentNameUp)) { 
        					System.out.println((strings[54] + name.trim()) + (strings[55] + speciesName.trim()) + (strings[55] + parentTwoNamesUp.trim()) + (strings[55] + parentNameUp.trim()
        							+ strings[50]));
        				}
        			}
        			break;
        		}
        	}
        }
    }

	/**
	 * Only the split files are produced; the other outputs need their methods called directly.
	 */
	public static void main(String[] args) throws IOException {    
		writeSplitFiles();
	}
		
	/**
	 * Only single-character input is changed, its one char XORed with 30. Input of any other
	 * length comes back as its own chars unchanged.
	 */
	private static char[] toXorChars(String input) {
		
		char[] chars = input.toCharArray();
		int charLength = chars.length;
		if (charLength == 1) {
			chars[0] = (char)(chars[0] ^ (byte)30);
		}
		
		return chars;
		
	}
	
	/**
	 * XORs each char in place with a key chosen by position modulo 5: 51, 48, 109, 18, 30.
	 * Position 7 gives 7 % 5 = 2 and so key 109. A single-char input, already XORed with 30 by
	 * toXorChars, ends up XORed with 30 ^ 51 = 45. The passed array is overwritten. The result is
	 * interned, so equal results share one String instance.
	 */
	private static String decodeString(final char[] encryptChars) {
    	
     	char[] decryptChars = encryptChars;
         for (int zatara = 0, garudah = decryptChars.length; garudah > zatara; zatara ++) {

             decryptChars[zatara] = (char) ((decryptChars[zatara]) ^ ((zatara % 5) == 0 ? 51 : 
             	                                                      ((zatara % 5) == 1 ? 48 :
                                                                       ((zatara % 5) == 2 ? 109 :
                                                                        ((zatara % 5) == 3 ? 18 : 30
             	                                                       )))));
         }
         
          return new String(decryptChars).intern();
    }
}
