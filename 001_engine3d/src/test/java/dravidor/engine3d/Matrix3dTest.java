/*
 * Checks that Matrix3d builds transforms in call order, reading results through transform (via
 * apply) and through transformPoint.
 */
package dravidor.engine3d;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Matrix3dTest
{
	static int[] apply( Matrix3d m, float x, float y, float z ) {
		int tv[] = new int[3];
		m.transform( new float[] { x, y, z }, tv, 1 );
		return tv;
	}

	@Test
	void eachCallAppliesAfterWhatTheMatrixHolds() {
		Matrix3d m = new Matrix3d();
		m.translate( 1, 0, 0 );
		m.scale( 2, -3, 4 );
		// Translate then scale: (1,1,1) + (1,0,0) = (2,1,1), and scaling by (2,-3,4) gives
		// (4,-3,4).
		assertArrayEquals( new int[] { 4, -3, 4 }, apply( m, 1, 1, 1 ) );

		m.unit();
		m.scale( 2, -3, 4 );
		m.translate( 1, 0, 0 );
		// Scale then translate: (1,1,1) becomes (2,-3,4), then +1 in x gives (3,-3,4).
		assertArrayEquals( new int[] { 3, -3, 4 }, apply( m, 1, 1, 1 ) );

		Matrix3d r = new Matrix3d();
		r.xrot( 90 );
		m.unit();
		// The point is first moved to (0,5,0), then the x rotation carries it onto the z axis.
		// Only the size of z is checked, so the sign does not matter.
		m.translate( 0, 5, 0 );
		m.mult( r );
		Vec p = m.transformPoint( new Vec( 0, 0, 0 ) );
		assertEquals( 0, p.x, 1e-9 );
		assertEquals( 0, p.y, 1e-9 );
		assertEquals( 5, Math.abs( p.z ), 1e-9 );
	}

	@Test
	void rotationsDoNotCommute() {
		Matrix3d xy = new Matrix3d();
		xy.xrot( 90 );
		xy.yrot( 90 );
		Matrix3d yx = new Matrix3d();
		yx.yrot( 90 );
		yx.xrot( 90 );
		// With x rotation first, (0,1,0) ends at (-1,0,0). With y rotation first, it ends at
		// (0,0,-1).
		Vec a = xy.transformPoint( new Vec( 0, 1, 0 ) );
		Vec b = yx.transformPoint( new Vec( 0, 1, 0 ) );
		assertEquals( 1, Math.abs( a.x ), 1e-9 );
		assertEquals( 1, Math.abs( b.z ), 1e-9 );
	}
}
