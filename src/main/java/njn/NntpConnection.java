/*
 * Talks NNTP to one news server over the single socket held by the inner NntpSocket class. connect
 * must succeed before any command is sent. Every command goes through NntpSocket.transmit, which
 * sends one line and reads one status line. When the status code announces multi-line text,
 * sendCommand has downloadText copy that text, up to the lone "." line, into the local file
 * nntp.out; the reply carries that file's name rather than the text. The group, overview and
 * header methods then read the file back line by line, so each result must be consumed before the
 * next multi-line command overwrites it.
 */
package njn;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * NntpConnection.java
 */
 
public class NntpConnection {

  /**
   * Default NNTP port; SOCKET_TIMEOUT is the read timeout in milliseconds, so a server silent for
   * 10 seconds ends the current read.
   */
  public final static int TCP_PORT = 119;
  public final static int SOCKET_TIMEOUT = 10000;

  /**
   * Status codes matched against the first token of a server line; textFollows uses them to decide
   * which replies carry multi-line text.
   */
  public final static int NNTP_HELP_TEXT               = 100;
  public final static int NNTP_CONNECTED_POSTING_OK    = 200;
  public final static int NNTP_CONNECTED_NO_POSTING    = 201;
  public final static int NNTP_SLAVE_OK                = 202;
  public final static int NNTP_CONNECTION_CLOSED       = 205;
  public final static int NNTP_NEWSGROUP_SELECTED      = 211;
  public final static int NNTP_NEWSGROUP_LIST          = 215;
  public final static int NNTP_ARTICLE_FOLLOWS         = 220;
  public final static int NNTP_HEADER_FOLLOWS          = 221;
  public final static int NNTP_BODY_FOLLOWS            = 222;
  public final static int NNTP_ARTICLE_FOUND           = 223;
  public final static int NNTP_XOVER_DATA_FOLLOWS      = 224;
  public final static int NNTP_NEW_ARTICLES            = 230;
  public final static int NNTP_NEW_NEWSGROUPS          = 231;
  public final static int NNTP_ARTICLE_TRANSFERRED     = 235;
  public final static int NNTP_ARTICLE_POSTED          = 240;
  public final static int NNTP_TRANSFER_ARTICLE        = 335;
  public final static int NNTP_POST_ARTICLE            = 340;
  
  public final static int NNTP_SERVICE_DISCONTINUED    = 400;
  public final static int NNTP_NO_SUCH_NEWSGROUP       = 411;
  public final static int NNTP_NO_NEWSGROUP_SELECTED   = 412;
  public final static int NNTP_NO_ARTICLE_SELECTED     = 420;
  public final static int NNTP_NO_NEXT_ARTICLE         = 421;
  public final static int NNTP_NO_PREVIOUS_ARTICLE     = 422;
  public final static int NNTP_NO_SUCH_NUMBER          = 423;
  public final static int NNTP_NO_SUCH_ARTICLE         = 430;
  public final static int NNTP_ARTICLE_NOT_WANTED      = 435;
  public final static int NNTP_TRANSFER_FAILED          = 436;
  public final static int NNTP_ARTICLE_REJECTED        = 437;
  public final static int NNTP_POSTING_FORBIDDEN       = 440;
  public final static int NNTP_POSTING_FAILED          = 441;
  public final static int NNTP_COMMAND_NOT_RECOGNIZED  = 500;
  public final static int NNTP_COMMAND_SYNTAX_ERROR    = 501;
  public final static int NNTP_PERMISSION_DENIED       = 502;
  public final static int NNTP_PROGRAM_FAULT           = 503;

  /**
   * A line holding only this marks the end of multi-line text; readNextLine also returns it on a
   * timeout or failure so that reading loops stop.
   */
  public  final static String NNTP_END_OF_TEXT          = ".";

  /**
   * Set only by connect on code 200 or 201, and cleared only by disconnect on 205.
   */
  public boolean connected;
  /**
   * Polled by downloadText between lines and cleared when that download ends.
   */
  public boolean stop_signalled;
  /**
   * Counts the lines saved during the current download and is reset to 0 once it finishes.
   */
  public int socket_progress;

  /**
   * Owns the socket and its reader and writer; in stays null until openConnection runs.
   */
  class NntpSocket {

    Socket          nntp_sock  = null;
    InputStreamReader nntp_in   = null;
    BufferedReader  in;
    PrintWriter     nntp_out = null;

