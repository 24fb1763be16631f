/*
 * Holds an article with up to three category segments, their parallel "Up" variants, a category
 * name, a related value, a level count and a long digest, mostly through plain getters and
 * setters. Three path builders join the stored category segments with suffixes from a static
 * string table that is built once at class load. Which suffix is used depends on the shared static
 * CONSTANTS.decodeCounter and on flags passed by the caller, so one object can give different
 * paths as that counter changes. buildPath3 also checks levels and can return null.
 */
package com.lorsano.baseobjects;

public class ArticleWaitingToBeWritten {
    private ArticleObject article;
    private String cat1;
    private String cat2;
    private String cat3;
    private String catname;
    private String cat1Up;
    private String cat2Up;
    private String cat3Up;
    private String related;
    /**
     * Defaults to zero, so an object made with the no-argument constructor gets null from
     * buildPath3 while decodeCounter is zero.
     */
    private int levels = 0;
    /**
     * Stays 0 until the full constructor or setUrlDigest sets it.
     */
    private long urlDigest = 0;
    /**
     * Shared by all instances and filled once by the static initializer; the path builders read
     * indexes 0 to 2, so the table must keep at least three entries.
     */
    private static String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // All three entries come from the same loop: each char is XORed with a key chosen by its
        // index mod 5 (23, 16, 15, 35, 9, then repeating), so index 7 uses 15, and the result is
        // interned.
        String[] strs = new String[3];
        char[] cArray = "".toCharArray();
        int cLength = cArray.length;
        for (int cIterator = 0; cLength > cIterator; cIterator++) {

            cArray[cIterator] = (char) (cArray[cIterator] ^ (cIterator % 5 == 0 ? 23 :
                    (cIterator % 5 == 1 ? 16 : (cIterator % 5 == 2 ? 15 :
                            (cIterator % 5 == 3 ? 35 : 9)))));
        }

        strs[0] = new String(cArray).intern();
        char[] cArray2 = "".toCharArray();
        int cLength2 = cArray2.length;
        for (int cIterator2 = 0; cLength2 > cIterator2; cIterator2++) {

            cArray2[cIterator2] = (char) (cArray2[cIterator2] ^ (cIterator2 % 5 == 0 ? 23 :
                    (cIterator2 % 5 == 1 ? 16 : (cIterator2 % 5 == 2 ? 15 :
                            (cIterator2 % 5 == 3 ? 35 : 9)))));
        }

        strs[1] = new String(cArray2).intern();
        char[] cArray3 = "".toCharArray();
        int cLength3 = cArray3.length;
        for (int cIterator3 = 0; cLength3 > cIterator3; cIterator3++) {

            cArray3[cIterator3] = (char) (cArray3[cIterator3] ^ (cIterator3 % 5 == 0 ? 23 :
                    (cIterator3 % 5 == 1 ? 16 : (cIterator3 % 5 == 2 ? 15 :
                            (cIterator3 % 5 == 3 ? 35 : 9)))));
        }

