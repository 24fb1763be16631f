/*
 * Turns a list of words into one text in three steps. splitWords breaks each entry on separators
 * in two passes. escapeAll rewrites every piece with toNumericEntities. joinToBytes places the
 * pieces between a fixed prefix and suffix, puts a separator between them and encodes the result
 * with a named charset. buildHighlightedText chains these steps and decodes the bytes back into a
 * String. All fixed text comes from scriptPart1 and encodedParts, which the static initializer
 * fills once when the class loads, so every method depends on that block having run.
 */
package com.lorsano.htmlutils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Highlighter {
  /**
   * Prefix that starts every non-empty joined result; it is assigned once in the static
   * initializer.
   */
  private static final String scriptPart1;
  /**
   * Seven fragments used by position: 0 to 3 are the hex prefixes chosen in toNumericEntities, 4
   * is the charset name, 5 goes between words and 6 ends the output.
   */
  private static String[] encodedParts;
  // Decodes the string table
  static {
    String[] stringArray = new String[7];
    char[] charArray = "".toCharArray();
    int length = charArray.length;
    for (int i = 0; length > i; i++) {
      // The key cycles by position i % 5 through 113, 71, 33, 71, 102; for i = 7, i % 5 is 2, so
      // that char is XORed with 33.
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    String string = new String(charArray).intern();
    scriptPart1 = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[0] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[1] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[2] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[3] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[4] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[5] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 102 : 71) : 33) : 71) : 113));
    }
    string = new String(charArray).intern();
    stringArray[6] = string;
    encodedParts = stringArray;
  }
  public static void warmUp(String[] stringArray) {
    // Invoking any static member runs the static initializer on first use; the new instance is
    // discarded and the argument is not read.
    new Highlighter();
  }
  public static String buildHighlightedText(ArrayList arrayList) {
    // A null list passes through splitWords and escapeAll unchanged and then reaches joinToBytes,
    // which calls iterator() on it, so callers must pass a non-null list.
    byte[] bytes = Highlighter.joinToBytes(Highlighter.escapeAll(Highlighter.splitWords(arrayList)));
    // Decodes with the platform default charset, not with the charset named in encodedParts[4]
    // that joinToBytes used to encode.
    return new String(bytes);
  }
  private static byte[] joinToBytes(Collection collection) {
    StringBuffer stringBuffer = new StringBuffer(scriptPart1);
    Iterator iterator = collection.iterator();
    // An empty collection yields no bytes at all, so the prefix and suffix are dropped too and the
    // caller gets an empty string.
    if (!iterator.hasNext()) {
      return new byte[0];
    }
    String string = (String)iterator.next();
    stringBuffer.append("").append(string).append("");
    while (iterator.hasNext()) {
      String word = (String)iterator.next();
      // The separator goes before every word but the first, so three words get two separators.
      stringBuffer.append(encodedParts[5]).append(word).append("");
    }
    stringBuffer.append(encodedParts[6]);
    try {
      return stringBuffer.toString().getBytes(encodedParts[4]);
    }
    catch (UnsupportedEncodingException e) {
      return new byte[0];
    }
  }
  public static String toNumericEntities(String string) {
    char[] cArray = new char[string.length()];
    string.getChars(0, string.length(), cArray, 0);
    StringBuffer stringBuffer = new StringBuffer();
    for (int i = 0; i < cArray.length; i++) {
      char c = cArray[i];
      // ASCII letters are kept, every other character is written as hex
      if (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')) {
        stringBuffer.append(cArray[i]);
        continue;
      }
      // Integer.toString with radix 16 writes no leading zeros, so the digit count picks the
      // prefix. A space (0x20) gives "20" and encodedParts[1], while U+20AC gives "20AC" and falls
      // to the default branch. Digits and punctuation are converted as well.
      String hex = Integer.toString(c, 16).toUpperCase();
      switch (hex.length()) {
        case 1: {
          stringBuffer.append(encodedParts[3]).append(hex);
          break;
        }
        case 2: {
          stringBuffer.append(encodedParts[1]).append(hex);
          break;
        }
        case 3: {
          stringBuffer.append(encodedParts[0]).append(hex);
          break;
        }
        // A char is at most 0xFFFF, so only four-digit values reach this branch.
        default: {
          stringBuffer.append(encodedParts[2]).append(hex);
          break;
        }
      }
    }
    return stringBuffer.toString();
  }
  private static ArrayList escapeAll(ArrayList arrayList) {
    if (arrayList == null) {
      return arrayList;
    }
    ArrayList escaped = new ArrayList();
    Iterator iterator = arrayList.iterator();
    while (iterator.hasNext()) {
      String string = (String)iterator.next();
      // Empty strings are dropped here, so the result can be shorter than the input list.
      if (string.length() >= 1) {
        escaped.add(Highlighter.toNumericEntities(string));
      }
    }
    return escaped;
  }
  private static ArrayList splitWords(ArrayList words) {
    if (words == null) {
      return words;
    }
    ArrayList pieces = new ArrayList();
    Iterator iterator = words.iterator();
    while (iterator.hasNext()) {
      String string = (String)iterator.next();
      while (true) {
        // Each round cuts at the first separator, keeps the non-empty text before it, and resumes
        // one character past the separator position. Text after the last separator is kept only if
        // it is non-empty.
        int index = string.indexOf("");
        if (index < 0) {
          if (string.length() > 0) {
            pieces.add(string);
          }
          break;
        }
        if (index > 0) {
          pieces.add(string.substring(0, index));
        }
        if (string.length() > index) {
          string = string.substring(index + 1);
        }
      }
    }
    // The pieces are split a second time
    ArrayList subPieces = new ArrayList();
    // Applies the same cut-and-resume rule to the first pass's output, so the result holds only
    // non-empty pieces in which indexOf finds no separator.
    Iterator iterator2 = pieces.iterator();
    while (iterator2.hasNext()) {
      String string = (String)iterator2.next();
      while (true) {
        int index = string.indexOf("");
        if (index < 0) {
          if (string.length() > 0) {
            subPieces.add(string);
          }
          break;
        }
        if (index > 0) {
          subPieces.add(string.substring(0, index));
        }
        if (string.length() > index) {
          string = string.substring(index + 1);
        }
      }
    }
    return subPieces;
  }
}
