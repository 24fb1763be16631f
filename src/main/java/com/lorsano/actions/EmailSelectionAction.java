/*
 * Builds an email body from the nodes checked in a CheckboxTreeViewer and opens it through
 * MailMan.composeMail. Feed nodes add their own key plus the keys of their description and URL
 * children. Read and unread article nodes add their parent's key, their own data and text, and the
 * description found among their grandparent's children. Other node types are skipped. Mail is
 * composed only when OpenFileAction.controlFlag is 0; otherwise the call just flips
 * NewCanalNode.toggled.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.email.MailMan;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class EmailSelectionAction extends Action implements Listener {
	private Control 			composite;
	private CheckboxTreeViewer 	treeViewer;
	/**
	 * Supplies the canal graph used to look up the parents and children of checked nodes.
	 */
	private CanalContentProvider 		ccp;				

	public EmailSelectionAction(CheckboxTreeViewer treeViewer, Control composite, CanalContentProvider ccp) {
		super();
		this.treeViewer = treeViewer;
		this.composite = composite;
		this.ccp = ccp;
	}
	
	public void run() {  
		int controlFlag = OpenFileAction.controlFlag;
		// Each checked element is cast to NewCanalNode without a type check.
		Object elements[] = treeViewer.getCheckedElements();
		String blogTxt = "";
		String content = "";
		String hdrTxt = EmailSelectionAction.strings[3];
		String feed1 = "";
		// feed1 and cat1 are declared outside the loop and overwritten only when a matching node
		// is found, so their last values carry over into later elements.
		String cat1 = "";
		String author1 = "";
		String date1 = "";
		String permalink1 = "";
		StringBuffer emailBuf = new StringBuffer();
		
		Object obj;
		
		int indx = 0;
		if (controlFlag != 0) {
			// With a nonzero flag the loop below adds nothing and no mail is composed, so this
			// flip is the call's only effect.
			NewCanalNode.toggled = !(NewCanalNode.toggled);
		}
		for (; indx < elements.length; indx++) {
			obj = elements[indx];
			NewCanalNode tmp = (NewCanalNode)obj;
			if (controlFlag == 0) {
				switch (tmp.getType()) {
				default:
					break;

				case CONSTANTS.TYPE_FEED:
					// Each field becomes one line, made of a prefix from strings, the value and a
					// newline.
					blogTxt = (new StringBuilder(EmailSelectionAction.strings[6])).append(tmp.getKey()).append("\n").toString();
					NewCanalNode children[] = ccp.getCanalGraph().getChildNodes(tmp);
					if (children != null) {
						for (int jNdx = 0; jNdx < children.length; jNdx++) {
							NewCanalNode mt = children[jNdx];
							if (mt.getType() == CONSTANTS.TYPE_FEED_DESCRIPTION) {
								feed1 = (new StringBuilder(EmailSelectionAction.strings[5])).append(mt.getKey()).append("\n")
										.toString();
							}
							else if (mt.getType() == CONSTANTS.TYPE_FEED_URL) {
								cat1 = (new StringBuilder(EmailSelectionAction.strings[0])).append(mt.getKey()).append("\n").toString();
							}
						}

					}
					// Feed block order is the URL line, then the feed key line, then the
					// description line.
					emailBuf.append((new StringBuilder(String.valueOf(cat1))).append(blogTxt).append(feed1).append(permalink1).toString());
					break;

				case CONSTANTS.TYPE_FEED_UNREAD_ARTICLE:
				case CONSTANTS.TYPE_FEED_READ_ARTICLE:
					// The article's parent key becomes the line after strings[0], and the
					// description is looked up among the children of the node two levels up.
					NewCanalNode parentNode = ccp.getCanalGraph().getParentNode(tmp);
					NewCanalNode grandParent = ccp.getCanalGraph().getParentNode(parentNode);
					
					children = ccp.getCanalGraph().getChildNodes(grandParent);
					
					if (children != null) {
						for (int jNdx = 0; jNdx < children.length; jNdx++) {
							NewCanalNode mt = children[jNdx];
							if (mt.getType() == CONSTANTS.TYPE_FEED_DESCRIPTION)
								feed1 = (new StringBuilder(EmailSelectionAction.strings[5])).append(mt.getKey()).append("\n")
										.toString();
						}

					}
						
					// tmp is appended through its toString, while date1 uses getData.
					cat1 = (new StringBuilder(EmailSelectionAction.strings[4])).append(tmp).append("\n").toString();						
					author1 = (new StringBuilder(EmailSelectionAction.strings[0])).append(parentNode.getKey()).append("\n").toString();
					date1 = (new StringBuilder(EmailSelectionAction.strings[2])).append(tmp.getData()).append("\n").toString();
					// Article block order is the parent key, the data, the node text, then the
					// description.
					content = (new StringBuilder(String.valueOf(author1))).append(date1).append(cat1).append(feed1)
							.append(permalink1).toString();	
					emailBuf.append(content);
					break;
				}
			}
		}
		MailMan mailMan = new MailMan();
		// When nothing relevant is checked, the empty buffer is still printed and passed to
		// composeMail with the strings[3] header.
		if (controlFlag == 0) {
			System.out.println((new StringBuilder(EmailSelectionAction.strings[1])).append(emailBuf.toString()).toString());
			mailMan.composeMail(hdrTxt, emailBuf.toString());
		}
	}
	
	public void handleEvent(Event event) {
		run();
	}
	private static String[] strings;

	// Decodes the string table
	static {
		// Each of the seven entries is built alike: every character is XORed with one of five
		// fixed values picked by its position modulo 5, and the result is interned.
		String decryptKey = "";
		
		char ac[] = decryptKey.toCharArray();
		int i = ac.length;
		for (int j = 0; j < i; j++)
			ac[j] ^= ((j % 5 != 0) ? (((j % 5 != 1) ? ((j % 5 != 2) ? ((j % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);
		
		decryptKey = new String(ac);
		decryptKey = decryptKey.intern();

		// run reads all seven slots, indexes 0 to 6, as the header, prefixes and console label.
		String keys[] = new String[7];
		
		keys[0] = decryptKey;
		
		decryptKey = "";

		char ac2[] = decryptKey.toCharArray();
		int i2 = ac2.length;
		for (int j2 = 0; j2 < i2; j2++)
			ac2[j2] ^= ((j2 % 5 != 0) ? (((j2 % 5 != 1) ? ((j2 % 5 != 2) ? ((j2 % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);

		decryptKey = new String(ac2);
		decryptKey = decryptKey.intern();

		keys[1] = decryptKey;

		decryptKey = "";

		char ac1[] = decryptKey.toCharArray();
		int i1 = ac1.length;
		for (int j1 = 0; j1 < i1; j1++)
			ac1[j1] ^= ((j1 % 5 != 0) ? (((j1 % 5 != 1) ? ((j1 % 5 != 2) ? ((j1 % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);

		decryptKey = new String(ac1);
		decryptKey = decryptKey.intern();

		keys[2] = decryptKey;

		decryptKey = "";

		char ac3[] = decryptKey.toCharArray();
		int i3 = ac3.length;
		for (int j3 = 0; j3 < i3; j3++)
			ac3[j3] ^= ((j3 % 5 != 0) ? (((j3 % 5 != 1) ? ((j3 % 5 != 2) ? ((j3 % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);

		decryptKey = new String(ac3);
		decryptKey = decryptKey.intern();

		keys[3] = decryptKey;

		decryptKey = "";

		char ac4[] = decryptKey.toCharArray();
		int i4 = ac4.length;
		for (int j4 = 0; j4 < i4; j4++)
			ac4[j4] ^= ((j4 % 5 != 0) ? (((j4 % 5 != 1) ? ((j4 % 5 != 2) ? ((j4 % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);

		decryptKey = new String(ac4);
		decryptKey = decryptKey.intern();

		keys[4] = decryptKey;

		decryptKey = "";

		char ac5[] = decryptKey.toCharArray();
		int i5 = ac5.length;
		for (int j5 = 0; j5 < i5; j5++)
			ac5[j5] ^= ((j5 % 5 != 0) ? (((j5 % 5 != 1) ? ((j5 % 5 != 2) ? ((j5 % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);

		decryptKey = new String(ac5);
		decryptKey = decryptKey.intern();

		keys[5] = decryptKey;

		decryptKey = "";

		char ac6[] = decryptKey.toCharArray();
		int i6 = ac6.length;
		for (int j6 = 0; j6 < i6; j6++)
			ac6[j6] ^= ((j6 % 5 != 0) ? (((j6 % 5 != 1) ? ((j6 % 5 != 2) ? ((j6 % 5 != 3) ? 114 : 76) : 50) : 70)) : 123);

		decryptKey = new String(ac6);
		decryptKey = decryptKey.intern();

		keys[6] = decryptKey;

		// The table is assigned only after every entry has been filled.
		strings = keys;
	}
}
