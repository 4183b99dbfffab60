/*
 * Starts the AWT viewer. It picks a model source from the first command-line argument, builds a
 * Window3d around it and lays that out in a Frame with a text area and a checkbox. It then shows
 * the frame and starts the window. Checkbox events reach the window through the old AWT action
 * callback, and closing the frame stops the window before the process exits.
 */
package dravidor.engine3d;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import dravidor.engine3d.models.RingBand;
import dravidor.engine3d.models.Torus;

/**
 * The viewer's start: the text window above, the 3d window below it and the spin checkbox.
 * The argument is a model file (.off .nff .obj .wrl) or one of moebius, ring12, ring8, torus;
 * without one the window shows cam.off from the working directory.
 */
public class Viewer3d extends Frame
{
	private static final long serialVersionUID = 1L;
	static final int ImageSize = 400;
	Window3d window;

	Viewer3d( String model ) {
		super( "Java 3d Viewer" );
		// A built-in name wins over a file of the same name; any other string is passed on as a
		// path.
		if ( model == null )
			window = new Window3d( ImageSize );
		else if ( model.equals( "moebius" ) )
			window = new Window3d( ImageSize, MoebiusStrip.create( 60 ) );
		else if ( model.equals( "ring12" ) )
			window = new Window3d( ImageSize, RingBand.create12() );
		else if ( model.equals( "ring8" ) )
			window = new Window3d( ImageSize, RingBand.create8() );
		else if ( model.equals( "torus" ) )
			window = new Window3d( ImageSize, Torus.create( 36, 18 ) );
		else
			window = new Window3d( ImageSize, model );
		// pack sizes the frame from the preferred sizes of its parts, so the 3d window must have
		// one first.
		window.setPreferredSize( new Dimension( ImageSize, ImageSize ) );
		TextOut text = new TextOut( 8, 40 );
		add( text, BorderLayout.NORTH );
		add( window, BorderLayout.CENTER );
		add( new Checkbox( "spin", true ), BorderLayout.SOUTH );
		pack();
		text.greeting();
		addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				window.Stop();
				System.exit( 0 );
			}
		} );
	}

	@Override
	public boolean action( Event e, Object arg ) {
		// Old AWT event model: the checkbox's action event is handed to the window, and its
		// boolean result tells AWT whether the event was handled.
		return window.commandAction( e );
	}

	public static void main( String[] args ) {
		// Only the first argument is looked at; any others are ignored.
		Viewer3d frame = new Viewer3d( args.length > 0 ? args[0] : null );
		frame.setVisible( true );
		// init and Start run after setVisible, so the window is already on screen when they run.
		frame.window.init();
		frame.window.Start();
	}
}
