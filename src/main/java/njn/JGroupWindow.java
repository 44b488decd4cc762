/*
 * The window of one newsgroup: its articles, from the server's overview lines, in a table above a
 * JMessageViewer that shows the selected article, and a status line. The actions are created
 * before the viewer, whose toolbar buttons they become; they open the compose window, save the
 * shown article and move the selection. The shown article is kept as its lines, headers first.
 */
package njn;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A window listing the articles of a newsgroup and showing the selected one.
 */

public class JGroupWindow extends JFrame implements ListSelectionListener {
  ConfigurationManager cfg;
  NntpConnection nntp;
  String group_name;

  //the viewer's toolbar actions
  Action followup;
  Action reply;
  Action save;
  Action previous;
  Action next;

  //one row of overview fields per article: number, subject, from, date, ...
  GroupTableModel articles;
  JTable article_list;
  JMessageViewer viewer;
  JLabel status;

  //the lines of the shown article, and the index of the blank line that ends its headers
  Vector article = new Vector();
  int blank_line = -1;

  public JGroupWindow(ConfigurationManager cfgManager, NntpConnection nntpConnect, String name) {
    cfg = cfgManager;
    nntp = nntpConnect;
    group_name = name;
    setTitle(name);
    setBounds(cfg.group_window[0], cfg.group_window[1], cfg.group_window[2], cfg.group_window[3]);
    buildActions();
    Vector headers = new Vector();
    headers.addElement("Number");
    headers.addElement("Subject");
    headers.addElement("From");
    headers.addElement("Date");
    articles = new GroupTableModel(new Vector(), headers);
    status = new JLabel(" ");
    status.setFont(cfg.info_font);
    loadArticles();
    article_list = new JTable(articles);
    article_list.setFont(cfg.subject_font);
    article_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    article_list.getSelectionModel().addListSelectionListener(this);
    article_list.setPreferredScrollableViewportSize(new Dimension(cfg.group_window[2],
        cfg.articlelist_rows * article_list.getRowHeight()));
    viewer = new JMessageViewer(this);
    getContentPane().add("North", new JScrollPane(article_list));
    getContentPane().add("Center", viewer);
    getContentPane().add("South", status);
  }

  /**
   * Each action carries its name, the toolbar button's tooltip, and its icon.
   */
  private void buildActions() {
    followup = new AbstractAction("Follow-up", new ImageIcon("icons/followup.gif")) {
      public void actionPerformed(ActionEvent e) {
        compose(false);
      }
    };
    reply = new AbstractAction("Reply by mail", new ImageIcon("icons/reply.gif")) {
      public void actionPerformed(ActionEvent e) {
        compose(true);
      }
    };
    save = new AbstractAction("Save", new ImageIcon("icons/save.gif")) {
      public void actionPerformed(ActionEvent e) {
        saveArticle();
      }
    };
    previous = new AbstractAction("Previous", new ImageIcon("icons/previous.gif")) {
      public void actionPerformed(ActionEvent e) {
        move(-1);
      }
    };
    next = new AbstractAction("Next", new ImageIcon("icons/next.gif")) {
      public void actionPerformed(ActionEvent e) {
        move(1);
      }
    };
  }

  /**
   * Splits each overview line at its tabs into a table row; a line with fewer than four fields is
   * a reply such as "411 No such group", and is shown instead.
   */
  private void loadArticles() {
    Vector lines = nntp.getNews(group_name);
    for (int i = 0; i < lines.size(); i++) {
      StringTokenizer st = new StringTokenizer((String) lines.elementAt(i), "\t");
      if (st.countTokens() < 4) status.setText((String) lines.elementAt(i));
      else {
        Vector row = new Vector();
        while (st.hasMoreTokens()) row.addElement(st.nextToken());
        articles.data.addElement(row);
      }
    }
  }

  /**
   * Fetches and shows the selected article.
   */
  public void valueChanged(ListSelectionEvent e) {
    Vector row = articles.getEntry(article_list.getSelectedRow());
    if (e.getValueIsAdjusting() || row == null) return;
    // Article numbers belong to the group last selected on the server, which may be another's.
    nntp.getGroup(group_name);
    NntpReply reply = nntp.getArticle((String) row.elementAt(0));
    status.setText(reply.response_text);
    if (!reply.isCode(NntpConnection.NNTP_ARTICLE_FOLLOWS)) return;
    article = nntp.loadGroupList(reply.data_contents);
    blank_line = article.indexOf("");
    viewer.setHeading(getHeader("Subject"), getHeader("From"), getHeader("Date"));
    viewer.setMessage(getBody(""));
  }

  /**
   * Returns the value of the shown article's header, or "" when it has none.
   */
  String getHeader(String name) {
    for (int i = 0; i < blank_line; i++) {
      String line = (String) article.elementAt(i);
      if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1))
        return line.substring(name.length() + 1).trim();
    }
    return "";
  }

  /**
   * Returns the shown article's body, each line begun with prefix.
   */
  String getBody(String prefix) {
    StringBuffer body = new StringBuffer();
    for (int i = blank_line + 1; i < article.size(); i++)
      body.append(prefix).append(article.elementAt(i)).append("\n");
    return body.toString();
  }

  void compose(boolean by_mail) {
    if (article.isEmpty()) status.setText("No article selected.");
    else new JComposeWindow(this, by_mail).show();
  }

  void move(int step) {
    int row = article_list.getSelectedRow() + step;
    if (row >= 0 && row < articles.getRowCount()) {
      article_list.setRowSelectionInterval(row, row);
      article_list.scrollRectToVisible(article_list.getCellRect(row, 0, true));
    }
  }

  /**
   * Writes the shown article, headers and body, to a file picked in a file dialog.
   */
  void saveArticle() {
    JFileChooser chooser = new JFileChooser();
    if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
    try {
      PrintWriter out = new PrintWriter(new FileWriter(chooser.getSelectedFile()));
      for (int i = 0; i < article.size(); i++) out.println(article.elementAt(i));
      out.close();
      status.setText("Article saved to " + chooser.getSelectedFile() + ".");
    } catch (IOException e) {
      status.setText("Could not save the article: " + e.getMessage());
    }
  }
}
