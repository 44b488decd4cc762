/*
 * Starts JMainWindow with given settings against the local news server and checks what the
 * constructor takes from the configuration and what exit writes back. Other cases cover picking
 * and connecting to servers, the connection check on server commands, and how the group list
 * download and newsrc fill the Subscribed, All and New tabs. Article counts, the server help
 * dialog and a connection the server has closed are also checked.
 */
package njn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The main window against INN: start, settings, servers, group lists, counts, help and exit. */
public class JMainWindowTest extends WindowTestCase {

  @Test
  public void startTakesItsLookFromTheConfigurationAndConnects() throws Exception {
    // ShowGroups=all is expected to select tab index 1, the All tab.
    start("Window.Main=5 10 400 300", "Misc.TabPosition=Top", "Misc.ShowGroups=all",
        "Fonts.Info=Serif-BOLD-14", "Network.StartOnline=true");
    assertEquals(new Rectangle(5, 10, 400, 300), win.getBounds());
    assertEquals("Subscribed", win.tabs.getTitleAt(0));
    assertEquals("All", win.tabs.getTitleAt(1));
    assertEquals("New", win.tabs.getTitleAt(2));
    assertEquals(JTabbedPane.TOP, win.tabs.getTabPlacement());
    assertEquals(1, win.tabs.getSelectedIndex());
    assertEquals(new Font("Serif", Font.BOLD, 14), win.status.getFont());
    assertTrue(win.nntp.connected);
    assertTrue(win.status.getText().startsWith("200 "));
  }

  @Test
  public void missingSettingsGiveDefaultsAndExitSavesThem() throws Exception {
    // Built directly rather than through start, with no settings given, so the values checked next
    // are the defaults.
    win = new JMainWindow();
    assertEquals(new Rectangle(0, 22, 600, 450), win.getBounds());
    assertEquals(JTabbedPane.BOTTOM, win.tabs.getTabPlacement());
    assertEquals(0, win.tabs.getSelectedIndex());
    win.setBounds(7, 8, 500, 400);
    win.cfg.controls_font = new Font("Serif", Font.BOLD, 14);
    win.cfg.start_online = true;
    win.cfg.refresh_on_connect = true;
    win.cfg.tab_position = JTabbedPane.LEFT;
    win.cfg.listrow_margin = 5;
    // exit replaces cfg.main_window with the current bounds before saving, so the file holds 7 8
    // 500 400, and the other fields set here must survive a reload into a new
    // ConfigurationManager.
    win.exit();
    assertTrue(read("njn.cfg").contains("Window.Main=7 8 500 400"));
    ConfigurationManager saved = new ConfigurationManager();
    assertEquals(new Font("Serif", Font.BOLD, 14), saved.controls_font);
    assertTrue(saved.start_online && saved.refresh_on_connect);
    assertEquals(JTabbedPane.LEFT, saved.tab_position);
    assertEquals(5, saved.listrow_margin);
  }

  @Test
  public void exitWritesNewsrcAndDisconnects() throws Exception {
    start("Network.StartOnline=true");
    win.exit();
    // With no newsrc, connecting downloads the group list; local.test is then written
    // unsubscribed, marked with '!'.
    assertTrue(read("newsrc").contains("local.test!"));
    assertFalse(win.nntp.connected);
  }

  @Test
  public void everyServerCanBePickedAndFailuresAreShown() throws Exception {
    // The first listed server is the one set while the menus are built, so the first Connect
    // fails; picking the localhost radio item makes it the server.
    start("Network.Nntp=nohost.invalid, localhost");
    menu("Connect");
    assertEquals("Could not establish connection.", win.status.getText());
    menu("localhost");
    menu("Connect");
    assertTrue(win.nntp.connected);
  }

  @Test
  public void connectWithoutServerSaysSo() throws Exception {
    // With the server setting empty, Connect must report that no server is set.
    start("Network.Nntp=");
    menu("Connect");
    assertEquals("News server has not been set.", win.status.getText());
  }

  @Test
  public void commandsNeedAConnection() throws Exception {
    start();
    // Download group list falls under online(), so nothing runs and no newsrc is written while
    // offline.
    menu("Download group list");
    assertEquals("Not connected to a news server.", win.status.getText());
    assertFalse(new File("newsrc").exists());
  }

  @Test
  public void connectDownloadsGroupsWhenThereIsNoNewsrc() throws Exception {
    start();
    menu("Connect");
    // No newsrc exists, so connect downloads the groups before it shows the greeting, which is why
    // the status still begins with 200.
    assertTrue(win.news_db.getAllGroups().contains(new NewsgroupEntry("local.test")));
    assertEquals(win.news_db.getAllGroups().size(), win.lists[JNewsgroupList.ALL].getRowCount());
    assertTrue(win.status.getText().startsWith("200 "));
  }

