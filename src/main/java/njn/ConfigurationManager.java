/*
 * Loads user settings from a Java properties file in the working directory into public fields, and
 * writes them back on request. The constructor tries to load the file into the shared properties
 * object, then runs a series of getters that each read their keys from it and fall back to the
 * class default strings when a key is absent, so a missing or unreadable file yields an
 * all-default configuration. Text values become fields through Font.decode, Color.decode,
 * Integer.parseInt and whitespace or comma tokenizing. saveConfiguration reverses this, putting
 * encoded field values back into the same properties object and storing it over the file.
 */
package njn;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * Manages user configuration settings
 * 
 */

public class ConfigurationManager {
  //Class 'constants'
  static final String CONFIG_FILE = "njn.cfg";

  /**
   * Defaults used whenever a key is missing; they are in the same text form the file uses, so they
   * go through the same parsing as user values.
   */
  static final String USER = "unknown";
  static final String EMAIL = "unknown";
  static final String SIGNATURE = "";
  static final String START_ONLINE = "false";
  static final String REFRESH_ON_CONNECT = "false";
  static final String MAIN_BACKGROUND = "0xCCCCCC";
  static final String TEXT_BACKGROUND = "0xFFFFFF";
  static final String BUTTON_BACKGROUND = "0xCCCCCC";
  static final String MAIN_FONT = "SansSerif-10";
  static final String MENU_FONT = "Dialog-10";
  static final String INFO_FONT = "SansSerif-ITALIC-12";
  static final String LIST_FONT = "SansSerif-12";
  static final String CONTROLS_FONT = "Dialog-BOLD-12";
  static final String SUBJECT_FONT = "Serif-BOLD-12";
  static final String ARTICLE_FONT = "Monospaced-10";
  static final String COMPOSE_FONT = "Monospaced-10";
  /**
   * Window defaults are four whitespace-separated integers, read by getWindowParams.
   */
  static final String MAIN_WINDOW = "0 22 600 450";
  static final String GROUP_WINDOW = "10 30 600 420";  
  static final String COMPOSE_WINDOW = "20 30 600 400";
  static final String GROUPLIST_VIEW = "SUBSCRIBED";
  static final String LISTROW_MARGIN = "2";
  static final String ARTICLELIST_ROWS = "9";
  static final String TAB_POSITION = "BOTTOM";

  //configuration settings
  public String user;
  public String email;
  public String signature;
  /**
   * Host names only, one per comma-separated entry of Network.Nntp; created in the constructor
   * just before getNetworkParams fills it.
   */
  public Vector news_servers;
  public String mail_server;
  public boolean start_online;
  public boolean refresh_on_connect;
  public Color main_background;
  public Color text_background;
  public Color button_background;
  public Font main_font;
  public Font menu_font;
  public Font info_font;
  public Font list_font;
  public Font controls_font;
  public Font subject_font;
  public Font article_font;
  public Font compose_font;
  /**
   * Each holds exactly four integers parsed from the matching Window key.
   */
  public int main_window[];
  public int group_window[];
  public int compose_window[];
  /**
   * JNewsgroupList.SUBSCRIBED when Misc.ShowGroups is "subscribed" in any case, otherwise
   * JNewsgroupList.ALL.
   */
  public int grouplist_view;
  /**
   * SwingConstants TOP, LEFT, BOTTOM (also for any unknown value) or RIGHT, which are 1 to 4.
   */
  public int tab_position;
  public int listrow_margin;
  public int articlelist_rows;

  public ConfigurationManager() {
    try {
      // The properties field is initialised before the constructor body runs, even though it is
      // declared below. Both exceptions are swallowed and leave properties empty, so every getter
      // below then returns its default.
      readConfiguration(CONFIG_FILE);
    } catch (FileNotFoundException e) {
      //first time user may not have a configuration file yet
      System.out
          .println("No configuration file found.  Using default parameters.");
    } catch (IOException e) {
      System.out
          .println("Unable to open configuration file.  Using default parameters.");
    }
    //get the parameters
    getUserParams();
    //get the servers
    news_servers = new Vector();
    // news_servers must exist before this call, since assignNewsServer appends to it.
    getNetworkParams();
    //get the fonts
    getFontParams();
    getColourParams();
    getWindowParams();
    getMiscParams();
  }

