/*
 * Reads the script named by the first argument, then builds and shows the window on the Swing
 * event thread. Each press of the Code view button passes this window and the script's file name
 * to CodeToHtml, then places the resulting browser panel on the right of the split pane.
 */
package oblelin.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oblelin.ui.codeview.CodeToHtml;

/**
 * The program's main window: the Jython script named on the command line in an editor, and a
 * "Code view" button that shows the script as an HTML page beside it.
 */
public class mainGUI extends JFrame {

    private static final long serialVersionUID = 1L;
    private final JTextArea editor = new JTextArea();
    private final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * The file name without its folder, used both as the title and for CodeToHtml.
     */
    private final String scriptName;

    public mainGUI(String scriptName, String script) {
        super(scriptName);
        this.scriptName = scriptName;
        editor.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        editor.setText(script);
        JButton codeView = new JButton("Code view");
        codeView.addActionListener(e -> codeView());
        // Only the left side is set at start; the right stays empty until the first Code view.
        split.setLeftComponent(new JScrollPane(editor));
        add(codeView, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 700);
    }

    public String getText() {
        return editor.getText();
    }

    /**
     * Runs on the event thread, so the page is built before the button press returns.
     */
    private void codeView() {
        CodeToHtml page = new CodeToHtml(this, scriptName);
        // These three calls run in this order on every press. Each press builds a new page and
        // replaces the right side.
        page.run();
        page.showBrowser(this);
        split.setRightComponent(page.getBrowserPanel());
        // A proportional location needs a sized pane, which it is here because the window is
        // already showing.
        split.setDividerLocation(0.5);
    }

    public static void main(String[] args) throws IOException {
        // With no argument, args[0] throws before any window opens.
        File script = new File(args[0]);
        // The file is read before Swing starts, so a read error ends main with the IOException and
        // no window.
        String text = Files.readString(script.toPath());
        // Swing components are created on the event thread, as Swing requires.
        SwingUtilities.invokeLater(() -> new mainGUI(script.getName(), text).setVisible(true));
    }
}
