package score.model;

public final class NoteEvent {
    
    private int row;
    private int column;
    private long startTime;
    private long endTime;
    
    private NoteEvent(int row, int column, double intensity, long startTime, long endTime) {
        this.row = row;
        this.column = column;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public NoteEvent(int row, int column, double intensity, long time) {
        // A new note has equal start and end times; setEndTime records the end later.
        this(row, column, 1.0, time, time);
    }
    
    public final void setEndTime(long time) {
        endTime = time;
    }
    
    public final int getNote() {
        return row;
    }
    
    public final int getChannel() {
        return column;
    }
    
    public final long getStartTime() {
        return startTime;
    }
    
    public final long getEndTime() {
        return endTime;
    }
}
