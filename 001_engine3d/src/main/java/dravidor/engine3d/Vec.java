/*
 * Holds a mutable double triple used both as a point and as a direction, with static helpers that
 * return new vectors and a normalize that works in place.
 */
package dravidor.engine3d;

/**
 * A 3D vector or point.
 */
class Vec
{
	public double x, y, z;

	/**
	 * Shared by OF_off as the original surface normal; nothing may change it.
	 */
	static final Vec x_direction = new Vec( 1, 0, 0 );

	Vec( double x, double y, double z ) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	static Vec sub( Vec a, Vec b ) {
		return new Vec( a.x - b.x, a.y - b.y, a.z - b.z );
	}

	static Vec cross( Vec a, Vec b ) {
		// Right-handed cross product: cross((1,0,0),(0,1,0)) gives (0,0,1).
		return new Vec( a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x );
	}

	static double dot( Vec a, Vec b ) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public void normalize() {
		// A zero vector has length 0, so all three divisions give NaN.
		double len = Math.sqrt( dot( this, this ) );
		x /= len;
		y /= len;
		z /= len;
	}

	/**
	 * Normalizes in place and returns this vector.
	 */
	public Vec uvec() {
		normalize();
		return this;
	}
}
