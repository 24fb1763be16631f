/*
 * Exports the article nodes selected in AutoDetectView to a PDF and opens it in BrowserView. run
 * narrows the structured selection to read and unread article nodes and has FeedWriter collect
 * their articles. It then writes them through PDFDocumentFactory to a file whose name includes the
 * current date. When nothing is selected it shows an information dialog instead. While
 * BigBlogZooView.flowFlag is true, run exports nothing and shows no dialog.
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

final class ExportPdfAction extends Action {
    final AutoDetectView owner;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    ExportPdfAction(AutoDetectView view, String text) {
        super(text);
        owner = view;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        boolean flag = BigBlogZooView.flowFlag;
        ISelection selection = AutoDetectView.getViewer().getSelection();
        ArrayList arrayList;
        NewCanalNode newCanalNode;
        int i;

        // The viewer's selection must be an IStructuredSelection and each selected element a
        // NewCanalNode, or these casts throw ClassCastException.
        IStructuredSelection iselection = (IStructuredSelection) selection;
        if (!flag && !iselection.isEmpty()) {
          arrayList = new ArrayList();

          Iterator iterator = iselection.iterator();
          while (!flag ? iterator.hasNext() : true) {
              newCanalNode = (NewCanalNode) iterator.next();
              i = newCanalNode.getType();
              if (!flag) {
                  // Nodes that are neither read nor unread articles are skipped; if none qualify,
                  // an empty array still goes on to be exported.
                  if (i != CONSTANTS.TYPE_FEED_READ_ARTICLE) {
                      i = newCanalNode.getType();
                      if (flag)
                          break;
                      if (i != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE)
                          continue;
                  }
              } else {
                  continue;
              }

          arrayList.add(newCanalNode);
          }

          NewCanalNode[] nodes = new NewCanalNode[arrayList.size()];
          if (!flag) {
              nodes = (NewCanalNode[]) arrayList.toArray(nodes);

              String filePath = System.getProperty(STRINGS[4]);

              // No separator is inserted, so the directory taken from the system property must end
              // with one; the date part depends on when the export runs.
              String filename = filePath + new SimpleDateFormat(STRINGS[3]).format(new Date()) + STRINGS[5];

              // FeedWriter receives the output filename and a preference value along with the
              // nodes and SearchCatcher's tables, and its result is written to the PDF as
              // returned.
              ArrayList articleList = FeedWriter.collectSortedArticles(nodes, SearchCatcher.getTables(), filename, PrefPageOne.getPreference(STRINGS[1]));

              FileOutputStream fop;
              try {
                  fop = new FileOutputStream(filename);
                  PDFDocumentFactory pdfd = new PDFDocumentFactory(fop, false, true);
                  pdfd.writeArticles(articleList);
                  fop.close();
                  // The file is opened only after the stream is closed; any exception before that
                  // point is printed and the file is not opened.
                  BrowserView.open(filename, null, true);

              } catch (FileNotFoundException e) {
                  e.printStackTrace();
              }
              catch (DocumentException e) {
                  e.printStackTrace();
              }
              catch (IOException e) {
                  e.printStackTrace();
              }
              // Returning here means the dialog below appears only when the selection is empty.
              return;
          }
          }

          if (!flag)
              MessageDialog.openInformation(AutoDetectView.getComposite().getShell(), STRINGS[2], STRINGS[0]);

      }
}
