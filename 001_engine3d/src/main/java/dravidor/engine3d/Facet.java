/*
 * Holds one polygon's vertex indices together with its depth, normal and illumination values.
 */
package dravidor.engine3d;

class Facet
{
	public int nVerts;
	public int index[];
	public int zdepth;
	public Vec normal;
	public float illuminationFactor;

	Facet() {
		nVerts = 0;
		index = null;
	}

	Facet( int nv ) {
		nVerts = nv;
		index = new int[nv];
	}
}
