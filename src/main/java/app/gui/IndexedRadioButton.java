/*
 * A radio button that carries an integer index, fixed at construction and returned by getIndex.
 */
package app.gui;

import javax.swing.JRadioButton;

final class IndexedRadioButton extends JRadioButton {

    private int index;

    public IndexedRadioButton(InstrumentPanel2 parent, int index) {
        super();
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
