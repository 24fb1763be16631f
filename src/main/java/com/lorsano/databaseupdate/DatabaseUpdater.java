/*
 * Sends a string as the body of an HTTP POST using Commons HttpClient, either to a fixed address
 * or to one the caller supplies. Both send methods encode the text with the charset named by
 * strings[0] and set one request header from strings[1] and strings[3]. The static block fills the
 * strings table during class initialization, before any method can run. Failures are printed as
 * stack traces and are never thrown back to the caller.
 */
package com.lorsano.databaseupdate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public class DatabaseUpdater {

    /**
     * Lookup table used by the methods: [0] charset name, [1] header name, [3] header value, [4]
     * destination of postData, [5] usage text. The static block replaces every entry.
     */
    private static String[] strings = {"","","","","",""};

    /**
     * The logger.
     */
    static Logger log;

    /**
     * Print usage information.
     */
    public static void printUsage(String[] args) {
        // The args are not read, so the same text prints on every call.
        System.out.println(strings[5]);
    }

    /**
     * Posts the data.
     */
    public static void postData(String params) {
        // Each call builds its own client and request.
        HttpClient client = new HttpClient();
        PostMethod post = new PostMethod(strings[4]);
        byte[] entity = null;
        try{
            // If the charset name is unsupported, the stack trace is printed and entity stays null
            // when it is passed to the request entity below.
            entity = params.getBytes(strings[0]);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        post.setRequestEntity(new ByteArrayRequestEntity(entity));
        post.setRequestHeader(strings[1], strings[3]);
        try{
            // Every Throwable from the send is caught and printed, so this method returns normally
            // whatever the outcome, and the response status is not examined.
            client.executeMethod(post);
        }catch(HttpException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(final Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as postData but sends to serverURL instead of strings[4]. The charset
     * and the header still come from the table.
     */
    public static void postDataTo(String serverURL, String params) {
        HttpClient client = new HttpClient();
        PostMethod post = new PostMethod(serverURL);
        byte[] entity = null;
        try{
            entity = params.getBytes(strings[0]);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        post.setRequestEntity(new ByteArrayRequestEntity(entity));
        post.setRequestHeader(strings[1], strings[3]);
        try{
            client.executeMethod(post);
        }catch(HttpException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(final Throwable e){
            e.printStackTrace();
        }
    }

    static {
        // All six entries are first set to interned literals. strings[0] is then decoded from that
        // value, and the other entries from fresh literals.
        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();
        strings[3] = "".intern();
        strings[4] = "".intern();
        strings[5] = "".intern();
        // Each entry is decoded by XORing every char with a key cycling over five positions: 13,
        // 39, 58, 88, 64. For index 8, 8 % 5 = 3 selects 88, and index 10 wraps back to 13.
        char[] charArray = strings[0].toCharArray();
        for (int i = 0, j = charArray.length; i < j; ++i) {
            charArray[i] ^=
                i % 5 == 0 ? 13 : (i % 5 == 0 ? 13
                    : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 88
                        : 64))));
        }
        strings[0] = new String(charArray).intern();

        charArray = "".toCharArray();
        for (int i = 0, j = charArray.length; i < j; ++i) {
            charArray[i] ^=
                i % 5 == 0 ? 13 : (i % 5 == 0 ? 13
                    : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 88
                        : 64))));
        }
        // Header name used by both post methods.
        strings[1] = new String(charArray).intern();

        charArray = "".toCharArray();
        for (int i = 0, j = charArray.length; i < j; ++i) {
            charArray[i] ^=
                i % 5 == 0 ? 13 : (i % 5 == 0 ? 13
                    : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 88
                        : 64))));
        }
        strings[2] = new String(charArray).intern();

        charArray = "".toCharArray();
        for (int i = 0, j = charArray.length; i < j; ++i) {
            charArray[i] ^=
                i % 5 == 0 ? 13 : (i % 5 == 0 ? 13
                    : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 88
                        : 64))));
        }
        // Header value paired with strings[1].
        strings[3] = new String(charArray).intern();

        charArray = "".toCharArray();
        for (int i = 0, j = charArray.length; i < j; ++i) {
            charArray[i] ^=
                i % 5 == 0 ? 13 : (i % 5 == 0 ? 13
                    : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 88
                        : 64))));
        }
        // Default destination of postData.
        strings[4] = new String(charArray).intern();

        charArray = "".toCharArray();
        for (int i = 0, j = charArray.length; i < j; ++i) {
            charArray[i] ^=
                i % 5 == 0 ? 13 : (i % 5 == 0 ? 13
                    : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 88
                        : 64))));
        }
        // Text printed by printUsage.
        strings[5] = new String(charArray).intern();

        // The logger is assigned last, named after this class's full name.
        log = Logger.getLogger(DatabaseUpdater.class.getName());
    }

}