    NntpSocket() {
      in  = null;
    }

    /**
     * Connects, disables Nagle batching so each command line leaves at once, sets the read timeout
     * and reads the server greeting as the response. An IOException is printed and the method
     * returns null, so callers see a null greeting rather than an exception.
     */
    public String openConnection(String host, int port) throws IOException {  
      String response = null;
      System.out.println("Opening news socket...");

      try {
        nntp_sock = new Socket(host, port);
        nntp_sock.setTcpNoDelay(true);
        nntp_sock.setSoTimeout(SOCKET_TIMEOUT);
        System.out.println("Connected to " + nntp_sock.getInetAddress() +
          " on port number " + nntp_sock.getPort() + "."); 
        
        nntp_in   = new InputStreamReader(nntp_sock.getInputStream());
        in        = new BufferedReader(nntp_in);
        // Auto-flush makes every println reach the server immediately, which transmit relies on
        // before it waits for the reply.
        nntp_out  = new PrintWriter(nntp_sock.getOutputStream(), true);
  
        response = getResponse();
      } catch (IOException ioe) {
        System.err.println(ioe);
      }
      return response;
    }

    /**
     * Sends one command line and returns only the first status line; synchronized so that one
     * thread's command and reply are not interleaved with another's. Further lines of a multi-line
     * reply stay unread, for the caller to take through readNextLine.
     */
    public synchronized String transmit(String instruction) {
      String response = null;
      try {
        nntp_out.println(instruction);                        // Transmit instruction...
        response = getResponse();
      } catch (IOException ioe) {
        System.err.println(ioe);
      }
      return response;
    }

    /**
     * Returns the next line, or "." when the read times out, fails or reaches the end of the
     * stream, or when in is still null because no connection was opened, so every reading loop
     * sees an end marker instead of an exception.
     */
    public synchronized String readNextLine() {
      String line;
      try {
        line = in.readLine();
        if (line == null) line = ".";  // End of stream, the server closed the connection
      } catch (InterruptedIOException timeout) {
        line = ".";              // Timeout, instruct downloadText() to stop
      } catch (IOException ioe) {
        line = ".";              // Connection lost, instruct downloadText() to stop
      } catch (NullPointerException npe) {
        line = ".";              // Connection lost, instruct downloadText() to stop
      }
      return line;
    }

    /**
     * Turns the "." failure marker into a 599 status line, so code parsing yields 599, which none
     * of the success checks here accept.
     */
    private synchronized String getResponse() throws IOException {
      String response = readNextLine(); // Report incoming text
      if (response.equals(".")) {       // Connection to socket has been lost
        response = "599 Could not read socket (connection may have been lost)";
      }
      return response;
    }

    /**
     * Sends QUIT, then closes the reader, stream reader, writer and socket whatever the reply;
     * close errors are printed, not thrown.
     */
    public String closeConnection() {
      // Close Socket resources
      String response = transmit("QUIT");
      try {
        in.close(); nntp_in.close(); nntp_out.close(); nntp_sock.close();
      } catch (Exception e) { System.err.println(e); }
      return response;
    }
  }
  
  /**
   * Created once and reused across connect and disconnect.
   */
  NntpSocket nntp_socket = new NntpSocket();    // Single NNTP socket
  /**
   * "none" is the sentinel that connect checks, so it refuses to connect before a server is named.
   */
  String nntp_server;                           // Name of newsgroup server


  /**
   * Creates a new NNTP socket for retrieving and posting articles
   */
  public NntpConnection() {
    nntp_server = "none";
    connected = false;
    stop_signalled = false;
    socket_progress = 0;
  }

  /**
   * Creates a new NNTP socket for retrieving and posting newsgroup articles
   * @param nntp_server Name of news server from which to retrieve news
   */
  public NntpConnection(String nntp_server) {
    this.nntp_server = nntp_server;
    connected = false;
    stop_signalled = false;
    socket_progress = 0;
  }

  /**
   * Sets value of nntp server for this connections
   * @param s Web address of newsgroup server
   */
  public void setNewsServer(String s) {
    // Does not reconnect; the new name takes effect on the next connect.
    this.nntp_server  = s;
    this.socket_progress = 0;
  }

