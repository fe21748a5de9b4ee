/*
 * Hides or shows the tabbed side panel of a KeyboardApp window when the settings button is
 * pressed. The button's icon holds the state: hideIcon means the panel is attached on the east.
 * Each press removes or re-adds the panel, swaps the icon, revalidates the button, the keyboard
 * panel and the content pane, then asks the registered focus owner to take focus again.
 */
package app;

import app.gui.FocusManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

final class SettingsToggleListener implements ActionListener {

    private JButton toggleButton;
    private Container container;
    /**
     * The caller passes the tabbed add-ons box as settingsPanel and the keyboard panel as
     * sidePanel.
     */
    private JPanel settingsPanel;
    private JPanel sidePanel;
    private KeyboardApp app;

    SettingsToggleListener(KeyboardApp pApp, JButton pToggleButton, Container pContainer, JPanel pSettingsPanel, JPanel pSidePanel) {
        app = pApp;
        toggleButton = pToggleButton;
        container = pContainer;
        settingsPanel = pSettingsPanel;
        sidePanel = pSidePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // The icon is compared by reference to app.hideIcon, which KeyboardApp.buildLayout sets on
        // the button first.
        if (toggleButton.getIcon() == app.hideIcon) {
            container.remove(settingsPanel);
            toggleButton.setIcon(app.showIcon);
        } else {
            container.add(settingsPanel, BorderLayout.EAST);
            toggleButton.setIcon(app.hideIcon);
        }
        toggleButton.validate();
        sidePanel.validate();
        container.validate();
        // The button keeps focus after a click, so focus is handed back to the registered owner.
        FocusManager.requestFocusOwner();
    }		
}
