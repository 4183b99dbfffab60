/*
 * Builds one affine matrix in place from rotations, scalings, translations and products, then maps
 * float vertex arrays to int coordinates or single Vec points through it.
 */
package dravidor.engine3d;

/**
 * Affine 3D transform held as three rows of four: x, y, z and offset. Every call applies its
 * transform after what the matrix already holds. Angles are in degrees.
 */
class Matrix3d
{
	/**
	 * Rows give output x, y and z. Columns 0 to 2 multiply the input coordinates and column 3 is
	 * the offset, so the unstored fourth row is always 0 0 0 1.
	 */
	private double m[][] = new double[3][4];

	Matrix3d() { unit(); }

	public void unit() {
		for ( int i = 0; i < 3; i++ )
			for ( int j = 0; j < 4; j++ )
				m[i][j] = ( i == j ) ? 1.0 : 0.0;
	}

	/**
	 * Rotates about the x axis by mixing row 1 (y) with row 2 (z). yrot does the same with row 0
	 * (x), turning about the y axis.
	 */
	public void xrot( double theta ) { rot( 1, theta ); }

	public void yrot( double theta ) { rot( 0, theta ); }

	/**
	 * Turns row a toward z: a' = a cos + z sin, z' = z cos - a sin.
	 */
	private void rot( int a, double theta ) {
		double c = Math.cos( Math.toRadians( theta ) );
		double s = Math.sin( Math.toRadians( theta ) );
		for ( int j = 0; j < 4; j++ ) {
			// Both old entries are read before either is written, so the second update still uses
			// the unrotated row a.
			double ma = m[a][j], mz = m[2][j];
			m[a][j] = ma * c + mz * s;
			m[2][j] = mz * c - ma * s;
		}
	}

	public void mult( Matrix3d rhs ) {
		// Computes rhs times this, so rhs acts after the current transform. Column 3 adds rhs's
		// own offset because this matrix's implied fourth row is 0 0 0 1. Writing into a fresh
		// array keeps entries that are still needed from being overwritten mid-loop.
		double r[][] = new double[3][4];
		for ( int i = 0; i < 3; i++ )
			for ( int j = 0; j < 4; j++ )
				r[i][j] = rhs.m[i][0] * m[0][j] + rhs.m[i][1] * m[1][j] + rhs.m[i][2] * m[2][j]
				        + ( j == 3 ? rhs.m[i][3] : 0.0 );
		m = r;
	}

	public void translate( double x, double y, double z ) {
		// Only the offset column changes, so the shift acts after every earlier step.
		m[0][3] += x;
		m[1][3] += y;
		m[2][3] += z;
	}

	public void scale( double x, double y, double z ) {
		// Whole rows are scaled, the offset included, so an earlier translation is scaled too. For
		// example, translate(1,0,0) followed by scale(2,1,1) moves points by 2.
		for ( int j = 0; j < 4; j++ ) {
			m[0][j] *= x;
			m[1][j] *= y;
			m[2][j] *= z;
		}
	}

	/**
	 * Writes screen x, y and depth z of each of the n vertices in v as ints, three per vertex.
	 */
	public void transform( float v[], int tv[], int n ) {
		for ( int k = 0; k < n * 3; k += 3 )
			for ( int i = 0; i < 3; i++ )
				tv[k + i] = (int) ( m[i][0] * v[k] + m[i][1] * v[k + 1] + m[i][2] * v[k + 2] + m[i][3] );
	}

	public void transform_for_off( float v[], int tv[], int n ) {
		transform( v, tv, n );
	}

	public Vec transformPoint( Vec p ) {
		double r[] = new double[3];
		for ( int i = 0; i < 3; i++ )
			r[i] = m[i][0] * p.x + m[i][1] * p.y + m[i][2] * p.z + m[i][3];
		return new Vec( r[0], r[1], r[2] );
	}
}
