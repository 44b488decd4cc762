/*
 * The main window: creates the configuration, the NNTP connection, the newsrc database and the
 * three group lists, shows the lists as tabs above a status line, and joins them through its menus.
 * Commands that talk to the server first check that a connection is open; every command's outcome
 * goes to the status line.
 */
package njn;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The main window of njn: the subscribed, all and new newsgroups as tabs, menus for the news
 * server and the groups, and a status line.
 */

public class JMainWindow extends JFrame implements ActionListener {
  //configuration settings
  ConfigurationManager cfg;
  //the connection to the news server
  NntpConnection nntp;
  //the database of newsgroups
  NewsManager news_db;
  //the SUBSCRIBED, ALL and NEW lists, in the order of their tabs
  JNewsgroupList lists[];
  JTabbedPane tabs;
  JLabel status;

  public JMainWindow() {
    cfg = new ConfigurationManager();
    nntp = new NntpConnection();
    news_db = new NewsManager(cfg, nntp);
    setBounds(cfg.main_window[0], cfg.main_window[1], cfg.main_window[2], cfg.main_window[3]);
    getContentPane().setBackground(cfg.main_background);
    tabs = new JTabbedPane(cfg.tab_position);
    tabs.setBackground(cfg.main_background);
    String titles[] = { "Subscribed", "All", "New" };
    MouseAdapter opener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) openGroup();
      }
    };
    lists = new JNewsgroupList[titles.length];
    for (int i = 0; i < titles.length; i++) {
      lists[i] = new JNewsgroupList(i, cfg, news_db);
      lists[i].addMouseListener(opener);
      tabs.addTab(titles[i], new JScrollPane(lists[i]));
    }
    tabs.setSelectedIndex(cfg.grouplist_view);
    status = new JLabel(" ");
    status.setFont(cfg.info_font);
    getContentPane().add("Center", tabs);
    getContentPane().add("South", status);
    buildMenus();
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
        System.exit(0);
      }
    });
    if (cfg.start_online) connect();
  }

  /**
   * Builds the File, Server and Groups menus. The Server menu lists every configured news server;
   * the first is the one used until another is picked.
   */
  private void buildMenus() {
    JMenuBar bar = new JMenuBar();
    JMenu file = (JMenu) addItem(bar, new JMenu("File"));
    addItem(file, new JMenuItem("Exit"));
    JMenu server = (JMenu) addItem(bar, new JMenu("Server"));
    ButtonGroup hosts = new ButtonGroup();
    for (int i = 0; i < cfg.news_servers.size(); i++) {
      String host = (String) cfg.news_servers.elementAt(i);
      hosts.add(addItem(server, new JRadioButtonMenuItem(host, i == 0)));
      if (i == 0) nntp.setNewsServer(host);
    }
    server.addSeparator();
    addItem(server, new JMenuItem("Connect"));
    addItem(server, new JMenuItem("Disconnect"));
    addItem(server, new JMenuItem("Download group list"));
    addItem(server, new JMenuItem("Refresh article counts"));
    addItem(server, new JMenuItem("Server help"));
    JMenu groups = (JMenu) addItem(bar, new JMenu("Groups"));
    addItem(groups, new JMenuItem("Open"));
    addItem(groups, new JMenuItem("Subscribe"));
    addItem(groups, new JMenuItem("Unsubscribe"));
    setJMenuBar(bar);
  }

  /**
   * Adds a menu or menu item in the menu font, with this window listening to it.
   */
  private JMenuItem addItem(Container menu, JMenuItem item) {
    item.setFont(cfg.menu_font);
    item.addActionListener(this);
    menu.add(item);
    return item;
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (e.getSource() instanceof JRadioButtonMenuItem) nntp.setNewsServer(command);
    else if (command.equals("Exit")) {
      exit();
      System.exit(0);
    }
    else if (command.equals("Connect")) connect();
    else if (command.equals("Subscribe")) subscribe(true);
    else if (command.equals("Unsubscribe")) subscribe(false);
    else if (command.equals("Open")) openGroup();
    else if (online()) {
      if (command.equals("Disconnect")) {
        nntp.disconnect();
        status.setText("Disconnected.");
      }
      else if (command.equals("Download group list")) downloadGroups();
      else if (command.equals("Refresh article counts")) refreshCounts();
      else if (command.equals("Server help")) help();
    }
  }

  /**
   * Says so in the status line when no connection is open.
   */
  boolean online() {
    if (!nntp.connected) status.setText("Not connected to a news server.");
    return nntp.connected;
  }

  /**
   * Connects, downloads the group list when there is no newsrc yet and refreshes the counts when
   * so configured; the server's greeting, or the failure, is shown.
   */
  void connect() {
    NntpReply reply = nntp.connect();
    if (nntp.connected && !news_db.db_exists) downloadGroups();
    if (nntp.connected && cfg.refresh_on_connect) refreshCounts();
    status.setText(reply.response_text);
  }

  void downloadGroups() {
    status.setText(news_db.buildNewsrc() + " newsgroups downloaded.");
    updateLists();
  }

  void refreshCounts() {
    news_db.refreshArticleCounts();
    updateLists();
    status.setText("Article counts refreshed.");
  }

  void updateLists() {
    for (int i = 0; i < lists.length; i++) lists[i].updateGroupList(i);
  }

  /**
   * Shows the server's help text.
   */
  void help() {
    NntpReply reply = nntp.askForHelp();
    status.setText(reply.response_text);
    if (!reply.isCode(NntpConnection.NNTP_HELP_TEXT)) return;
    Vector lines = nntp.loadGroupList(reply.data_contents);
    JTextArea text = new JTextArea(20, 60);
    for (int i = 0; i < lines.size(); i++) text.append(lines.elementAt(i) + "\n");
    JOptionPane.showMessageDialog(this, new JScrollPane(text), "Server help",
        JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Returns the selected group of the shown tab, or null, said in the status line, when none is.
   */
  NewsgroupEntry selectedGroup() {
    NewsgroupEntry group = lists[tabs.getSelectedIndex()].getSelectedGroup();
    if (group == null) status.setText("No newsgroup selected.");
    return group;
  }

  void subscribe(boolean subscribed) {
    NewsgroupEntry group = selectedGroup();
    if (group == null) return;
    news_db.setGroupType(group, subscribed);
    updateLists();
    status.setText(news_db.writeNewsrc());
  }

  void openGroup() {
    NewsgroupEntry group = selectedGroup();
    if (group != null && online()) new JGroupWindow(cfg, nntp, group.name).show();
  }

  /**
   * Writes newsrc, keeps the window's bounds in the configuration and saves it, and disconnects.
   */
  void exit() {
    news_db.writeNewsrc();
    Rectangle r = getBounds();
    cfg.main_window = new int[] { r.x, r.y, r.width, r.height };
    try {
      cfg.saveConfiguration();
    } catch (IOException e) {
      System.err.println(e);
    }
    if (nntp.connected) nntp.disconnect();
    dispose();
  }
}
