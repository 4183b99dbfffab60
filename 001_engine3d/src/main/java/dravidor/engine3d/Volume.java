/*
 * Computes and holds the axis-aligned box around a flat x, y, z float array, and gives the size
 * along each axis.
 */
package dravidor.engine3d;

/**
 * Axis-aligned bounding box.
 */
class Volume
{
	public float x_min, x_max, y_min, y_max, z_min, z_max;

	public float getXLen() { return x_max - x_min; }
	public float getYLen() { return y_max - y_min; }
	public float getZLen() { return z_max - z_min; }

	/**
	 * Box around the first nvert x, y, z triples of vert; all zero when nvert is 0.
	 */
	static Volume determineBoundingBox( float vert[], int nvert ) {
		Volume v = new Volume();
		if ( nvert <= 0 )
			return v;
		// Seeding from the first vertex rather than from extreme values keeps the box tight. For
		// example, x values 2 and 5 give x_min 2 and x_max 5.
		v.x_min = v.x_max = vert[0];
		v.y_min = v.y_max = vert[1];
		v.z_min = v.z_max = vert[2];
		// The loop starts at the second vertex and steps three floats per vertex, so vert needs at
		// least 3 * nvert entries.
		for ( int i = 3; i < nvert * 3; i += 3 ) {
			v.x_min = Math.min( v.x_min, vert[i] );
			v.x_max = Math.max( v.x_max, vert[i] );
			v.y_min = Math.min( v.y_min, vert[i + 1] );
			v.y_max = Math.max( v.y_max, vert[i + 1] );
			v.z_min = Math.min( v.z_min, vert[i + 2] );
			v.z_max = Math.max( v.z_max, vert[i + 2] );
		}
		return v;
	}
}
