/*
 * Wraps an SWT open dialog that returns one chosen path with no overwrite check. The dialog is
 * only created while the static flag in SafeSaveDialog reads false at construction time, and every
 * other method forwards to that wrapped dialog.
 */
package com.lorsano.filehandling;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ShowFileDialog
{
  static Logger log = Logger.getLogger(ShowFileDialog.class.getName());

  private FileDialog dlg;

  /**
   * Constructor for ShowFileDialog.
   *
   * @param parent the parent shell
   */
  public ShowFileDialog(Shell parent, String[] extensions )	{

    if (!SafeSaveDialog.flag)
    {
      dlg = new FileDialog(parent, SWT.OPEN);
      // A null extension array leaves the dialog's default filters in place.
      if (extensions == null) { return; }
    } dlg.setFilterExtensions(extensions);
  }

  public String chooseFile()
  {
    String fileName = null;
    boolean done = false;
    // The body runs exactly once, so the result is the dialog's single answer: the chosen path, or
    // null if the user cancelled.
    while (!done)	{
      fileName = dlg.open();
      done = true;

    }

    return fileName;
  }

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

  /**
   * The setters below take effect on the next open call made by chooseFile.
   */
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
