/*
 * Shows one article: a white header area with subject, author and date labels, a toolbar and a
 * separator, above a read-only text pane in a borderless scroll pane. The toolbar buttons are
 * built from the followup, reply, save, previous and next actions of the JGroupWindow passed in,
 * so that window must have those actions created before this panel is constructed. Callers fill
 * the view through setHeading and setMessage.
 */
package njn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * JMessageViewer is responsible for displaying the contents of a 
 * news article.  Note that this panel is valid only within the
 * context of a JGroupWindow.
 * 
 */

public class JMessageViewer extends JPanel {
  public static final int WRAP_NOTHING = 0;
  public static final int WRAP_LATEST = 1;
  public static final int WRAP_EVERYTHING = 2;
  
  JLabel subject;
  JLabel author;
  JLabel date;
  JPanel header_pane;
  JPanel message_pane;
  JSeparator rule;
  JToolBar toolbar;
  JTextPane document;
  JScrollPane viewer;
  JGroupWindow group_window;

  public JMessageViewer(JGroupWindow groupWin) {
    // Must be assigned before buildInterface, since buildToolBar reads the group window's actions.
    group_window = groupWin;
    buildInterface();
  }

  private void buildInterface() {
    subject = new JLabel();
    subject.setFont(new Font("SansSerif", Font.BOLD, 12));
    subject.setForeground(Color.black);
    author = new JLabel();
    author.setFont(new Font("SansSerif", Font.PLAIN, 10));
    author.setForeground(Color.black);
    date = new JLabel();
    date.setFont(new Font("SansSerif", Font.PLAIN, 10));
    date.setForeground(Color.black);
    // The toolbar is built before arrangeHeaders, which places it in the header grid.
    buildToolBar();
    rule = new JSeparator(SwingConstants.HORIZONTAL);
    rule.setForeground(Color.lightGray);
    document = new JTextPane();
    document.setBackground(Color.white);
    document.setEditable(false);
    header_pane = new JPanel(new GridBagLayout());
    header_pane.setBackground(Color.white);
    arrangeHeaders();
    viewer = new JScrollPane(document);
    viewer.setBorder(new EmptyBorder(0, 0, 0, 0));
    setLayout(new BorderLayout());
    add("North", header_pane);
    add("Center", viewer);
  }

  private void buildToolBar() {
    toolbar = new JToolBar();
    toolbar.setBackground(Color.white);
    toolbar.setFloatable(false);
    toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    JButton tb;
    // JToolBar.add(Action) returns the JButton it creates; the action's Name becomes the tooltip
    // and the button text is cleared, so the button carries no label. The same steps repeat for
    // each action.
    tb = toolbar.add(group_window.followup);
    tb.setToolTipText((String) group_window.followup.getValue("Name"));
    tb.setText("");
    tb = toolbar.add(group_window.reply);
    tb.setToolTipText((String) group_window.reply.getValue("Name"));
    tb.setText("");
    toolbar.addSeparator();
    tb = toolbar.add(group_window.save);
    tb.setToolTipText((String) group_window.save.getValue("Name"));
    tb.setText("");
    toolbar.addSeparator();
    tb = toolbar.add(group_window.previous);
    tb.setToolTipText((String) group_window.previous.getValue("Name"));
    tb.setText("");
    tb = toolbar.add(group_window.next);
    tb.setToolTipText((String) group_window.next.getValue("Name"));
    tb.setText("");
  }

  /**
   * One GridBagConstraints object is reused, so every field that differs is set again before each
   * add. Row 0 has the subject across columns 0-1 and the toolbar in column 2 spanning rows 0-1;
   * row 1 has author in column 0 and date in column 1; row 2 has the separator across all columns.
   */
  private void arrangeHeaders() {
    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(4, 6, 1, 6);
    gc.anchor = GridBagConstraints.WEST;
    //first row
    gc.weighty = 0;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 2;
    gc.gridheight = 1;
    // Only the subject has horizontal weight, so it takes any extra width.
    gc.weightx = 0.1;
    header_pane.add(subject, gc);
    gc.insets = new Insets(3, 1, 2, 20);
    gc.gridx = 2;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 2;
    gc.weightx = 0;
    header_pane.add(toolbar, gc);
    //second row
    gc.insets = new Insets(1, 20, 4, 8);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0;
    header_pane.add(author, gc);
    gc.gridx = 1;
    header_pane.add(date, gc);
    //third row
    gc.insets = new Insets(1, 1, 3, 1);
    gc.gridx = 0;
    gc.gridy = 2;
    // REMAINDER makes the rule span to the last column.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.gridheight = 1;
    header_pane.add(rule, gc);
  }

  private void addListeners() {
  }

  public void setHeading(String subj, String auth, String dat) {
    subject.setText(subj);
    author.setText(auth);
    date.setText(dat);
    // validate lays the panel out again, since new label text can change the labels' preferred
    // sizes.
    validate();
  }

  public void setMessage(String message) {
    document.setText(message);
    // Every call resets the pane to a plain 10-point Monospaced font, whatever text was set.
    document.setFont(new Font("Monospaced", Font.PLAIN, 10));
    validate();
  }

}
