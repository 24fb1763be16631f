/*
 * Merges newly found feeds into a canal tree. A feed whose source path matches a type-0 node's
 * path, and whose name is not yet in BigBlogZooView.urlSet, gets a small subtree under that node.
 * collectUrlHolders first indexes the tree by path, then walks the feed list, and returns a
 * HeritageURLHolder for each feed it added, with the path's separator turned into '/'. The shared
 * urlSet is updated as each feed is added.
 */
package com.lorsano.databaseupdate;

import com.lorsano.baseobjects.HeritageURLHolder;
import com.lorsano.database.FeedDetails;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

public class UpdateProxy{
    /**
     * When nonzero, collectUrlHolders returns its input list instead of building holders.
     */
    public static int flowFlag;

    public UpdateProxy(){
    }
    public ArrayList collectUrlHolders(CanalContentProvider provider, ArrayList newList, IProgressMonitor monitor) throws SQLException{
        int flag = UpdateProxy.flowFlag;
        ArrayList toReturn = new ArrayList();
        // Maps the path string from buildNodePath to its node; a later node with an equal path
        // overwrites an earlier one.
        HashMap nodeMap = new HashMap(30000);
        // with the flag set, the given list is handed back untouched
        if(flag != 0) return(newList);
        // An empty list skips all work and yields a new empty list.
        if(newList.size() > 0){
                // Postorder visits every node under the root, so type-0 nodes at any depth can
                // become parents.
                Enumeration e = provider.getRootNode().postorderEnumeration();
                while(e.hasMoreElements()){
                    NewCanalNode element = (NewCanalNode)e.nextElement();
                    if(element.getType() == 0){
                        nodeMap.put((provider.buildNodePath(element, true)), element);
                    }
                }
                // Cancellation is checked once, after indexing. A cancelled run returns null
                // rather than a list, so callers must handle null.
                if(monitor.isCanceled()){
                    return null;
                }
                Iterator i = newList.iterator();
                while(i.hasNext()){
                    FeedDetails myDetails = (FeedDetails)i.next();

                    String key = myDetails.getSourcePath();
                    boolean contains = nodeMap.containsKey(key);
                    if(contains){
                        // Names already in urlSet are skipped. Because each added name is put
                        // there below, a second feed with the same name later in newList is
                        // skipped too.
                        contains = BigBlogZooView.urlSet.containsKey(myDetails.getName());
                        if(!contains){
                            NewCanalNode parent = (NewCanalNode)(nodeMap.get(key));
                            // The URL node hangs from the matched parent, and the date,
                            // description and name nodes hang from the URL node, each created with
                            // the type number shown.
                            NewCanalNode urlNode = new NewCanalNode(myDetails.getUrl(), 10);
                            NewCanalNode nameNode = new NewCanalNode(myDetails.getName(), 60);
                            NewCanalNode dateNode = new NewCanalNode(myDetails.getDate(), 50);
                            NewCanalNode descNode = new NewCanalNode(myDetails.getDescription(), 20);
                            provider.getCanalGraph().addNode(parent, urlNode);
                            provider.getCanalGraph().addNode(urlNode, dateNode);
                            provider.getCanalGraph().addNode(urlNode, descNode);
                            provider.getCanalGraph().addNode(urlNode, nameNode);
                            BigBlogZooView.urlSet.put(myDetails.getName(), key);

                            // replaceAll treats separator as a regular expression, so any regex
                            // metacharacters in it act as patterns. The converted path goes only
                            // into the holder; urlSet keeps the original key.
                            key = key.replaceAll(separator, "/");
                            toReturn.add(new HeritageURLHolder(key, myDetails.getName(), myDetails.getUrl()));
                        }
                    }
                }
        } return(toReturn);
    }
    public static void main(String[] args){}

    /**
     * The separator in source paths, replaced by '/'.
     */
    private static String separator = "".intern();
    static{

        // separator is decoded by XORing each char with a key cycling over 83, 32, 68, 7, 6. For
        // index 6, 6 % 5 = 1 selects key 32.
        char[] charArray = separator.toCharArray();
        for(int i = 0, j = charArray.length; i < j; ++i){
            charArray[i] ^= i % 5 == 0 ? 83 : (i % 5 == 0 ? 83 : (i % 5 == 1 ? 32 : (i % 5 == 2 ? 68 : (i % 5 == 3 ? 7 : 6))));
        }separator = new String(charArray).intern();
    }
}