        strs[2] = new String(cArray3).intern();
        strings = strs;
    }

    public ArticleWaitingToBeWritten() {
    }

    /**
     * Appends one or two suffixes from the table, then prepends cat1, so the result is cat1
     * followed by the suffixes. When decodeCounter is zero, statechange picks strings[1] over
     * strings[0]; any other counter value uses strings[0]. addSubsVideo then appends strings[2]. A
     * null cat1 is inserted as the text "null" by StringBuffer.insert.
     */
    public String buildPath1(boolean statechange, boolean addSubsVideo) {

        StringBuffer c = new StringBuffer();
        if (CONSTANTS.decodeCounter == 0) {
            if (statechange) {
                c.append(strings[1]);
            } else {
                c.append(strings[0]);
            }
        } else {
            c.append(strings[0]);
        }
        if (addSubsVideo) {

            c.append(strings[2]);
        }
        // Prepending after the appends keeps cat1 at the front, whichever suffixes were added.
        return c.insert(0, this.cat1).toString();
    }

    /**
     * Picks the suffix as buildPath1 does, but keys it on secondLevel instead of statechange, then
     * prepends cat2 and cat1. The result reads cat1, a fixed literal, cat2, then the suffixes.
     * With a nonzero decodeCounter, strings[2] is never appended, whatever addSubsVideo says.
     */
    public String buildPath2(boolean statechange, boolean secondLevel, boolean addSubsVideo) {

        StringBuffer c = new StringBuffer();
        if (CONSTANTS.decodeCounter == 0) {
            if (secondLevel) {
                c.append(strings[1]);
            } else {
                c.append(strings[0]);
            }
        } else {
            c.append(strings[0]);
        }
        if (CONSTANTS.decodeCounter == 0) {
            if (addSubsVideo) {
                c.append(strings[2]);
            }
            // Each insert goes to index 0, so the pieces are inserted in reverse: cat2 first, then
            // the literal, and cat1 last, which leaves it leading.
            c.insert(0, this.cat2);
            c.insert(0, "");
            c.insert(0, this.cat1);
            return c.toString();
        }
        c.insert(0, this.cat2);
        c.insert(0, "");
        c.insert(0, this.cat1);
        return c.toString();
    }

    /**
     * Joins cat1, cat2 and cat3 with fixed literals, followed by the suffixes chosen as in
     * buildPath2. The levels check applies only when decodeCounter is zero. In that case, levels
     * of 2 or less (including the default 0) gives null, so callers must handle null. With a
     * nonzero counter, a path is returned whatever levels is. Example: counter 0, levels 3,
     * secondLevel false and addSubsVideo true give cat1, literal, cat2, literal, cat3, strings[0],
     * strings[2].
     */
    public String buildPath3(boolean statechange, boolean secondLevel, boolean addSubsVideo) {

        StringBuffer c = new StringBuffer();
        if (CONSTANTS.decodeCounter == 0) {
            if (secondLevel) {
                c.append(strings[1]);
            } else {
                c.append(strings[0]);
            }
        } else {
            c.append(strings[0]);
        }
        if (CONSTANTS.decodeCounter == 0) {
            if (addSubsVideo) {
                c.append(strings[2]);
            }
            // A third-level path only exists for more than two levels.
            if (this.levels <= 2) {
                return null;
            }
        }
        c.insert(0, this.cat3);
        c.insert(0, "");
        c.insert(0, this.cat2);
        c.insert(0, "");
        c.insert(0, this.cat1);
        return c.toString();
    }

    /**
     * Copies every argument as given, with no checks; levels is what later decides whether
     * buildPath3 returns a path.
     */
    public ArticleWaitingToBeWritten(ArticleObject article, String cat1, String cat2, String cat3, String cat1Up, String cat2Up, String cat3Up, String catname, String related, int levels, long urlDigest) {

        this.article = article;
        this.cat1 = cat1;
        this.cat2 = cat2;
        this.cat3 = cat3;
        this.cat1Up = cat1Up;
        this.cat2Up = cat2Up;
        this.cat3Up = cat3Up;
        this.levels = levels;
        this.catname = catname;
        this.urlDigest = urlDigest;
        this.related = related;
    }

    public ArticleObject getArticle() {
        return this.article;
    }

    public void setArticle(ArticleObject article) {
        this.article = article;
    }

    public String getCat1() {
        return this.cat1;
    }

    public void setCat1(String cat1) {
        this.cat1 = cat1;
    }

    public String getCat2() {
        return this.cat2;
    }

    public void setCat2(String cat2) {
        this.cat2 = cat2;
    }

    public String getCat3() {
        return this.cat3;
    }

    public void setCat3(String cat3) {
        this.cat3 = cat3;
    }

    public int getLevels() {
        return this.levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public String getCat1Up() {
        return this.cat1Up;
    }

    public void setCat1Up(String cat1Up) {
        this.cat1Up = cat1Up;
    }

    public String getCat2Up() {
        return this.cat2Up;
    }

    public void setCat2Up(String cat2Up) {
        this.cat2Up = cat2Up;
    }

    public String getCat3Up() {
        return this.cat3Up;
    }

    public void setCat3Up(String cat3Up) {
        this.cat3Up = cat3Up;
    }

    public String getCatname() {
        return this.catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public long getUrlDigest() {
        return this.urlDigest;
    }

    public void setUrlDigest(long urlDigest) {
        this.urlDigest = urlDigest;
    }

    public String getRelated() {
        return this.related;
    }

    public void setRelated(String related) {
        this.related = related;
    }
}
