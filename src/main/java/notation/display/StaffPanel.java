/*
 * Draws the fixed left part of the staff: the clef images, the staff lines for the grand or tenor
 * clef, and the key signature signs taken from DefaultSettings for the current key. KeyChanged and
 * ClefChanged events reload that state and repaint.
 */
package notation.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.KeyboardListener;
import score.model.ClefType;
import score.model.DefaultSettings;
import score.model.KeySignature;
import score.images.ImageLoader;

/* Stationary staff showing the clef and the key signature. */

@SuppressWarnings("serial")
final class StaffPanel extends JPanel implements KeyboardListener
{
	private int lineSpacing;
	private int height;
	private int noteGap = 10;
	private ClefType clef = ClefType.GrandStaff;
	private Graphics2D g;
	private int baseOffset;
	private int stepSize;
	private int[] staffPositions;
	private int[] notes;
	private boolean shifted;

	public StaffPanel(int staffTop, int lineSpacing)
	{

		// Spacing is fixed at 20 pixels, which makes each sign step 10.
		this.lineSpacing = 20;
		this.baseOffset = 140;
		this.stepSize = this.lineSpacing / 2;

		setKey(DefaultSettings.DEFAULT_KEY);

		EventBus.register(this);
		setMinimumSize(new Dimension(130, 580));
		setPreferredSize(new Dimension(130, 580));

	}

	private void setKey(KeySignature key)
	{
		this.notes = DefaultSettings.notesOf(key);
		this.staffPositions = DefaultSettings.staffPositionsOf(key);
		this.shifted = DefaultSettings.isShifted(key);
	}

	public final void paint(Graphics graphics)
	{
		super.paint(graphics);

		this.g = (Graphics2D) graphics;
		height = this.getHeight();
		int width = this.getWidth();

		// As on the scrolling staff, line y is the height minus yOffset, starting 140 up.
		int yOffset = baseOffset;

		g.setColor(Color.BLACK);
		switch (clef)
		{
			case GrandStaff :

				g.drawImage(ImageLoader.upperClef(), 2, height - 367, null);
				g.drawImage(ImageLoader.getBassClef(), 2, height - 221, null);

				for (int x = 0; x < 11; x++)
				{
					if (x != 5)
						g.drawLine(0, height - yOffset, width, height - yOffset);
					yOffset += lineSpacing;
				}
				break;

			case Tenor :

				g.drawImage(ImageLoader.upperClef(), 2, height - 297, null);
				g.drawString("8", 28, height - 142);

				// Tenor lines start 50 above the grand staff's base.
				yOffset = this.baseOffset + 5 * noteGap;

				for (int x = 0; x < 5; x++)
				{
					if (x != 5)
						g.drawLine(0, height - yOffset, width, height - yOffset);
					yOffset += lineSpacing;
				}
				break;
		}

		// draw signatures
		yOffset = baseOffset;

		// Each sign's y offset grows by noteGap (10), and its x lies staffPositions[i] steps of 10
		// right of x = 60.
		for (int i = 0; i < notes.length; i++)
		{
			int y = yOffset;
			int x = 60 + staffPositions[i] * stepSize;

			// For shifted keys the seventh sign's offset drops by 7 * 20 / 2 = 70.
			if (shifted && i == 6)
				y = yOffset - 7 * lineSpacing / 2;

			switch (clef)
			{
				case GrandStaff :

					// The grand staff draws each sign twice, the second time with 14 * noteGap =
					// 140 less offset.
					ImageLoader.drawNoteSignOnStaff(g, notes[i], x, y + 14 * noteGap, height);
					ImageLoader.drawNoteSignOnStaff(g, notes[i], x, y, height);
					break;

				case Tenor :

					ImageLoader.drawNoteSignOnStaff(g, notes[i], x, y + 7 * noteGap, height);
					break;
			}

			yOffset += noteGap;

		}
	}

	public void onEvent(AppEvent e)
	{
		switch (e.getType())
		{
			case KeyChanged :
				setKey(e.getKey());
				repaint();
				break;
			case ClefChanged :
				this.clef = e.getClef();
				repaint();
				break;
			default :
				break;
		}
	}
}
