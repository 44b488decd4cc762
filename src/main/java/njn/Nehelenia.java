/*
 * Program entry: opens the main window titled "njn" with its icon.
 */
package njn;

public class Nehelenia {
  public static void main(String[] args) {
    JMainWindow win = new JMainWindow();
    win.setTitle("njn");
    win.setIconImage(win.getToolkit().getImage("icons/njn.gif"));
    win.show();
  }
}
