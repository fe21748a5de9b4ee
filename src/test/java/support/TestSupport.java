package support;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;
import javax.swing.SwingUtilities;

import event.listeners.ChannelListener2;
import note.events.MidiCommand;
import note.events.MidiEvent;

/**
 * What the tests share: finding components, reading private state, waiting, and listening.
 */
public final class TestSupport {

    private TestSupport() { }

    /** A note event as it stood when a listener received it. */
    public record Note(MidiCommand command, int note, int channel, double velocity) { }

    /** A note listener that records what it receives. */
    public static final class Notes implements ChannelListener2 {
        public final List<Note> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onNote(MidiEvent e) {
            heard.add(new Note(e.getCommand(), e.getNote(), e.getChannel(), e.getVelocity()));
        }

        public boolean has(MidiCommand command, int note, int channel) {
            return heard.stream().anyMatch(n -> n.command() == command && n.note() == note && n.channel() == channel);
        }
    }

    /** Every component of the type below the root, depth first. */
    public static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    public static <T> T find(Container root, Class<T> type) {
        return findAll(root, type).get(0);
    }

    /** The first component below the root whose class has the simple name. */
    public static Component find(Container root, String simpleName) {
        return findAll(root, Component.class).stream()
                .filter(c -> c.getClass().getSimpleName().equals(simpleName)).findFirst().get();
    }

    /** The value of a field, private or static (owner a Class), of the owner's class. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** Runs on the event dispatch thread and waits for it; also flushes what was queued before. */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits up to five seconds for the condition. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean(), what);
    }

    /** True while the synthesizer has a voice playing the note on the channel. */
    public static boolean sounding(Synthesizer synth, int channel, int note) {
        for (VoiceStatus v : synth.getVoiceStatus()) {
            if (v.active && v.channel == channel && v.note == note) {
                return true;
            }
        }
        return false;
    }

    public static MidiMessage message(int command, int channel, int data1, int data2) throws Exception {
        return new ShortMessage(command, channel, data1, data2);
    }
}
