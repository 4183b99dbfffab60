/*
 * Starts mainGUI on a script in a temporary folder and presses Code view on the event thread. It
 * then checks the HTML page written to cachedir under the working directory, its two comment
 * blocks and its two equation images.
 */
package oblelin.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oblelin.ui.codeview.BrowserPanel;

/** Runs the program as a user starts it; needs a display (the README runs the tests under Xvfb). */
class CodeViewTest
{
    /**
     * The first comment block holds a $$ equation, a $ equation and a lone $ that must stay text.
     * The indented "# small" forms the second block.
     */
    static final String SCRIPT = "# The ratio $$\\frac{a}{b}$$ and\n# the square $x^2$; a lone $ sign.\n"
                               + "def square(x):\n    return x * x\n\nif square(3) < 10:\n    # small\n    print(\"small\")\n";

    /**
     * Depth-first search that returns the first component of the given type in child order, or
     * null.
     */
    static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return child;
            Component found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void codeViewShowsThePageWithCommentsAndEquations(@TempDir Path dir) throws Exception {
        Path script = dir.resolve("ratio.py");
        Files.writeString(script, SCRIPT);
        // main queues the window on the event thread and returns. The invokeAndWait task below
        // runs after that queued task, so the window exists when it is looked for.
        mainGUI.main(new String[] { script.toString() });
        mainGUI[] win = new mainGUI[1];
        SwingUtilities.invokeAndWait(() -> {
            // Only a visible mainGUI is taken, so frames left disposed by earlier runs are
            // skipped.
            for (Frame f : Frame.getFrames())
                if (f instanceof mainGUI && f.isVisible())
                    win[0] = (mainGUI) f;
            ((JButton) find(win[0].getContentPane(), JButton.class)).doClick();
        });
        try {
            // doClick ran the whole conversion on the event thread, so the panel is present once
            // invokeAndWait returns.
            assertNotNull(find(win[0].getContentPane(), BrowserPanel.class));

            // The page is named after the script file with .html added, inside the cachedir that
            // SetEnv makes.
            String page = Files.readString(Path.of(SetEnv.DirPath, "cachedir", "ratio.py.html"));
            assertTrue(page.startsWith("<div class=\"jycode\"><hr><pre>"), page);
            // Code lines come out unnumbered and escaped, and the last code line is followed
            // directly by the closing pre.
            assertTrue(page.contains("if square(3) &lt; 10:\n</pre>"), page);
            // Splitting on the comment div gives the text before it plus one piece per block, so 3
            // pieces mean two blocks.
            String[] comments = page.split("<div class=\"comment\">\n");
            assertEquals(3, comments.length, page);
            assertTrue(comments[1].startsWith("The ratio <img src=\""), page);
            // Comment lines lose their # and the space after it, each equation becomes an img tag,
            // and the lone $ stays as text.
            assertTrue(comments[1].contains("> and\nthe square <img src=\""), page);
            assertTrue(comments[1].contains(">; a lone $ sign.\n"), page);
            assertTrue(comments[2].startsWith("small\n"), page);

            // Each img must name a file in cachedir that ImageIO can read and that is more than 5
            // pixels tall, and there must be exactly two, one per equation.
            Matcher img = Pattern.compile("<img src=\"([^\"]+)\">").matcher(page);
            int images = 0;
            while (img.find()) {
                File png = new File(SetEnv.DirPath + SetEnv.fSep + "cachedir", img.group(1));
                assertTrue(ImageIO.read(png).getHeight() > 5, png.toString());
                images++;
            }
            assertEquals(2, images);
        } finally {
            // dispose closes the window without a close event, so EXIT_ON_CLOSE does not end the
            // test run.
            win[0].dispose();
        }
    }
}
