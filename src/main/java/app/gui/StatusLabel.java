/*
 * Draws short red status text in a small panel, and only the first string of its labels array is
 * ever drawn. NoteScrollPanel places it beside the scroll checkbox.
 */
package app.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel which paints the first of its labels in red.
 */
final class StatusLabel extends JPanel {

    private String[] labels;
    private boolean scrollPaused = false;

    public StatusLabel(final NoteScrollPanel parent, String[] labels) {
        super();
        this.labels = labels;
        // Asks layouts for 50 by 15 pixels, which is the space the single line of text is drawn
        // into.
        this.setPreferredSize(new Dimension(50, 15));
    }

    @Override
    public final void paint(final Graphics g) {

        // The superclass paints the background first, so the text is drawn on top of it.
        super.paint(g);
        //paint the first label
        final Graphics2D g2D = (Graphics2D) g;
        final FontMetrics metrics = g2D.getFontMetrics();
        // A baseline that centres the font's ascent vertically: with a height of 15 and an ascent
        // of 11, (15 - 11) / 2 + 11 = 13.
        final int top = (this.getHeight() - metrics.getAscent()) / 2 + metrics.getAscent();
        g2D.setColor(Color.RED);
        g2D.drawString(labels[0],1, top);

    }
}
