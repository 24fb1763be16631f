/*
 * Holds a search setup: a start URL, a form URL and parallel arrays of parameter names and values,
 * with a separate set of each for an HTML variant, plus a method name, an algorithm and flags.
 * buildUrl and buildHtmlUrl join the start URL, the form URL and each name/value pair. Wherever a
 * value equals a marker entry of the static string table, the URL-encoded search term takes its
 * place. The update methods set a flag only when the given text matches a table entry, and they
 * never clear it. Several methods also depend on the shared static CONSTANTS.decodeCounter, and
 * printConfig flips the shared NewCanalNode.toggled when that counter is nonzero.
 */
package com.lorsano.baseobjects;

import com.lorsano.newtreemodel.NewCanalNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchHolder {
    /**
     * Null until setParamNames is called; buildUrl and printConfig loop over it, so it must be set
     * first.
     */
    private String[] paramNames;
    /**
     * Must have at least as many entries as paramNames, because buildUrl reads it at the same
     * positions.
     */
    private String[] paramValues;
    /**
     * Null until set; buildHtmlUrl loops over it and reads htmlParamValues at the same positions,
     * so both must be set, with matching lengths.
     */
    private String[] htmlParamNames;
    private String[] htmlParamValues;
    /**
     * URL parts start as empty strings, so concatenation works before any setter is called.
     */
    private String htmlFormURL = "";
    private String htmlStartURL = "";
    private String formURL = "";
    private String startURL = "";
    private String methodName = "";
    /**
     * These flags go from false to true only through the update methods; only videoFormat also has
     * a setter.
     */
    private boolean embeddedXMLName = false;
    private boolean videoFormat = false;
    private boolean xmlChannel = false;
    private String algorithm = "";
    /**
     * Shared table of eleven strings, filled once at class load. Index 0 is the placeholder marker
     * and index 1 the charset name for URL encoding. Index 2 is the value that turns flags on,
     * index 10 the video format match, and the rest are printConfig labels.
     */
    private static String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Every entry comes from the same loop: the char at index i is XORed with 48, 30, 4, 83 or
        // 53, picked by i mod 5 (so index 6 uses 30), and the result is interned.
        String[] strs = new String[11];
        char[] cArray = "".toCharArray();
        int cLength = cArray.length;
        for (int cIterator = 0; cLength > cIterator; cIterator++) {

            cArray[cIterator] = (char) (cArray[cIterator] ^ (cIterator % 5 == 0 ? 48 :
                    (cIterator % 5 == 1 ? 30 : (cIterator % 5 == 2 ? 4 :
                            (cIterator % 5 == 3 ? 83 : 53)))));
        }

        strs[0] = new String(cArray).intern();
        char[] cArray2 = "".toCharArray();
        int cLength2 = cArray2.length;
        for (int cIterator2 = 0; cLength2 > cIterator2; cIterator2++) {

            cArray2[cIterator2] = (char) (cArray2[cIterator2] ^ (cIterator2 % 5 == 0 ? 48 :
                    (cIterator2 % 5 == 1 ? 30 : (cIterator2 % 5 == 2 ? 4 :
                            (cIterator2 % 5 == 3 ? 83 : 53)))));
        }

        strs[1] = new String(cArray2).intern();
        char[] cArray3 = "".toCharArray();
        int cLength3 = cArray3.length;
        for (int cIterator3 = 0; cLength3 > cIterator3; cIterator3++) {

            cArray3[cIterator3] = (char) (cArray3[cIterator3] ^ (cIterator3 % 5 == 0 ? 48 :
                    (cIterator3 % 5 == 1 ? 30 : (cIterator3 % 5 == 2 ? 4 :
                            (cIterator3 % 5 == 3 ? 83 : 53)))));
        }

        strs[2] = new String(cArray3).intern();
        char[] cArray4 = "".toCharArray();
        int cLength4 = cArray4.length;
        for (int cIterator4 = 0; cLength4 > cIterator4; cIterator4++) {

            cArray4[cIterator4] = (char) (cArray4[cIterator4] ^ (cIterator4 % 5 == 0 ? 48 :
                    (cIterator4 % 5 == 1 ? 30 : (cIterator4 % 5 == 2 ? 4 :
                            (cIterator4 % 5 == 3 ? 83 : 53)))));
        }

        strs[3] = new String(cArray4).intern();
        char[] cArray5 = "".toCharArray();
        int cLength5 = cArray5.length;
        for (int cIterator5 = 0; cLength5 > cIterator5; cIterator5++) {

            cArray5[cIterator5] = (char) (cArray5[cIterator5] ^ (cIterator5 % 5 == 0 ? 48 :
                    (cIterator5 % 5 == 1 ? 30 : (cIterator5 % 5 == 2 ? 4 :
                            (cIterator5 % 5 == 3 ? 83 : 53)))));
        }

        strs[4] = new String(cArray5).intern();
        char[] cArray6 = "".toCharArray();
        int cLength6 = cArray6.length;
        for (int cIterator6 = 0; cLength6 > cIterator6; cIterator6++) {

            cArray6[cIterator6] = (char) (cArray6[cIterator6] ^ (cIterator6 % 5 == 0 ? 48 :
                    (cIterator6 % 5 == 1 ? 30 : (cIterator6 % 5 == 2 ? 4 :
                            (cIterator6 % 5 == 3 ? 83 : 53)))));
        }

        strs[5] = new String(cArray6).intern();
        char[] cArray7 = "".toCharArray();
        int cLength7 = cArray7.length;
        for (int cIterator7 = 0; cLength7 > cIterator7; cIterator7++) {

            cArray7[cIterator7] = (char) (cArray7[cIterator7] ^ (cIterator7 % 5 == 0 ? 48 :
                    (cIterator7 % 5 == 1 ? 30 : (cIterator7 % 5 == 2 ? 4 :
                            (cIterator7 % 5 == 3 ? 83 : 53)))));
        }

        strs[6] = new String(cArray7).intern();
        char[] cArray8 = "".toCharArray();
        int cLength8 = cArray8.length;
        for (int cIterator8 = 0; cLength8 > cIterator8; cIterator8++) {

            cArray8[cIterator8] = (char) (cArray8[cIterator8] ^ (cIterator8 % 5 == 0 ? 48 :
                    (cIterator8 % 5 == 1 ? 30 : (cIterator8 % 5 == 2 ? 4 :
                            (cIterator8 % 5 == 3 ? 83 : 53)))));
        }

        strs[7] = new String(cArray8).intern();
        char[] cArray9 = "".toCharArray();
        int cLength9 = cArray9.length;
        for (int cIterator9 = 0; cLength9 > cIterator9; cIterator9++) {

            cArray9[cIterator9] = (char) (cArray9[cIterator9] ^ (cIterator9 % 5 == 0 ? 48 :
                    (cIterator9 % 5 == 1 ? 30 : (cIterator9 % 5 == 2 ? 4 :
                            (cIterator9 % 5 == 3 ? 83 : 53)))));
        }

        strs[8] = new String(cArray9).intern();
        char[] cArray10 = "".toCharArray();
        int cLength10 = cArray10.length;
        for (int cIterator10 = 0; cLength10 > cIterator10; cIterator10++) {

            cArray10[cIterator10] = (char) (cArray10[cIterator10] ^ (cIterator10 % 5 == 0 ? 48 :
                    (cIterator10 % 5 == 1 ? 30 : (cIterator10 % 5 == 2 ? 4 :
                            (cIterator10 % 5 == 3 ? 83 : 53)))));
        }

        strs[9] = new String(cArray10).intern();
        char[] cArray11 = "".toCharArray();
        int cLength11 = cArray11.length;
        for (int cIterator11 = 0; cLength11 > cIterator11; cIterator11++) {

            cArray11[cIterator11] = (char) (cArray11[cIterator11] ^ (cIterator11 % 5 == 0 ? 48 :
                    (cIterator11 % 5 == 1 ? 30 : (cIterator11 % 5 == 2 ? 4 :
                            (cIterator11 % 5 == 3 ? 83 : 53)))));
        }

        strs[10] = new String(cArray11).intern();
        strings = strs;
    }

    /**
     * Writes each scalar setting to standard output on its own line, after a label from the table,
     * then one line per parameter name and one per parameter value. Throws NullPointerException if
     * paramNames or paramValues was never set. The HTML settings and the flags other than
     * embeddedXMLName are not printed.
     */
    public void printConfig() {

        System.out.println(new StringBuilder(strings[4]).append(this.formURL).toString());
        System.out.println(new StringBuilder(strings[9]).append(this.startURL).toString());
        System.out.println(new StringBuilder(strings[8]).append(this.methodName).toString());
        System.out.println(new StringBuilder(strings[7]).append(this.embeddedXMLName).toString());
        System.out.println(new StringBuilder(strings[5]).append(this.algorithm).toString());
        // Changes shared state: each call with a nonzero decodeCounter inverts
        // NewCanalNode.toggled, so two such calls restore it.
        if (CONSTANTS.decodeCounter != 0) {
            NewCanalNode.toggled = !NewCanalNode.toggled;
        }
        for (int i = 0; this.paramNames.length > i; i++) {
            System.out.println(new StringBuilder(strings[6]).append(this.paramNames[i]).toString());
        }
        for (int i2 = 0; this.paramValues.length > i2; i2++) {
            System.out.println(new StringBuilder(strings[3]).append(this.paramValues[i2]).toString());
        }
    }

    /**
     * Builds startURL, then formURL, then for every index i a prefix literal, paramNames[i],
     * another literal, and either the stored value or the encoded term. Example with two
     * parameters where paramValues[1] equals strings[0]: startURL, formURL, prefix, name0,
     * literal, value0, prefix, name1, literal, encoded term. If encoding fails, the stack trace is
     * printed and that value is left out, but the rest of the URL is still built. A null entry in
     * paramValues raises NullPointerException.
     */
    public String buildUrl(String searchTerm) {

        StringBuffer ref = new StringBuffer();
        ref.append(this.startURL);
        ref.append(this.formURL);
        for (int i = 0; this.paramNames.length > i; i++) {
            // The first pair gets a different prefix from later pairs, plus one more literal when
            // decodeCounter is nonzero.
            if (i == 0) {
                ref.append("");
                if (CONSTANTS.decodeCounter != 0) {
                    ref.append("");
                }
            } else {
                ref.append("");
            }
            ref.append(this.paramNames[i]);
            ref.append("");
            // The placeholder value is replaced by the encoded search term.
            if (this.paramValues[i].equals(strings[0])) {
                try {
                    // URLEncoder.encode throws UnsupportedEncodingException when the runtime does
                    // not support the charset named in strings[1].
                    ref.append(URLEncoder.encode(searchTerm, strings[1]));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                ref.append(this.paramValues[i]);
            }
        }
        return ref.toString();
    }

    /**
     * Builds the URL the same way as buildUrl, but from the HTML start URL, HTML form URL and HTML
     * parameter arrays, which must be set first. The same marker in strings[0] marks where the
     * encoded term goes.
     */
    public String buildHtmlUrl(String searchTerm) {

        StringBuffer ref = new StringBuffer();
        ref.append(this.htmlStartURL);
        ref.append(this.htmlFormURL);
        for (int i = 0; this.htmlParamNames.length > i; i++) {
            if (i == 0) {
                ref.append("");
                if (CONSTANTS.decodeCounter != 0) {
                    ref.append("");
                }
            } else {
                ref.append("");
            }
            ref.append(this.htmlParamNames[i]);
            ref.append("");
            // The placeholder value is replaced by the encoded search term.
            if (this.htmlParamValues[i].equals(strings[0])) {
                try {
                    ref.append(URLEncoder.encode(searchTerm, strings[1]));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                ref.append(this.htmlParamValues[i]);
            }
        }
        return ref.toString();
    }

    public String getFormURL() {
        return this.formURL;
    }

    /**
     * The getters return the array field itself, so a caller that changes its contents changes
     * later URLs.
     */
    public String[] getParamNames() {
        return this.paramNames;
    }

    public String[] getParamValues() {
        return this.paramValues;
    }

    public String getStartURL() {
        return this.startURL;
    }

    public void setFormURL(String formURL) {
        this.formURL = formURL;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames;
    }

    public void setParamValues(String[] paramValues) {
        this.paramValues = paramValues;
    }

    public void setStartURL(String startURL) {
        this.startURL = startURL;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean getEmbeddedXMLName() {
        return this.embeddedXMLName;
    }

    /**
     * Sets the flag only when value equals strings[2] exactly. Any other value leaves it as it
     * was, so once true it stays true. A null value raises NullPointerException.
     */
    public void updateEmbeddedXMLName(String value) {
        if (value.equals(strings[2])) {
            this.embeddedXMLName = true;
        }
    }

    /**
     * Unlike the other update methods, this comparison ignores case.
     */
    public void updateVideoFormat(String value) {
        if (value.equalsIgnoreCase(strings[10])) {
            this.videoFormat = true;
        }
    }

    /**
     * Set the same way as embeddedXMLName; it has no setter, so only updateDefaultSearch changes
     * it.
     */
    private boolean defaultsearch = false;

    public void updateDefaultSearch(String value) {
        if (value.equals(strings[2])) {
            this.defaultsearch = true;
        }
    }

    public boolean getDefaultsearch() {
        return this.defaultsearch;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public boolean getXmlChannel() {
        return this.xmlChannel;
    }

    /**
     * Null is accepted only while decodeCounter is zero. With a nonzero counter, a null value
     * reaches equals and throws NullPointerException.
     */
    public void updateXmlChannel(String value) {
        if (CONSTANTS.decodeCounter == 0) {
            if (value == null) {
                return;
            }
        }
        if (value.equals(strings[2])) {
            this.xmlChannel = true;
        }
    }

    public String getHtmlFormURL() {
        return this.htmlFormURL;
    }

    public void setHtmlFormURL(String htmlFormURL) {
        this.htmlFormURL = htmlFormURL;
    }

    public String[] getHtmlParamNames() {
        return this.htmlParamNames;
    }

    public void setHtmlParamNames(String[] htmlParamNames) {
        this.htmlParamNames = htmlParamNames;
    }

    public String[] getHtmlParamValues() {
        return this.htmlParamValues;
    }

    public void setHtmlParamValues(String[] htmlParamValues) {
        this.htmlParamValues = htmlParamValues;
    }

    public String getHtmlStartURL() {
        return this.htmlStartURL;
    }

    public void setHtmlStartURL(String htmlStartURL) {
        this.htmlStartURL = htmlStartURL;
    }

    public boolean getVideoFormat() {
        return this.videoFormat;
    }

    /**
     * Unlike updateVideoFormat, this can set the flag back to false.
     */
    public void setVideoFormat(boolean videoFormat) {
        this.videoFormat = videoFormat;
    }
}
