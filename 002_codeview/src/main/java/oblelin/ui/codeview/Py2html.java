/*
 * Call convert once before getHTML or getComments. A second call appends to the same builder and
 * list.
 */
package oblelin.ui.codeview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns Jython code into HTML for CodeToHtml: the code, escaped, inside an open
 * {@code <div class="jycode"><hr><pre>}, with each block of comment lines replaced by a line
 * holding only "$"; the blocks' text, without their '#', comes in order from getComments.
 */
public class Py2html {

    private final String code;
    private final boolean numbered; // true: each code line starts with its line number
    /**
     * Starts with the opening tags, so convert only needs to add lines and the closing tags.
     */
    private final StringBuilder html = new StringBuilder("<div class=\"jycode\"><hr><pre>\n");
    private final List<String> comments = new ArrayList<String>();

    public Py2html(String code, boolean numbered) {
        this.code = code;
        this.numbered = numbered;
    }

    public void convert() throws IOException {
        BufferedReader in = new BufferedReader(new StringReader(code));
        // Holds whether the previous line was a comment, so a run of comment lines shares one $
        // placeholder and one entry.
        boolean inComment = false;
        int n = 0;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            n++;
            String text = line.trim();
            if (text.startsWith("#")) {
                // For example, two comment lines, then a code line, then one comment line give $,
                // the code line, $ and two entries.
                if (!inComment) {
                    html.append("$\n");
                    comments.add("");
                }
                int last = comments.size() - 1;
                // Only the first # is dropped, and the text around it is trimmed, so "## note"
                // becomes "# note".
                comments.set(last, comments.get(last) + text.substring(1).trim() + "\n");
            } else {
                // n counts comment lines too, so numbers match the source even where comments were
                // taken out.
                html.append(numbered ? n + " " : "").append(escape(line)).append("\n");
            }
            // A blank line trims to "" and is not a comment, so it ends a block and is kept as
            // code.
            inComment = text.startsWith("#");
        }
        html.append("</pre><hr></div>\n");
    }

    private static String escape(String s) {
        // & is replaced first, so the ampersands added by the later replacements are not escaped
        // twice.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String getHTML() {
        return html.toString();
    }

    public List<String> getComments() {
        return comments;
    }
}
