/*
 * Lets NoteHistoryPanel refresh a view, report channel changes, and embed its component.
 */
package notation.display;

import java.awt.Component;

public interface ViewHandle
{
	public void refreshAll();

	public void onChannelChanged();

	public Component getComponent();
}
