package notation.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * Lays out the note display: the fixed staff with clef and key signature on the left, and the
 * scrolling staff below a bar that names the enabled channels.
 */
@SuppressWarnings("serial")
final class ViewContainer extends JPanel implements ViewHandle
{
	NoteHistoryPanel history;
	StaffPanel staff;
	ScrollingStaffPanel scrollingStaff;
	// Centre of each display channel's column on the scrolling staff; index 0 is the keyboard.
	int[] labelPositions = new int[17];
	private LabelBar labelBar;

	ViewContainer(NoteHistoryPanel history)
	{
		this.history = history;
		staff = new StaffPanel(10, 20);
		scrollingStaff = new ScrollingStaffPanel(true, history, 10, 10, 0, labelPositions);
		labelBar = new LabelBar(this);

		// The columns are shares of the scrolling staff's width, so they follow its size.
		scrollingStaff.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				labelBar.rebuildLabels();
			}
		});

		JPanel notes = new JPanel(new BorderLayout());
		notes.add(labelBar, BorderLayout.NORTH);
		notes.add(scrollingStaff, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(staff, BorderLayout.WEST);
		add(notes, BorderLayout.CENTER);
	}

	/**
	 * Repaints both staves on the event dispatch thread.
	 */
	public final void refreshAll()
	{
		SwingUtilities.invokeLater(new RepaintTask(this));
	}

	/**
	 * Rebuilds the channel labels and their columns.
	 */
	public final void onChannelChanged()
	{
		labelBar.rebuildLabels();
	}

	/**
	 * Returns this panel, which holds the whole display.
	 */
	public final Component getComponent()
	{
		return this;
	}
}
