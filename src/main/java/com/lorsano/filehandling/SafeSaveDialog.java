/*
 * Wraps an SWT save dialog so that a path which already exists must be confirmed before it is
 * returned. The constructor opens the dialog in the working directory and picks filter extensions
 * from a numeric code, steered by a static flag that ShowFileDialog also reads; the remaining
 * methods forward to the wrapped dialog.
 */
package com.lorsano.filehandling;

import com.lorsano.baseobjects.CONSTANTS;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SafeSaveDialog
{
  static Logger log = Logger.getLogger(SafeSaveDialog.class.getName());

  private FileDialog dlg;

  /**
   * Public and static, so one value is shared by every instance and by ShowFileDialog; set it
   * before constructing either dialog.
   */
  public static boolean flag = false;

  /**
   * Constructor for SafeSaveDialog.
   * @param parent the parent shell
   * @param codeStamp selects the filter extensions
   */
  public SafeSaveDialog(Shell parent, int codeStamp)
  {
    dlg = new FileDialog(parent, SWT.SAVE);

    // An empty relative path resolves to the process working directory; if resolving fails, the
    // filter path stays unset and only the stack trace is printed.
    File dir = new File("");
    String path = "";

    try { 
      path = dir.getCanonicalPath() + "".intern(); 
      dlg.setFilterPath(path); } catch (IOException e1) { 
        e1.printStackTrace();
      }

    // With flag false each case sets its own extensions and returns, e.g. 9 gives XMLEXTENSIONS;
    // with flag true control falls through every later case, so the last call,
    // SEARCHCANALVIEWEXTENSIONS, wins. Codes without a case leave the filter unset.
    switch (codeStamp)	{
      case 1: dlg.setFilterExtensions(CONSTANTS.SEARCHCANALVIEWEXTENSIONS);
        return;
      case 6: dlg.setFilterExtensions(CONSTANTS.MYZOOEXTENSIONS);
        if (!flag) return; case 0: dlg.setFilterExtensions(CONSTANTS.ZOOEXTENSIONS);
        if (!flag) return; case 8: dlg.setFilterExtensions(CONSTANTS.SEARCHEXTENSIONS);
        if (!flag) return; case 9: dlg.setFilterExtensions(CONSTANTS.XMLEXTENSIONS);
        if (!flag) return; case 10: dlg.setFilterExtensions(CONSTANTS.PDFEXTENSIONS);
        if (!flag) return; case 3: dlg.setFilterExtensions(CONSTANTS.MEDIAMINDEREXTENSIONS);
        if (!flag) return; dlg.setFilterExtensions(CONSTANTS.SEARCHCANALVIEWEXTENSIONS);
      }
  }

  public String chooseFile()
  {
    String fileName = null;
    boolean done = false;
    // Null means the user cancelled and is returned as is; for an existing file, No reopens the
    // dialog and Yes accepts the path.
    while (!done)	{
      fileName = dlg.open();
      if (fileName == null) { done = true; continue; }
      boolean fileExists = new File(fileName).exists();
      if (fileExists)	{
        MessageBox mb = new MessageBox(dlg.getParent(), SWT.ICON_WARNING | SWT.YES | SWT.NO);

        mb.setMessage(fileName + "".intern());
        done = mb.open() == SWT.YES;
      } else done = true; }
    return fileName;
  }

  /**
   * These accessors only forward to the wrapped dialog, so values set here apply to the next open
   * call.
   */
  public String getFileName()
  {
    return this.dlg.getFileName();
  }

  public String[] getFileNames()
  {
    return this.dlg.getFileNames();
  }

  public String[] getFilterExtensions()
  {
    return this.dlg.getFilterExtensions();
  }

  public String[] getFilterNames()
  {
    return this.dlg.getFilterNames();
  }

  public String getFilterPath()
  {
    return this.dlg.getFilterPath();
  }

  public void setFileName(String string)
  {
    this.dlg.setFileName(string);
  }

  public void setFilterExtensions(String[] extensions)
  {
    this.dlg.setFilterExtensions(extensions);
  }

  public void setFilterNames(String[] names)
  {
    this.dlg.setFilterNames(names);
  }

  public void setFilterPath(String string)
  {
    this.dlg.setFilterPath(string);
  }

  public Shell getParent()
  {
    return this.dlg.getParent();
  }

  public int getStyle()
  {
    return this.dlg.getStyle();
  }

  public String getText()
  {
    return this.dlg.getText();
  }

  public void setText(String string)
  {
    this.dlg.setText(string);
  }
}
