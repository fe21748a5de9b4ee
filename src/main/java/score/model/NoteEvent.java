/*
 * Records one note's number, its channel, and its start and end times. The public constructor sets
 * both times to the given time, so setEndTime can close the note later.
 */
package score.model;

public final class NoteEvent {
    
    private int note;
    private int channel;
    private long startTime;
    private long endTime;
    
    private NoteEvent(int note, int channel, double intensity, long startTime, long endTime) {
        this.note = note;
        this.channel = channel;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public NoteEvent(int note, int channel, double intensity, long time) {
        this(note, channel, 1.0, time, time);
    }
    
    /**
     * Only endTime can change; an open note has endTime equal to startTime, so a note created at
     * 500 reads 500 to 500 until setEndTime(800).
     */
    public final void setEndTime(long time) {
        endTime = time;
    }
    
    public final int getNote() {
        return note;
    }
    
    public final int getChannel() {
        return channel;
    }
    
    public final long getStartTime() {
        return startTime;
    }
    
    public final long getEndTime() {
        return endTime;
    }
}
