/*
 * Contract for renderable models: transform the points, paint them, and report bounding volumes.
 */
package dravidor.engine3d;

import java.awt.Graphics;

interface Drawable
{
	public void transform( Matrix3d Trans );
    public void Paint( Graphics g );
    public Volume getVolume();
    public Volume determineBoundingBox();
    public String toString();

}
