/*
 * Opens local.test the way a user does, by selecting it in the main window's All tab and choosing
 * Open. Then checks the article table built from overview lines, the viewer filled on selection,
 * the Next and Previous actions, and saving through the file dialog. A group the server lacks must
 * give an empty table with its 411 reply in the status line.
 */
package njn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Reading, moving through and saving articles in a group window on INN's seeded local.test. */
public class JGroupWindowTest extends WindowTestCase {

  /** Opens local.test from the main window's All list, as a user does. */
  JGroupWindow openTestGroup() throws Exception {
    // Starting online is needed because openGroup checks the connection; five list rows are
    // checked as the viewport height in the first test.
    start("Network.StartOnline=true", "Misc.ArticleListRows=5");
    win.tabs.setSelectedIndex(JNewsgroupList.ALL);
    // The row in the All list is taken to match the group's position in getAllGroups.
    int row = win.news_db.getAllGroups().indexOf(new NewsgroupEntry("local.test"));
    win.lists[JNewsgroupList.ALL].setRowSelectionInterval(row, row);
    menu("Open");
    return showing(JGroupWindow.class);
  }

  @Test
  public void openingAGroupListsItsArticles() throws Exception {
    JGroupWindow group = openTestGroup();
    assertEquals("local.test", group.getTitle());
    assertTrue(group.article_list.getRowCount() >= 3);
    // Columns follow the overview fields in order, number, subject, from; column 3 is titled from
    // the header vector.
    assertEquals("1", group.article_list.getValueAt(0, 0));
    assertEquals("Test article 1", group.article_list.getValueAt(0, 1));
    assertEquals("Tester <tester@example.org>", group.article_list.getValueAt(0, 2));
    assertEquals("Date", group.article_list.getColumnName(3));
    assertEquals(5 * group.article_list.getRowHeight(),
        group.article_list.getPreferredScrollableViewportSize().height);
  }

  @Test
  public void aGroupTheServerLacksShowsItsReply() throws Exception {
    start("Network.StartOnline=true");
    // Built directly, with no selection in the main window; the server's reply has fewer than four
    // tab-separated fields, so loadArticles shows it instead of adding a row.
    JGroupWindow group = new JGroupWindow(win.cfg, win.nntp, "no.such.group");
    assertEquals(0, group.article_list.getRowCount());
    assertTrue(group.status.getText().startsWith("411 "));
  }

  @Test
  public void selectingAnArticleShowsIt() throws Exception {
    JGroupWindow group = openTestGroup();
    group.article_list.setRowSelectionInterval(0, 0);
    assertEquals("Test article 1", group.viewer.subject.getText());
    assertEquals("Tester <tester@example.org>", group.viewer.author.getText());
    // Checked only loosely, as the date's format is the server's.
    assertTrue(group.viewer.date.getText().contains("2"));
    assertEquals("Body of test article 1.\n", group.viewer.document.getText());
  }

  @Test
  public void nextAndPreviousMoveThroughTheArticles() throws Exception {
    JGroupWindow group = openTestGroup();
    // With nothing selected getSelectedRow is -1, so the first Next selects row 0 (-1 + 1),
    // article 1.
    group.next.actionPerformed(null);
    assertEquals("Test article 1", group.viewer.subject.getText());
    group.next.actionPerformed(null);
    assertEquals("Test article 2", group.viewer.subject.getText());
    group.previous.actionPerformed(null);
    // The second Previous would go to row -1, which move ignores, so row 0 stays selected.
    group.previous.actionPerformed(null);
    assertEquals(0, group.article_list.getSelectedRow());
    assertEquals("Test article 1", group.viewer.subject.getText());
  }

  @Test
  public void saveWritesTheShownArticleToThePickedFile() throws Exception {
    JGroupWindow group = openTestGroup();
    group.article_list.setRowSelectionInterval(1, 1);
    File file = new File("saved.txt");
    file.delete();
    // showSaveDialog is modal, so the action runs later on the event thread while this thread
    // finds the dialog and approves a file.
    SwingUtilities.invokeLater(() -> group.save.actionPerformed(null));
    JDialog dialog = showing(JDialog.class);
    // Takes the chooser as the dialog's first content component.
    JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(file.getAbsoluteFile());
      chooser.approveSelection();
    });
    // The file is written on the event thread after the dialog closes; this waits up to about ten
    // seconds (100 × 100 ms) for the status line to report it.
    for (int i = 0; i < 100 && !group.status.getText().startsWith("Article saved"); i++)
      Thread.sleep(100);
    String saved = read("saved.txt");
    assertTrue(saved.contains("Subject: Test article 2\n"));
    // Every stored line is written with println, so the empty line that ends the headers appears
    // between the last header and the body.
    assertTrue(saved.endsWith("\n\nBody of test article 2.\n"));
  }
}
