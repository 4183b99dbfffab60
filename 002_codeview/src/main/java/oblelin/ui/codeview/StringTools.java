/*
 * Call substringsBetween first; before that, getOut returns the text unchanged and the file list
 * is empty.
 */
package oblelin.ui.codeview;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finds the equations between delimiters in a comment and names an image file for each; getOut
 * is the text with each equation replaced by an img tag of its file. A delimiter with no partner
 * stays as text.
 */
public class StringTools {

    private final String text;
    private final List<String> files = new ArrayList<String>();
    /**
     * Starts as the input, so getOut works before any search.
     */
    private String out;

    public StringTools(String text) {
        this.text = text;
        this.out = text;
    }

    public List<String> substringsBetween(String open, String close) {
        List<String> found = new ArrayList<String>();
        StringBuilder b = new StringBuilder();
        int from = 0;
        // Each new search for open starts after the previous close, so matches never overlap. For
        // example, with $ for both delimiters, "a $x$ b $y$" yields x and y.
        for (int start = text.indexOf(open); start >= 0; start = text.indexOf(open, from)) {
            // The search for close starts past the opening delimiter, so one string can serve as
            // both. An unmatched open stops the loop, and the rest stays as text.
            int end = text.indexOf(close, start + open.length());
            if (end < 0)
                break;
            String eq = text.substring(start + open.length(), end);
            // named by content: the same equation always gets the same file
            String file = "eq" + UUID.nameUUIDFromBytes(eq.getBytes(StandardCharsets.UTF_8)) + ".png";
            found.add(eq);
            files.add(file);
            // Copies the plain text since the last match, then an img tag in place of the
            // delimiters and the equation.
            b.append(text, from, start).append("<img src=\"").append(file).append("\">");
            from = end + close.length();
        }
        // Adds the tail after the last match. With no match, from is still 0 and out is the whole
        // text.
        out = b.append(text.substring(from)).toString();
        return found;
    }

    public List<String> getImageFiles() {
        return files;
    }

    public String getOut() {
        return out;
    }
}
