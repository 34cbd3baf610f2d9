/*
 * Unit-tests single spiders by calling live on a hand-built scene and checking position, size,
 * death and membership of the scene after each cycle. The methods hunt and malen are also called
 * directly. Expected numbers pin the steps that the spider's rules produce for the given sizes and
 * fourth constructor argument.
 */
import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

/** The rules each spider lives by in one cycle of Spider.live. */
public class SpiderTest {

  /**
   * The spider itself is in the scene it lives in, in the order given.
   */
  private static Vector scene(Spider... spiders) {
    return new Vector(Arrays.asList(spiders));
  }

  @Test
  public void aHunterClosesInThenEatsTheSmallerSpider() {
    // At 200 apart the hunter only steps 8 toward the prey, from 100 to 108.
    Spider hunter = new Spider(100, 100, 40, 0.5), prey = new Spider(300, 100, 10, 0.5);
    Vector v = scene(hunter, prey);
    hunter.live(v);
    assertEquals(108, hunter.getX());
    assertTrue(v.contains(prey));

    // At 12 apart the same hunter eats instead: the prey leaves the scene and the hunter grows
    // from 40 to 45.
    Spider near = new Spider(120, 100, 10, 0.5);
    v = scene(hunter, near);
    hunter.live(v);
    assertFalse(v.contains(near));
    assertEquals(45, hunter.getGroesse());
  }

  @Test
  public void aSpiderFleesABiggerOneOnlyWithinItsFearDistance() {
    Spider small = new Spider(100, 100, 20, 0.5);
    // A size 60 spider 30 to the right drives it 10 to the left.
    small.live(scene(small, new Spider(130, 100, 60, 0.5)));
    assertEquals(90, small.getX());

    Spider brave = new Spider(100, 100, 20, 0.1);
    // With 0.1 it does not flee: x stays, and only y moves by 4.
    brave.live(scene(brave, new Spider(130, 100, 60, 0.5)));
    assertEquals(100, brave.getX());
    assertEquals(96, brave.getY());
  }

  @Test
  public void aSpiderKeepsItsDistanceFromOneOfItsOwnSize() {
    // Sizes 40 and 39 count as the same size: a steps 20 away along x, and nobody is eaten.
    Spider a = new Spider(100, 100, 40, 0.5), b = new Spider(120, 100, 39, 0.5);
    Vector v = scene(a, b);
    a.live(v);
    assertEquals(80, a.getX());
    assertEquals(100, a.getY());
    assertEquals(2, v.size());
  }

  /** A size 6 spider alone: it only wanders, ages and dies. */
  private static Spider carcass() {
    Spider s = new Spider(100, 100, 6, 0.5);
    Vector alone = scene(s);
    // The following test shows that a spider stinks after its 501st cycle.
    for (int cycle = 0; cycle < 501; cycle++) s.live(alone);
    return s;
  }

  @Test
  public void aSpiderShrinksWithAgeAndDiesPastAge1000() {
    Spider s = new Spider(100, 100, 60, 0.5);
    Vector alone = scene(s);
    for (int cycle = 0; cycle < 50; cycle++) s.live(alone);
    // Fifty cycles take 60 down to 58.
    assertEquals(58, s.getGroesse());
    for (int cycle = 50; cycle < 500; cycle++) s.live(alone);
    assertFalse(s.stinks());
    s.live(alone);
    assertTrue(s.stinks());
    int y = s.getY();
    s.live(alone);
    // A dead spider no longer moves.
    assertEquals(y, s.getY());
  }

  @Test
  public void aCarcassIsEatenBiteByBiteUntilItLeavesTheScene() {
    Spider dead = carcass();
    assertTrue(dead.stinks());
    Spider eater = new Spider(dead.getX() + 10, dead.getY(), 40, 0.5);
    Vector v = scene(eater, dead);
    // Three cycles empty the carcass. After the first it is at 4 and the eater at 41, it is still
    // there after the second, and it is gone after the third, with the eater at 43.
    eater.live(v);
    assertEquals(4, dead.getGroesse());
    assertEquals(41, eater.getGroesse());
    eater.live(v);
    assertTrue(v.contains(dead));
    eater.live(v);
    assertFalse(v.contains(dead));
    assertEquals(43, eater.getGroesse());
  }

  @Test
  public void aFatSpiderTiresAndSplitsIntoTwoYoungOnlyAboveOnePointTwoTimesSatt() {
    Spider tired = new Spider(100, 100, 30, 0.5);
    // Hunt feeds the spider directly, with no scene or distance involved.
    tired.hunt(new Spider(100, 100, 27, 0.5));
    tired.hunt(new Spider(100, 100, 40, 0.5));
    Vector v = scene(tired);
    tired.live(v);
    assertEquals(1, v.size());
    assertFalse(tired.stinks());

    Spider parent = new Spider(100, 100, 30, 0.5);
    parent.hunt(new Spider(100, 100, 27, 0.5));
    parent.hunt(new Spider(100, 100, 14, 0.5));
    parent.hunt(new Spider(100, 100, 47, 0.5));
    // Three meals bring it to 73. One cycle then marks it dead and adds two young of size 24 at
    // its x.
    assertEquals(73, parent.getGroesse());
    v = scene(parent);
    parent.live(v);
    assertTrue(parent.stinks());
    assertEquals(3, v.size());
    for (int i = 1; i < 3; i++) {
      Spider young = (Spider) v.get(i);
      assertEquals(24, young.getGroesse());
      assertEquals(parent.getX(), young.getX());
    }
  }

  @Test
  public void malenKeepsASpiderInsideTheClip() {
    BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setClip(0, 0, 200, 100);
    // At y 700 the spider lies far outside the 100 pixel tall clip. The asserts expect malen to
    // move it so that 10 pixels either side of its centre fit, while the spider already inside
    // stays put.
    Spider out = new Spider(5, 700, 20, 0.5), in = new Spider(100, 50, 20, 0.5);
    out.malen(g);
    in.malen(g);
    assertTrue(out.getX() - 10 >= 0 && out.getX() + 10 <= 200);
    assertTrue(out.getY() - 10 >= 0 && out.getY() + 10 <= 100);
    assertEquals(100, in.getX());
    assertEquals(50, in.getY());
  }
}
