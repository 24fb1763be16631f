package com.lorsano.database;

/**
 * Holds one user's vote to place a feed at a new path.
 * 
 */
public class Vote {
	public final int ukey;
	public final int fkey;
	public final String newPath;
	
    private static String[] labels = {
    	"".intern(),
    	"".intern(),
    	"".intern(),
    };
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer(labels[0]);
    	sb.append(ukey);
    	sb.append(labels[2]);
    	sb.append(fkey);
    	sb.append(labels[1]);
    	sb.append(newPath);
    	return sb.toString();
    }

	/**
	 *  This constructor creates a holder object as specified from any calling
	 *  application.
	 * @param ukey The key of the user doing the voting
	 * @param fkey The key of the feed being voted on
	 * @param newPath The new path for the feed
	 */
	public Vote(int ukey, int fkey, String newPath) {
		super();
		this.ukey = ukey;
		this.fkey = fkey;
		this.newPath = newPath;
	}
}
