package dravidor.engine3d.models;

import dravidor.engine3d.FacetedObject;

public class Torus {
    public static FacetedObject create(int s_tor, int s_cyl) {
        // s_tor is the number of toroidal segments
        // s_cyl is the number of cylindrical segments
        int max_f = s_cyl*s_tor;    // total number of facets (and vertices)
        // Integer division spaces points evenly only when s_cyl divides 360. For 7 the step is 51
        // degrees and the last gap is 54.
        int rot = 360/s_cyl;        // degrees of rotation per facet around the cylinder
        int[][]v = new int[max_f][3];
        double dir[] = new double[2];
        for(int i=0;i<s_tor;i++) { // around the torus
            double tor_dir = ((double)i/s_tor)*2.0*Math.PI;
            dir[0] = Math.cos(tor_dir);
            dir[1] = Math.sin(tor_dir);
            for(int j=0;j<s_cyl;j++) { // around cylinder
                int k = s_cyl*i+j;
                int theta_deg = j*rot;
                double theta = theta_deg*(Math.PI/180.0);
                // Tube radius 40 around a centre circle of radius 80, rounded to whole units.
                v[k][0] = (int)Math.round(40*Math.cos(theta)*dir[0] + 80*dir[0]);
                v[k][1] = (int)Math.round(40*Math.cos(theta)*dir[1] + 80*dir[1]);
                v[k][2] = (int)Math.round(40*Math.sin(theta));
            }
        }
        int[][]vi = new int[max_f][4];
        for(int i=0;i<s_tor;i++) {
            for(int j=0;j<s_cyl;j++) {
                int k = (s_cyl*i+j);
                int b = s_cyl*i; // first vertex of the current ring
                vi[k][0] = k; // current vertex
                vi[k][1] = b + (j + 1) % s_cyl; // next vertex around the cylinder
                // Modulo max_f joins the last ring back to the first. With s_tor 4 and s_cyl 3,
                // facet 11 uses 11, 9, 0, 2.
                vi[k][2] = ((b + (j + 1) % s_cyl) + s_cyl) % max_f; // same, in the next ring around the torus
                vi[k][3] = (k + s_cyl) % max_f; // current vertex, in the next ring around the torus
            }
        }       
        FacetedObject fo = new FacetedObject(v,vi);
        return fo;
    }
}
