package dravidor.engine3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

/* a 3d object, consisting of faces, vertices and edges...       */
/* methods for the off file format plus shading and illumination */


public class OF_off implements Drawable {
  int nVerts, nFacets, nEdges;
  /**
   * Shared by all instances as flat x,y,z triples, vertex k at vert[3k]; building another object
   * replaces it.
   */
  static float vert[];
  private int tvert[];
  private int findex[];  
  static Facet  facet[];
  private FacetedObject  fo;
  
  static final Vec surfaceNormalOriginal = Vec.x_direction;  // starts pointing along x axis
  static Vec surfaceNormalCurrent       = null;                        // ... rotated surface normal 
  
  /**
   * Static copy of nFacets for the static shading methods.
   */
  static int nFacets_static_copy = 0; 
  static boolean readyForShading = false;
  private Volume boundingVolume;
  private String modelFilename;
  
  static double illuminationFactor = 1.0f;
  /**
   * With 0.5 no shaded facet drops below half brightness.
   */
  static double ambientLight       = 0.5f;    // must be 0.0 --> 1.0
  
  /**
   * Only the FacetedObject constructor sets this; loading from a file keeps the previous value.
   */
  private static boolean isShading = true;
  
  OF_off () { nVerts = nEdges = nFacets = 0; vert = null; }

  OF_off ( FacetedObject p_fo ) {
	  fo = p_fo;
	  isShading = fo.getShading(); 
	  fo.describe(); 
	  prepObject();
	  modelFilename ="custom";
	 }
  
  OF_off (String modelName) throws IOException {
    this();
    modelFilename = modelName;
    try {
      System.out.println("Read-ing : \"" + modelName + "\" " );
      if (modelName.endsWith(".off"))
        fo = FileParse.readOffObject(modelName);
      else 
        fo = FileParse.readNffObject(modelName);
      fo.describe();
      prepObject();
    }
    catch (IOException e) {
      System.err.println("Error: " + e);
      throw e;
    }
  }

  private static Vec vecFromIndex(int pi) {
    return new Vec(vert[pi],vert[pi+1],vert[pi+2]);  // pi is the offset of the x coordinate in vert[]
  }

  /**
   * Uses the first three vertices only, so facets need at least three and must be planar; e.g.
   * a=(0,0,0), b=(1,0,0), c=(0,1,0) gives (0,0,1).
   */
  private static void calculateFacetNormals() {  
    for (int i=0; i < nFacets_static_copy; ++i ) {
	    Vec a = vecFromIndex(facet[i].index[0] );
	    Vec b = vecFromIndex(facet[i].index[1] );
	    Vec c = vecFromIndex(facet[i].index[2] );
        Vec ba = Vec.sub(b,a);
        Vec ca = Vec.sub(c,a);  
        facet[i].normal = Vec.cross(ba,ca).uvec();
    }
    readyForShading = true;
  }  
  
  
  private void prepObject (){
    nVerts  = fo.v;
    nFacets = fo.f;
    nFacets_static_copy = nFacets;
    nEdges =  fo.e;  
    vert =  new float[nVerts*3];
    facet = new Facet[nFacets];
    findex= new int[nFacets];   // zsort index - drawing order of the facets
  for(int i=0 ; i<nFacets; ++i )      // reset index pointers
        findex[i]=i;                  // ... may not be in order after we sort
    readyForShading = false;          // this object's normals are not yet calculated

    int j=0;  
    int i;
    for (i=0 ; i < nVerts ; ++i ) {
       vert[j++] = (float) fo.verticies[i][0];
       vert[j++] = (float) fo.verticies[i][1];
       vert[j++] = (float) fo.verticies[i][2];
    }
    
    for (i =0; i < nFacets ; ++i ) {
       // All facets get fo.n vertices; vertex 5 is stored as offset 15.
       facet[i] = new Facet( fo.n );
       for ( j=0; j < fo.n ; ++j )
	       facet[i].index[j] = 3*fo.vindex[i][j];  // offset of the vertex' x coordinate in vert[]
    }
    if (fo.getShading() )
        calculateFacetNormals();
  }

  
  /**
   * Static, so it shades whichever object was built last. Brightness is min(1, |cos|^3 + ambient):
   * cos 0.5 gives 0.625, and back faces shade like front ones.
   */
  public static void tranformNormal(  Matrix3d mat ) {
	  
      Vec toLight = new Vec( 1,0, -1 );  // toward you and to the left 
      toLight.normalize();               // ... direction in unit vector
      
      surfaceNormalCurrent = mat.transformPoint(surfaceNormalOriginal);	
      if ( isShading  )  { 
        if (! readyForShading )  
              calculateFacetNormals(); 
		for (int i=0; i< nFacets_static_copy; ++i )
        {   Vec snc = mat.transformPoint(facet[i].normal );
		    double cosVal = Vec.dot(snc,toLight);                               // normal to light vector angle 
	        illuminationFactor =  Math.min(1.0d, Math.pow(Math.abs(cosVal),3) + ambientLight );
            facet[i].illuminationFactor = (float)(illuminationFactor);	        
        }	         
	  }   
	    surfaceNormalCurrent.uvec();
		double cosVal = Vec.dot(surfaceNormalCurrent,toLight);  
	    if (cosVal > 1.0d ) cosVal = 1.0d;
        if (cosVal < -1.0d) cosVal = -1.0d;		
        illuminationFactor =  Math.min(1.0d, (Math.abs(cosVal)  + ambientLight ) );  // always make it bright
        
	}
  
  
  @Override
  public void transform(  Matrix3d mat ) {
    if ( nVerts <= 0) return;
    // Allocated once, sized from nVerts at the first call.
    if (tvert == null) tvert =  new int[nVerts*3];
    mat.transform_for_off( vert, tvert, nVerts);
  }
  
