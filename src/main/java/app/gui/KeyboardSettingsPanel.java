/*
 * Builds a settings form of five label/combo pairs, for musical key, clef, note colouring, key
 * labels and octave shift, with each combo preset from DefaultSettings. Every combo has its own
 * listener that posts the chosen value as an AppEvent, reading it back through the package-private
 * combo fields. addToGrid places components in the order they arrive, so each pair must be added
 * label first and control second.
 */
package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import score.model.ClefType;
import score.model.Colouring;
import score.model.DefaultSettings;
import score.model.KeyLabelMode;
import score.model.KeySignature;
import score.model.OctaveShift;

public final class KeyboardSettingsPanel extends JPanel {

    /**
     * Package-private so that the change listeners in this package can read the current selection.
     */
    JComboBox keyCombo;
    JComboBox clefCombo;
    JComboBox colouringCombo;
    JComboBox octaveCombo;
    JComboBox labelCombo;
    /**
     * Index of the next free cell in gridX/gridY; the arrays hold 12 cells, so at most six
     * label/control rows fit before addToGrid runs past the end.
     */
    private int count = 0;
    private int[] gridX;
    private int[] gridY;

    public KeyboardSettingsPanel(final boolean isOpaque) {
        super();

        this.setBorder(new LineBorder(Color.LIGHT_GRAY)); // frame and settings panels outlined
        setLayout(new GridBagLayout());

        // Even indices map to column 0 and odd ones to column 1, and each pair shares a row; for
        // example index 4 is (0, 2) and index 5 is (1, 2).
        gridX = new int[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
        gridY = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};



        //grid bag layout

        keyCombo = new JComboBox(KeySignature.values());
        keyCombo.setMaximumRowCount(12);
        // The default is selected before the listener is attached, so building the panel posts no
        // KeyChanged event; every combo below follows the same order.
        keyCombo.setSelectedItem(DefaultSettings.DEFAULT_KEY);
        keyCombo.addActionListener(new KeyChangeListener(this));
        final JLabel keyLabel = new JLabel("Musical Key:");
        keyLabel.setToolTipText("Select the Musical Key");

        addToGrid(keyLabel);
        addToGrid(keyCombo);



        clefCombo = new JComboBox(ClefType.values());
        clefCombo.setSelectedItem(DefaultSettings.DEFAULT_CLEF);
        clefCombo.addActionListener(new ClefChangeListener(this));
        final JLabel clefLabel = new JLabel("Staves:");
        clefLabel.setToolTipText("Clefs to Display on Staves");
        addToGrid(clefLabel);
        addToGrid(clefCombo);


        this.colouringCombo = new JComboBox(Colouring.values());
        colouringCombo.setSelectedItem(DefaultSettings.colouring);
        colouringCombo.addActionListener(new ColouringChangeListener(this));
        final JLabel colouringLabel = new JLabel("Note Colouring:");
        colouringLabel.setToolTipText("Colouring of Notes and Piano Keys");
        addToGrid(colouringLabel);
        addToGrid(colouringCombo);


        this.labelCombo = new JComboBox(KeyLabelMode.values());
        labelCombo.setSelectedItem(DefaultSettings.keyLabelMode);
        labelCombo.addActionListener(new KeyLabelsChangeListener(this));
        final JLabel labelLabel = new JLabel("Piano Key Labels:");
        labelLabel.setToolTipText("Shows Letters on the Piano Keys");
        addToGrid(labelLabel);
        addToGrid(labelCombo);

        this.octaveCombo = new JComboBox(OctaveShift.values());
        octaveCombo.setSelectedItem(DefaultSettings.defaultOctaveShift);
        octaveCombo.addActionListener(new OctaveShiftListener(this));
        final JLabel octaveLabel = new JLabel("Keyboard Octave Shift:");
        octaveLabel.setToolTipText("Affects Computer Keyboard Keys Only");
        addToGrid(octaveLabel);
        addToGrid(octaveCombo);

    }

    /**
     * Puts the component in the next cell and advances count. Labels, at even counts, are anchored
     * EAST and controls, at odd counts, are anchored WEST, so each pair meets at the column
     * boundary. For example, the third call (count 2) puts the clef label at (0, 1), anchored
     * EAST.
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