  @Test
  public void groupListFillsAllAndNewWithGroupsNotSeenBefore() throws Exception {
    // A newsrc naming only local.general means the first connect skips the download, so All holds
    // one group. After the download, groups not already in newsrc go to New, and the newsrc on
    // disk lists them.
    Files.write(Paths.get("newsrc"), Arrays.asList("local.general!"));
    start("Network.StartOnline=true");
    assertEquals(1, win.lists[JNewsgroupList.ALL].getRowCount());
    menu("Download group list");
    assertTrue(win.news_db.getAllGroups().contains(new NewsgroupEntry("local.test")));
    assertTrue(win.news_db.getNewGroups().contains(new NewsgroupEntry("local.test")));
    assertFalse(win.news_db.getNewGroups().contains(new NewsgroupEntry("local.general")));
    assertTrue(win.lists[JNewsgroupList.NEW].getRowCount() > 0);
    assertTrue(read("newsrc").contains("local.test!"));
  }

  @Test
  public void groupListIsShownWhenNewsrcCannotBeWritten() throws Exception {
    // A directory named newsrc cannot be written as a file, yet the downloaded groups must still
    // be listed.
    new File("newsrc").mkdir();
    start("Network.StartOnline=true");
    assertTrue(win.news_db.getAllGroups().contains(new NewsgroupEntry("local.test")));
  }

  @Test
  public void subscribeAndUnsubscribeMoveTheSelectedGroup() throws Exception {
    start("Network.StartOnline=true");
    win.tabs.setSelectedIndex(JNewsgroupList.ALL);
    JNewsgroupList all = win.lists[JNewsgroupList.ALL];
    // Subscribing twice must not duplicate the group in Subscribed. The row is looked up each time
    // because updateLists rebuilds every list after each subscribe.
    for (int i = 0; i < 2; i++) {
      int row = win.news_db.getAllGroups().indexOf(new NewsgroupEntry("local.test"));
      all.setRowSelectionInterval(row, row);
      menu("Subscribe");
    }
    assertEquals(1, win.lists[JNewsgroupList.SUBSCRIBED].getRowCount());
    // The status line shows what writeNewsrc returned.
    assertEquals("News database successfully updated.", win.status.getText());
    assertTrue(read("newsrc").contains("local.test:"));
    win.tabs.setSelectedIndex(JNewsgroupList.SUBSCRIBED);
    win.lists[JNewsgroupList.SUBSCRIBED].setRowSelectionInterval(0, 0);
    menu("Unsubscribe");
    assertEquals(0, win.lists[JNewsgroupList.SUBSCRIBED].getRowCount());
    assertTrue(read("newsrc").contains("local.test!"));
  }

  @Test
  public void countsComeFromGroupReplies() throws Exception {
    Files.write(Paths.get("newsrc"), Arrays.asList("local.test:", "local.general:"));
    start("Network.StartOnline=true");
    JNewsgroupList subscribed = win.lists[JNewsgroupList.SUBSCRIBED];
    // Before any refresh the count column shows "-"; after it local.test has at least its three
    // seeded articles, and local.general, expected to be empty, shows 0.
    assertEquals("-", subscribed.getValueAt(0, 1));
    menu("Refresh article counts");
    assertTrue(Integer.parseInt((String) subscribed.getValueAt(0, 1)) >= 3);
    assertEquals("0", subscribed.getValueAt(1, 1));
  }

  @Test
  public void connectRefreshesCountsWhenConfigured() throws Exception {
    Files.write(Paths.get("newsrc"), Arrays.asList("local.test:"));
    start("Network.StartOnline=true", "Network.RefreshOnConnect=true");
    assertTrue(Integer.parseInt((String) win.lists[0].getValueAt(0, 1)) >= 3);
  }

  @Test
  public void serverHelpShowsTheServersText() throws Exception {
    start("Network.StartOnline=true");
    // help() opens a modal dialog, so it runs later on the event thread while this thread waits
    // for the dialog to show.
    SwingUtilities.invokeLater(() -> menu("Server help"));
    JDialog dialog = showing(JDialog.class);
    // The help text sits in a JTextArea nested inside the option pane's components, so it is found
    // by a recursive search.
    assertTrue(findText(dialog).getText().contains("XOVER"));
    dialog.dispose();
  }

  @Test
  public void aConnectionTheServerClosedIsReportedLost() throws Exception {
    start("Network.StartOnline=true");
    // QUIT is sent past NntpConnection, so nntp.connected stays true and online() passes, but the
    // server has closed the link and the next command gets a 599 line.
    win.nntp.nntp_socket.transmit("QUIT");
    menu("Server help");
    assertTrue(win.status.getText().startsWith("599 "));
  }

  /**
   * Returns the first JTextArea in a depth-first walk of the component tree, or null when there is
   * none.
   */
  static JTextArea findText(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JTextArea) return (JTextArea) child;
      if (child instanceof Container) {
        JTextArea found = findText((Container) child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
