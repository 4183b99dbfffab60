/*
 * Loads a wireframe from VRML-style or OBJ-style text, keeping vertices as a packed x,y,z float
 * array and edges as pairs of vertex indices. It draws the edges after a Matrix3d maps the
 * vertices to integers. transform must run before Paint, because Paint reads the coordinates and
 * shade values that transform writes into tvert. The vertex and edge arrays both start at 100
 * entries and double when full.
 */
package dravidor.engine3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class Model3D
  extends MeshObject
  implements Drawable
{
   /**
    * Vertex k occupies vert[3k] to vert[3k+2]; nvert is the count and maxvert the capacity.
    */
   float vert[];
   /**
    * Same layout as vert; Paint reads each triple as screen x, screen y and a depth shade.
    */
   int tvert[];
   int nvert, maxvert;

   /**
    * Each edge is a pair of vertex indices, smallest first, stored as shorts.
    */
   short con[][];
   int ncon, maxcon;

   private Volume boundingVolume;
	
   String modelFilename;
	
   Model3D() {}

   Model3D( String modelName, int v )
     throws IOException
   {
	  modelFilename = modelName;
		
      int polyvert = 0;
	  nvert = 0;
	  BufferedReader is;
		
	  try {
	      is = FileFetch.openFile( modelFilename );	
      } 
	  catch ( Exception e ) {
	      System.out.println( "Error ( loadModel ) " + e );
		  throw ( new IOException( "load model error: " + e ) );
      }
		
      StreamTokenizer st = new StreamTokenizer( is );
		
      // Characters from space through ',' become whitespace, so comma-separated lists tokenize as
      // bare numbers. The later commentChar call makes '#' a comment start again.
      st.whitespaceChars( '\u0020', ',' );
      st.eolIsSignificant( true );
      st.commentChar( '#' );
	  while ( true ) {
		  switch ( st.nextToken() ) {
		  case StreamTokenizer.TT_WORD:
			  if ( "point".equals( st.sval ) ) {
				  // Skips the token after "point", such as an opening bracket, and ignores line
				  // ends while the block is read.
				  st.nextToken();
				  st.eolIsSignificant( false );
				  double x = 0., y = 0., z = 0.;
				  polyvert = 0;
				  st.nextToken();
				  // read coordinate triples until the next word or the end of the file
				  while ( st.ttype != StreamTokenizer.TT_WORD && st.ttype != StreamTokenizer.TT_EOF ) {
					  if ( st.ttype == StreamTokenizer.TT_NUMBER ) {
						  x = st.nval;
						  if ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
							  y = st.nval;
							  if ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
								  z = st.nval;
								  addVert( (float) x, (float) y, (float) z );
								  polyvert++;
							  }
						  }
					  }
					  st.nextToken();
				  }
				  st.eolIsSignificant( true );
				  while ( ( st.ttype != StreamTokenizer.TT_EOL ) &&
					  ( st.ttype != StreamTokenizer.TT_EOF ) ) 
					  st.nextToken();
			  }
			  else if ( "coordIndex".equals( st.sval ) ) {
				  st.nextToken();
				  // Example: with 10 vertices loaded and the last block holding 4, file index 2
				  // gives n = 2 + 10 - 4 + 1 = 9, and add uses n - 1 = 8.
				  int n = 0, prev = 0, first_vof = 0;
				  boolean starting_face = true;
				  st.eolIsSignificant( false );
				  while ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
					  // indices are relative to the last point block
					  n = (int) st.nval + nvert - polyvert + 1;
					  if ( starting_face ) {
						  starting_face = false;
						  first_vof = n;
					  }
					  else {
						  if ( st.nval != -1 ) 
							  add( prev - 1, n - 1 );
						  else {
							  // -1 closes the face
							  add( prev - 1, first_vof - 1 );
							  starting_face = true;
						  }
					  }
					  prev = n;
				  }
				  st.eolIsSignificant( true );
				  while ( st.ttype != StreamTokenizer.TT_EOL &&
					  st.ttype != StreamTokenizer.TT_EOF ) 
					  st.nextToken();
			  }
			  else {
				  // Any other word is skipped to the end of its line.
				  while ( st.nextToken() != StreamTokenizer.TT_EOL &&
					  st.ttype != StreamTokenizer.TT_EOF );
			  }
			  break;
		  case StreamTokenizer.TT_EOF:
			  is.close();
			  return;
		  // Numbers and other tokens outside a point or coordIndex block are ignored.
		  case StreamTokenizer.TT_NUMBER:
		  default:
			  ;
		  }
	  }
	
   }

   Model3D( String modelName )
     throws IOException
   {
	  modelFilename = modelName;
  	  BufferedReader is;
		
	  try {
		  is = FileFetch.openFile( modelFilename );	
     } 
	  catch ( Exception e ) {
		  System.out.println( "Error ( loadModel ) " + e );
		  throw ( new IOException( "load model error: " + e ) );
     }

	  StreamTokenizer st = new StreamTokenizer( is );
      st.eolIsSignificant( true );
      st.commentChar( '#' );
      // '/' becomes an ordinary token, so in "f 1/2/3" only the number before the first slash is
      // used as a vertex index; the texture and normal numbers are consumed.
      st.ordinaryChar( '/' );
      while ( true ) {
          switch ( st.nextToken() ) {
          default:
			 // A "v" line stores up to three numbers, and missing coordinates stay zero.
			 if ( "v".equals( st.sval ) ) {
				 double x, y, z;
				 x = y = z = 0.0d;
				 if ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
					 x = st.nval;
					 if ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
						 y = st.nval;
						 if ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
							 z = st.nval;
						 }
					 }
				 }
				 addVert( (float) x, (float) y, (float) z );
				 while ( ( st.ttype != StreamTokenizer.TT_EOL ) &&
					( st.ttype != StreamTokenizer.TT_EOF ) ) 
					st.nextToken();
			   }
			   // Face and line records become a closed loop of edges with 1-based indices.
			   // Example: "f 1 2 3" adds 0-1, 1-2 and then 0-2 back to the start.
			   if ( "f".equals( st.sval ) ||
				   "fo".equals( st.sval ) ||
				   "l".equals( st.sval ) ) {
				   int start = -1, prev = -1, n = -1;
				   while ( true ) {
					   if ( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
						   n = (int) st.nval;
						   if ( prev >= 0 ) 
							   add( prev - 1, n - 1 );
						   if ( start < 0 )
							   start = n;
						   prev = n;
					   }
					   else if ( st.ttype != '/' )
						   break;
					   else if ( st.nextToken() != StreamTokenizer.TT_NUMBER )
						   st.pushBack();
				   }
				   if ( start >= 0 ) 
					   add( start - 1, prev - 1 );
				   // The token that ended the index list must be a line end. End of file finishes
				   // loading normally, and any other token throws.
				   if ( st.ttype != StreamTokenizer.TT_EOL ) {
					   is.close();
					   if ( st.ttype != StreamTokenizer.TT_EOF )
						   throw ( new IOException( "File parsing error: " + st.toString() ) );
					   return;
				   }
			   }
			   // skip the rest of the line
			   while ( st.ttype != StreamTokenizer.TT_EOL &&
				   st.ttype != StreamTokenizer.TT_EOF )
				   st.nextToken();
			   if ( st.ttype == StreamTokenizer.TT_EOF ) {
				   is.close();
				   return;
			   }
       }
    }
   
   }
	
    /**
     * Appends one vertex and returns its index. The first call allocates room for 100 vertices,
     * and the 101st call doubles the capacity to 200 and copies the old data across.
     */
    private int addVert( float x, float y, float z )
    {
      int i = nvert;
      if ( i >= maxvert ) {
	      if ( vert == null ) {
	         maxvert = 100;
		  vert =  new float[maxvert * 3];
          } else {
            maxvert *= 2;
            float nv[] = new float[maxvert * 3];
            System.arraycopy( vert, 0, nv, 0, vert.length );
            vert = nv;
	  }
      }  
      i *= 3;
      vert[i] = x; vert[i + 1] = y; vert[i + 2] = z;		
      return ( nvert++ );
   }
   
   
   /**
    * Records an edge only when both indices are below nvert, ordering the pair smallest first.
    * Example: add(5, 2) stores {2, 5}. Capacity starts at 100 and doubles in the same way as the
    * vertex array.
    */
   private void add( int p1, int p2 )
   {
	  if ( ( p1 < nvert ) && ( p2 < nvert ) ) {
         if ( ncon >= maxcon ) {
	        if ( con == null ) {
		   maxcon = 100;
		   con = new short[maxcon][2];
		} else {
		   maxcon *= 2;
		   short nv[][] = new short[maxcon][2];
		   for ( int n = 0; n < con.length; n++ ) {
		      nv[n][0] = con[n][0];
		      nv[n][1] = con[n][1];
		   }
		   con = nv;
		}
	  }
      if ( p1 > p2 ) { int t = p1; p1 = p2; p2 = t; }
      con[ncon][0] = (short) p1;
      con[ncon][1] = (short) p2;
      ncon++;
	}
   }
   
   /**
    * Reuses tvert across frames unless it is missing or too small. An empty model leaves tvert
    * unchanged.
    */
   @Override
