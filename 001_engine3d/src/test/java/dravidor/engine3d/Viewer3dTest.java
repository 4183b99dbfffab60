/*
 * Drives the real viewer with a Robot and so needs a display. One test paints a bare Window3d
 * before any model exists. The other starts main with ring8 and checks, through the shared matrix
 * amat, that spin, the checkbox and a mouse drag turn the model. Each check maps a fixed point
 * through amat twice, 300 ms apart; equal results mean the model stood still.
 */
package dravidor.engine3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Runs the viewer as a user starts it; needs a display (the README runs the tests under Xvfb). */
class Viewer3dTest
{
	Robot robot;

	double[] turn( Window3d w ) throws InterruptedException {
		// The pause gives a spinning model time to change amat between two samples.
		Thread.sleep( 300 );
		Vec v = w.object3d.amat.transformPoint( new Vec( 1, 2, 3 ) );
		return new double[] { v.x, v.y, v.z };
	}

	void click( Component c, int x, int y ) throws InterruptedException {
		Point p = c.getLocationOnScreen();
		robot.mouseMove( p.x + x, p.y + y );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		// The pause lets the click reach the viewer before the test reads its state.
		Thread.sleep( 300 );
	}

	@Test
	void paintsBeforeTheModelIsLoadedDrawNothing() {
		Frame f = new Frame();
		Window3d w = new Window3d( 100 );
		f.add( w );
		f.pack();
		try {
			// Even with startScreenShown set, an update with no model must leave the centre black,
			// the colour a new image starts with.
			Window3d.startScreenShown = true;
			BufferedImage img = new BufferedImage( 100, 100, BufferedImage.TYPE_INT_RGB );
			w.update( img.getGraphics() );
			assertEquals( 0, img.getRGB( 50, 50 ) & 0xffffff );
		} finally {
			f.dispose();
		}
	}

	@Test
	void spinCheckboxAndMouseDragTurnTheModel() throws Exception {
		// main returns only after Start, and it returns no frame, so the frame is found among the
		// open frames.
		Viewer3d.main( new String[] { "ring8" } );
		Viewer3d frame = null;
		for ( Frame f : Frame.getFrames() )
			if ( f instanceof Viewer3d )
				frame = (Viewer3d) f;
		Window3d w = frame.window;
		try {
			robot = new Robot();
			// Polls up to 50 times, 100 ms apart, until the model has loaded.
			for ( int i = 0; i < 50 && ( w.object3d == null || w.object3d.md == null ); i++ )
				Thread.sleep( 100 );
			assertNotNull( w.object3d.md );
			assertFalse( Arrays.equals( turn( w ), turn( w ) ), "spins from the start" );

			// Component 2 is the checkbox, the third thing Viewer3d adds. Clicking 8 pixels in
			// lands on its box.
			Checkbox spin = (Checkbox) frame.getComponent( 2 );
			click( spin, 8, spin.getHeight() / 2 );
			assertFalse( spin.getState() );
			double[] stopped = turn( w );
			assertArrayEquals( stopped, turn( w ), "unticking stops the spin" );

			Point p = w.getLocationOnScreen();
			// Drags 40 pixels diagonally from window point (200,200) in ten 4-pixel steps, pausing
			// so each move arrives as its own drag event.
			robot.mouseMove( p.x + 200, p.y + 200 );
			robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
			for ( int i = 1; i <= 10; i++ ) {
				robot.mouseMove( p.x + 200 + 4 * i, p.y + 200 + 4 * i );
				Thread.sleep( 20 );
			}
			robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
			double[] dragged = turn( w );
			assertFalse( Arrays.equals( stopped, dragged ), "dragging turns the model" );
			assertArrayEquals( dragged, turn( w ), "spin stays off after the drag" );

			click( spin, 8, spin.getHeight() / 2 );
			assertFalse( Arrays.equals( turn( w ), turn( w ) ), "ticking spins again" );
		} finally {
			// The viewer is stopped and its frame disposed even when an assertion fails.
			w.Stop();
			frame.dispose();
		}
	}
}
