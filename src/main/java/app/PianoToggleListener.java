/*
 * Hides or shows the tabbed side panel of a PianoKeys window when its toggle button is pressed.
 * The only state is which icon the button shows: hideIcon means the panel is attached. Each press
 * flips the panel and the icon, revalidates the layout and gives focus back to the registered
 * focus owner.
 */
package app;

import app.gui.FocusManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

final class PianoToggleListener implements ActionListener {

    private JButton toggleButton;
    private Container container;
    /**
     * The caller passes the tabbed add-ons box as settingsPanel and the keyboard panel as
     * sidePanel.
     */
    private JPanel settingsPanel;
    private JPanel sidePanel;
    private PianoKeys keys;

    PianoToggleListener(PianoKeys pApp, JButton pToggleButton, Container pContainer, JPanel pSettingsPanel, JPanel pSidePanel) {
        keys = pApp;
        toggleButton = pToggleButton;
        container = pContainer;
        settingsPanel = pSettingsPanel;
        sidePanel = pSidePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // This is an identity check. It depends on PianoKeys.buildLayout having set the button's
        // icon to the same hideIcon instance.
        if (toggleButton.getIcon() == keys.hideIcon) {
            container.remove(settingsPanel);
            toggleButton.setIcon(keys.showIcon);
        } else {
            container.add(settingsPanel, BorderLayout.EAST);
            toggleButton.setIcon(keys.hideIcon);
        }
        toggleButton.validate();
        sidePanel.validate();
        // Validating the container redoes the BorderLayout after the remove or add, so the centre
        // display grows into or gives up the east area.
        container.validate();
        // A click moves focus onto the button, so focus is handed back to the registered owner.
        FocusManager.requestFocusOwner();
    }

}
