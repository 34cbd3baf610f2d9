/*
 * Shows the simulation in an AWT window and drives it from a background thread. The constructor
 * builds the label, the exit button and a click handler, seeds two spiders and starts the thread.
 * Each run pass holds the scene's lock, calls live on a snapshot of the scene, counts uptime
 * seconds, requests a repaint and sleeps 200 ms. paint draws every spider under the same lock.
 * Every 30 uptime seconds, run sets morelive and the next paint adds one random spider.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class SpiderBox extends Frame implements Runnable {

  private Color boxFarbe;
  private Label versi        = new Label();
  private Button exit        = new Button();
  private FlowLayout myFlowLayout = new FlowLayout();
  /**
   * Shared by the simulation thread and the AWT thread; its own monitor guards full passes over
   * it.
   */
  private Vector scene;
  /**
   * clk holds the time in ms of the last counted second; uptim is the number of seconds counted.
   */
  private long clk=0, uptim=0;
  /**
   * Set by run and cleared by paint once it has added a spider.
   */
  private boolean morelive = false;

  /*****************************************************************************/
  // Konstruktor
  /*****************************************************************************/

  public SpiderBox() {

    boxFarbe = Color.yellow;
    setLayout(myFlowLayout);
    setBackground(boxFarbe);
    versi.setText("Spider 3.0 (c) Nordlicht Soft");
    exit.setLabel("EXIT");
    exit.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        exit_mouseClicked(e);
      }
    });
    add(versi, null);
    add(exit, null);
    addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        canvas_mousePressed(e);
      }
    });

    scene = new Vector();
    scene.addElement ( new Spider(100, 100, 40, 0.5) );
    scene.addElement ( new Spider(200, 200, 40, 0.5) );

    Thread liveDaemon = new Thread (this);
    liveDaemon.start();
  }


  public void paint(Graphics g) {

  	// The clip bounds are the walls for all spiders, so a partial repaint gets the whole frame.
  	g.setClip(0, 0, getWidth(), getHeight());
  	synchronized (scene) {
  	Enumeration enumeration = scene.elements();
  	while (enumeration.hasMoreElements())
           {Spider s = (Spider)enumeration.nextElement();
            s.malen(g);
           } // while
  	}

	g.drawString("Uptime: "+uptim, g.getClipBounds().width - 150, 50);
	// New spiders are added here from the paint path, on the AWT thread; addElement waits while run
	// holds the Vector's lock.
	if (morelive) {scene.addElement (new Spider ((int)(g.getClipBounds().width*Math.random()), (int)(g.getClipBounds().height*Math.random()), (int)(20+30*Math.random()), Math.random() ));
			morelive=false;}
  }


  public void exit_mouseClicked(MouseEvent e) {
    System.exit(0);
  }


  public void canvas_mousePressed(MouseEvent e) {

  int x = e.getX();
  int y = e.getY();

  // The diameter comes from the click's x; a click at x=250 gives size 25.
  scene.addElement (new Spider (x, y, x/10, Math.random() ));

  }


  public void run() {
  	while(true)
      {
    	synchronized (scene) {
    	Enumeration enumeration = ((Vector)scene.clone()).elements();
	    while (enumeration.hasMoreElements())
	           {Spider s = (Spider)enumeration.nextElement();
        	    // Spiders removed earlier in the same pass are eaten and are skipped here.
        	    if (scene.contains(s)) s.live(scene);
	           } // while
    	}

        // Stoppuhr (Messung der Laufzeit)
        long now = new Date().getTime();
        // With 200 ms sleeps, this fires roughly once every five passes.
        if (now > clk+1000) {uptim++; clk=now;
							  if ((uptim % 30)==0) morelive=true;
							 }

    	repaint();
     	try {Thread.sleep (200);} catch (InterruptedException e) {}

      } // while
  }


} // class SpiderBox
