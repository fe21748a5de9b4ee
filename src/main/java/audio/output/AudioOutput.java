/*
 * Opens an audio output line for 16-bit mono samples at 11025 Hz, on a mixer chosen by name or on
 * the system default. The constructor records the name, reads the mixer list and fixes the format
 * before calling openLine. openLine matches the name against that list, then obtains a
 * SourceDataLine for the format and opens it. A line or argument failure surfaces as
 * AudioException.
 */
package audio.output;

import exceptions.AudioException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Sample playing facility.
 */
public final class AudioOutput {
    /**
     * Snapshot of the installed mixers, taken once in the constructor; openLine searches it by
     * name.
     */
    private Mixer.Info[] mixers; 
    private Mixer mixer = null;
    private String mixerName = null;
    private AudioFormat format;
    private SourceDataLine line;
        
    public AudioOutput(String mixerName) throws AudioException {
        this.mixerName = mixerName;
        mixers = AudioSystem.getMixerInfo();

        if (mixers == null)
            throw new AudioException("Unable to find audio mixer hardware");
        
        // 11025 samples per second, 16-bit signed, one channel and little-endian (false means not
        // big-endian), giving 2-byte frames and 22050 bytes per second.
        float rate = 11025.0F;
        format = new AudioFormat(rate, 16, 1, true, false);
        System.out.println(format);
        openLine();
    }
    
    private void openLine() throws AudioException {
        try {
            // A null name takes the default device; any other name must be a mixer's.
            Mixer.Info named = null;
            // Every entry is compared, so with duplicate names the last match wins; a null
            // mixerName matches no entry, because equals(null) is false.
            for (Mixer.Info info : mixers)
                if (info.getName().equals(mixerName))
                    named = info;
            if (mixerName != null && named == null)
                throw new AudioException("Unable to find audio mixer " + mixerName);
            line = AudioSystem.getSourceDataLine(format, named);
            // The line's own format replaces the requested one, so open uses exactly what the line
            // reports.
            format = line.getFormat();
            for (Control c : line.getControls()) {
                System.out.println("Control " + c);
            }
            // 1024 is a requested buffer size in bytes, which is 512 two-byte frames; the line may
            // choose another size, and that actual size is printed next.
            line.open(format, 1024);
            System.out.println("Output Buffer Size " + line.getBufferSize());
            System.out.println("Output Format " + line.getFormat());
            
        } catch (LineUnavailableException | IllegalArgumentException lue) {
            throw new AudioException("Output line unavailable");
        }
    }
}
