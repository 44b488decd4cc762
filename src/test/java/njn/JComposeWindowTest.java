/*
 * Drives JComposeWindow through its Send button against the local news server and an SMTP server
 * on the local host. A follow-up must close the window, leave the server's 240 line in the group
 * window, and come back from the group with the original's Message-ID in References. A refused
 * post or an unreachable mail host must keep the window open, with the reason in its own status
 * line. A reply must reach GreenMail with To, From and Subject taken from the shown article.
 */
package njn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import jakarta.mail.internet.MimeMessage;
import javax.swing.JTextField;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Follow-ups posted to INN's local.test, replies mailed to GreenMail on port 25. */
public class JComposeWindowTest extends WindowTestCase {

  /** Shows article 1 of local.test in a group window opened as the main window does. */
  JGroupWindow showFirstArticle(String... settings) throws Exception {
    start(settings);
    menu("Connect");
    JGroupWindow group = new JGroupWindow(win.cfg, win.nntp, "local.test");
    // Selecting row 0 fires valueChanged, which fetches the article, so getHeader, getBody and
    // compose all work on it afterwards.
    group.article_list.setRowSelectionInterval(0, 0);
    return group;
  }

  JComposeWindow compose(JGroupWindow group, boolean by_mail) throws Exception {
    (by_mail ? group.reply : group.followup).actionPerformed(null);
    return showing(JComposeWindow.class);
  }

  static void send(JComposeWindow compose) {
    // Only the action command is read: anything but "Cancel" sends, so the source and id here are
    // arbitrary.
    compose.actionPerformed(new ActionEvent(compose, 0, "Send"));
  }

  @Test
  public void followUpIsPostedWithItsReferences() throws Exception {
    JGroupWindow group = showFirstArticle("Personal.Name=Njn Tester", "Personal.Signature=-- sig");
    String id = group.getHeader("Message-ID");
    JComposeWindow compose = compose(group, false);
    // Field indexes follow the addField order, which for a follow-up is From, Newsgroups, Subject,
    // References; article 1 has no References, so the trimmed join leaves only its Message-ID.
    assertEquals("Njn Tester <user@example.org>", compose.getField(0));
    assertEquals("local.test", compose.getField(1));
    assertEquals("Re: Test article 1", compose.getField(2));
    assertEquals(id, compose.getField(3));
    // The constructor appends "\n" + signature + "\n" after the quoted body, which gives the blank
    // line before the signature.
    assertEquals("> Body of test article 1.\n\n-- sig\n", compose.text.getText());
    // A body line starting with a dot is added so the last check below can confirm it arrives
    // exactly as written.
    compose.text.append(".dot\n");
    send(compose);
    assertFalse(compose.isDisplayable());
    assertTrue(group.status.getText().startsWith("240 "));

    // A fresh group window reloads the overview, so the new follow-up is its last row.
    group = new JGroupWindow(win.cfg, win.nntp, "local.test");
    int last = group.article_list.getRowCount() - 1;
    group.article_list.setRowSelectionInterval(last, last);
    assertEquals("Re: Test article 1", group.getHeader("Subject"));
    assertEquals(id, group.getHeader("References"));
    assertTrue(group.getBody("").endsWith("\n.dot\n"));
    compose = compose(group, false);
    assertEquals("Re: Test article 1", compose.getField(2));
    // A follow-up to the follow-up chains References: the old References, a space, then that
    // article's own Message-ID.
    assertEquals(id + " " + group.getHeader("Message-ID"), compose.getField(3));
  }

  @Test
  public void refusedFollowUpStaysOpenWithTheServersLine() throws Exception {
    JGroupWindow group = showFirstArticle();
    JComposeWindow compose = compose(group, false);
    ((JTextField) compose.header_fields.getComponent(0)).setText("x@localhost");
    send(compose);
    assertTrue(compose.isDisplayable());
    assertTrue(compose.status.getText().startsWith("441 "));
  }

  @Test
  public void replyIsMailedToTheAuthor() throws Exception {
    GreenMail mail = new GreenMail(new ServerSetup(JComposeWindow.SMTP_PORT, "127.0.0.1", "smtp"));
    mail.start();
    try {
      JGroupWindow group = showFirstArticle("Personal.Name=Njn Tester");
      JComposeWindow compose = compose(group, true);
      // For a reply, field 1 is To, cut from between the angle brackets of the article's From.
      assertEquals("tester@example.org", compose.getField(1));
      send(compose);
      // The status text is the failure message, so a refused mail shows the SMTP reply.
      assertFalse(compose.status.getText(), compose.isDisplayable());
      assertTrue(group.status.getText().startsWith("250 "));
      MimeMessage message = mail.getReceivedMessages()[0];
      assertEquals("tester@example.org", message.getHeader("To", null));
      assertEquals("Njn Tester <user@example.org>", message.getHeader("From", null));
      assertEquals("Re: Test article 1", message.getSubject());
      assertTrue(((String) message.getContent()).startsWith("> Body of test article 1."));
    } finally {
      mail.stop();
    }
  }

  @Test
  public void failedMailStaysOpenAndSaysWhy() throws Exception {
    // The setting names a host under the reserved .invalid domain, which never resolves, so the
    // socket cannot open and mail() returns its own text instead of an SMTP reply.
    JGroupWindow group = showFirstArticle("Network.Smtp=nohost.invalid");
    JComposeWindow compose = compose(group, true);
    send(compose);
    assertTrue(compose.isDisplayable());
    assertTrue(compose.status.getText().startsWith("Could not send mail: "));
  }
}
