package dravidor.engine3d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

    /* geometric transform routines including rotation and zooming */
   

public class Object3d  {
  /**
   * Drag clears this before each repaint and painting sets it again, so drags don't pile up
   * repaints.
   */
  public boolean painted = true;
  Drawable md;
  Matrix3d amat = new Matrix3d();
  Matrix3d tmat = new Matrix3d();
  Matrix3d omat = new Matrix3d();
  Matrix3d wmat = new Matrix3d();
  double xfac;
  float  scaleFactor = 1.0f;
  String modelName = null;
  String message = null;
  Dimension winSize;

  Object3d(){ }

  Object3d( Dimension p_winSize  )
  {  winSize = p_winSize;
     scaleFactor = 0.8f;
  }

 public void doInitialRotation() {
     amat.unit();            // identity matrix
     tmat.unit();
     tmat.xrot(70.0);
     amat.mult(tmat);
     // paintOffscreen resets omat every frame; only amat carries rotation between frames.
     omat.mult(amat);   // copy matrix to work area
 }

  public void setMatrixRotation( float xtheta, float ytheta) {
    // build a rotation composite matrix...
    tmat.unit();
    tmat.xrot(xtheta);
    tmat.yrot(ytheta);
    amat.mult(tmat);
  }


 private float  calc_xfac( Volume v) {
       float xw = v.getXLen();
       float yw = v.getYLen();
       float zw = v.getZLen();
       if ( yw > xw ) xw = yw;       // find longest axis...
       if ( zw > xw ) xw = zw;
       // Example: 300x300 window, longest axis 10 gives 0.7*30 = 21 pixels per unit at scale 1.
       float f1 = winSize.width/xw;
       float f2 = winSize.height/xw;
       float x_fac =  0.7f*(f1 >= f2 ? f2 : f1) * scaleFactor;   // use biggest scale factor that will fit window
       return x_fac;
  }
 
  public Drawable loadModel(String modelName){
      // Must be set before calc_xfac, which multiplies it in. Names match by substring.
      scaleFactor= modelName.indexOf("cube.obj") < 0 ? 1.0f : 0.8f ;  // shrink cube to 80% of volume
      if ( modelName.indexOf("teapot.off") >= 0 )  
          scaleFactor = 1.2f;
    try {
      md = MeshObject.getModel(modelName);   // parse file
      Volume v = md.determineBoundingBox();  // based on  Drawable
      xfac = calc_xfac(v);
      doInitialRotation();
      // The teapot replaces the initial rotation with a fixed -244 degrees about x and -6 about y.
      if ( modelName.indexOf("teapot.off") >= 0 )  {
        amat.unit(); 
        tmat.unit();
        tmat.xrot(-(270-26));
        tmat.yrot(-( 0+6));  
        amat.mult(tmat);
        omat.mult(amat);   // copy matrix to work area
       }
    } catch (Exception e) { md=null; message=e.toString(); System.out.println("Error ( loadModel ) "+ e); System.out.println( "  "  + message );}
    return md;
  }
  
  public Drawable loadModel( FacetedObject ob ) {
      scaleFactor=1.0f;
	    try {
	      md = MeshObject.getModel(ob);   // build drawable from object
	      Volume v = md.determineBoundingBox();  // based on  Drawable
	      xfac = calc_xfac(v);
	      doInitialRotation();
	    } catch (Exception e) { md=null; message=e.toString(); System.out.println("Error ( loadModel ) "+ e); System.out.println( "  "  + message );}
	    return md;
	  }

   public synchronized void spin(  ) {
      final double spinRateY = 2.50d;  
      // spinMatrix is static and built once; each call adds 2.5 degrees about y, 144 calls per
      // full turn.
      if (isFirstTime ) {
            isFirstTime  = false;
            spinMatrix.unit();
            spinMatrix.yrot(spinRateY);
     }
      amat.mult( spinMatrix );
   }

 /* marks the last frame as painted */
  public synchronized void setPainted(){ painted = true; }

  // set in spin()
  static Matrix3d  spinMatrix = new Matrix3d();
  static  boolean  isFirstTime = true;

  static int timesSinceRecalibration = 0;
   
  public synchronized void paintOffscreen( Graphics g, int w, int h ) {
  if (md != null ) {
       omat.unit(); // reset to identity

       // use triple line below to center shape ...
       Volume v = md.getVolume();  // based on Drawable
	   // Moves the bounding box center to the origin, e.g. x 2..6 shifts by -4, before rotating
	   // and scaling.
	   omat.translate(-(v.x_min + v.x_max )/2.0f,  -(v.y_min + v.y_max )/2.0f,  -(v.z_min + v.z_max )/2.0f );
	   
       omat.mult(amat);            // affine transform.. then project
       
       // now transpose to the middle of the image and invert y axis
       omat.scale(  xfac, -xfac, 16.0*xfac / winSize.width);   // negative y scale inverts the y axis
       omat.translate( (winSize.width/2), (winSize.height/2), 8.0);
       md.transform(omat);
       // Normals get only the rotation, so centering and scaling don't affect shading.
       OF_off.tranformNormal( amat);   // must also transform surface normal for off shading
       md.Paint(g);
       setPainted();
   } else {
      if (message != null ) {
         g.setColor( Color.black );
         g.drawString( "Error in model:", 4, 20   );
         g.drawString( message, 10, 40);
         System.out.println("Error in model : " + message );
      }
   }
 }

}  // end Object3d class
