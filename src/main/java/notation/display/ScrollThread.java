/*
 * Loops forever, one priority below its creator: while scrolling is enabled it sleeps scrollPeriod
 * ms and repaints unless paused, otherwise it polls every 200 ms. Interrupts are logged and the
 * loop goes on.
 */
package notation.display;

final class ScrollThread extends Thread
{

	private ScrollingStaffPanel staffPanel;

	public ScrollThread(ScrollingStaffPanel staffPanel)
	{
		this.staffPanel = staffPanel;
		setPriority(getPriority() - 1);
	}

	public final void run()
	{
		while (true)
			try
			{
				if (staffPanel.scrollEnabled)
					sleep(staffPanel.scrollPeriod);
				else
					sleep(200);

				if (staffPanel.scrollEnabled && !staffPanel.scrollPaused)
					staffPanel.repaint();
			}
			catch (InterruptedException e)
			{
				System.out.println("Scrolling thread interrupted");
			}
	}
}