  //the properties
  public Properties properties = new Properties();

  /**
   * Attempts to read the configuration file documented by user
   */

  private void readConfiguration(String filename) throws FileNotFoundException,
    IOException {
    // Properties.load reads key=value lines into the existing object, replacing values for keys it
    // already holds.
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename));
    properties.load(in);
    in.close();
  }

  /**
   * Configures the user's params from those found in the configuration
   * file, or defaults if necessary.
   */

  private void getUserParams() {
    // Missing keys give "unknown" for name and email and an empty signature.
    user = properties.getProperty("Personal.Name", USER);
    email = properties.getProperty("Personal.Email", EMAIL);
    signature = properties.getProperty("Personal.Signature", SIGNATURE);
  }

  /**
   * Configures the news server names and connection settings for njn, 
   * both for newsgroup and mail access.
   */

  private void getNetworkParams() {
    // The "news" default means temp is never null here. Each comma-separated entry is trimmed and
    // passed on, and StringTokenizer skips empty entries between adjacent commas. Example:
    // "news.a.org 119, news.b.org" gives news_servers ["news.a.org", "news.b.org"].
    String temp = properties.getProperty("Network.Nntp", "news");
    if (temp != null) {
      StringTokenizer nntp_tokens = new StringTokenizer(temp, ",");
      for (int i = 0, n = nntp_tokens.countTokens(); i < n; i++) {
        assignNewsServer(nntp_tokens.nextToken().trim());
      }
    }
    // The default is "mail" when Network.Smtp is absent.
    assignMailServer(properties.getProperty("Network.Smtp", "mail"));
    // Only "true", ignoring case, turns the flag on; any other value, including a misspelling,
    // leaves it false.
    start_online = properties.getProperty("Network.StartOnline",
        START_ONLINE).equalsIgnoreCase("true");
    refresh_on_connect = properties.getProperty("Network.RefreshOnConnect",
        REFRESH_ON_CONNECT).equalsIgnoreCase("true");
  }

  /**
   * Configures the users predefined font choices for njn, or defaults if
   * necessary.
   */

  private void getFontParams() {
    // Font.decode reads "family-STYLE-size", so "Serif-BOLD-12" gives bold 12-point Serif; the
    // style part may be left out, as in "SansSerif-10".
    main_font = Font.decode(properties.getProperty("Fonts.Main", MAIN_FONT));
    menu_font = Font.decode(properties.getProperty("Fonts.Menu", MENU_FONT));
    info_font = Font.decode(properties.getProperty("Fonts.Info", INFO_FONT));
    list_font = Font.decode(properties.getProperty("Fonts.List", LIST_FONT));
    controls_font = Font.decode(properties.getProperty("Fonts.Controls",
        CONTROLS_FONT));
    subject_font = Font.decode(properties.getProperty("Fonts.Subject",
        SUBJECT_FONT));
    article_font = Font.decode(properties.getProperty("Fonts.Article",
        ARTICLE_FONT));
    // The compose font is stored under the key Fonts.Posting.
    compose_font = Font.decode(properties.getProperty("Fonts.Posting",
        COMPOSE_FONT));
  }

  /**
   * Configures the user colours for the main window, text areas and buttons.
   */

  private void getColourParams() {
    // Color.decode accepts forms such as "0x336699", giving red 0x33, green 0x66 and blue 0x99. A
    // malformed value throws NumberFormatException, and the catch rebuilds the colour from the
    // built-in default, so a bad entry never aborts construction.
    try {
      main_background = Color.decode(properties.getProperty("Colours.Main",
          MAIN_BACKGROUND));
    } catch (NumberFormatException e) {
      //use default instead if necessary
      main_background = new Color(Integer.decode(MAIN_BACKGROUND).intValue());
    }
    try {
      text_background = Color
          .decode(properties.getProperty("Colours.Text", TEXT_BACKGROUND));
    } catch (NumberFormatException e) {
      text_background = new Color(Integer.decode(TEXT_BACKGROUND).intValue());
    }
    try {
      button_background = Color.decode(properties.getProperty("Colours.Button",
          BUTTON_BACKGROUND));
    } catch (NumberFormatException e) {
      button_background = new Color(Integer.decode(BUTTON_BACKGROUND)
          .intValue());
    }
  }

  /**
   * Configures the dimensions of the user's windows.
   */

  private void getWindowParams() {
    String temp;
    StringTokenizer tokenizer;
    temp = properties.getProperty("Window.Main", MAIN_WINDOW);
    // Each window value is split on whitespace into exactly four ints; missing trailing numbers
    // become 50 and extra numbers are ignored. Example: "5 10 300" gives {5, 10, 300, 50}. A
    // non-numeric token makes Integer.parseInt throw NumberFormatException, which is not caught
    // here.
    main_window = new int[4];
    tokenizer = new StringTokenizer(temp);
    for (int i = 0; i < 4; i++) {
      if (tokenizer.hasMoreElements())
        main_window[i] = Integer.parseInt(tokenizer.nextToken());
      else main_window[i] = 50;
    }
    // Same parsing as the main window, for the group window.
    temp = properties.getProperty("Window.Group", GROUP_WINDOW);
    group_window = new int[4];
    tokenizer = new StringTokenizer(temp);
    for (int j = 0; j < 4; j++) {
      if (tokenizer.hasMoreElements())
        group_window[j] = Integer.parseInt(tokenizer.nextToken());
      else group_window[j] = 50;
    }
    // Same parsing again, for the compose window.
    temp = properties.getProperty("Window.Compose", COMPOSE_WINDOW);
    compose_window = new int[4];
    tokenizer = new StringTokenizer(temp);
    for (int k = 0; k < 4; k++) {
      if (tokenizer.hasMoreElements())
        compose_window[k] = Integer.parseInt(tokenizer.nextToken());
      else compose_window[k] = 50;
    }
  }

  /**
   * Configures several miscellaneous parameters.
   */

  private void getMiscParams() {
    // Any value other than "subscribed", ignoring case, such as "all", selects ALL.
    grouplist_view = properties.getProperty("Misc.ShowGroups", GROUPLIST_VIEW)
        .equalsIgnoreCase("Subscribed") ? JNewsgroupList.SUBSCRIBED : JNewsgroupList.ALL;
    String temp = properties.getProperty("Misc.TabPosition", TAB_POSITION);
    // Matching ignores case; an unrecognised value falls through to BOTTOM, the same result as the
    // "BOTTOM" default.
    if (temp.equalsIgnoreCase("Top")) tab_position = SwingConstants.TOP;
    else if(temp.equalsIgnoreCase("Left")) tab_position = SwingConstants.LEFT;
    else if(temp.equalsIgnoreCase("Right")) tab_position = SwingConstants.RIGHT;
    else tab_position = SwingConstants.BOTTOM;
    // These two use Integer.parseInt with no catch, so a non-numeric value throws
    // NumberFormatException out of the constructor.
    listrow_margin = Integer.parseInt(properties.getProperty("Misc.ListRowMargin", LISTROW_MARGIN));
    articlelist_rows = Integer.parseInt(properties.getProperty("Misc.ArticleListRows", ARTICLELIST_ROWS));
  }

  /**
   * The first whitespace-separated token is appended to news_servers as the host name. An entry
   * made only of spaces has no tokens, so that first nextToken throws NoSuchElementException,
   * which propagates.
   */
  private void assignNewsServer(String serv_params) {
    StringTokenizer st = new StringTokenizer(serv_params);
    String sName = st.nextToken().trim();
    String port, temp;
    try {
      port = st.nextToken().trim();
    } catch (NoSuchElementException e) {
      port = "119";
    }
    try {
      temp = st.nextToken().trim();
    } catch (NoSuchElementException e) {
      temp = "newsrc";
    }
    news_servers.addElement(sName);
  }

  /**
   * The first token becomes mail_server; a value with no tokens makes nextToken throw
   * NoSuchElementException.
   */
  private void assignMailServer(String serv_params) {
    StringTokenizer st = new StringTokenizer(serv_params);
    String sName = st.nextToken().trim();
    String port;
    try {
      port = st.nextToken().trim();
    } catch (NoSuchElementException e) {
      port = "25";
    }
    mail_server = sName;
  }

  /**
   * Fields are written into the same properties object that was loaded, so keys not put here keep
   * their loaded values and are stored unchanged. An IOException from opening or writing the file
   * propagates to the caller.
   */
  public void saveConfiguration() throws IOException {
    //user info
    properties.put("Personal.Name", user);
    properties.put("Personal.Email", email);
    properties.put("Personal.Signature", signature);
    // Host names are joined with ", ", which getNetworkParams splits on commas and trims, so the
    // list round-trips. Example: ["a", "b"] becomes "a, b".
    StringBuffer temp = new StringBuffer();
    int size = news_servers.size();
    for (int i = 0; i < size; i++) {
      temp.append((String) news_servers.elementAt(i));
      if (i + 1 < size) temp.append(", ");
    }
    properties.put("Network.Nntp", temp.toString());
    properties.put("Network.Smtp", mail_server);
    properties.put("Network.StartOnline", String.valueOf(start_online));
    properties.put("Network.RefreshOnConnect", String.valueOf(refresh_on_connect));
    //fonts
    properties.put("Fonts.Main", encodeFont(main_font));
    properties.put("Fonts.Menu", encodeFont(menu_font));
    properties.put("Fonts.Info", encodeFont(info_font));
    properties.put("Fonts.List", encodeFont(list_font));
    properties.put("Fonts.Controls", encodeFont(controls_font));
    properties.put("Fonts.Subject", encodeFont(subject_font));
    properties.put("Fonts.Article", encodeFont(article_font));
    properties.put("Fonts.Posting", encodeFont(compose_font));
    //colours
    properties.put("Colours.Main", encodeColor(main_background));
    properties.put("Colours.Text", encodeColor(text_background));
    properties.put("Colours.Button", encodeColor(button_background));
    //window dimensions
    properties.put("Window.Main", encodeBounds(main_window));
    properties.put("Window.Group", encodeBounds(group_window));
    properties.put("Window.Compose", encodeBounds(compose_window));
    //misc
    String tlview;
    // Written as "subscribed" or "all", which getMiscParams maps back to SUBSCRIBED and ALL.
    if (grouplist_view == JNewsgroupList.SUBSCRIBED) {
      tlview = "subscribed";
    } else {
      tlview = "all";
    }
    properties.put("Misc.ShowGroups", tlview);
    // tab_position 1 to 4 is written as the name getMiscParams maps back to it.
    String[] tab_names = {"Top", "Left", "Bottom", "Right"};
    properties.put("Misc.TabPosition", tab_names[tab_position - 1]);
    properties.put("Misc.ListRowMargin", Integer.toString(listrow_margin));
    properties.put("Misc.ArticleListRows", Integer.toString(articlelist_rows));
    //save
    FileOutputStream out = new FileOutputStream(CONFIG_FILE);
    properties.store(out, "njn configuration file.");
    out.close();
  }

  /**
   * Encodes a font as a string so as to be storable as a Properties object value.
   * Example encoding: "Dialog-BOLD-10"
   */

  private String encodeFont(Font font) {
    // Produces the form Font.decode reads: family, then a style part only when the font is not
    // plain, then size. A bold italic 12-point Serif gives "Serif-BOLDITALIC-12", which
    // Font.decode accepts; a plain one gives "Serif-12".
    StringBuffer buff = new StringBuffer();
    //append name
    buff.append(font.getFamily());
    StringBuffer dash = new StringBuffer("-");
    if (!font.isPlain()) {
      if (font.isBold()) dash.append("BOLD");
      if (font.isItalic()) dash.append("ITALIC");
      dash.append("-");
    }
    buff.append(dash);
    buff.append(font.getSize());
    return buff.toString();
  }

  /**
   * Encodes a colour as a hex string readable by Color.decode, two digits
   * per component.
   */

  private String encodeColor(Color color) {
    // Only red, green and blue are written, so alpha is dropped; Color(51, 102, 153) gives
    // "0x336699", which Color.decode reads back.
    StringBuffer buff = new StringBuffer("0x");
    buff.append(String.format("%02x", color.getRed()));
    buff.append(String.format("%02x", color.getGreen()));
    buff.append(String.format("%02x", color.getBlue()));
    return buff.toString();
  }

  /**
   * Each value is followed by a space, so {0, 22, 600, 450} gives "0 22 600 450 "; the whitespace
   * tokenizer in getWindowParams ignores the trailing space.
   */
  private String encodeBounds(int[] array) {
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < array.length; i++) {
      buff.append(array[i]);
      buff.append(" ");
    }
    return buff.toString();
  }
}
