/*
 * Handles a popup event by exporting the selected article nodes of a tree viewer into one PDF file
 * and opening that file in BrowserView. Read and unread article nodes are collected from the
 * selection. FeedWriter gathers their articles in sorted order, using the SearchCatcher tables and
 * a preference value. PDFDocumentFactory then writes them to a file whose name joins a directory
 * from a system property, the current date and a suffix. An empty selection shows an information
 * dialog instead. The texts array supplies the property name, date pattern, suffix, preference key
 * and dialog strings.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.pdf.PDFDocumentFactory;
import com.lorsano.preferences.PrefPageOne;
import com.lowagie.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Exports the selected articles as one PDF.
 */
final class PdfExportListener implements Listener {
  
  private final TreeViewer treeViewer;

  /**
   * Supplies the shell for the empty-selection dialog.
   */
  private final Control composite;

  final PopUpCreator creator;
  
  /**
   * Creates the listener for the selection of the given tree viewer.
   * @param treeViewer
   * @param composite
   */
  PdfExportListener(PopUpCreator owner, final TreeViewer treeViewer,
    final Control composite) {
    creator = owner;
    this.treeViewer = treeViewer;
    this.composite = composite;
  }

  /**
   * Collects the article nodes, builds the file name, writes the PDF and opens it, or shows a
   * dialog when nothing is selected.
   */
  public void handleEvent(final Event event) {
    final IStructuredSelection selection =
        (IStructuredSelection) treeViewer.getSelection();
			// A non-empty selection always returns after the export attempt, so the dialog at the
			// end appears only for an empty selection.
			if (!selection.isEmpty()) {
		    	final ArrayList nodeList = new ArrayList();
		        
		        final Iterator it = selection.iterator();
		        while (it.hasNext()) {
		            final NewCanalNode nodeItem = (NewCanalNode) it.next();
		              // Only read and unread article nodes are kept; other node types in the
		              // selection are skipped without any message.
		              if (nodeItem.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
		                nodeList.add(nodeItem);
		                continue;
					}
		              if (nodeItem.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE) {
					  nodeList.add(nodeItem);
						}
		        }

		        // A typed array copy of the kept nodes, in selection order, as
		        // collectSortedArticles expects.
		        final NewCanalNode[] nodeItems =
	            new NewCanalNode[nodeList.size()];
		          nodeList.toArray(nodeItems);

		          /*
		           * Builds the output file name from a system property and the formatted date
		           */
		          final String dir = System.getProperty(texts[3]);
		          // The name depends only on the directory, the formatted current time and the
		          // suffix, so two exports within the same formatted time get the same fileName.
		          final String dateString =
		              new SimpleDateFormat(texts[0]).format(new Date());
		          final String fileName = dir + dateString + texts[2];

		          // The file name is passed to the article collector as well as used for the
		          // output stream.
		          final ArrayList articleList =
		              FeedWriter.collectSortedArticles(nodeItems, SearchCatcher
		                  .getTables(), fileName, PrefPageOne.getPreference(texts[4]));

					  try {
					    // If opening the stream or writing the articles throws, the stack trace is
					    // printed, BrowserView.open is skipped and no dialog tells the user.
					    final FileOutputStream fos = new FileOutputStream(fileName);
					    final PDFDocumentFactory pdf =
					        new PDFDocumentFactory(fos, false, true);
					    pdf.writeArticles(articleList);
					    BrowserView.open(fileName, null, true);
					
					  } catch (final FileNotFoundException e) {
					    e.printStackTrace();
					  } catch (final DocumentException e) {
					    e.printStackTrace();
					  }
					    return;
		      }
			MessageDialog.openInformation(composite.getShell(), texts[1],
			    texts[5]);
	}
  /**
   * Six strings, indexes 0 to 5, set once by the static initializer and read by handleEvent.
   */
  private static String[] texts;

  static {
		// Each of the six entries is built the same way: a char array is XOR-ed in place with a
		// key chosen by index mod 5, then turned into an interned string.
		String[] strings=new String[6];
	char[] cs="".toCharArray();
	int tmp=0;
	char[] dest=cs;
		while (cs.length>tmp) {
			char c=dest[tmp];
			char ch;
			switch (tmp%5) {
			case 0:
				ch='!';
				break;
			case 1:
				ch='M';
				break;
			case 2:
				ch='n';
				break;
			case 3:
				ch='p';
				break;
			default:
				ch='\u0018';
				break;
			}
			dest[tmp]=(char) (c^ch);
			tmp++;
		}
	String decoded=new String(dest).intern();
		strings[0]=decoded;
		cs="".toCharArray();
		tmp=0;
		dest=cs;
		while (cs.length>tmp) {
			char c=dest[tmp];
			char ch;
			switch (tmp%5) {
			case 0:
				ch='!';
				break;
			case 1:
				ch='M';
				break;
			case 2:
				ch='n';
				break;
			case 3:
				ch='p';
				break;
			default:
				ch='\u0018';
				break;
			}
			dest[tmp]=(char) (c^ch);
			tmp++;
		}
		decoded=new String(dest).intern();
		strings[1]=decoded;
		cs="".toCharArray();
		tmp=0;
		dest=cs;
		while (cs.length>tmp) {
			char c=dest[tmp];
			char ch;
			switch (tmp%5) {
			case 0:
				ch='!';
				break;
			case 1:
				ch='M';
				break;
			case 2:
				ch='n';
				break;
			case 3:
				ch='p';
				break;
			default:
				ch='\u0018';
				break;
			}
			dest[tmp]=(char) (c^ch);
			tmp++;
		}
		decoded=new String(dest).intern();
		strings[2]=decoded;
		cs="".toCharArray();
		tmp=0;
		dest=cs;
		while (cs.length>tmp) {
			char c=dest[tmp];
			char ch;
			switch (tmp%5) {
			case 0:
				ch='!';
				break;
			case 1:
				ch='M';
				break;
			case 2:
				ch='n';
				break;
			case 3:
				ch='p';
				break;
			default:
				ch='\u0018';
				break;
			}
			dest[tmp]=(char) (c^ch);
			tmp++;
		}
		decoded=new String(dest).intern();
		strings[3]=decoded;
		cs="".toCharArray();
		tmp=0;
		dest=cs;
		while (cs.length>tmp) {
			char c=dest[tmp];
			char ch;
			switch (tmp%5) {
			case 0:
				ch='!';
				break;
			case 1:
				ch='M';
				break;
			case 2:
				ch='n';
				break;
			case 3:
				ch='p';
				break;
			default:
				ch='\u0018';
				break;
			}
			dest[tmp]=(char) (c^ch);
			tmp++;
		}
		decoded=new String(dest).intern();
		strings[4]=decoded;
		cs="".toCharArray();
		tmp=0;
		dest=cs;
		while (cs.length>tmp) {
			char c=dest[tmp];
			char ch;
			switch (tmp%5) {
			case 0:
				ch='!';
				break;
			case 1:
				ch='M';
				break;
			case 2:
				ch='n';
				break;
			case 3:
				ch='p';
				break;
			default:
				ch='\u0018';
				break;
			}
			dest[tmp]=(char) (c^ch);
			tmp++;
		}
		decoded=new String(dest).intern();
		strings[5]=decoded;
	// The array is published to texts only after all six entries are filled.
	texts=strings;
	}
}
