/*
 * Runs forever on its own thread and polls the player's shared fields to replay one section of the
 * sequence. When looping is on, playback isn't paused and a sequence is loaded, it jumps to
 * loopStart, plays for loopPlayDelay ms, stops, then waits loopGapDelay ms before the next pass.
 * Otherwise it rechecks every 200 ms. MidiPlayer interrupts this thread to cut either sleep short,
 * so new timings take effect at once.
 */
package midi;

final class LoopRunner implements Runnable
{
    // ************* F I E L D S ***************** //

    private MidiPlayer player;

    // ************** M E T H O D S *****************//
    LoopRunner(final MidiPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void run()
    {
        while (true)
        {
            // All three conditions are checked again on every pass, so turning looping off or
            // pausing ends the cycle after the current play or gap sleep.
            if (player.looping
                            && MidiPlayer.state != PlaybackState.Paused
                            && player.sequencer.getSequence() != null)
            {
                if (player.sequencer.isRunning()) player.sequencer.stop();
                // loopStart is a position in microseconds.
                player.sequencer.setMicrosecondPosition(player.loopStart);
                player.sequencer.start();
                try
                {
                    Thread.sleep(player.loopPlayDelay); // sequence
                    // runs
                    // for this
                    // time
                }
                catch (InterruptedException ignore)
                {
                    // The throw has already cleared the flag. The continue skips the stop below,
                    // and the next pass stops the running sequencer before jumping back to
                    // loopStart.
                    Thread.interrupted();
                    System.err.println("Midi Loop Thread Interrupted 1");
                    continue; // to restart immediately
                }
                player.sequencer.stop();
                try
                {
                    Thread.sleep(player.loopGapDelay); // then goes off
                    // for this time
                }
                catch (InterruptedException e)
                {
                    Thread.interrupted();
                    continue; // to restart immediately
                }
            }
            else try
            {
                // Idle poll while there is no loop to play.
                Thread.sleep(200); // check every 200 ms
            }
            catch (InterruptedException ignore)
            {
                Thread.interrupted();
            }
        }
    }
}
