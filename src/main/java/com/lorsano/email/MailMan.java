/*
 * Builds a URI from fixed table entries and URL-encoded text, then asks the platform to open it
 * through Program.launch. Both entry points pass the URI to launchUrl, which launches only while
 * the static gate is zero. openDefaultComposer sets gate to one more than its entry value whenever
 * NewCanalNode.toggled is true, and composeMail flips NewCanalNode.toggled whenever gate was
 * nonzero at entry. Once gate is nonzero, later calls build their URIs but launch nothing.
 */
package com.lorsano.email;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lowagie.text.html.HtmlEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.swt.program.Program;

public class MailMan {
  /**
   * Shared by all callers; zero allows launches, and any other value suppresses them in launchUrl.
   */
  public static int gate;
  /**
   * Filled once when the class loads; the methods pick entries by index, so reordering the table
   * changes which piece lands where in each URI.
   */
  private static String table[] =
      {
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode("")};

  /* Unmasks a string stored XOR-masked with a repeating five-value pattern. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // Same five-step XOR scheme as the transfer classes, with its own masks.
      switch (i % 5) {
        case 0:
          mask = 49;
          break;
        case 1:
          mask = 112;
          break;
        case 2:
          mask = 31;
          break;
        case 3:
          mask = 50;
          break;
        default:
          mask = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public void composeMail(String mailRecipient, String message) {
    // Captured before launching, so the toggle depends on gate as it was when the call began.
    int gatey = gate;
    // Message and recipient are both URL-encoded without HTML encoding, with the message placed
    // before the recipient.
    String strUriToLaunch =  table[5] + table[6]                            + encodeText(message, false) +
                                  table[4] + encodeText(mailRecipient, false);
    launchUrl(strUriToLaunch);
    if (gatey != 0) {
      NewCanalNode.toggled = !NewCanalNode.toggled;
    }
  }
  private static void launchUrl(String strUriToLaunch) {
    if (gate == 0) {
      Program.launch(strUriToLaunch);
    }
  }
  private static String urlEncode(String source) {
    // Tries the charset named by table[7], then the one named by the system property table[8], and
    // finally the one-argument encode, which uses the platform default.
    try {
      return URLEncoder.encode(source, table[7]);
    } catch (UnsupportedEncodingException e) {
      try {
        return URLEncoder.encode(source, System.getProperty( table[8]));
      } catch (UnsupportedEncodingException exp) {
        return URLEncoder.encode(source);
      }
    }
  }
  private static String encodeText(String source, boolean htmlEncode) {
    String processedSource = source;
    if (htmlEncode) {
      // replaceAll treats table[2] as a regular expression, and this step runs before URL
      // encoding.
      processedSource = processedSource.replaceAll(table[2], table[1]);
    }
    processedSource = urlEncode(processedSource);
    // This runs on the URL-encoded output, again with table[3] as a regular expression.
    processedSource = processedSource.replaceAll(table[3],table[0]);
    if (htmlEncode) {
      // HTML encoding comes last so it escapes the already URL-encoded text.
      processedSource = HtmlEncoder.encode(processedSource);
    }
    return processedSource;
  }
  public static void openDefaultComposer(String[] args) {
    int gatey = gate;
    String to = table[9];
    String subject = table[10];
    String message = table[11];
    try {
      message = URLEncoder.encode(message, table[7]);
      message = message.replaceAll(table[3], table[0]);
      subject = URLEncoder.encode(subject, table[7]);
      subject = subject.replaceAll(table[3], table[0]);
    } catch (UnsupportedEncodingException e) {
      try {
        message = URLEncoder.encode(message, table[7]);
        message = message.replaceAll(table[3], table[0]);
        subject = URLEncoder.encode(subject, table[7]);
        subject = subject.replaceAll(table[3], table[0]);
      } catch (UnsupportedEncodingException exp) {

      }
    }
    // Parts are joined in the order target, table[6], subject, table[4], message.
    String url = to + table[6] + subject + table[4] + message;
    launchUrl(url);
    if (NewCanalNode.toggled) {
      // gate becomes its entry value plus one, so from here on launchUrl skips Program.launch.
      gatey++;
      gate = gatey;
    }
  }
}
