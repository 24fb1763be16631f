/*
 * Carries arrays of NewCanalNode trees through SWT drag and drop as bytes under one registered
 * type. writeNodes stores the first node's location and the node count, then writes each tree
 * depth-first via writeNode, taking children from the CanalGraph set by setCg. readNodes reverses
 * this with readNode, rebuilding parent links and giving each top-level node the shared location.
 * Either direction yields null when given null or when an IOException occurs.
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

public class CanalTransfer extends ByteArrayTransfer{

	private static final String TYPE_NAME = decode(""); 
	/**
	 * This single shared instance is what CanalDragListener configures through getInstance and
	 * setCg.
	 */
	private static CanalTransfer instance = new CanalTransfer();

	/**
	 * registerType gives the id SWT uses to match this transfer against native drag data.
	 */
	private static final int TYPEID = registerType(TYPE_NAME);
	public CanalGraph cg;
	public void setCg(CanalGraph cg) {
		this.cg = cg;
	}
	
	public static CanalTransfer getInstance(){
		return instance;
	}
	protected NewCanalNode[] readNodes(byte[] bytes) {
		
		if(bytes == null)
			return null;
		
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		
		try {
			// read common data
			int location = in.readInt();
			// count is the number of top-level trees; each readNode call consumes one whole
			// subtree, children included.
			int count = in.readInt();
			NewCanalNode[] nodes = new NewCanalNode[count];
			
			for(int i=0;;i++) {
				if(i < count) {
					NewCanalNode node = readNode(null, in);
					node.setLocation(location);
					if(node == null) {
						return null;
					}
					nodes[i] = node;
				}else
					return nodes;
			}
			
			
		    
		} catch(IOException e) {    
			return null;
		}
	}
	
	protected int[] getTypeIds(){
		return new int[] {TYPEID};
	}
	
	protected String[] getTypeNames(){
		return new String[] {TYPE_NAME};
	}

	protected void javaToNative(Object data, TransferData transferData){
		byte[] bytes = writeNodes((NewCanalNode[])data);

		// If writeNodes returned null, nothing is handed to the native side.
		if(bytes !=null){
			super.javaToNative(bytes, transferData);
		}
		
	}

	protected Object nativeToJava(TransferData transferData){
		byte[] buffer = (byte[])super.nativeToJava(transferData);
		return readNodes(buffer);
		
	}


	private NewCanalNode readNode(NewCanalNode parent, DataInputStream in) throws IOException {
		// create node with given content
		String content = in.readUTF();
		int type = in.readInt();
		// read children 
		int numOfChildren = in.readInt();
		// Children are attached to their parent as they are read, so only the root is returned.
		NewCanalNode parentNode = new NewCanalNode(content, type);
		if(parent != null) {
			parent.add(parentNode);
		}
		for(int i=0;;i++) {
			if(i < numOfChildren) {
				readNode(parentNode, in);
			}else
				return parentNode;
		}
		
		
	}

	
	protected byte[] writeNodes(NewCanalNode[] data) {
		
		if(data == null)
			return null;
		
		// write all nodes
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		byte[] bytes = null;
		try {
			// Example: one FEED node with two leaf children is written as location, 1, key, type,
			// 2, and then key, type, 0 for each child.
			int location = data[0].getLocation();
			dataOut.writeInt(location);
		    dataOut.writeInt(data.length);
			for(int i=0;;i++) {
				if(i < data.length) {
					writeNode(data[i],dataOut);
				}else {
					
					dataOut.close();
					bytes = out.toByteArray();
					return bytes;
				}
			}	
		} catch (IOException e) {	}
		return bytes;
	}

	public static boolean toggleFlag;
	private void writeNode(NewCanalNode node, DataOutputStream dataOut) throws IOException {
			
		dataOut.writeUTF(node.getKey());
		dataOut.writeInt(node.getType());
		
		// write children
		NewCanalNode[] childNodes = cg.getChildNodes(node);
		// A null child list is written as 0 children, so the reader treats the node as a leaf.
		if(childNodes == null) {
			dataOut.writeInt(0);
			return;
		}
		dataOut.writeInt(childNodes.length);
		for(int i=0;;i++) {
			if(i < childNodes.length) {
				writeNode(childNodes[i], dataOut);
			}else
				return;
		}
					

	}

	// reverses the XOR masking of the stored type name
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 55; break;
				case 1: key = 64; break;
				case 2: key = 98; break;
				case 3: key = 48; break;
				default: key = 54; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
