package au.com.ralmefen.futureTalker;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * A collection of helper methods and constants for tasks
 *
 */
public class TaskUtilities {

    /** Message used when a Task is interrupted */
    private static String MSG_INTERR_CHECK;

    static {
        // The message is stored XOR-masked and unmasked at class load
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        MSG_INTERR_CHECK = new String(chars).intern();
    }

    /**
     * Yields and test if a thread has called {@link Thread#interrupt}. This method
     * will throw an InterruptedException if the thread has been flagged to be
     * interrupted. If not, then it will return without exception. 
     *
     * @throws InterruptedException if the thread has been flagged to be interrupted.
     */
    public static void checkInterrupted() throws InterruptedException {
        Thread.yield();
        if (Thread.currentThread().isInterrupted()) {           
            throw new InterruptedException(MSG_INTERR_CHECK);
        }
    }
    
    /**
     * Closes quietly the Closable given. If the Closable is null then nothing
     * is done.
     *
     * @param closable object that supports close() method.
     * @return always null
     */
    public static Closeable closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (Throwable t) {
                // ignored
            }
        }
        return null;
    }
    

    /**
     * Stream providing low level I/O on STDIN. 
     */
    public static InputStream stdinStream()
    {
      FileInputStream        fi=new FileInputStream(FileDescriptor.in);
      InputStream is=Channels.newInputStream(fi.getChannel());
      return is;
    }
    
    /**
     * Returns an unbuffered InputStream that will read the data from this file 
     */
    public static InputStream inputStreamOf(RandomAccessFile raf)
    {
      FileChannel          fc=raf.getChannel();
      InputStream is=Channels.newInputStream(fc);
      return is;
    }
    
    /**
     * Returns an unbuffered output stream that will write data to the open file 
     */
    public static OutputStream outputStreamOf(RandomAccessFile raf)
    {
      FileChannel          fc=raf.getChannel();
      OutputStream os=Channels.newOutputStream(fc);
      return os;
    }
 
    /**
     * Returns an input stream for reading bytes from this stream
     */
    public static InputStream inputStreamOf(FileInputStream fi)
    {
      InputStream is=Channels.newInputStream(fi.getChannel());
      return is;
    }

    /**
     * Returns an output stream for writing bytes to this stream
     */
    public static OutputStream outputStreamOf(FileOutputStream fo)
    {
      OutputStream os=Channels.newOutputStream(fo.getChannel());
      return os;
    }

    /**
     * Reads and decodes the file according to the platform's default Charset.
     */
    public static Reader readerOf(RandomAccessFile raf)
    {
      FileChannel fc=raf.getChannel();
      String      charSetName=Charset.defaultCharset().name();
      return Channels.newReader(fc,charSetName);
    }
    
    /**
     * Reads and decodes the file according to specified Charset.
     */
    public static Reader readerOf(RandomAccessFile raf,String charSetName)
    {
      FileChannel fc=raf.getChannel();
      return Channels.newReader(fc,charSetName);
    }
    
    /**
     * Encodes and writes to the file according to the platform's default Charset.
     */
    public static Writer writerOf(RandomAccessFile raf)
    {
      FileChannel fc=raf.getChannel();
      String      charSetName=Charset.defaultCharset().name();
      return Channels.newWriter(fc,charSetName);
    }
    
    /**
     * Encodes and writes to the file according to specified Charset.
     */
    public static Writer writerOf(RandomAccessFile raf, String charSetName)
    {
      FileChannel fc=raf.getChannel();
      return Channels.newWriter(fc,charSetName);
    }
    
    /**
     * Reads and decodes the file according to the platform's default Charset.
     */
    public static Reader readerOf(FileInputStream fi)
    {
      FileChannel fc=fi.getChannel();
      String      charSetName=Charset.defaultCharset().name();
      return Channels.newReader(fc,charSetName);
    }
    
    /**
     * Reads and decodes the file according to specified Charset.
     */
    public static Reader readerOf(FileInputStream fi,String charSetName)
    {
      return Channels.newReader(fi.getChannel(),charSetName);
    }
    
    /**
     * Encodes and writes to the file according to the platform's default Charset.
     */
    public static Writer writerOf(FileOutputStream fo)
    {
      FileChannel fc=fo.getChannel();
      String      charSetName=Charset.defaultCharset().name();
      return Channels.newWriter(fc,charSetName);
    }
    
    /**
     * Encodes and writes to the file according to specified Charset.
     */
    public static Writer writerOf(FileOutputStream fo, String charSetName)
    {
      FileChannel fc=fo.getChannel();
      return Channels.newWriter(fc,charSetName);
    }
    
}
