/*
 * Shows fixed help text as read-only HTML in a JEditorPane, with an image loaded through
 * ImageLoader stacked beneath it. The text explains how to choose instruments, turn on and pause
 * note scrolling, and use the key, octave shift, colouring and key label settings. These are the
 * controls that the settings panels in this package build, so a renamed control should also be
 * renamed here.
 */
package app.gui;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import score.images.ImageLoader;

public final class HelpPanel extends JPanel {

    private JEditorPane editor = null;
    /**
     * Line breaks are fixed with br tags rather than left to wrapping, so any reworded line should
     * be kept about as short as its neighbours.
     */
    private String helpText = "<html><body>"
            + "<h3><center>" + "PianoKeys Help\n" + "</h3></center>"
            + "&nbsp;&nbsp;The keys to press are labelled on the piano keys.<br/>"
            + "<b>&nbsp;&nbsp;Instrument Selection</b>"
            + "<ol><li>Select the <i>Instruments</i> Tab</li>"
            + "<li>Click on the button next to the instrument that<br/>"
            + "you want to play.</li> </ol>"
            + "<b>&nbsp;&nbsp;Note Scrolling</b>"
            + "<ol><li>Select the <i>Settings</i> Tab</li>"
            + "<li>Click the box <i>Note Scrolling On</i></li>"
            + "<li>Play a few notes</li>"
            + "<li>Use the slider to adjust the scrolling speed</li>"
            + "<li>Click on the spacebar to pause or resume</ol>"
            + "<b>&nbsp;&nbsp;Display and Octave Settings</b>"
            + "<ol><li>Select the <i>Settings</i> Tab</li>"
            + "<li>Select the key for your music from <i>Musical Key</i><br/>"
            + "and notes will be displayed properly for that key.</li>"
            + "<li>To shift your keyboard keys down an octave: <br/>"
            + "select <i>Down</i> from <i>Keyboard Octave Shift</i></li>"
            + "<li>To shift your keyboard keys up an octave: <br/>"
            + "select <i>Up</i> from <i>Keyboard Octave Shift</i></li>"
            + "<li>Try the display options for <i>Note Colouring</i><br/>"
            + "and <i>Piano Key Labels</i>.</li> </ol>"
            + "&nbsp;&nbsp;Note:  The number of keys that you can press simultaneously<br/>"
            + "&nbsp;&nbsp;is limited by your computer's keyboard<br/><br/>"
            + "<center>tunefactory.example</center>"
            + "</body></html>";

    public HelpPanel() {
        super();

        this.editor = new JEditorPane();
        // The content type must be set before setText, or the string is shown as raw tags instead
        // of being parsed as HTML.
        editor.setContentType("text/html");
        editor.setText(helpText);
        editor.setEditable(false);
        // Y_AXIS stacks the children in the order they are added, so the text sits above the
        // image.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(editor);
        ImageIcon image = new ImageIcon(ImageLoader.loadImage("athenaOutlineSmall.png"));
        this.add(new JLabel(image));
    }
}
