/*
 * Returns fixed ring-shaped bands of quad facets built from hard-coded integer tables, twelve
 * sides from 24 vertices or eight sides from 16, with no end caps.
 */
package dravidor.engine3d.models;

import dravidor.engine3d.FacetedObject;

public class RingBand {
    /**
     * Even indices sit at z = 0 with each odd index directly above at z = 8, stepping round the
     * ring roughly 18 to 20 units from the z axis.
     */
    public static FacetedObject create12() {
        // vertex indices in hex
        int[][] v = {
            { 19, -5,  0 },   // 0
            { 19, -5,  8 },   // 1
            { 19,  5,  0 },   // 2
            { 19,  5,  8 },   // 3
            { 13, 13,  0 },   // 4
            { 13, 13,  8 },   // 5
            {  5, 19,  0 },   // 6
            {  5, 19,  8 },   // 7
            { -5, 19,  0 },   // 8
            { -5, 19,  8 },   // 9
           {-13, 13,  0 },    // A
           {-13, 13,  8 },    // B
           {-19,  5,  0 },    // C
           {-19,  5,  8 },    // D
           {-19, -5,  0 },    // E
           {-19, -5,  8 },    // F
          {-13, -13,  0 },    // 10
          {-13, -13,  8 },    // 11
           {-5, -19,  0 },    // 12
           {-5, -19,  8 },    // 13
            { 5, -19,  0 },   // 14
            { 5, -19,  8 },   // 15
            {13, -13,  0 },   // 16
            {13, -13,  8 }    // 17
        };
        // Rows hold decimal indices; each quad runs bottom, top, next top, next bottom, and the
        // last row wraps back to 0 and 1 to close the ring.
        int[][] vi = {
            { 0, 1, 3, 2 },
            { 2, 3, 5, 4 },
            { 4, 5, 7, 6 }, 
            { 6, 7, 9, 8 },
            { 8, 9,11,10 }, 
            {10,11,13,12 },
            {12,13,15,14 }, 
            {14,15,17,16 },
            {16,17,19,18 }, 
            {18,19,21,20 },
            {20,21,23,22 },
            {22,23, 1, 0 }
        };
        FacetedObject fo = new FacetedObject(v,vi);
        return fo;
    }

    /**
     * Same layout as create12 on a coarser grid, giving an irregular octagon of height 1.
     */
    public static FacetedObject create8() {
        // vertex indices in hex
        int[][] v = {
            {  2, -1,  0 },   // 0
            {  2, -1,  1 },   // 1
            {  2,  1,  0 },   // 2
            {  2,  1,  1 },   // 3
            {  1,  2,  0 },   // 4
            {  1,  2,  1 },   // 5
            { -1,  2,  0 },   // 6
            { -1,  2,  1 },   // 7
            { -2,  1,  0 },   // 8
            { -2,  1,  1 },   // 9
           { -2, -1,  0 },    // A
           { -2, -1,  1 },    // B
           { -1, -2,  0 },    // C
           { -1, -2,  1 },    // D
            {  1, -2,  0 },   // E
            {  1, -2,  1 }    // F
        };
        // Row 14,15,1,0 closes the band, so changing the vertex count also means changing these
        // wrap indices.
        int[][] vi = {
            { 0, 1, 3, 2 },
            { 2, 3, 5, 4 },
            { 4, 5, 7, 6 }, 
            { 6, 7, 9, 8 },
            { 8, 9,11,10 }, 
            {10,11,13,12 },
            {12,13,15,14 }, 
            {14,15, 1, 0 }
        };
        FacetedObject fo = new FacetedObject(v,vi);
        return fo;
    }
}