public void transform( Matrix3d mat )
   {
	  if ( nvert <= 0 )
		 return;
	  if ( tvert == null || tvert.length < nvert * 3 )
		 tvert = new int[nvert * 3];
	  mat.transform( vert, tvert, nvert );
   }
	
   static Color gr[];
	
   @Override
public synchronized void Paint( Graphics g )
    {
      if ( vert == null || nvert <= 0 )
    	return;
    
      // Builds one static 16-step ramp shared by all instances, from black at gr[0] to (0, 170,
      // 170) at gr[15]. Example: i = 0 gives grey 170, stored at index 15.
      if ( gr == null ) {
		 gr = new Color[16];
		 for ( int i = 0; i < 16; i++ ) {
		    int grey = (int) ( 170.0 * ( 1.0 - Math.pow( i / 15.0, 2.3 ) ) );
	 	    gr[15-i] = new Color( 0, grey, grey );
		 }
      }
      int lg = -1;
        
      if ( ncon > 0 && nvert > 0 ) {
	     for ( int i = 0; i < ncon; i++ ) {
	    	   int p1 = 3 * con[i][0];
	    	   int p2 = 3 * con[i][1];
	    	   // The shade is the sum of the two endpoints' depth values, clamped to 0..15.
	    	   // Example: 6 + 12 = 18 is clamped to 15, the brightest colour.
	    	   int grey = tvert[p1 + 2] + tvert[p2 + 2];
	 	       if ( grey < 0 ) grey = 0;
	 	       if ( grey > 15 ) grey = 15;
	 	       // The colour is set only when the shade differs from the previous edge's shade.
	 	       if ( lg != grey ) {
 	    	      lg = grey;
	    		  g.setColor( gr[grey] );
	    	   }
	    	   g.drawLine( tvert[p1], tvert[p1 + 1], tvert[p2], tvert[p2 + 1] );
		 }
      }
    }

   @Override
public Volume getVolume()
   {
	   return ( boundingVolume );
   }

   @Override
public Volume determineBoundingBox()
   {
	   // Bounds come from the untransformed vertices; getVolume returns null until this method has
	   // run.
	   boundingVolume = Volume.determineBoundingBox( vert, nvert );
	   return ( boundingVolume );
   }
   
   @Override
public String toString()
   {
	   String s = "File: \"" + modelFilename + "\" has: \n " + nvert + " verticies " + ncon + " connections ";
	   return( s );
   }
	
}
