/*
 * Builds and shows the main keyboard window, then connects its parts. The constructor first
 * creates an AudioOutput and exits with status 1 if that throws; only then does it build the
 * keyboard, the synthesizer context, the MIDI controls, the patch map, the file player and the
 * panels. Notes from the on-screen keyboard and from the patch map both enter one EventRelay,
 * which passes them to the note display, the keyboard and the synthesizer. The layout puts the
 * note display in the centre, a tabbed side panel on the east and the keyboard with a control row
 * on the south. The constructor returns only after the keyboard has focus.
 */
package app;

import app.gui.FocusManager;
import app.gui.InstrumentPanel2;
import app.gui.KeyboardSettingsPanel;
import app.gui.MetronomePanel;
import app.gui.NoteScrollPanel;
import app.gui.keyboard.PianoKeyboard;
import notation.display.NoteHistoryPanel;
import player.ui.PlayerControlPanel;
import player.ui.ProgressPanel;
import player.ui.TransportPanel;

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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * The constructor does all of the work, so creating an instance starts the whole application.
 */
public class KeyboardApp extends JFrame {

    private MetronomePanel metronomePanel;
    private PianoKeyboard keyboard;
    private NoteHistoryPanel display;
    private KeyboardSettingsPanel settingsPanel;
    private NoteScrollPanel infoPanel;
    private EventRelay eventHub;
    private SynthContext synthContext;
    private MidiPlayer midiFileSource;
    private MidiControls midiControls;
    private PatchMap patchMap;
    private InstrumentPanel2 instrumentPanel;
    private PlayerControlPanel midiFilesPanel;
    private ProgressPanel progressPanel;
    private TransportPanel transportPanel;
    /**
     * The showIcon and hideIcon fields are package-private because SettingsToggleListener reads
     * them and compares the button's icon to them by identity. They are null until buildLayout
     * assigns them.
     */
    ImageIcon showIcon;
    ImageIcon hideIcon;


    /**
     * KeyboardApp constructor with no parameter.
     */
    public KeyboardApp() {
        super("MusiKeys by Example Audio");

        try {
            // The instance is not kept. Here only whether construction throws matters, and a
            // failure stops the process before any window is built.
            new AudioOutput(null);
        } catch (AudioException ae) {
            System.out.println(ae.getMessage());
            System.exit(1);
        }

        // ImageLoader is created here, before buildLayout calls ImageLoader.loadImage.
        new ImageLoader();

        keyboard = new PianoKeyboard();
        // The keyboard becomes the focus owner right after it is created. The wait loop at the end
        // of buildLayout blocks until this component actually holds focus.
        FocusManager.setFocusOwner(keyboard);
        synthContext = new SynthContext();
        midiControls = new MidiControls();
        // PatchMap takes the synthesizer from synthContext, so it must be created after
        // synthContext.
        patchMap = new PatchMap(synthContext.getSynthesizer());
        // The player bus calls the last-registered listener first, so the transport panel
        // registers before the player and reads the state after the player has applied a command.
        transportPanel = new TransportPanel();
        midiFileSource = new MidiPlayer(midiControls);
        eventHub = new EventRelay();
        // progressPanel and midiFilesPanel share the sequencer owned by midiFileSource, so
        // midiFileSource must be created first.
        progressPanel = new ProgressPanel(midiFileSource.getSequencer());
        display = new NoteHistoryPanel();
        settingsPanel = new KeyboardSettingsPanel(false);
        infoPanel = new NoteScrollPanel();
        instrumentPanel = new InstrumentPanel2(synthContext, patchMap);
        midiFilesPanel = new PlayerControlPanel(midiFileSource.getSequencer(), midiControls);
        metronomePanel = new MetronomePanel(keyboard);

        // buildLayout shows the frame and blocks until the keyboard has focus. Because of this,
        // all the listener wiring below runs after the window is already visible.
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
        // Keys played on screen take the same path as the patch map's notes, so both sources reach
        // the same three relay listeners.
        keyboard.addNoteListener(eventHub);
        eventHub.addNoteListener(display);
        // The keyboard is both a source of the relay and a listener on it, so it also receives the
        // notes it sends.
        eventHub.addNoteListener(keyboard);
        eventHub.addNoteListener(synthContext);
        patchMap.addControlListener(instrumentPanel);
        patchMap.addControlListener(display);
        instrumentPanel.addChannelListener(display);
        instrumentPanel.addPlaybackListener(keyboard);
        // These calls come after the display and the keyboard are registered on instrumentPanel,
        // so those listeners are already in place when both selections are reset to index 0.
        instrumentPanel.resetLeftSelection(0, true);
        instrumentPanel.resetRightSelection(0, true);
        // Exit the application when the window is closed.
        addWindowListener(new KeyboardWindowListener(this));
    }

