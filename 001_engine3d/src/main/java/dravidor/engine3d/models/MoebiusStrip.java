/*
 * Builds a twisted band around an ellipse: each segment adds a pair of edge points, and quad
 * facets join each pair to the next, with the last joining the first pair swapped.
 */
package dravidor.engine3d.models;

import dravidor.engine3d.FacetedObject;

public class MoebiusStrip {
    public static FacetedObject create(int numSegs) {
        int numFacets = numSegs;
        int numPoints = numSegs * 2;
        int radius = 50;
        // The int casts make the semi-axes 60 and 40.
        double xr = (int) (radius * 1.2);
        double yr = (int) (radius * 0.8);
        double width = 16;
        double halfWidth = width / 2.0;
        double radiansPerSeg = 2.0 * Math.PI / numSegs;
        FacetedObject fo = new FacetedObject(numPoints, numFacets, 4);
        for (int i = 0; i < numSegs; i++) {
            double theta = i * radiansPerSeg;
            double x, z;
            // Over the first half of the segments the cross-section turns nearly half a
            // revolution; after that it stays fixed.
            if (i < numSegs / 2) {
                x = halfWidth * Math.sin(theta);
                z = halfWidth * Math.cos(theta);
            } else {
                x = 0;
                z = -halfWidth;
            }
            double xm = (xr - x) * Math.cos(theta);
            double xp = (xr + x) * Math.cos(theta);
            double ym = (yr - x) * Math.sin(theta);
            double yp = (yr + x) * Math.sin(theta);
            fo.setPointData(xm, ym, z);
            fo.setPointData(xp, yp, -z);
        }
        int[] indexPattern = { 0, 2, 3, 1 };
        // For numSegs 4 the facets are 0,2,3,1 then 2,4,5,3 then 4,6,7,5, then 6,1,0,7, whose
        // swapped pair closes the twist.
        int[] indexPatternEnd = { numPoints - 2, 1, 0, numPoints - 1 };
        for (int i = 0; i < numPoints; i += 2) {
            for (int j = 0; j < 4; j++) {
                fo.setVectorIndex(i >= (numPoints - 2) ? indexPatternEnd[j] : i + indexPattern[j]);
            }
        }
        return fo;
    }
}
