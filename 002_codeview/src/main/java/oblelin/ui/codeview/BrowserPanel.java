/*
 * Wraps a read-only HTML view in a scroll pane.
 */
package oblelin.ui.codeview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oblelin.ui.mainGUI;

/**
 * Shows the page at url in the given font.
 */
public class BrowserPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public BrowserPanel(String url, Font font, mainGUI win) throws IOException {
        super(new BorderLayout());
        // This constructor loads the page at once and throws IOException if it cannot be read, so
        // a bad url fails the whole panel.
        JEditorPane page = new JEditorPane(url);
        page.setEditable(false);
        // Without this property the editor ignores setFont for HTML text that has no style of its
        // own; with it, the given font is used.
        page.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        page.setFont(font);
        add(new JScrollPane(page), BorderLayout.CENTER);
    }
}
