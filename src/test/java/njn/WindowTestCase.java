package njn;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;

/**
 * Runs each test in target/run with its own njn.cfg and no newsrc, against INN on localhost, and
 * closes what it opened.
 */
public abstract class WindowTestCase {
  JMainWindow win;

  @Before
  public void clean() {
    new File("newsrc").delete();
    new File("njn.cfg").delete();
  }

  @After
  public void close() {
    if (win != null && win.nntp.connected) win.nntp.disconnect();
    for (Frame f : Frame.getFrames()) f.dispose();
  }

  static String read(String file) throws IOException {
    return new String(Files.readAllBytes(Paths.get(file)));
  }

  /** Starts the main window with njn.cfg holding these settings beside the local servers. */
  JMainWindow start(String... settings) throws IOException {
    List<String> lines = new ArrayList<String>(Arrays.asList("Network.Nntp=localhost",
        "Network.Smtp=localhost", "Personal.Email=user@example.org"));
    lines.addAll(Arrays.asList(settings));
    Files.write(Paths.get("njn.cfg"), lines);
    win = new JMainWindow();
    return win;
  }

  /** Clicks the main window's menu item with this text. */
  void menu(String text) {
    for (int m = 0; m < win.getJMenuBar().getMenuCount(); m++) {
      JMenu menu = win.getJMenuBar().getMenu(m);
      for (int i = 0; i < menu.getItemCount(); i++) {
        JMenuItem item = menu.getItem(i);
        if (item != null && item.getText().equals(text)) {
          item.doClick();
          return;
        }
      }
    }
    throw new AssertionError("no menu item " + text);
  }

  /** Waits up to ten seconds for a showing window of this type. */
  static <T> T showing(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }
}
