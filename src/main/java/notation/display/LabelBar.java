/*
 * Rebuilds one label per enabled channel, "ME" for channel 0 and its number otherwise, in a single
 * grid row, and stores each label's centre x in the owner's labelPositions.
 */
package notation.display;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class LabelBar extends JPanel
{
	private ViewContainer owner;

	public LabelBar(ViewContainer owner)
	{
		this.owner = owner;
		rebuildLabels();
	}

	public final void rebuildLabels()
	{

		removeAll();

		// Starts at 1 to give channel 0 a slot beside channels 1 to 16; e.g. channels 0, 1 and 3
		// on a 600-pixel staff give 200-pixel slots centred at 100, 300 and 500.
		int enabledChannels = 1;
		for (int x = 1; x < 17; x++)
		{
			if (owner.history.isChannelEnabled(x))
				enabledChannels++;
		}

		int labelSpace = owner.scrollingStaff.getWidth() / enabledChannels;

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.weighty = 1;
		c.weightx = 1;
		c.gridy = 0;
		int screenX = 0;
		int x = labelSpace / 2;

		for (int i = 0; i < 17; i++)
		{
			if (owner.history.isChannelEnabled(i))
			{

				owner.labelPositions[i] = x;
				x += labelSpace;

				c.gridx = screenX++;

				if (i == 0)
				{
					add(new JLabel("ME"), c);
				}
				else
				{
					add(new JLabel(Integer.toString(i)), c);
				}
			}
		}

		repaint();
		owner.validate();
	}

}
