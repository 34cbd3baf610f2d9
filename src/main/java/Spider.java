/*
 * Simulates one creature on a flat field and draws it. Each tick, live(v) scans the shared list of
 * spiders and finds the nearest carcass, larger spider, much smaller spider and similar-sized
 * spider. It picks one mood from these in a fixed priority and then moves, flees, eats or splits.
 * malen draws the spider and first uses checkBorder to keep it inside the clip rectangle. Every
 * move follows the heading laufRichtung in radians: adding sin to x and subtracting cos from y
 * makes 0 point up and angles turn clockwise.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class Spider {

  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /* Daten						   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  static int individuals = 0;
  private int ortX, ortY, groesse, satt, feeling, spiderID;

  /**
   * Indexed by feeling (0 to 6), so a dead spider is drawn white.
   */
  private final Color[] SCOLORS = { Color.green, Color.red, Color.magenta,
                                    Color.pink, Color.cyan, Color.orange, Color.white };

  // Qualifikation der Bedürfnisse
  private final int hangAround 	= 0;
  private final int fear       	= 1;
  private final int distance	= 2;
  private final int hunt       	= 3;
  private final int vulture	= 4;
  private final int tired	= 5;
  /**
   * The moods double as SCOLORS indices and switch labels; malen's feeling<dead test relies on
   * dead being the largest value.
   */
  private final int dead        = 6;

  /**
   * fearTolerance scales the flee distance in live and is drawn as a percentage in malen.
   */
  private double laufRichtung, fearTolerance;
  /**
   * Age grows by 2 each tick, by 1 more while fleeing or hunting, and by 1 less while tired; a
   * spider dies once it is over 1000.
   */
  private int alter;



  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /* Konstruktoren					   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  public Spider(int x, int y, int gr, double ft) {
    ortX = x;                        // Mitte X
    ortY = y;                        // Mitte Y
    groesse = gr;                    // Durchmesser
    // Example: gr 40 gives satt 80; the spider turns tired above 80 and splits above 96.
    satt = gr * 2;		     // Sollwert Gewicht
    feeling = hangAround;
    // Spiders are built on both the simulation thread and the AWT thread, so the shared counter is
    // bumped under the class lock, and each spider gets a distinct ID counting from 0.
    synchronized (Spider.class) {spiderID = individuals++;}
    laufRichtung=0;
    alter = 0;
    fearTolerance = ft;		     // Faktor für den Fluchtabstand
  }


  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /* gibt Variablen aus -> public			   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  public int getX() {return ortX;}
  public int getY() {return ortY;}
  public int getGroesse() {return groesse;}
  public boolean stinks() {return feeling==dead;}



  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /* malen (Graphics g) 		   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  public void malen(Graphics g) {

    // Clamps the position during painting, using the clip's width and height as the walls.
    checkBorder(g.getClipBounds());
    g.setColor(SCOLORS[feeling]);
    g.fillOval(ortX-groesse/2, ortY-groesse/2, groesse, groesse);
    g.setColor(Color.black);
    // Living spiders show their age and a heading line from the centre to the rim; dead ones show
    // RIP instead.
    if (feeling<dead)
	{g.drawString(""+alter, ortX-8, ortY-5);
    	 // Example: groesse 40 and heading 0 draw a line from the centre to 20 px straight above
    	 // it.
    	 g.drawLine(ortX, ortY,
                    (int)(ortX + groesse/2*Math.sin(laufRichtung)),
                    (int)(ortY - groesse/2*Math.cos(laufRichtung)));
	}
    else g.drawString("RIP", ortX-5, ortY+10);
    // The ID goes near the top edge, fearTolerance (as a percentage) at the centre and the
    // diameter at the bottom edge.
    g.drawString(""+spiderID, ortX-5, ortY-groesse/2+10);
    g.drawString(""+(int)(fearTolerance*100), ortX-5, ortY+10);
    g.drawString(""+groesse, ortX-5, ortY+groesse/2);

  } // malen


  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /* checkBorder(clipBounds)				   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  void checkBorder(Rectangle r)
      {boolean bounced=false;
       // The margin is a full diameter, so the centre stays at least twice the radius from each
       // wall.
       int margin=groesse;
       if (ortX < margin)                   {ortX = margin; bounced=true;}
       else if (ortX > r.width-margin)      {ortX = r.width-margin; bounced=true;}
       if (ortY < margin)                   {ortY = margin; bounced=true;}
       else if (ortY > r.height-margin)     {ortY = r.height-margin; bounced=true;}
       // After a bounce the heading turns by a random angle in [-π, π). Only values above 2π are
       // wrapped; negative headings still work with sin and cos. The spider then steps a third of
       // its diameter along the new heading.
       if (bounced) {laufRichtung += 2 * Math.PI * (Math.random()-0.5);
              if (laufRichtung>2*Math.PI) laufRichtung -= 2*Math.PI;
	      ortX += (int)(Math.sin(laufRichtung)*groesse/3);
    	      ortY -= (int)(Math.cos(laufRichtung)*groesse/3);
	      }
       }


  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /*  Lebensfunktionen					   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  public void live(Vector v) {

    // Dead spiders stay in the list as carcasses until another spider finishes eating them.
    if (feeling == dead) return;

    // 2000 px is the search radius; nothing farther away is picked as enemy, sibling, prey or
    // carcass.
    int nfei=2000, nbr=2000, nfut=2000, nas=2000;
    Spider brother=null, futter=null, ass=null, feind=null;

    // A tired spider only looks for larger neighbours, dead or alive. Prey, carcass and sibling
    // stay null, so it can only flee, stay tired or go back to hangAround.
    if (feeling == tired)
	{feeling = hangAround;
    	 Enumeration enumeration = v.elements();
    	 while (enumeration.hasMoreElements())
             {Spider s = (Spider)enumeration.nextElement();
              if (s!=this && s.getGroesse() > groesse && dist(s) < nfei)
                 {feind = s; nfei = dist(s);}}
	 }

    else {feeling = hangAround;
    	 Enumeration enumeration = v.elements();
         while (enumeration.hasMoreElements())
             {Spider s = (Spider)enumeration.nextElement();
              // This test guards the whole chain below. Carcasses are sorted first, whatever their
              // size. Example with groesse 40: 41 or more is an enemy, 38 to 40 a sibling, and 37
              // or less prey.
              if (s!=this)

              if (s.stinks())
                 {if (dist(s) < nas) {ass = s; nas = dist(s);}}
              else if (s.getGroesse() > groesse)
                 {if (dist(s) < nfei) {feind = s; nfei = dist(s);}}
              else if (s.getGroesse() < groesse -2)
		 {if (dist(s) < nfut) {futter = s; nfut = dist(s);}}
	      else
                 {if (dist(s) < nbr) {brother = s; nbr = dist(s);}}
             }
	}


    /* ---------- Feeling Calibration ---------- */

    if (feind!=null && nfei < Math.abs(2+groesse-feind.getGroesse())*5*fearTolerance)
       	feeling = fear;				// erkenne Feind
    else if (brother!=null && nbr<groesse )
	feeling = distance;			// erkenne Bruder
    else if (groesse>satt)
	feeling = tired;			// fühle Müdigkeit
    else if (ass!=null)
	feeling = vulture;			// schnüffle Gestank
    else if (futter!=null)
	feeling = hunt;				// erspähe Futter

    /* ---------- Action ---------- */

    switch (feeling)
             {case hangAround:		// weiterlaufen
               ortX += (int)(Math.sin(laufRichtung)*groesse/5);
               // Wandering steps a fifth of the diameter along the current heading.
               ortY -= (int)(Math.cos(laufRichtung)*groesse/5);
               break;
              case fear:		// renn weg
	       runAway(feind);
	       alter+=1;
               break;
              case distance:		// renn weg
	       runAway(brother);
	       break;
              case hunt:		// jage
    	       // Removing from v here leaves the caller's walk intact, as it walks a copy of v.
    	       if (hunt(futter)) v.removeElement(futter);
	       alter+=1;
               break;
	      case vulture:		// iß leiche
	       // The carcass leaves the list only when eatAss reports it used up.
	       if (eatAss(ass)) v.removeElement(ass);
               break;
              case tired:		// zeuge & rette nach dem Tod
	       alter-=1;
	       // ass can only be set on a tick that began outside tired, so this step happens only on
	       // the first tired tick.
	       if (ass!=null && nas<groesse) runAway(ass);
    	       // Example: size 100 with satt 80 is above 96, so it yields two spiders of 33 at the
    	       // same spot with the same fearTolerance.
    	       if (groesse > satt*1.2)
		   {v.addElement(new Spider(ortX, ortY, groesse/3, fearTolerance));
		    v.addElement(new Spider(ortX, ortY, groesse/3, fearTolerance));
		    // The parent stays in the list at full size as a carcass for scavengers.
		    feeling=dead;
                   } // if groesse....
               break;
             } // switch



    /* ---------- Checkup & Abschied ---------- */

    alter+=2;
    // Shrinks by a thirtieth only when age lands exactly on a multiple of 100. The 3-step and
    // 1-step ticks can skip that value, and below size 30 the integer share is 0. Example: 40
    // becomes 39.
    if (alter % 100 == 0) groesse = groesse - groesse/30;
    if (alter > 1000) feeling = dead;

  } // live




  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /*  Aktionen: hunt, eatAss, runAway				   */
  /*  returnt : true = gegessen, false = noch nicht    */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  public boolean hunt(Spider f)
    {int dx = f.getX()-ortX, dy = -(f.getY()-ortY);
     // The distance is measured before the step below, so the reach check uses the position from
     // before the move.
     int dist = (int)Math.sqrt(dx*dx+dy*dy);
     // dy is negated first, so atan2(dx, dy) gives a heading in the same up-is-zero, clockwise
     // convention.
     laufRichtung = Math.atan2(dx, dy);
     ortX += (int)(Math.sin(laufRichtung)*groesse/5);
     ortY -= (int)(Math.cos(laufRichtung)*groesse/5);
     if (dist > groesse) return(false);		// kommt noch nicht an ran
     // Gains half the prey's diameter; for example 40 eating 30 becomes 55.
     groesse += f.groesse/2;                   // ISS die Beute
     return(true);
    }

  public boolean eatAss(Spider f)
    {int dx = f.getX()-ortX, dy = -(f.getY()-ortY);
     int dist = (int)Math.sqrt(dx*dx+dy*dy);
     laufRichtung = Math.atan2(dx, dy);
     // The spider walks a sixth of its diameter only while out of reach, and stands still once it
     // is feeding.
     if (dist>groesse)
        {ortX += (int)(Math.sin(laufRichtung)*groesse/6);
         ortY -= (int)(Math.cos(laufRichtung)*groesse/6);}
     if (dist > groesse) return(false);		// kommt noch nicht an ran
     groesse++;
     // Each feeding tick moves 1 unit of size from carcass to eater at a cost of 2. The carcass
     // counts as used up at size 1 or less.
     f.groesse-=2;                   	// ISS die Leiche
     if (f.groesse>1) return(false);		// noch Reste übrig
     return(true);
    }

  public void runAway(Spider f)
    {int dx = f.getX()-ortX, dy = -(f.getY()-ortY);
     // Adding π points the heading straight away from f. The result can exceed 2π, which sin and
     // cos accept.
     laufRichtung = Math.atan2(dx, dy)+Math.PI;
     ortX += (int)(Math.sin(laufRichtung)*groesse/2);
     ortY -= (int)(Math.cos(laufRichtung)*groesse/2);
    } // runAway


  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */
  /*  dist = Abstand zu Spider a			   */
  /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~~~~~ */

  int dist(Spider a)
     {int dx = a.getX()-ortX, dy = a.getY()-ortY;
      // Straight-line distance, truncated to whole pixels.
      return ((int)Math.sqrt(dx*dx+dy*dy));
     } // dist

} // Spider KLASSE
