/*
 * All work happens in the constructor; the object keeps nothing afterwards.
 */
package oblelin.ui.codeview;

import java.awt.Color;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;

import oblelin.ui.mainGUI;

/**
 * Draws a LaTeX equation at the given size into a PNG file, black on white, with JLaTeXMath.
 */
public class Design {

    public Design(mainGUI win, String latex, String file, int size) {
        // Nothing is returned; callers find the image at the path they passed in.
        new TeXFormula(latex).createPNG(TeXConstants.STYLE_DISPLAY, size, file, Color.white, Color.black);
    }
}
