/*
 * Table of newsgroups drawn from one of the NewsManager lists, chosen by SUBSCRIBED, ALL or NEW.
 * The chosen Vector is handed to a GroupTableModel by reference, so the table shows whatever that
 * list holds once fireTableDataChanged is called; updateGroupList and emptyGroupList swap the
 * model's data and fire that event. Fonts and the row margin come from the configuration.
 */
package njn;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table for viewing a list of newsgroups.
 * A single table can be configured to display a list of newsgroups to which the user
 * is subscribed, a list of all available groups, or a list of new newsgroups.
 * 
 */

public class JNewsgroupList extends JTable {
  public static final int SUBSCRIBED = 0;
  public static final int ALL = 1;
  public static final int NEW = 2;

  //configuration settings
  ConfigurationManager cfg;
  //the database of news articles
  NewsManager news_db;

  //db entries as shown in the table
  Vector grouplist;
  //column headers
  Vector headers;
  //table model to store and display the entries
  GroupTableModel table_model;

  /**
   * Construct a table to display a list of newsgroups
   */

  public JNewsgroupList(int type, 
      ConfigurationManager cfgManager, 
      NewsManager newsManager) {
    //initialise database info store
    cfg = cfgManager;
    news_db = newsManager;
    //set table header info
    headers = new Vector(2);
    headers.addElement("Newsgroup");
    headers.addElement("Unread");
    // An unknown type leaves grouplist null, which the model shows as an empty table.
    switch (type) {
    case JNewsgroupList.SUBSCRIBED:
      grouplist = news_db.getSubscribedGroups();
      break;
    case JNewsgroupList.ALL:
      grouplist = news_db.getAllGroups();
      break;
    case JNewsgroupList.NEW:
      grouplist = news_db.getNewGroups();
      break;
    default:
      break;
    }
    table_model = new GroupTableModel(grouplist, headers);

    //***set table display parameters
    setModel(table_model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setFont(cfg.list_font);
    getTableHeader().setFont(cfg.controls_font);
    //hide the horizontal lines between rows
    setShowHorizontalLines(false);
    //resize the subsequent columns when a column is resized
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    setRowMargin(cfg.listrow_margin);
    //set column 2's max width to header string length * 2 (space saver)
    int mwidth = getFontMetrics(cfg.controls_font).stringWidth("Unread") * 2;
    // getColumn finds the column by identifier, which here is the header string, so this must
    // match the text added to headers above.
    getColumn("Unread").setMaxWidth(mwidth);
  }

  /**
   * Updates the displayed list of groups from the database when changed.
   */

  public void updateGroupList(int type) {
    switch (type) {
    case JNewsgroupList.SUBSCRIBED:
      grouplist = news_db.getSubscribedGroups();
      break;
    case JNewsgroupList.ALL:
      grouplist = news_db.getAllGroups();
      break;
    case JNewsgroupList.NEW:
      grouplist = news_db.getNewGroups();
      break;
    default:
      break;
    }
    // With an unknown type grouplist keeps its previous value, and the event still fires.
    table_model.data = grouplist;
    table_model.fireTableDataChanged();
  }

  /**
   * Removes any display of previously listed groups.
   */
  public void emptyGroupList() {
    grouplist = null;
    table_model.data = grouplist;
    table_model.fireTableDataChanged();
  }

  /**
   * Returns the selected newsgroup.
   */

  public NewsgroupEntry getSelectedGroup() {
    // getSelectedRow returns -1 when nothing is selected, which getEntry turns into null.
    return (NewsgroupEntry) table_model.getEntry(getSelectedRow());
  }

}
