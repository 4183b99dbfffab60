/*
 * Shows a rotating 3d model in an AWT panel that owns a worker thread and an offscreen image.
 * Start launches the thread, whose run loads the model into an Object3d and then spins it,
 * repainting after each step. Repaints go through update, which clears the offscreen image, lets
 * Object3d draw into it and copies it to the screen. Mouse presses pause the spin, drags pass
 * rotation angles to Object3d, and releases restore the earlier spin state; spinDesired and
 * new_spin_request carry these requests from the event thread to the worker loop.
 */
package dravidor.engine3d;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/* -----------------------------------------------------------------------
   *****************  Our Class Window3d    **************                   
 ----------------------------------------------------------------------- */

public class Window3d extends Panel implements Runnable {

  private static final long serialVersionUID = 1L;
  private Thread winThread = null;
  private volatile boolean ready;
  public  boolean offScreenOk;
  Image offScreen;
  Graphics offGraphics;
  Dimension offScreenSize;
  Object3d    object3d = null;
  int prevx, prevy;
  float xthetaSum, ythetaSum;
  volatile boolean new_spin_request = false;
  /**
   * Static, so one flag is shared by every window; spin_it loops while it is true, and clearing it
   * ends the spin after the current step.
   */
  private static volatile boolean spinDesired = true;
  /**
   * Milliseconds slept between spin steps; zero or less skips the sleep, so steps run back to
   * back.
   */
  public static int spinDelay = 20;
  public  static Dimension winSize;  // hack for now... Defferred design...
  /**
   * spinDesired as saved by the last mouse press, put back by rotateResume.
   */
  private boolean spinPauseStorageState;
  String modelName;
  int  ImageSize;
  /**
   * Static, so only the first update of any window shows the loading message instead of the model.
   */
  static boolean startScreenShown = false;
  /**
   * When non-null, run builds the drawable from this object instead of reading modelName.
   */
  private FacetedObject model = null;

  Window3d() { this.resize(300,300); } // no args constructor

    /**
     * Unlike the other sized constructors, this one also sizes the panel and defaults the model
     * name.
     */
    Window3d(int p_ImageSize) { // constructor
    ImageSize = p_ImageSize; 	  	
    winSize = new Dimension(ImageSize,ImageSize);
    ythetaSum = xthetaSum =  0.0f;
    super.setBackground(Color.white);
    modelName = "cam.off";
    resize(ImageSize,ImageSize);
  }

    Window3d(int p_ImageSize, String modelName) { // constructor
      ImageSize = p_ImageSize; 	  	
      winSize = new Dimension(ImageSize,ImageSize);
      ythetaSum = xthetaSum =  0.0f;
      super.setBackground(Color.white);
      this.modelName = modelName;
    }

    Window3d(int p_ImageSize,  FacetedObject model) { // constructor
        ImageSize = p_ImageSize; 
        this.model = model;
        winSize = new Dimension(ImageSize,ImageSize);
        ythetaSum = xthetaSum =  0.0f;
        super.setBackground(Color.white);
        this.modelName = "not set";      
    }
  
  public  void init() {  super.setBackground(Color.white); }
  
  public void displayStartMessage(){
        Graphics g  = super.getGraphics();
        g.setFont (  new Font( "Helvetica",Font.BOLD,20)); 
        g.drawString("Loading  ... " , 20, 100 );
  }

  /**
   * Only the first call creates the thread; ready is set after start, and run waits on it before
   * loading.
   */
  public void Start( ) {     // on Class member Thread
    if (winThread == null) {
      winThread = new Thread(this);
      winThread.setPriority(Thread.NORM_PRIORITY +2 );
      winThread.start();
      ready = true;                  // Nonsynchronized ...
    }
  }

  public void Stop(){
      winThread.stop();
      winThread = null;
  }
  
  /**
   * Object3d is created on first use with the shared winSize; its loadModel catches load errors
   * and keeps the message for paintOffscreen to draw, so nothing is thrown here.
   */
  public void loadModel( String modelName ) {
    if ( object3d == null ) {
      object3d = new Object3d( winSize  );
    }
    object3d.loadModel(modelName);
  }

  public void loadModel( FacetedObject ob )
  { if ( object3d == null ) {
      object3d = new Object3d( winSize  );
    }
    object3d.loadModel(ob);
  }
  
