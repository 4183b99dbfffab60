/*
 * Builds a closed band of numSegs four-sided faces around an ellipse, placing two points per
 * segment on opposite sides of the centre line. For the first half of the segments the
 * cross-section turns with theta, and for the rest it stays fixed. The last face joins the final
 * pair to the first pair with the two sides swapped.
 */
package dravidor.engine3d;

public class MoebiusStrip {

    
    public static FacetedObject create( int numSegs ) {
   	 
   	 int numFacets = numSegs;
   	 int numPoints = numSegs * 2;
   	 int radius = 50;
   	 // The semi-axes come to 60 and 40.
   	 double xr = (int) ( radius * 1.2 );
   	 double yr = (int) ( radius * 0.8 );
   
   	 double width = 16.0;
   	 double halfWidth = width / 2.0;
   	 double  radiansPerSeg = 2 * Math.PI / numSegs;
        // Each face has four indices, so every pass of the inner index loop fills exactly one face
        // row.
        FacetedObject fo = new FacetedObject( numPoints, numFacets, 4 );
   
        for ( int i = 0; i < numSegs; i++ ) {
      	   	 
       	 double theta = i * radiansPerSeg;
       	 double x, z;
       	 if ( i < numSegs/2 ) {
       		 z =    halfWidth * Math.cos( theta ); 
       		 x =    halfWidth * Math.sin( theta );
       	 }
       	 else {
       		 z = -(halfWidth);
       		 x =  0.0; 
       	 }
       	 double xm, ym;
       	 double xp, yp;
       	 xm = ( xr - x) *  Math.cos( theta );
       	 xp = ( xr + x) *  Math.cos( theta );
       	 ym = ( yr - x) *  Math.sin( theta );
       	 yp = ( yr + x) *  Math.sin( theta );
       	 // The two points sit x inward and x outward along the radius, with opposite z values.
       	 fo.setPointData( xm, ym, z );
       	 fo.setPointData( xp, yp,-z );
        }
   
        
     int[] indexPattern = { 0, 2, 3, 1 };
     int[] indexPatternEnd = { numPoints - 2, 1, 0, numPoints - 1 };
        // Example: numSegs = 4 gives 8 points and the faces {0,2,3,1}, {2,4,5,3}, {4,6,7,5} and
        // the closing face {6,1,0,7}.
        for ( int i = 0; i < numPoints; i += 2 ) {
          for ( int j = 0; j < 4; j++ ) { 
        	fo.setVectorIndex( ( i >= (numPoints-2)) ? 
        			               indexPatternEnd[j] :
        			               ( i + indexPattern[j] ) );
      	  }
        }
   
   	 return ( fo );
    }

}
