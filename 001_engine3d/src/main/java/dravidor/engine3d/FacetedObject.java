/*
 * Stores a polygon mesh as a table of vertex coordinates and a table of faces, where each face is
 * a row of vertex indices. The tables are filled either from arrays at construction or one value
 * at a time through setPointData and setVectorIndex, and each of those advances its own private
 * cursor. createVectorIndex must run before setVectorIndex, because it allocates vindex and sets
 * n, the number of indices per face. The fill, pen, shading, solid and transparency settings are
 * plain fields for renderers to read.
 */
package dravidor.engine3d;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

public class FacetedObject
  implements Serializable
{
   private static final long serialVersionUID = 1L;
   private boolean wantSolidRendering = true;
   private Color   fillColor = Color.blue;
   private boolean wantShading = true;
   private Color   penColor = Color.black;
   private int     transperancy = 200; // transparency, capped at 255
  
   public FacetedObject()
   {
	  penColor  = Color.black;
      wantShading = true;
      fillColor = Color.blue;
      wantSolidRendering = true;
   }
	
   /**
    * Allocates vertex slots only; passing a face count of zero skips createVectorIndex, so the
    * face table must be created later.
    */
   FacetedObject( int v_p ) 
   {
	  this( v_p, 0, 0 );
   }
	
   /**
    * Needs at least one face row, because n is taken from the first row. Longer rows are cut to n
    * entries and shorter rows leave zeros. Only the first three coordinates of each vertex are
    * copied.
    */
   public FacetedObject( int[][] verts, int [][] vi ) 
   {
	  v = verts.length;
	  f = vi.length;
	  e = vi[0].length;
	  n = vi[0].length;
	  verticies = new double[verts.length][3];
	  for ( int i = 0; i < verts.length; i++ ) 
	  {
	     for ( int j = 0; j < 3; j++ ) 
	    	 verticies[i][j] = verts[i][j];
	  }
	  vindex = new int[vi.length][vi[0].length];
	  for ( int i = 0; i < vi.length; i++ ) 
	  {
	     for ( int j = 0; j < Math.min( n, vi[i].length ); j++ ) 
	    	 vindex[i][j] = vi[i][j];
	  }
	  // The describe stride is count / SamplesDesired, with a minimum of 1. Example: 23 vertices
	  // give 23 / 5 = 4, so describe prints vertices 0, 4, 8, 12, 16 and 20.
	  vSamplesModal = Math.max( 1, v / SamplesDesired );
	  fSamplesModal = Math.max( 1, f / SamplesDesired );
   }
	
   public FacetedObject( int v_p, int f_p, int n_p ) 
   {
	  this();
	  v = v_p;
	  verticies = new double[v][3];
	  vSamplesModal = Math.max( 1, v / SamplesDesired );
	  if ( f_p > 0 ) 
		 createVectorIndex( f_p, n_p );
   }
	
   public void createVectorIndex( int f_p, int n_p ) 
   {
	  f = f_p;
	  n = n_p;
	  vindex = new int[f][n];
	  fSamplesModal = Math.max( 1, f / SamplesDesired );
   }
	
   public void setPointData( double[] p ) 
   {
	  // Writes at the cursor and then advances it. A call past the allocated vertex count throws
	  // ArrayIndexOutOfBoundsException.
	  verticies[currentPoint][0] = p[0];
	  verticies[currentPoint][1] = p[1];
	  verticies[currentPoint++][2] = p[2];
   }
	
   public void setPointData( double x, double y, double z ) 
   {
	  double[] v = { x, y, z };
	  setPointData( v );
   }
	
   public void setVectorIndex( int val ) 
   {
	  // The cursor fills faces row by row. Example: with n = 4, entry 6 goes to row 6 / 4 = 1,
	  // column 6 % 4 = 2.
	  int row = currentEntry / n;
	  int col = currentEntry++ % n;
	  vindex[row][col] = val;
   }

   public void setSolidRendering( boolean solid )
      { wantSolidRendering = solid; }
   public void setTransperancy( int transperancy )
   {
	   // Only the upper bound is clamped; negative values are stored as given.
	   if ( transperancy > 255 )
		   transperancy = 255;
   	   this.transperancy = transperancy;
   }

   public int getTransperancy() { return transperancy; }
   public void setShading( boolean shading )
      { wantShading = shading; }
   public boolean getShading() { return wantShading; }
   public void setFillColor( Color fillC ) 
      { fillColor = fillC; }
   public void setPenColor( Color fillC ) 
      { penColor = fillC; }
   public boolean getSolidRendering() { return wantSolidRendering; }
   public Color getPenColor() { return penColor; }
   public Color getFillColor() { return fillColor; }
   /**
    * Prints the counts, then every vSamplesModal-th vertex and every fSamplesModal-th face.
    */
   public void describe()
   {
	  System.out.println( "FacetedObject: " + v + " vertices, " + f + " faces, " + n + " per face" );
	  for ( int i = 0; i < v; i += vSamplesModal )
		 System.out.println( "  vertex " + i + ": " + Arrays.toString( verticies[i] ) );
	  for ( int i = 0; i < f; i += fSamplesModal )
		 System.out.println( "  face " + i + ": " + Arrays.toString( vindex[i] ) );
   }
    
   /**
    * Divisor for the describe strides, so describe prints about this many samples or a few more.
    */
   final int SamplesDesired = 5;
   int vSamplesModal;
   int fSamplesModal;
   int v;
   int f;
   int e;
   int n;
   private int currentPoint;
   private int currentEntry;
   public double[][] verticies = null;
   public int[][] vindex = null;
}
