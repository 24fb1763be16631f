/*
 * Walks a canal tree in preorder to write a text export of its feed nodes to a file and to save
 * each one as FeedDetails. It also registers path ids for nodes of type 0. The file name and the
 * line labels come from the strings table, which xorDecode fills at class load. exportTree reads a
 * feed node's children from the same enumeration it is walking, so it relies on those children
 * coming right after their parent in preorder.
 */
package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;

public class DatabaseMaker {

	/**
	 * Fourteen decoded constants. exportTree uses entry 6 as the output file name and the others
	 * as headers and line prefixes.
	 */
	private static String[] strings = new String[14];
	static {
		strings[0] = xorDecode(
			"".toCharArray()
		);
		strings[1] = xorDecode(
			"".toCharArray()
		);
		strings[2] = xorDecode(
			"".toCharArray()
		);
		strings[3] = xorDecode(
			"".toCharArray()
		);
		strings[4] = xorDecode(
			"".toCharArray()
		);
		strings[5] = xorDecode(
			"".toCharArray()
		);
		strings[6] = xorDecode(
			"".toCharArray()
		);
		strings[7] = xorDecode(
			"".toCharArray()
		);
		strings[8] = xorDecode(
			"".toCharArray()
		);
		strings[9] = xorDecode(
			"".toCharArray()
		);
		strings[10] = xorDecode(
			"".toCharArray()
		);
		strings[11] = xorDecode(
			"".toCharArray()
		);
		strings[12] = xorDecode(
			"".toCharArray()
		);
		strings[13] = xorDecode(
			"".toCharArray()
		);
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String xorDecode (char[] chars) {

		for (int j = 0; j < chars.length; j++) {

			char c = chars[j];
			switch (j % 5) {

			case 0:
				c ^= 118;
				break;

			case 1:
				c ^= 64;
				break;

			case 2:
				c ^= 73;
				break;

			case 3:
				c ^= 61;
				break;

			default:
				c ^= 93;
				break;
			}
			chars[j] = c;
		}
		return new String(chars).intern();
	}

	/**
	 * Writes a header line with the root key, then for each type-10 node a block of fields and its
	 * path, and saves that node through FeedDetails.
	 */
	public void exportTree (
			NewCanalNode root, 
			CanalContentProvider cw
	)  {

		FileWriter writer = null;

		try {
			// If opening the file fails, writer stays null and the method returns below without
			// walking the tree.
			writer = new FileWriter(strings[6]);
			writer.write(strings[10]+root.getKey()+"\n");
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (writer == null) {
			return;
		}
		for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); ) {

			NewCanalNode leaf = (NewCanalNode) e.nextElement();
			int nodeType = leaf.getType();
			switch (nodeType) {

			// Only type-10 nodes are exported; every other node falls to default and is skipped.
			case 10:
				String heritage = cw.buildNodeLabel(leaf, false);
				int childrenCount = leaf.getChildCount();
				String hierarchicalKey, uuid, link, newEntry;
				hierarchicalKey = uuid = link = newEntry = "";
				hierarchicalKey = leaf.getKey();
				// A node with exactly one child is read as holding only a uuid. Any other child
				// count takes three elements, in the order entry, link, uuid.
				switch (childrenCount) {

				case 1:
					// nextElement advances the shared walk, so the outer loop does not visit this
					// child again.
					uuid = ((NewCanalNode) e.nextElement()).getKey();
					try {
						writer.write(strings[8]);
						writer.write(strings[7]+hierarchicalKey+"\n");
						writer.write(strings[3]+uuid+"\n");
						break;
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
					break;

				default: 
					newEntry = ((NewCanalNode) e.nextElement()).getKey();
					link = ((NewCanalNode) e.nextElement()).getKey();
					uuid = ((NewCanalNode) e.nextElement()).getKey();
					try {
						writer.write(strings[2]);
						writer.write(strings[7]+hierarchicalKey+"\n");
						writer.write(strings[0]+link+"\n");
						writer.write(strings[3]+uuid+"\n");
						writer.write(strings[9]+newEntry+"\n");
					} catch (IOException io) {
						io.printStackTrace();
					}
					break;
				}
				// Each segment is written as its index, the strings[12] separator and the segment,
				// then a space. A two-segment path writes segment 0 and then segment 1 on one
				// line.
				String[] path = FeedTree.splitPath(heritage);
				try {
					for (int i = 0; i < path.length; i++) {

						writer.write(i+strings[12]+path[i]+" ");
					}
					writer.write("\n");
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				// id starts at 0, so the error record has a value even when the lookup itself
				// throws.
				int id = 0;
				try {
					// getIdOrNegative maps the split path to the id passed to the new FeedDetails.
					id = FeedTree.getIdOrNegative(path);
					FeedDetails fd = 
						new FeedDetails(
							id, 
							hierarchicalKey, 
							link, 
							uuid, 
							newEntry
						);
					fd.save();
				} catch (SQLException se) {
					// When saving fails, the feed's id and fields are written to the export file
					// as an error record.
					se.printStackTrace();
					try {
						writer.write(strings[11]+id+"\n");
						writer.write(strings[5]+hierarchicalKey+"\n");
						writer.write(strings[13]+link+"\n");
						writer.write(strings[4]+uuid+"\n");
						writer.write(strings[1]+newEntry+"\n");
					} catch (IOException i) {
						i.printStackTrace();
					}
				}
				break;

			default: 
				break;
			}
		}
		try {
			// Closing the writer also flushes any buffered writes.
			writer.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * For each type-0 node, calls FeedTree.getIdForPath on the label built with true and ignores
	 * its return value. A SQLException is printed and the walk goes on.
	 */
	public void registerFeeds (
			NewCanalNode root, 
			CanalContentProvider cw
	) {

		for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); ) {

			NewCanalNode leaf = (NewCanalNode) e.nextElement();
			if (leaf.getType() == 0) {

				String heritage = cw.buildNodeLabel(leaf, true);
				try {
					FeedTree.getIdForPath(heritage);
				} catch (SQLException se) {
					se.printStackTrace();
				}
			}
		}
	}
}