  /**
   * Connect to news server
   * @return NntpReply object containing server response information
   */
  public NntpReply connect() {
    NntpReply reply;

    // Each failure becomes a reply holding a message instead of a status line, so its code parses
    // as 0; for example "News server has not been set." starts with "News".
    if (this.nntp_server.equals("none") ) {
      reply = new NntpReply("News server has not been set.");
    } else {

      try {
        // openConnection reports I/O failures by returning null rather than throwing; the
        // NullPointerException branch covers that null reaching NntpReply's parser.
        String response = nntp_socket.openConnection(nntp_server, TCP_PORT);
        reply = new NntpReply(response);

        // Check server response code
        if (reply.isCode(NNTP_CONNECTED_POSTING_OK) || reply.isCode(NNTP_CONNECTED_NO_POSTING)) {
          // 200 and 201 are the greetings with and without posting allowed; any other code leaves
          // connected false.
          connected = true;
        }
      } catch (UnknownHostException uhe ) {
        reply = new NntpReply("Unable to resolve news server.");
      } catch (SocketException se) {
        reply = new NntpReply("News server not responding.");
      } catch (IOException except) {
        reply = new NntpReply("Could not establish connection.");
      } catch (NullPointerException e) {
        reply = new NntpReply("Could not establish connection.");
      }
    }
    return reply;
  }
  /**
   * Disconnect from news server
   */
  public void disconnect() {
    // connected is cleared only when QUIT is answered with 205; the socket is closed in either
    // case.
    if ( NntpReply.compareCode( nntp_socket.closeConnection(), NNTP_CONNECTION_CLOSED) ) {
      connected = false;
    }
  }
  /**
   * Obtain information about the News server: sends HELP
   * @return NntpReply object whose data_contents names the file holding the help text
   */
  public NntpReply askForHelp() {
    return sendCommand("HELP");
  }
  /**
   * Post an article: POST, then on 340 the article's text and the "." that ends it.
   * @param article String holding the header lines, a blank line and the body
   * @return String response from news server, 240 when posted
   */
  public String postArticle(String article) {
    String response = nntp_socket.transmit("POST");
    if (NntpReply.compareCode(response, NNTP_POST_ARTICLE)) {
      sendText(nntp_socket.nntp_out, article);
      response = nntp_socket.transmit(NNTP_END_OF_TEXT);
    }
    return response;
  }

  /**
   * Send text line by line; a line that begins with "." gets one more ".".
   * The "." that ends the text is left to the caller.
   * @param out PrintWriter of the socket to send to
   * @param text String containing the lines to send
   */
  void sendText(PrintWriter out, String text) {
    BufferedReader in = new BufferedReader(new StringReader(text));
    String line;
    while ((line = getLine(in)) != null) {
      if (line.startsWith(NNTP_END_OF_TEXT)) line = NNTP_END_OF_TEXT + line;
      out.println(line);
    }
  }

  /**
   * Obtain details of specific newsgroup.
   * calls the GROUP command
   * @param group String containing name of newsgroup to access.
   * @return String reponse from news server
   */
  public String getGroup(String group) {
    // Sent directly rather than through sendCommand because the reply is a single line such as
    // "211 1234 3000 4233 comp.lang.java": code, count, first, last and name.
    return nntp_socket.transmit("GROUP " + group);
  }
  /**
   * Download the list of newsgroups from news server.
   * This can be a lengthy process and should only be done if necessary)
   */
  public Vector getAllGroups() {
    Vector group_names;
    // A 215 reply's group list is saved to the temp file by sendCommand and read back by
    // loadGroupList; any other code gives null.
    NntpReply reply = sendCommand("LIST");
    if (reply.isCode(NNTP_NEWSGROUP_LIST)) {
      group_names = loadGroupList(reply.data_contents);
    } else {
      group_names = null;
    }
    return group_names;
  }

  /** 
    * Load list of available newsgroups for server into memory; the windows read other
    * downloaded text, such as an article, the same way.
    * @param fname String containing name of file with newsgroup list.
    * @return      Vector containing loaded newsgroups
    */
  Vector loadGroupList(String fname) {
    // Reads the named file, one line per element. Returns null if the file cannot be opened. A
    // read error makes getLine return null, which ends the loop early but keeps the lines already
    // read.
    String line;
    FileReader       input_file   = null;
    BufferedReader   input_stream = null;
    Vector group_names;

    try {
      input_file    = new FileReader(fname);
      input_stream  = new BufferedReader(input_file);
      group_names   = new Vector();
  
      do {
        line = getLine(input_stream);
        if (line != null) {
          group_names.addElement(line);
        }
      } while (line != null);

      try { input_file.close(); } catch (IOException ioe) { }
    } catch (FileNotFoundException fnf) {
      group_names   = null;
    }
    return group_names;
  }

