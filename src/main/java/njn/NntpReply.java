/*
 * Holds one server reply: the status line, its numeric code and, for multi-line replies, the name
 * of the file the text was saved to. isCode and compareCode reparse the first whitespace-separated
 * token rather than using the stored code. parseCode yields 0 when that token is missing or not an
 * integer; "211 5 1 5 alt.test" gives 211, and a plain message such as "Could not establish
 * connection." gives 0.
 */
package njn;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * NntpReply.java
 */
 
class NntpReply {
  int response_code;
  boolean data_follows;
  String response_text;
  String data_contents;
  
  NntpReply(String r) {
    response_text = r;
    response_code = parseCode(response_text);  
    data_follows = false;
    data_contents = "";
  }
  NntpReply(int n, String t) {
    response_code = n;
    data_follows = false;
    response_text = t; data_contents = "";
  }
  NntpReply(int n, boolean b, String t, String dc) {
    response_code = n; data_follows = b;
    response_text = t; data_contents = dc;
  }
  public boolean isCode(int response) {
    return parseCode(response_text) == response;
  }

  public static boolean compareCode(String response, int code) {
    return parseCode(response) == code;
  }

  public static int parseCode(String response) {
    int response_code;
    StringTokenizer stok = new StringTokenizer(response);
    String token = "";
    try {
        token = stok.nextToken();
    } catch (NoSuchElementException nsee) {
      token = response;
    }
    try {
        response_code = Integer.parseInt(token);
      } catch (NumberFormatException nfe) {
        response_code = 0;
    }
    return response_code;
  }
}
