/*
 * When run, repaints the owner's stationary staff and then its scrolling staff.
 */
package notation.display;

final class RepaintTask implements Runnable
{
	private ViewContainer owner;

	RepaintTask(ViewContainer owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		owner.staff.repaint();
		owner.scrollingStaff.repaint();
	}
}