    /**
     * Build the entire Layout, called by the KeyboardApp constructor.
     */
    private void buildLayout() {

        Container cont = getContentPane();
        cont.setLayout(new BorderLayout());

        setBackground(Color.WHITE);

        // This box stacks the settings, note scroll and metronome panels vertically to form the
        // "Settings" tab.
        JPanel infoBox = new JPanel();
        infoBox.setLayout(new BoxLayout(infoBox, BoxLayout.Y_AXIS));
        infoBox.add(settingsPanel);
        infoBox.add(infoPanel);
        infoBox.add(metronomePanel);

        // addOnsBox is the component that SettingsToggleListener removes from and adds back to the
        // east side of the content pane.
        JPanel addOnsBox = new JPanel();
        addOnsBox.setLayout(new BoxLayout(addOnsBox, BoxLayout.Y_AXIS));
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("Settings", infoBox);
        tabs.add("Instruments", instrumentPanel);
        tabs.add("MIDI Files", midiFilesPanel);
        addOnsBox.add(tabs);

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
        // The button starts with hideIcon because the side panel is visible at first. The toggle
        // listener reads the icon to know the current state.
        toggleButton.setIcon(hideIcon);

        pianoPanel.setLayout(new BorderLayout());
        pianoPanel.add(keyboard, BorderLayout.CENTER);

        // The GridBag row is one row high, and each cell is placed by its gridx value from 0 to 3.
        JPanel displayPanel = new JPanel(new GridBagLayout());

        // One row above the keyboard: a stretching spacer, the progress bar,
        // the transport controls and the settings toggle button.

        final GridBagConstraints gbcSpacer = new GridBagConstraints();
        gbcSpacer.gridx = 0;
        gbcSpacer.gridy = 0;
        // The spacer is the only cell with weightx 1, so it takes all the extra width and pushes
        // the progress, transport and button cells to the right edge at their preferred widths.
        gbcSpacer.weightx = 1;
        gbcSpacer.weighty = 1;
        gbcSpacer.fill = GridBagConstraints.BOTH;

        displayPanel.add(new JPanel(), gbcSpacer);

        final GridBagConstraints gbcPlayer = new GridBagConstraints();
        gbcPlayer.gridx = 1;
        gbcPlayer.gridy = 0;
        gbcPlayer.weightx = 0;
        gbcPlayer.weighty = 1;
        gbcPlayer.fill = GridBagConstraints.BOTH;

        progressPanel.setBackground(Color.CYAN);
        displayPanel.add(progressPanel, gbcPlayer);

        final GridBagConstraints gbcTransport = new GridBagConstraints();
        gbcTransport.gridx = 2;
        gbcTransport.gridy = 0;
        gbcTransport.weightx = 0;
        gbcTransport.weighty = 1;
        gbcTransport.fill = GridBagConstraints.BOTH;
        displayPanel.add(transportPanel, gbcTransport);

        final GridBagConstraints gbcButton = new GridBagConstraints();
        gbcButton.gridx = 3;
        gbcButton.gridy = 0;
        gbcButton.weightx = 0;
        gbcButton.weighty = 1;
        // fill NONE keeps the button at its 30 by 30 preferred size instead of stretching it to
        // the row height.
        gbcButton.fill = GridBagConstraints.NONE;

        displayPanel.add(toggleButton, gbcButton);

        pianoPanel.add(displayPanel, BorderLayout.NORTH);
        cont.add(pianoPanel, BorderLayout.SOUTH);


        // The add code here allows the panel to be dropped when it is not needed.
        toggleButton.addActionListener(new SettingsToggleListener(this, toggleButton, cont, addOnsBox, pianoPanel));

        cont.add(display, BorderLayout.CENTER);
        cont.add(addOnsBox, BorderLayout.EAST);

        // The progress and transport panels are switched on before pack(), so the packed height,
        // which is kept below, includes them. They are switched off again once the window is
        // visible.
        ProgressPanel.setShown(true);
        TransportPanel.setControlsVisible(true);
        pack();


        // Stretch the window to the full screen width.
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension appSize = kit.getScreenSize();
        // The width comes from the screen and the height from the packed frame. For example, a
        // 1920 by 1080 screen with a packed height of 600 gives a 1920 by 600 window.
        Dimension realSize = new Dimension(appSize.width, getHeight());
        setSize(realSize);
        setPreferredSize(realSize);

        setVisible(true);

        ProgressPanel.setShown(false);
        TransportPanel.setControlsVisible(false);

        // This loop asks for focus again every 100 ms until FocusManager reports a focus owner. If
        // focus never arrives, the constructor never returns. An interrupt only prints a message,
        // and the loop keeps going.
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
        // The constructor shows the window and blocks until focus is set, so main has nothing else
        // to do.
        new KeyboardApp();
    }
}