  /**
   * Obtain articles for newsgroup, starting from the first
   * article reported by the GROUP command.
   * @param group_name String containing name of newsgroup to access.
   */
  public Vector getNews(String group_name) {
    // Worked example: for "211 1234 3000 4233 comp.lang.java" the tokenizer checks code 211, skips
    // the count 1234 and takes 3000, giving the open range "3000-" that requests every article
    // from the first on. A reply other than 211 is returned as the Vector's only element so the
    // caller can show it.
    Vector group_articles;
    String group_response, first;
    StringTokenizer stok;
    group_response = getGroup(group_name);
    stok = new StringTokenizer(group_response, " ");
    if (NntpReply.compareCode( stok.nextToken(), NNTP_NEWSGROUP_SELECTED) ) {
        stok.nextToken(); first = stok.nextToken();
        group_articles = getArticleList(group_name, group_response, first + "-");
    } else {
      group_articles = new Vector(); group_articles.addElement(group_response);
    }
    return group_articles;
  }

  /**
   * Obtain articles in the given ranges for newsgroup.
   * @param group_name String containing name of newsgroup to access.
   * @param ranges     String containing article ranges to get.
   */
  public Vector getNews(String group_name, String ranges) {
    // Unlike the one-argument form, the caller supplies the ranges, e.g. "3000-3100", which reach
    // XOVER unchanged.
    Vector group_headers;
    String group_response;
    group_response = getGroup(group_name);
    if (NntpReply.compareCode(group_response, NNTP_NEWSGROUP_SELECTED) ) {
        group_headers = getArticleList(group_name, group_response, ranges);
    } else {
      group_headers = new Vector(); group_headers.addElement(group_response);
    }
    return group_headers;
  }

  /**
   * Obtain a single newsgroup article from the currently selected
   * newsgroup.
   * @param s String containing ID of article to access.
   */
  public NntpReply getArticle(String s) {
    // A 220 reply brings the full article as text, and data_contents then names the file holding
    // it; other codes leave data_contents empty.
    return sendCommand("ARTICLE " + s);
  }

  /**
   * Download article list for news group
   * @param group_name      Title of newsgroup to access
   * @param group_response  NNTP response from group command
   * @param ranges          Range of articles we need
   */
  private Vector getArticleList(String group_name, String group_response, String ranges) {
    // group_response is not used; the range goes straight to XOVER for the group selected by the
    // earlier GROUP command.
    return downloadXOVER(group_name, ranges);
  }

  /**
   * Download overview information for specified articles
   *  within currently selected group.
   * @param r String containing article ranges to get.
   */
  private Vector downloadXOVER(String group_name, String r) {
    // Returns one element per overview line read from the temp file. A reply other than 224 gives
    // a single "FAILED" element, and a file that cannot be opened gives an empty Vector.
    NntpReply reply;
    Vector w;

    w = new Vector();
    reply = sendCommand("XOVER " + r);
    if (reply.isCode(NNTP_XOVER_DATA_FOLLOWS)) {
      String line;
      FileReader       input_file   = null;
      BufferedReader   input_stream = null;
      try {
        input_file = new FileReader(reply.data_contents);
        input_stream = new BufferedReader(input_file);
        do {
          line = getLine(input_stream);
          if (line != null) w.addElement(line);
        } while (line != null);
        try { input_file.close(); } catch (IOException ioe) { }
      } catch (FileNotFoundException fnf) { }
    } else {
      w.addElement("FAILED");
    }
    return w;
  }

  /**
   * Download header information for specified articles
   *  within currently selected group.
   * @param r String containing article ranges to get.
   */
  private Vector downloadXHDR(String group_name, String r) {
    return new Vector();
  }

