/*
 * Carries NewCanalNode trees through SWT drag and drop under its own registered type name.
 * encodeNodes writes a tree count followed by each tree in preorder, one record per node holding
 * its key, type and child count, taking children from the shared CanalGraph. decodeNodes reverses
 * this by recursion in readNode and attaches each child to its parent. There is one instance, and
 * setCanalGraph has to be called before javaToNative runs.
 */
package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class WizardTransfer extends ByteArrayTransfer {
	/**
	 * The only instance; the CanalGraph field is shared by everyone who calls getInstance.
	 */
	private static WizardTransfer instance = new WizardTransfer();
	private static final String TYPE_NAME = decode("");
	/**
	 * Registration uses TYPE_NAME, which the previous initializer has already set.
	 */
	private static final int TYPEID = registerType(TYPE_NAME);
	/**
	 * Needed only on the encoding path, where writeNode looks up child nodes.
	 */
	private CanalGraph canalGraph;

	/* Singleton accessor */
	public static WizardTransfer getInstance() {
		return instance;
	}

	private WizardTransfer() {
	}

	public void setCanalGraph(CanalGraph cg) {
		this.canalGraph = cg;
	}	

	/* Unmasks a string stored XOR-masked with a repeating five-value pattern. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The masks here differ from those in WizardSearchTransfer, so the two classes unmask
			// their stored names with different patterns; index 9 gives 9 % 5 = 4 and the default
			// mask 35.
			switch (i % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/*
	 * DECODE NODES
	 */

	protected NewCanalNode[] decodeNodes(byte[] bytes) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			int len = in.readInt();
			// The array is sized straight from the stream; a negative count throws
			// NegativeArraySizeException, which is not caught here.
			NewCanalNode[] nodes = new NewCanalNode[len];		
			for (int i=0; i<nodes.length; ++i) {
				NewCanalNode node = readNode(null, in);
				if (node == null) {
					return null;
				}
				nodes[i] = node;
			}
			return nodes;
		} catch (IOException ex) {
			return null;		
		}
	}
	protected int[] getTypeIds() {
		return new int[] {TYPEID};
	}
	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}
	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		// The cast requires the drag source to supply a NewCanalNode[].
		NewCanalNode[] nodes = (NewCanalNode[])object;
		byte[] bytes = encodeNodes(nodes);
		// If encoding failed, transferData is left untouched.
		if (bytes != null) {
			super.javaToNative(bytes, transferData);	
		}
	}
	@Override
	protected Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[])super.nativeToJava(transferData);
		return decodeNodes(bytes);
	}
	private NewCanalNode readNode(NewCanalNode parent, DataInputStream in) throws IOException {	
		String key = in.readUTF();		
		int type = in.readInt();
		// len counts direct children only; each child then reads its own count recursively.
		int len = in.readInt();
		NewCanalNode node = new NewCanalNode (key, type);
		// Roots come from decodeNodes with a null parent; every deeper call passes the node just
		// built.
		if (parent != null) {
			parent.add(node);
		}
		for (int i=0; i<len; ++i) {
			readNode(node, in);
		}
		return node;
	}

	/* 
	 * ENCODE METHODS
	 */

	protected byte[] encodeNodes(NewCanalNode[] nodes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		byte[] bytes = null;
		try {
			// The count comes first so decodeNodes knows how many top-level trees to read.
			dataOut.writeInt(nodes.length);
			for (int i=0; i<nodes.length; ++i) {
				writeNode(nodes[i], dataOut);
			}
			dataOut.close();
			bytes = out.toByteArray();
		} catch (IOException ex) {			
		}
		return bytes;
	}

	private void writeNode(NewCanalNode node, DataOutputStream out) throws IOException {
		out.writeUTF(node.getKey());
		out.writeInt(node.getType());
		// Children come from canalGraph rather than from the node itself, so the encoded tree
		// follows the graph as it was set by setCanalGraph.
		NewCanalNode[] children = canalGraph.getChildNodes(node);
		if(children == null) {
			// A leaf still gets a zero count, which keeps readNode aligned with the next record.
			out.writeInt(0);
			return;
		}
		out.writeInt(children.length);
		for(int i = 0; i < children.length; i++)
			writeNode(children[i], out);
	}
}
