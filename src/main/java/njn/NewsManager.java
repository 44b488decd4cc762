/*
 * Keeps the newsgroup database as three Vectors and syncs it with a newsrc text file in the
 * working directory, one group per line: the name followed by ":" when subscribed or "!" when not.
 * The constructor reads the file if present and sets db_exists; buildNewsrc instead fills
 * all_groups from the server's group list, adds the groups it did not hold before to new_groups,
 * and rewrites the file with every group unsubscribed.
 * setGroupType changes the subscribed list and writeNewsrc writes it back. The getters hand out
 * the live Vectors, so callers see later changes.
 */
package njn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Manages the <I>newsrc</I> database of newsgroups.
 * 
 */

public class NewsManager {
  public static final String GROUP_FILE = "newsrc";
  public static final String SUBSCRIBED_SEPARATOR = ":";
  public static final String DEFAULT_SEPARATOR = "!";

  /**
   * True once a newsrc file was found at startup or buildNewsrc got a group list from the server.
   */
  public boolean db_exists;

  ConfigurationManager cfg;
  NntpConnection nntp;

  Vector subscribed_groups;
  Vector new_groups;
  Vector all_groups;

  String newsrc_file;

  public NewsManager(ConfigurationManager cfgManager, NntpConnection nntpConnect) {
    cfg = cfgManager;
    nntp = nntpConnect;
    newsrc_file = GROUP_FILE;
    db_exists = getGroups();
  }

  /**
   * Gets all the groups for the first time.
   */

  private boolean getGroups() {
    // The lists are created even when no file exists, so the getters never return null.
    subscribed_groups = new Vector();
    all_groups = new Vector();
    new_groups = new Vector();
    boolean found = false;
    FileReader fr = null;
    try {
      fr = new FileReader(newsrc_file);
    } catch (FileNotFoundException e) {
      fr = null;
    }
    if(fr != null) {
      found = true;
      readGroups(fr);
    }
    return found;
  }

  /**
   * Builds a <I>newsrc</I> file out of the available newsgroups on the server;
   * all groups are written as unsubscribed.
   * 
   * @return int  The count of returned groups from the NNTP server.
   */
  public int buildNewsrc() {
    int count = 0;
    // A null result from the server leaves every list and the file untouched and returns 0.
    Vector temp_all = nntp.getAllGroups();
    if(temp_all != null) {
      db_exists = true;
      count = temp_all.size();
      // Only all_groups is replaced; subscribed_groups keeps its contents, and new_groups gains
      // each group whose name the earlier all_groups did not hold.
      Vector old_names = new Vector();
      for (int i = 0; i < all_groups.size(); i++)
        old_names.addElement(((NewsgroupEntry) all_groups.elementAt(i)).name);
      all_groups = new Vector();
      //write all groups to a newsrc file
      BufferedWriter out;
      try {
        FileWriter fw = new FileWriter(GROUP_FILE, false);
        out = new BufferedWriter(fw);
      } catch (IOException e) {
        out = null;
      }
      for (int i = 0; i < count; i++) {
        String next = (String) temp_all.elementAt(i);
        // Each server line needs at least three whitespace-separated tokens: the name, then two
        // numbers. "comp.lang.java 100 250" gives ranges "100-250". A shorter line makes nextToken
        // throw NoSuchElementException out of this method.
        StringTokenizer st = new StringTokenizer(next);
        String name = st.nextToken();
        String start = st.nextToken();
        String stop = st.nextToken();
        //create a NewsgroupEntry for each
        NewsgroupEntry entry = new NewsgroupEntry(name);
        entry.ranges = new StringBuffer(start).append("-").append(stop).toString();
        all_groups.addElement(entry);
        if (!old_names.contains(name)) new_groups.addElement(entry);
        // A failed write of one entry is ignored and the loop goes on; a file that could not be
        // opened is not written, and the lists are still filled.
        try {
          if (out != null) writeEntry(entry, out, DEFAULT_SEPARATOR);
        } catch (IOException e) {
        }
      }
      try {
        if (out != null) out.close();
      } catch (IOException e) {
      }
    }
    return count;
  }

  private void readGroups(FileReader reader) {
    BufferedReader in = new BufferedReader(reader);
    String s = readEntry(in);
    // Lines sortGroup cannot parse, such as blank lines or a name with no separator, are skipped;
    // the loop ends when readEntry returns null at end of file or on a read error.
    while(s != null) {
      try {
        sortGroup(s);
      } catch(NoSuchElementException e) {
      }
      s = readEntry(in);
    }
    try {
      in.close();
      reader.close();
    } catch(IOException e) {
    }
  }

  /**
   * Retrieves a <I>newsrc</I> entry.  A line is read from the stream.
   *  
   * @return String  The read line, <B>null</B> upon IOException.
   */