  /**
   * Download headers for newsgroup
   * @param group_name      Title of newsgroup to access
   * @param group_response  NNTP response from group command
   */
  private Vector downloadHeaders(String group_name, String group_response) {
    // Walks the selected group with NEXT. Each 223 reply, such as "223 3001 <id>", supplies an
    // article number; that article's HEAD is saved to the temp file, and parseHeader turns it into
    // one tab-separated line. The loop ends at the first reply that is not 223. A response with
    // too few tokens throws NoSuchElementException, which ends the walk and returns the headers
    // collected so far.
    Vector headers;
    String next_response;
    headers = new Vector();

    StringTokenizer stok = new StringTokenizer(group_response);
    int count;

    count = 0;
    try {
      if (!NntpReply.compareCode( stok.nextToken(), NNTP_NO_SUCH_NEWSGROUP) ) {
        String first, last;
        first = stok.nextToken();
        last  = stok.nextToken();

        // Check article numbers reported by the GROUP command
        try {
          Integer.parseInt(first);
          Integer.parseInt(last);
        } catch (NumberFormatException nfe) { }

        // Step through the group with NEXT
        next_response = nntp_socket.transmit("NEXT");
        while (NntpReply.compareCode(next_response, NNTP_ARTICLE_FOUND) ) {
          count++;
          StringTokenizer header_token = new StringTokenizer(next_response);
          header_token.nextToken();     // Initial response code
          String msg_id = header_token.nextToken(); // Obtain number of article
          NntpReply reply;
          // HEAD text lands in the shared temp file, so parseHeader must read it before the next
          // HEAD overwrites it.
          reply = sendCommand("HEAD " + msg_id);

          // Check header information of article...
          headers.addElement(parseHeader(reply.data_contents, msg_id));

          next_response = nntp_socket.transmit("NEXT");
        }
      }
    } catch (NoSuchElementException nsee) { }
    return headers;
  }

  /**
   * Parse headers from article
   * @param fname String containing name of file
   * @param msg_id Identifier for message
   */
  private String parseHeader(String fname, String msg_id) {

    // Scans each header line for a known tag, matched without regard to case, and keeps the rest
    // of the line after the tag; fields whose tag is absent keep "?". Offsets are the tag length
    // plus one for the space, e.g. "Lines:" has 6 characters, so substring(7) turns "Lines: 42"
    // into "42". Blank lines, and a tag with no value after it, throw and are skipped. Returns
    // "File not found." when the file cannot be opened.
    String line;

    String id = msg_id;
    String subject = "?";
    String from = "?";
    String date = "?";
    String message_id = "?";
    String references = "?";
    String xref = "?";
    String lines = "?";

    FileReader       input_file   = null;
    BufferedReader   input_stream = null;

    try {
      input_file = new FileReader(fname);
      input_stream = new BufferedReader(input_file);
      do {
        line = getLine(input_stream);
        if (line != null) {
          StringTokenizer stok = new StringTokenizer(line);
          try {
            String tag = stok.nextToken();
            if (tag.equalsIgnoreCase("Message-ID:")) message_id = line.substring(12);
            else if (tag.equalsIgnoreCase("References:")) references  = line.substring(12);
            else if (tag.equalsIgnoreCase("Lines:")) lines = line.substring(7);
            else if (tag.equalsIgnoreCase("Date:")) date = line.substring(6);
            else if (tag.equalsIgnoreCase("From:")) from = line.substring(6);
            else if (tag.equalsIgnoreCase("Subject:")) subject= line.substring(9);
            else if (tag.equalsIgnoreCase("Xref:")) xref = line.substring(6);
          } catch (NoSuchElementException | StringIndexOutOfBoundsException e) { }
        }
      } while (line != null);
      try { input_file.close(); } catch (IOException ioe) { }
      return id + "\t" + subject + "\t" + from + "\t" + date + "\t" + message_id + "\t" + references + "\t" + xref + "\t" + lines;
    } catch (FileNotFoundException fnf) { 
      return "File not found."; 
    }
  }

  /**
   * Read individual line from stream
   * @param in BufferedReader object for reading data from.
   * @return String containing read data.
   */
  private String getLine(BufferedReader in) {
    // Maps a read error to null, the same value readLine gives at end of file, so the callers'
    // loops treat both as the end.
    String line;
    try {
      line = in.readLine();
    } catch (IOException ioe) {
      line = null;
    }
    return line;
  }

