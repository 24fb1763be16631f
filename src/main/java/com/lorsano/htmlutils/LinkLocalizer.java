/*
 * Scans an HTML page for one kind of start tag and returns, as resolved links, the attribute value
 * of each tag that passes a size check. The Jericho parser finds the tags, LinkLocaliser.localise
 * resolves each value against the page URL, and two further attributes decide whether the link is
 * kept. Tag and attribute names come from encodedNames, which the static initializer fills when
 * the class loads.
 */
package com.lorsano.htmlutils;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import com.lorsano.utils.LinkLocaliser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpException;

public class LinkLocalizer {
  /**
   * Four names: index 1 is the tag, 3 is the link attribute, and 2 and 0 are the two size
   * attributes compared in collectLargeImageLinks.
   */
  private static String[] encodedNames;
  // Decodes the string table
  static {
    String[] stringArray = new String[4];
    char[] charArray = "".toCharArray();
    int length = charArray.length;
    for (int i = 0; length > i; i++) {
      // The key cycles by position i % 5 through 36, 64, 99, 62, 107; for i = 6, i % 5 is 1, so
      // that char is XORed with 64.
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 107 : 62) : 99) : 64) : 36));
    }
    String string = new String(charArray).intern();
    stringArray[0] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 107 : 62) : 99) : 64) : 36));
    }
    string = new String(charArray).intern();
    stringArray[1] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 107 : 62) : 99) : 64) : 36));
    }
    string = new String(charArray).intern();
    stringArray[2] = string;
    charArray = "".toCharArray();
    length = charArray.length;
    for (int i = 0; length > i; i++) {
      charArray[i] = (char)(charArray[i] ^ (i % 5 > 0 ? (i % 5 > 1 ? (i % 5 > 2 ? (i % 5 > 3 ? 107 : 62) : 99) : 64) : 36));
    }
    string = new String(charArray).intern();
    stringArray[3] = string;
    encodedNames = stringArray;
  }
  /**
   * The body is empty, so neither declared exception is thrown from here, but callers must still
   * handle them.
   */
  public static void warmUp(String[] stringArray) throws HttpException, IOException {
  }
  public static ArrayList collectLargeImageLinks(String html, String pageUrl) {
    ArrayList links = new ArrayList();
    Iterator iterator = new Source(html).findAllStartTags(encodedNames[1]).iterator();
    while (iterator.hasNext()) {
      StartTag startTag = (StartTag)iterator.next();
      Attributes attributes = startTag.getAttributes();
      // A tag without the link attribute, or with a null value for it, is skipped before anything
      // is resolved.
      Attribute attribute = attributes.get(encodedNames[3]);
      if (attribute == null) {
        continue;
      }
      String value = attribute.getValue();
      if (value == null) {
        continue;
      }
      String link = LinkLocaliser.localise(pageUrl, value);
      Attribute first = null;
      Attribute second = null;
      // Keys are compared case-sensitively, and if an attribute appears more than once, the last
      // occurrence wins.
      for (Iterator iterator2 = attributes.iterator(); iterator2.hasNext();) {
        Attribute candidate = (Attribute)iterator2.next();
        if (candidate == null) {
          continue;
        }
        if (candidate.getKey().equals(encodedNames[2])) {
          first = candidate;
        }
        if (candidate.getKey().equals(encodedNames[0])) {
          second = candidate;
        }
      }
      // When either size attribute is absent, the link is kept without any size check.
      if (first == null) {
        links.add(link);
        continue;
      }
      if (second == null) {
        links.add(link);
        continue;
      }
      try {
        // Both values are parsed before any check, so a non-integer in either one prints the stack
        // trace and drops the link.
        float secondSize = Integer.parseInt(second.getValue());
        float firstSize = Integer.parseInt(first.getValue());
        // Both sizes must be at least 25 and their ratio between 0.5 and 2
        if (firstSize < 25.0f) {
          continue;
        }
        if (secondSize < 25.0f) {
          continue;
        }
        // The earlier checks keep secondSize at 25 or more, so this never divides by zero. With
        // first 100 and second 60 the ratio is about 1.67 and the link is kept; 100 and 40 give
        // 2.5 and it is dropped. Both bounds are exclusive, so an exact 2:1 fails.
        float ratio = firstSize / secondSize;
        if (ratio > 0.5 && ratio < 2.0f) {
          links.add(link);
        }
      }
      catch (NumberFormatException numberFormatException) {
        numberFormatException.printStackTrace();
      }
    }
    // Links appear in the order the tags were found, and duplicates are not removed.
    return links;
  }
}
