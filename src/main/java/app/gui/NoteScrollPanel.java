/*
 * Lays out the note-scrolling settings: an on/off checkbox grouped with a pause indicator and an
 * Erase button, and a speed slider. The panel holds no scrolling state itself.
 * ScrollEnableListener, ScrollSpeedListener and ClearHistoryListener respond to the controls and
 * post AppEvents on EventBus for other parts of the program to act on.
 */
package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;

/**
 * GUI class to handle note history settings
 * 
 */
public final class NoteScrollPanel extends JPanel {

    /**
     * Package-private so that ScrollEnableListener and ScrollSpeedListener can read their state.
     */
    JCheckBox scrollToggle;
    private JButton eraseButton;
    JSlider speedSlider;
    private StatusLabel statusLabel;
    private int count = 0;
    private int[] gridX = {0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
    private int[] gridY = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};

    public NoteScrollPanel() {
        super();

        this.setLayout(new GridBagLayout());
        this.setBorder(new LineBorder(Color.LIGHT_GRAY)); // frame and settings panels outlined

        // start scrolling on/off selector
        scrollToggle = new JCheckBox();
        scrollToggle.setSelected(false);
        scrollToggle.addChangeListener(new ScrollEnableListener(this));

        final JLabel toggleLabel = new JLabel("Note Scrolling On:");
        toggleLabel.setToolTipText("Turn on \"piano roll\" scrolling. Press space to pause");

        addToGrid(toggleLabel);

        // The checkbox, status indicator and Erase button share a single grid cell inside a
        // horizontal box, which keeps the grid two columns wide.
        final JPanel spacer = new JPanel();
        spacer.setLayout(new BoxLayout(spacer, BoxLayout.X_AXIS));
        spacer.add(scrollToggle);
        // StatusLabel paints only the first string of this array.
        this.statusLabel = new StatusLabel(this, new String[]{" ", "PAUSED"});
        this.statusLabel.setToolTipText("Press space bar to resume");
        spacer.add(statusLabel);

        this.eraseButton = new JButton("Erase");
        eraseButton.addActionListener(new ClearHistoryListener(this));
        spacer.add(eraseButton);
        addToGrid(spacer);

        // initial scroll speed
        speedSlider = new JSlider(0, 100, 20);
        speedSlider.setMinorTickSpacing(10);
        speedSlider.setMajorTickSpacing(50);
        speedSlider.setPaintTicks(true);
        speedSlider.addChangeListener(new ScrollSpeedListener(this));
        final JLabel speedLabel = new JLabel(" Note Scrolling Speed:");
        speedLabel.setToolTipText("Note Scrolling Speed");

        addToGrid(speedLabel);
        addToGrid(speedSlider);


    }

    /**
     * This panel fills four of the 12 cells: (0,0) and (1,0) for the toggle row, and (0,1) and
     * (1,1) for the speed row.
     */
    private void addToGrid(final Component component) {
        GridBagConstraints c = new GridBagConstraints();
        c.ipady = 5;       //make this component tall
        c.ipadx = 5;
        c.gridx = gridX[count];
        c.gridy = gridY[count];
        if (count % 2 == 0) {
            c.anchor = GridBagConstraints.EAST;
        } else {
            c.anchor = GridBagConstraints.WEST;
        }

        this.add(component, c);
        count++;
    }
}
