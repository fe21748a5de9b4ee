package app;

import app.gui.FocusManager;
import app.gui.HelpPanel;
import app.gui.InstrumentPanel;
import app.gui.KeyboardSettingsPanel;
import app.gui.MetronomePanel;
import app.gui.NoteScrollPanel;
import app.gui.keyboard.PianoKeyboard;
import notation.display.NoteHistoryPanel;

import audio.output.AudioOutput;

import exceptions.AudioException;

import midi.EventFilter;
import midi.MidiControls;
import midi.MidiPlayer;
import midi.PatchMap;
import midi.SynthContext;

import score.images.ImageLoader;
import score.model.EventRelay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;

/**
 * The main class for the piano keyboard application, with settings,
 * instrument and help panels.
 */

public class PianoKeys extends JFrame {

    private MetronomePanel metronomePanel;
    private PianoKeyboard keyboard;
    private NoteHistoryPanel display;
    private KeyboardSettingsPanel settingsPanel;
    private NoteScrollPanel infoPanel;
    private EventRelay eventHub;
    private SynthContext synthContext;
    private MidiControls midiControls;
    private PatchMap patchMap;
    private InstrumentPanel instrumentPanel;
    ImageIcon showIcon;
    ImageIcon hideIcon;

    /**
     * PianoKeys constructor with no parameter.
     */
    public PianoKeys() {
        // The frame title is fixed here.
        super("PianoKeys by Example Audio");

        // Without audio output the process exits with status 1 before any window is built.
        try {
            new AudioOutput(null);
        } catch (AudioException ae) {
            System.out.println(ae.getMessage());
            System.exit(1);
        }

        new ImageLoader();

        keyboard = new PianoKeyboard();
        // The focus owner is set here because buildLayout polls for a focus owner before it
        // returns.
        FocusManager.setFocusOwner(keyboard);
        synthContext = new SynthContext();
        midiControls = new MidiControls();
        patchMap = new PatchMap(synthContext.getSynthesizer());
        new MidiPlayer(midiControls);
        eventHub = new EventRelay();
        display = new NoteHistoryPanel();
        settingsPanel = new KeyboardSettingsPanel(false);
        infoPanel = new NoteScrollPanel();
        instrumentPanel = new InstrumentPanel(synthContext, patchMap);
        metronomePanel = new MetronomePanel(keyboard);

        // The window is visible and focused before any of the wiring below is attached.
        buildLayout();
        // Register the synthesizer as a listener of the metronome panel.
        metronomePanel.addListener(synthContext);
        // Send all sequencer events to the synthesizer.
        midiControls.addTarget(patchMap, EventFilter.AllEvents);
        // Send only Control Events to the input devices.
        midiControls.addTarget(synthContext.createReceiver(), EventFilter.ControlOnly);
        // Setup the listeners for the keyboard, the synthesizer and the
        // display components.

        patchMap.addNoteListener(eventHub);
        // Notes from the keyboard and the synth both pass through the hub. The hub delivers them
        // to the display, the keyboard and the MIDI input.
        keyboard.addNoteListener(eventHub);
        eventHub.addNoteListener(display);
        eventHub.addNoteListener(keyboard);
        eventHub.addNoteListener(synthContext);
        patchMap.addControlListener(instrumentPanel);
        patchMap.addControlListener(display);
        instrumentPanel.addNoteListener(display);
        instrumentPanel.addInstrumentListener(keyboard);
        // This runs after the channel listener is registered, so the reset is the last setup step.
        instrumentPanel.resetChannelSelection(0, true);
        // Exit the application when the window is closed.
        addWindowListener(new PianoWindowListener(this));
    }

    /**
     * Build the entire Layout, called by the PianoKeys constructor.
     */
    private void buildLayout() {

        final Container cont = getContentPane();
        cont.setLayout(new BorderLayout());

        setBackground(Color.WHITE);

        JPanel infoBox = new JPanel();
        infoBox.setLayout(new BoxLayout(infoBox, BoxLayout.Y_AXIS));
        infoBox.add(settingsPanel);
        infoBox.add(infoPanel);
        infoBox.add(metronomePanel);

        JPanel addOnsBox = new JPanel();
        addOnsBox.setLayout(new BoxLayout(addOnsBox, BoxLayout.Y_AXIS));
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("Settings", infoBox);
        tabs.add("Instruments", instrumentPanel);
        tabs.add("Help", new HelpPanel());
        addOnsBox.add(tabs);

        // The button starts with the hide icon because the side panel starts out shown.
        // PianoToggleListener uses the current icon as its only state.
        final JButton toggleButton = new JButton();
        Dimension buttonDimension = new Dimension(30, 30);
        
        JPanel pianoPanel = new JPanel();

        toggleButton.setSize(buttonDimension);
        toggleButton.setPreferredSize(buttonDimension);
        toggleButton.setBorder(new LineBorder(Color.LIGHT_GRAY));
        toggleButton.setToolTipText("Hide/Show the Settings Panel");
        Image plusIcon = ImageLoader.loadImage("plusIcon24.png");
        Image minusIcon = ImageLoader.loadImage("minusIcon24.png");
        hideIcon = new ImageIcon(minusIcon);
        showIcon = new ImageIcon(plusIcon);
        toggleButton.setIcon(hideIcon);

        pianoPanel.setLayout(new BorderLayout());
        pianoPanel.add(keyboard, BorderLayout.CENTER);
        // The button sits at the right end of the keyboard, as there is no control row above it.
        pianoPanel.add(toggleButton, BorderLayout.EAST);

        cont.add(pianoPanel, BorderLayout.SOUTH);

        // The add code here allows the panel to be dropped when it is not needed.
        toggleButton.addActionListener(new PianoToggleListener(this, toggleButton, cont, addOnsBox, pianoPanel));

        // Unlike KeyboardApp, there is no control row above the keyboard. The packed height is
        // just the keyboard, the display and the side panel.
        cont.add(display, BorderLayout.CENTER);
        cont.add(addOnsBox, BorderLayout.EAST);
        
        pack();


        // Stretch the window to the full screen width.
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension appSize = kit.getScreenSize();
        // The width comes from the screen and the height from pack(). For example, a 1280-pixel
        // screen with a packed height of 350 gives a 1280x350 window.
        Dimension realSize = new Dimension(appSize.width, getHeight());
        setSize(realSize);
        setPreferredSize(realSize);

        setVisible(true);
        
        // Focus is polled every 100 ms with no timeout, so the constructor blocks until the focus
        // owner is set. An interrupt is only printed.
        do
        {
            FocusManager.requestFocusOwner();
    
            try
            {
              Thread.sleep(100);
            }
            catch (InterruptedException ie)
            {
              System.err.println("Sleep interrupted");
            }
          } while (!FocusManager.hasFocusOwner());
        
    }

    /**
     * The main() method for the application.
     *
     * @param args Command line arguments.
     */
    public static void main( String[] args ) {
        new PianoKeys();
    }
}