  @Override
  public void run() {
    while ( ready == false );   // wait until Start() has set ready
      // The source is chosen by whether the constructor received a FacetedObject.
      if ( model  == null ) 
        loadModel( modelName );
      else 
    	loadModel( model );   // load model we got as constructor arg
    repaint();    
    // Spins right away; spin_it returns only once spinDesired turns false.
    spin_it();                 // while
    try { Thread.sleep(300); } catch (InterruptedException e){ }
    // Polls every 300 ms; the flag is cleared before spinning, so a request raised during a spin
    // is kept for the next poll.
    while (winThread != null) {
	    try { Thread.sleep(300); }  catch (InterruptedException e){ }
        if (new_spin_request){
    	    new_spin_request=false;
           spin_it();
        }
    }
  }


  /**
   * Each step multiplies Object3d's fixed spin rotation into its matrix and requests a repaint.
   */
  public void spin_it() {
    while (spinDesired == true) {
          object3d.spin();
          repaint();
          if ( spinDelay > 0 ) {
              try { Thread.sleep(spinDelay);  }  catch (InterruptedException e){ }
          }
    }
  }
  
  @Override
  public boolean mouseDown(Event e, int x, int y) {
    // The press point is the origin of the first drag delta.
    prevx = x;
    prevy = y;
    rotatePause();
  return true;
  }

  @Override
  public boolean mouseUp(Event e, int x, int y) {
    ythetaSum = xthetaSum = 0.0f;
    rotateResume();
    return true;
  }

  @Override
  public boolean mouseDrag(Event e, int x, int y) {
    // superclass class panel... size()...
    float xtheta = 360.0f*(y-prevy)/super.size().width;    // theta equals angle to rotate x axis w/ y axis
    float ytheta = 360.0f*(prevx-x)/super.size().height;
    object3d.setMatrixRotation(xtheta,ytheta);     // updates rotation matrix
    // check if we can repaint()...
    if ( object3d.painted ) {
       object3d.painted = false;
       repaint ( );
    }
    // Each delta is measured from the previous event, so rotations compose step by step in
    // Object3d.
    prevx = x;
    prevy = y;
    xthetaSum += xtheta;
    ythetaSum += ytheta;
    return true;
  }

  public boolean rotatePause() {
    spinPauseStorageState = spinDesired;  // store old state
    spinDesired = false;
    return spinPauseStorageState;
  }

  /**
   * Raises new_spin_request only when spinning was on, because the worker loop restarts spin_it
   * only when that flag is set.
   */
  public boolean rotateResume() {
    spinDesired = spinPauseStorageState;    // restore old state
    new_spin_request = spinPauseStorageState;
    return spinPauseStorageState;
  }

  /**
   * Checking the box starts spinning and wakes the worker loop; unchecking only clears
   * spinDesired. Every event returns true.
   */
  public boolean commandAction(Event e) {
    if  ( e.target instanceof Checkbox ) {
       boolean b = ((Checkbox)e.target).getState();
       if (b) { new_spin_request = true; spinDesired = true; }
       else     spinDesired = false;
       return true;
    }
    return true;
  }

  @Override
  public void paint( Graphics g ) {
    update(g);
    if (object3d!=null)
      object3d.setPainted();
  }


  /**
   * A new image is made only when none exists or the size differs from the stored one, so an
   * unchanged panel reuses the buffer and its Graphics.
   */
  private synchronized Image createOffScreenImage( Dimension dim ) {
    boolean wantNewOffScreenImage = false;
    if (offScreen == null )
      wantNewOffScreenImage = true;
    else if ( ( offScreenSize.width != dim.width ) || ( offScreenSize.height  != dim.height ) )
      wantNewOffScreenImage = true;
    if (wantNewOffScreenImage) {
     offScreen =  super.createImage( dim.width, dim.height );
     offScreenSize = dim;
     offGraphics = offScreen.getGraphics();
    }
    return offScreen;
   }


  @Override
  public synchronized void update(Graphics g) {
    Dimension dim = super.size();      // reuse the offscreen buffer
    createOffScreenImage(dim);
    offGraphics.setColor(Color.white);
    offGraphics.fillRect(0,0,dim.width, dim.height);
    if (startScreenShown == false ){   // first update shows the loading message
    	startScreenShown = true;
    	// The message is drawn with the panel's own Graphics, not the buffer, and nothing is
    	// copied to the screen in this update.
    	displayStartMessage();
    } else if (object3d != null) {   // null until the thread has begun loading the model
      object3d.paintOffscreen(offGraphics, dim.width, dim.height);
      // Copied only once an Object3d exists, so before loading the screen keeps its earlier
      // content.
      g.drawImage( offScreen, 0, 0, null);  // 0,0 is upper left corner x,y position...
    }
  }

}
/*   *****************  END Class Window3d    **************                   */