  /**
   * Determine which reponses are followed by text
   * @return <tt>true</tt> if so
   * @param response_code integer containing main response code
   */
  public boolean textFollows(int response_code) {
    // Each listed case breaks with b still true. Every other code falls to default and yields
    // false, including 0 from an unparsable line and the 599 socket-failure line, so no text
    // download is attempted.
    boolean b = true;
    switch (response_code) {
      case NNTP_HELP_TEXT:            break;
      case NNTP_ARTICLE_FOLLOWS:      break;
      case NNTP_HEADER_FOLLOWS:       break;
      case NNTP_BODY_FOLLOWS:         break;
      case NNTP_NEWSGROUP_LIST:       break;
      case NNTP_XOVER_DATA_FOLLOWS:   break;
      case NNTP_NEW_ARTICLES:         break;
      case NNTP_NEW_NEWSGROUPS:       break;
      default:                        b = false;
    }
    return b;
  }
  /**
   * perform approprate call to retrieve response code
   * Process in-text replies
   * @return NntpReply object containing server information
   * @param command String containing details of command to send.
   */
  private NntpReply sendCommand(String command) {
    // Because the text is drained here, the socket is at the next status line when this returns.
    // data_contents is the temp file name when text follows, and empty otherwise.
    NntpReply reply;
    String first_response = nntp_socket.transmit(command);
    int response_code = NntpReply.parseCode(first_response);

    if (textFollows(response_code)) {
        reply = new NntpReply(response_code, true, first_response, downloadText());
    } else {
        reply = new NntpReply(response_code, false, first_response, "");
    }
    
    return reply;
  }

  /**
   * Copy text from socket to file
   * @return String containing location of file with data contents
   */

  private String downloadText() {

    // The same relative file is truncated and reused by every download, so only the latest
    // multi-line reply is kept on disk.
    String data_contents    = "nntp.out";         // Temporary file for downloaded text
    boolean all_text_copied = false;              // Flag
    PrintWriter file = openTempFile(data_contents);

    // Ends on the "." line or on stop_signalled; if the file could not be opened, it ends on the
    // first data line. A stop before the "." leaves the rest of the text unread on the socket.
    // A line the server began with an extra "." is saved without it.
    while (!all_text_copied && !stop_signalled) {
      String text_from_socket;
      text_from_socket = nntp_socket.readNextLine();
      if (text_from_socket.equals(NNTP_END_OF_TEXT)) {
        all_text_copied = true;
      } else {
        if (text_from_socket.startsWith("..")) text_from_socket = text_from_socket.substring(1);
        if (file == null) {
          System.err.println("Local I/O error in downloadText()!");
          all_text_copied = true;
        } else {
          file.println(text_from_socket);
          socket_progress++;
        }
      }
    }
    if (file != null) file.close();
    // Progress and the stop flag are reset so that a count or a stop request applies to one
    // download only.
    socket_progress = 0;
    stop_signalled = false;

    return data_contents;
  }

  /**
   * @return PrintWriter for the file, or <tt>null</tt> if it could not be opened
   * @param fname String containing name of file to open
   */
  synchronized private PrintWriter openTempFile(String fname) {
    // Opening an existing file truncates it, and auto-flush writes each println through. Returns
    // null on failure, which downloadText checks.
    PrintWriter file = null;
    try{
        FileOutputStream tempfile = new FileOutputStream(fname);
        file = new PrintWriter(tempfile, true);
    }
    catch(IOException ioe) { return null; }
    return file;
  }


  /**
   * Compare text response code with the integer response code
   * @param response      String containing response from news server
   * @param response_code Integer contianing response code to compare against
   * @return              <tt>true</tt> if response matches response code
   */
  public static boolean checkResponseCode(String response, int response_code) {
    // Parses first and then delegates to the int overload, so an unparsable response compares as
    // 0.
    return checkResponseCode(parseResponseCode(response), response_code);
  }

  /**
   * Compare one response code with another
   * @param r1  int containing first response code
   * @param r2  int containing second response code
   * @return <tt>true</tt> if they match
   */
  public static boolean checkResponseCode(int r1, int r2) {
    return r1 == r2;
  }

  /**
   * Extract three-digit code from beginning of News server response
   * @param response      String containing response from news server
   * @return              integer corresponding to beginning of response code
   */
  public static int parseResponseCode(String response) {
    // Parses the first whitespace-separated token. An empty or blank response makes nextToken
    // throw; the whole string is then parsed, fails, and gives 0. For example "223 3001 <id>"
    // yields 223, and "News server has not been set." yields 0.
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