  private String readEntry(BufferedReader reader) {
    String s = null;
    try {
      s = reader.readLine();
    } catch (IOException e) {
    }
    return s;
  }

  /**
   * Writes a <I>newsrc</I>-format entry: the group name followed by
   * the given separator.
   */

  private void writeEntry(NewsgroupEntry entry, BufferedWriter writer, String separator)
  throws IOException {
    // Only the entry's first element and the separator are written; ranges are not kept in the
    // file.
    writer.write((String) entry.firstElement());
    writer.write(separator);
    writer.newLine();
  }

  /**
   * Sorts a single <I>newsrc</I> entry in the appropriate list depending
   * on user subscription to that newsgroup.
   * Called after a database has been found and all entries must be added
   * to <CODE>all_groups</CODE> and <CODE>subscribed_groups</CODE>.
   */

  private void sortGroup(String s) throws NoSuchElementException {
    // Delimiters come back as tokens, so the second token is the character right after the name.
    // "comp.lang.java: 1-20" yields "comp.lang.java" and ":", a subscribed group; "alt.test!" or a
    // name followed by a space goes to all_groups only.
    StringTokenizer st = new StringTokenizer(s, DEFAULT_SEPARATOR + SUBSCRIBED_SEPARATOR + " ", true);
    String name = st.nextToken();
    String delim = st.nextToken();
    NewsgroupEntry entry = new NewsgroupEntry(name);
    if(delim.equals(SUBSCRIBED_SEPARATOR)) {
      entry.isSubscribed = true;
      subscribed_groups.addElement(entry);
      all_groups.addElement(entry);
    } else {
      entry.isSubscribed = false;
      all_groups.addElement(entry);
    }
  }

  /**
   * Modifies a newsgroup entry's group list membership.
   * @param newsgroup NewsgroupEntry  The newsgroup whose list membership is being changed
   * @param isSubscribed boolean  The newsgroup's new group list membership status
   */

  public void setGroupType(NewsgroupEntry newsgroup, boolean isSubscribed) {
    // Only subscribed_groups and the entry's flag change here; all_groups is left as it is.
    if(isSubscribed && !subscribed_groups.contains(newsgroup)) {
      newsgroup.isSubscribed = true;
      subscribed_groups.addElement(newsgroup);
    } else if(!isSubscribed && subscribed_groups.contains(newsgroup)) {
      newsgroup.isSubscribed = false;
      subscribed_groups.removeElement(newsgroup);
    }
  }

  /**
   * Updates the newsrc file.
   */

  public String writeNewsrc() {
    // The returned status reports the last problem seen; a write error on one entry does not stop
    // the rest.
    String status = "News database successfully updated.";
    //open file output stream for newsrc
    OutputStreamWriter fw;
    BufferedWriter out;
    try {
      fw = new FileWriter(GROUP_FILE);
      out = new BufferedWriter(fw);
    } catch (IOException e) {
      fw = null;
      out = null;
      status = "Could not open " + GROUP_FILE + " for writing!";
    }
    if(out != null) {
      //write subscribed groups
      for (int s = 0; s < subscribed_groups.size(); s++) {
        try {
          writeEntry(((NewsgroupEntry)subscribed_groups.elementAt(s)), out, SUBSCRIBED_SEPARATOR);
        } catch (IOException e) {
          status = "IO Error while writing newsrc file!";
        }
      }
      //write unsubscribed groups
      for (int a = 0; a < all_groups.size(); a++) {
        if (!subscribed_groups.contains(all_groups.elementAt(a))) {
          try {
            writeEntry(((NewsgroupEntry)all_groups.elementAt(a)), out, DEFAULT_SEPARATOR);
          } catch (IOException e) {
            status = "IO Error while writing newsrc file!";
          }
        }
      }
      try {
        out.close();
        fw.close();
      } catch (IOException e) {
      }
    }
    return status;
  }

  /**
   * Puts each subscribed group's article count, from the server's GROUP reply, in its Unread
   * column.
   */
  public void refreshArticleCounts() {
    for (int i = 0; i < subscribed_groups.size(); i++) {
      NewsgroupEntry entry = (NewsgroupEntry) subscribed_groups.elementAt(i);
      StringTokenizer st = new StringTokenizer(nntp.getGroup(entry.name));
      if (NntpReply.compareCode(st.nextToken(), NntpConnection.NNTP_NEWSGROUP_SELECTED))
        entry.setElementAt(st.nextToken(), 1);
    }
  }

  public Vector getSubscribedGroups() {
    return subscribed_groups;
  }

  public Vector getAllGroups() {
    return all_groups;
  }

  public Vector getNewGroups() {
    return new_groups;
  }
}
