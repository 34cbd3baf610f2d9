/*
 * Checks the spider window end to end. Each test starts the program through its main entry and
 * picks out the frame that appeared. It then either paints that frame into an offscreen image or
 * captures it from the screen. Spiders are found as flood-filled patches of the spider colours, so
 * the assertions compare patch bounds, not pixels. The box field is set by start and disposed
 * after every test, and one test reaches the private scene list by reflection.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.LockSupport;
import org.junit.After;
import org.junit.Test;

/** The program's jobs, started as SpiderStart.main starts them; needs a display (xvfb-run -a). */
public class SpiderBoxTest {

  /**
   * Any pixel in another colour, such as the yellow background, ends a patch.
   */
  private static final List<Color> SPIDER_COLORS = Arrays.asList(Color.green, Color.red,
      Color.magenta, Color.pink, Color.cyan, Color.orange, Color.white);

  private SpiderBox box;

  private void start() {
    // Frames open before the call are remembered, so the frame left over after the comparison is
    // taken as the box.
    List<Frame> before = Arrays.asList(Frame.getFrames());
    SpiderStart.main(new String[0]);
    for (Frame f : Frame.getFrames())
      if (!before.contains(f)) box = (SpiderBox) f;
  }

  @After
  public void close() {
    // Tests that fail before start leave box null.
    if (box != null) box.dispose();
  }

  private BufferedImage painted() {
    BufferedImage img = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    // Paint gets the whole window as its clip, the area spiders are kept inside, as
    // malenKeepsASpiderInsideTheClip shows.
    g.setClip(0, 0, img.getWidth(), img.getHeight());
    // A new image is black and paint is called directly, so the background is filled first to
    // match the window.
    g.setColor(box.getBackground());
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    box.paint(g);
    return img;
  }

  /** Bounds of each patch of spider colour big enough to be a spider's body. */
  private static List<Rectangle> spiders(BufferedImage img) {
    int w = img.getWidth(), h = img.getHeight();
    // Marks pixels already in a patch, so each pixel is filled once and each patch is reported
    // only from its first pixel.
    boolean[] seen = new boolean[w * h];
    List<Rectangle> found = new ArrayList<>();
    for (int start = 0; start < w * h; start++) {
      Rectangle r = null;
      int area = 0;
      // An explicit stack instead of recursion keeps large patches from exhausting the call stack.
      List<Integer> todo = new ArrayList<>(List.of(start));
      while (!todo.isEmpty()) {
        // With w 600, p 1205 gives x 5 and y 2.
        int p = todo.remove(todo.size() - 1), x = p % w, y = p / w;
        // The up and down neighbours are pushed unchecked, so indices before row 0 or past the
        // last row are rejected here, before seen is read.
        if (x < 0 || y < 0 || y >= h || seen[p]
            || !SPIDER_COLORS.contains(new Color(img.getRGB(x, y)))) continue;
        seen[p] = true;
        area++;
        if (r == null) r = new Rectangle(x, y, 1, 1); else r.add(new Rectangle(x, y, 1, 1));
        if (x > 0) todo.add(p - 1);
        if (x < w - 1) todo.add(p + 1);
        todo.add(p - w);
        todo.add(p + w);
      }
      // Only patches of over 100 pixels count, so a patch is judged by its size, not by its
      // bounds.
      if (area > 100) found.add(r);
    }
    return found;
  }

  @Test
  public void startOpensTheBoxWithTwoSpidersAndARunningUptime() throws Exception {
    // The count is static and shared across tests, so it is read before start and compared as a
    // difference.
    int born = Spider.individuals;
    start();
    assertTrue(box.isShowing());
    assertEquals("SpiderBox", box.getTitle());
    assertEquals(600, box.getWidth());
    assertEquals(500, box.getHeight());
    assertEquals(Color.yellow, box.getBackground());
    assertEquals("Spider 3.0 (c) Nordlicht Soft", ((Label) box.getComponent(0)).getText());
    assertEquals("EXIT", ((Button) box.getComponent(1)).getLabel());
    assertEquals(born + 2, Spider.individuals);
    List<Rectangle> spiders = spiders(painted());
    assertEquals(2, spiders.size());
    for (Rectangle r : spiders) assertEquals(40, r.width, 2);

    // Any pixel change in this 120 by 20 strip after 1.5 s counts as the uptime rising.
    int[] uptime = painted().getRGB(450, 35, 120, 20, null, 0, 120);
    Thread.sleep(1500);
    assertFalse("Uptime did not rise",
        Arrays.equals(uptime, painted().getRGB(450, 35, 120, 20, null, 0, 120)));
  }

