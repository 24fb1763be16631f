package com.lorsano.newtreemodel;

import java.io.Serializable;
import java.text.Collator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class NewCanalNode extends DefaultMutableTreeNode implements Serializable, Comparable{
	 
	private static final long serialVersionUID = 3257291331100685369L;
	private int type = 0;
	private boolean on;
	private String key;
	private String data;
	private String lineage;
	private boolean checked = false;

	private long date = 0;
	private int location = 0;
	
	private final int BEFORE = -1, EQUAL = 0, AFTER = 1;
	
	private String description = "";
	
	private String xmlsource = "";
	
	
	
	public boolean isChildOf(NewCanalNode newTreeNode)
	{
		return this.getParent() != null && this.getParent().equals(newTreeNode);
	}
	
	public String toString()
	{
		return key;
	}
	
	
	
	
	public int compareTo(Object arg0) {
		if ( this == arg0 ) return EQUAL;
		NewCanalNode newTreeNode = (NewCanalNode) arg0;
		
		
		int myType = type, tn=newTreeNode.type;
		if ( myType > tn ) return AFTER;
	    if ( myType < tn ) return BEFORE;
	
	    return BEFORE * myCollator.compare(newTreeNode.key, key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NewCanalNode))
			return false;
		
		NewCanalNode ctn = (NewCanalNode) obj;
		
		
		TreeNode ownParent = this.getParent();
		TreeNode otherParent = ctn.getParent();
		
		if(ownParent == null)
			return false;
		
		if(otherParent == null)
			return false;
		
		
		
		if(!ownParent.equals(otherParent))
		{
			return false;
		}

		if(!ctn.key.equals(key))
		{
			return false;
		}
		
		return true;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}

	/**
	 * 
	 * @param key the string defining the node
	 * @param type the node type
	 */
	public NewCanalNode(String key, int type ) {
		super();
		this.type = type;
		this.key = key;
		
		
	}
	
	static Collator myCollator = Collator.getInstance();
	
	/**
	 * Constructor.
	 * @param key name of the node
	 */
	public NewCanalNode(String key) {
		super();
		this.key = key;
	}
	
	public static boolean toggled;
	public static boolean toggleFlag;
	public static boolean flag;
	
	public NewCanalNode(String key, int type, String data )
	{
		super();
		this.type=type;
		this.key = key;
		this.data = data;
	}
	
	/**
	 * Returns the type of the node.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Get the node key.
	 * @return the node key
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 *  Sets the type of the node
	 * @param type
	 */
	public void setType ( int type ) {
		this.type = type;
	}

	/**
	 * @return Returns the data.
	 */
	public String getData() {
		return data;
	}
	
	/**
	 * @param data The data to set.
	 */
	public void setData(String data) {
		this.data = data;
	}
	
	public void replaceData(String  replacement)
	{
		this.data = replacement;
	}
	

	public String getLineage() {
		return lineage;
	}
	public void setLineage(String lineage) {
		this.lineage = lineage;
	}
	/**
	 * @return Returns the date.
	 */
	public long getDate() {
		return date;
	}
	/**
	 * @param date The date to set.
	 */
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * @return Returns the location.
	 */
	public int getLocation() {
		return location;
	}
	/**
	 * @param location The location to set.
	 */
	public void setLocation(int location) {
		this.location = location;
	}
	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}
	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the on
	 */
	public boolean isOn() {
		return on;
	}
	/**
	 * @param on the on to set
	 */
	public void setOn(boolean on) {
		this.on = on;
	}
	
	/**
	 * @return the xmlsource
	 */
	public String getXmlsource() {
		return xmlsource;
	}
	/**
	 * @param xmlsource the xmlsource to set
	 */
	public void setXmlsource(String xmlsource) {
		this.xmlsource = xmlsource;
	}
	
	
	
}