  // quicksort ( fast sort) - orders findex by descending zdepth
  void qs ( int left, int right ) 
    {
    int i         = left;
    int j         = right;
    // We get the partion element from the middle of the substring.
    int  x        = facet[findex[(left+right)/2]].zdepth; 
    while (true) {
       // Larger zdepth sorts first, so those facets are drawn underneath the rest.
       while( facet[findex[i]].zdepth > x && i < right) { i++; }
       while ( x > facet[findex[j]].zdepth && j > left) { j--; }
       if ( i <= j) {
      	   int y   = findex[i];
      	   findex[i]=findex[j];
      	   findex[j]=y;
      	   i++;
      	   j--;
      	 }
       if ( i > j )     // point to sort by is reached or crossed?
         break;         // if not, repeat..
      }
    if ( left < j )     qs(left,j);
    if ( i <right )     qs(i,right);
  }
  
  @Override
  public synchronized void Paint(Graphics g) {
    // Holds a facet's vertices plus the closing copy of the first one.
    final int MAX_VERTS = fo.n + 1;   // set length of new[]'s for vx and vy
    int vx[] = new int[MAX_VERTS], vy[] = new int[MAX_VERTS];
    if (vert == null ) return;
    if (nVerts <= 0  ) return;
    g.setColor(fo.getPenColor());
    if ( fo.getSolidRendering() ) {
      // sort facets ...
      for (int i=0; i < nFacets; ++i ) {
        int average_depth = 0;
        // Truncated integer mean, e.g. z values 10, 11, 13 give 11.
        for ( int c=0; c < facet[i].nVerts ; ++ c )   {    // rotation can shift z values negative
    	    average_depth +=  tvert[ facet[i].index[c]+2];
    	}
    	facet[i].zdepth = average_depth / facet[i].nVerts;
      }
       if (nFacets > 0) qs(0,nFacets-1);             // call quicksort(algorithm) on facets... order by zdepth
    }

    for (int f=0; f < nFacets; ++f ) {
        int facnum = findex[f];                  // sort and draw in order...
        int uglyFudge = 1;						// hackish !
       {				
       for ( int c=0; c< facet[facnum].nVerts ;++c ) {
               vx[c]= tvert[facet[facnum].index[c] ];
               vy[c]= tvert[facet[facnum].index[c]+1];
	   }
     {
         // copy of the first vertex after the last one
         int c = facet[facnum].nVerts;
         vx[c] = tvert[facet[facnum].index[0] ];
         vy[c] = tvert[facet[facnum].index[0] +1];
       }
       int fvts = facet[facnum].nVerts;       // fvts without the copy of the first vertex
       if ( fo.getSolidRendering() )  {
                   g.setColor(fo.getFillColor() );
                   if (isShading ) {
                      // Illumination 0.5..1 maps to 127..255; alpha must be 0..255 or Color
                      // throws.
                      int gv=(int) (255.0f * facet[facnum].illuminationFactor);
                      g.setColor(new Color( 0,gv,gv,fo.getTransperancy()) );  // cyan shading
                     }
                   g.fillPolygon (vx, vy, fvts);
                   // Outline after the fill keeps the edges on top.
                   g.setColor(fo.getPenColor() );
                   g.drawPolygon (vx, vy, fvts+uglyFudge);  // draw in pen color... outline only
	         } else {
				    g.drawPolygon (vx, vy, fvts+uglyFudge);  // draw in pen color... outline only
			 } 
	   }
    }
  } 
  
 
  
  @Override
  public Volume getVolume() {
	    return boundingVolume;
  }
  
	  @Override
	  public  Volume determineBoundingBox( ) {
		// getVolume returns null until this has run.
		boundingVolume = Volume.determineBoundingBox(vert, nVerts);
		return boundingVolume;
 }
  

  @Override
  public String toString() {
    String s =  "File: \"" + modelFilename + "\" has: \n " +
    nVerts + " verticies " + nEdges + " edges " + nFacets + " facets ";
    return s;
  }
  
}