  /** The spiders the window shows on the screen, once a repaint has drawn them. */
  private List<Rectangle> onScreen() throws Exception {
    // Unlike painted, a screen capture shows only what the window's own repaints drew. Ten tries
    // 100 ms apart mean an empty list after about a second.
    Rectangle bounds = new Rectangle(box.getLocationOnScreen(), box.getSize());
    List<Rectangle> shown = List.of();
    for (int tries = 0; shown.isEmpty() && tries < 10; tries++) {
      Thread.sleep(100);
      shown = spiders(new Robot().createScreenCapture(bounds));
    }
    return shown;
  }

  @Test
  public void theThreadMovesTheSpidersAndRepaintsTheWindow() throws Exception {
    start();
    Thread.sleep(1000);
    List<Rectangle> first = onScreen();
    Thread.sleep(1000);
    List<Rectangle> later = onScreen();
    assertFalse(first.isEmpty());
    assertFalse(later.isEmpty());
    // The lists are equal only if every rectangle matches, so any spider moving makes them differ.
    assertNotEquals(first, later);
  }

  @Test
  public void mousePressAddsASpiderATenthOfXInSize() {
    start();
    int born = Spider.individuals;
    // The press at x 450 should give a spider of width 45, a tenth of 450.
    box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
        450, 350, 1, false));
    assertEquals(born + 1, Spider.individuals);
    // a partial repaint, as of an uncovered corner, must not take its clip for the walls
    Graphics corner = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics();
    // If paint took this 100 by 100 square for the walls, the new spider would be pushed into it
    // and not found near the press point.
    corner.setClip(50, 50, 100, 100);
    box.paint(corner);
    Rectangle added = null;
    for (Rectangle r : spiders(painted()))
      if (new Point(450, 350).distance(r.getCenterX(), r.getCenterY()) < 25) added = r;
    assertNotNull("no spider at the press point", added);
    assertEquals(45, added.width, 2);
  }

  @Test
  public void paintShowsEverySpiderWhileTheThreadEatsOne() throws Exception {
    start();
    // The scene is a private raw Vector, reached here by reflection.
    Field field = SpiderBox.class.getDeclaredField("scene");
    field.setAccessible(true);
    Vector scene = (Vector) field.get(box);
    Thread tester = Thread.currentThread();
    // The prey and the hunter are 10 apart, close enough for the hunter to eat it. The hunter
    // comes last, after the pausing spider, so paint must still reach it after the prey has left
    // the scene.
    Spider prey = new Spider(420, 300, 10, 0.5);
    Spider slow = new Spider(300, 420, 20, 0.5) {
      public void malen(Graphics g) {
        super.malen(g);
        // gives the thread's cycles, in which the hunter eats the prey, time to run
        for (int i = 0; Thread.currentThread() == tester && scene.contains(prey) && i < 10; i++)
          LockSupport.parkNanos(100_000_000);
      }
    };
    boolean[] hunterPainted = {false};
    Spider hunter = new Spider(430, 300, 30, 0.5) {
      public void malen(Graphics g) {
        super.malen(g);
        // Calls on other threads, such as on-screen repaints, are ignored.
        if (Thread.currentThread() == tester) hunterPainted[0] = true;
      }
    };
    scene.addAll(List.of(prey, slow, hunter));
    painted();
    assertTrue("paint skipped the hunter", hunterPainted[0]);
  }

  @Test
  public void aRandomSpiderAppearsAfterThirtySecondsOfUptime() throws Exception {
    start();
    int born = Spider.individuals;
    long t0 = System.currentTimeMillis();
    while (Spider.individuals == born && System.currentTimeMillis() - t0 < 45000) Thread.sleep(100);
    assertEquals(born + 1, Spider.individuals);
    assertTrue(System.currentTimeMillis() - t0 > 25000);
  }
}
