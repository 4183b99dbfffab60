/*
 * Shows text in an AWT text area. sout appends each string followed by a space and a newline, and
 * greeting writes a fixed welcome and a usage note through it.
 */
package dravidor.engine3d;

import java.awt.TextArea;

/* -----------------------------------------------------------------------
  Output -- Text Window class  ( upper )                                          
 ----------------------------------------------------------------------- */

class TextOut extends TextArea {
	private static final long serialVersionUID = 1L;

	TextOut(int rows, int cols) { super(rows, cols);  }
  public void sout(String s) {
    append(s + " \n");
  }
  public void greeting() {
    // setText replaces whatever the area held, so greeting always starts from a cleared area
    // before its appends.
    setText( "Howdy ... \n" );
    sout("running...");
    sout("Jan Novak's Java 3d Viewer");
    sout("derived in part from   ");
    sout("Sun's wireframe applet, et al.,");
    sout("including programs of my own.");
    sout("  Sun: http://www.sun.com");
    sout("  Me:  viewer @ mail.example ");
    sout(" " );
    sout(" Compiled: 04/26/2002 " );
    sout(" ");
    sout(" Rotate the 3d object with mouse drag"); 
    sout("   actions over the the object.      "); 
  }
  
} // TextOut Class
