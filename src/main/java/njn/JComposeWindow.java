/*
 * Writes a follow-up to the group, or a reply by mail to the author, of the article shown in a
 * JGroupWindow: header fields and a text area filled from that article, with Send and Cancel.
 * A follow-up is posted through the group window's NntpConnection; a reply goes by SMTP to port
 * 25 of the configured mail server. On success the window closes and the group window's status
 * line shows the server's reply; otherwise the reply is shown here and the window stays open.
 */
package njn;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A window for composing a follow-up or a reply by mail.
 */

public class JComposeWindow extends JFrame implements ActionListener {
  public static final int SMTP_PORT = 25;

  JGroupWindow group_window;
  ConfigurationManager cfg;
  //true for a reply by mail, false for a follow-up
  boolean by_mail;
  //header labels, such as "Subject: ", beside their fields, in the order they are sent
  JPanel header_labels;
  JPanel header_fields;
  JTextArea text;
  JLabel status;

  public JComposeWindow(JGroupWindow groupWin, boolean mail) {
    group_window = groupWin;
    cfg = groupWin.cfg;
    by_mail = mail;
    String subject = groupWin.getHeader("Subject");
    if (!subject.regionMatches(true, 0, "Re:", 0, 3)) subject = "Re: " + subject;
    setTitle(subject);
    setBounds(cfg.compose_window[0], cfg.compose_window[1], cfg.compose_window[2],
        cfg.compose_window[3]);
    header_labels = new JPanel(new GridLayout(0, 1));
    header_fields = new JPanel(new GridLayout(0, 1));
    addField("From", cfg.user + " <" + cfg.email + ">");
    if (by_mail) {
      String from = groupWin.getHeader("From");
      int lt = from.indexOf('<');
      addField("To", lt < 0 ? new StringTokenizer(from).nextToken()
          : from.substring(lt + 1, from.indexOf('>', lt)));
    } else addField("Newsgroups", groupWin.group_name);
    addField("Subject", subject);
    if (!by_mail) addField("References",
        (groupWin.getHeader("References") + " " + groupWin.getHeader("Message-ID")).trim());
    text = new JTextArea(groupWin.getBody("> "));
    text.setFont(cfg.compose_font);
    if (cfg.signature.length() > 0) text.append("\n" + cfg.signature + "\n");
    JPanel headers = new JPanel(new BorderLayout());
    headers.add("West", header_labels);
    headers.add("Center", header_fields);
    JPanel buttons = new JPanel();
    JButton send = new JButton("Send");
    send.addActionListener(this);
    buttons.add(send);
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(this);
    buttons.add(cancel);
    status = new JLabel(" ");
    status.setFont(cfg.info_font);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add("Center", status);
    bottom.add("East", buttons);
    getContentPane().add("North", headers);
    getContentPane().add("Center", new JScrollPane(text));
    getContentPane().add("South", bottom);
  }

  private void addField(String name, String value) {
    header_labels.add(new JLabel(name + ": "));
    header_fields.add(new JTextField(value));
  }

  String getField(int i) {
    return ((JTextField) header_fields.getComponent(i)).getText();
  }

  /**
   * Send posts or mails the header lines, a blank line and the text; Cancel closes the window.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("Cancel")) {
      dispose();
      return;
    }
    StringBuffer message = new StringBuffer();
    for (int i = 0; i < header_fields.getComponentCount(); i++)
      message.append(((JLabel) header_labels.getComponent(i)).getText() + getField(i) + "\n");
    message.append("\n").append(text.getText());
    String response;
    if (by_mail) response = mail(getField(1), message.toString());
    else response = group_window.nntp.postArticle(message.toString());
    if (NntpReply.compareCode(response, by_mail ? 250 : NntpConnection.NNTP_ARTICLE_POSTED)) {
      group_window.status.setText(response);
      dispose();
    } else status.setText(response);
  }

  /**
   * Hands a message to the SMTP server on port 25 of cfg.mail_server: HELO, MAIL FROM, RCPT TO,
   * DATA, the message, QUIT.
   * @return String the reply to the message (250 when accepted), or to the command refused
   */
  String mail(String to, String message) {
    try {
      Socket sock = new Socket(cfg.mail_server, SMTP_PORT);
      BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
      // SMTP ends every line with CR LF.
      PrintWriter out = new PrintWriter(sock.getOutputStream(), true) {
        public void println() {
          print("\r\n");
          flush();
        }
      };
      String commands[] = { "HELO " + InetAddress.getLocalHost().getHostName(),
          "MAIL FROM:<" + cfg.email + ">", "RCPT TO:<" + to + ">", "DATA",
          NntpConnection.NNTP_END_OF_TEXT };
      String response = in.readLine();
      for (int i = 0; i < commands.length && NntpReply.parseCode(response) < 400; i++) {
        if (commands[i].equals(NntpConnection.NNTP_END_OF_TEXT))
          group_window.nntp.sendText(out, message);
        out.println(commands[i]);
        response = in.readLine();
      }
      out.println("QUIT");
      sock.close();
      return response;
    } catch (IOException e) {
      return "Could not send mail: " + e;
    }
  }
}
