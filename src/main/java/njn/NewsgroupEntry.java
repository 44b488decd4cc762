/*
 * A Vector holding a newsgroup's name and a "-" placeholder as its first two elements, plus
 * subscription state and article ranges.
 */
package njn;

import java.util.Vector;

/**
 * NewsgroupEntry.java
 * A vector object for outputting NNTP news to the screen
 */

public class NewsgroupEntry extends Vector {
  public String  name = "name";
  public boolean isSubscribed = false;
  public String  ranges = "";

  public NewsgroupEntry(String s) {
    super();
    name = s;
    addElement(name); addElement("-");
  }
}
