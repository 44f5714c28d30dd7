import javax.microedition.media.Manager;

/**
 * Loops one MIDI resource. Failures are swallowed, so a phone without sound plays nothing.
 */
public class MidiPlayer
{
    // Our own Player class is the pickup, so the media one goes by its full name
    private javax.microedition.media.Player player;

    public MidiPlayer(String path)
    {
        try
        {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            player.setLoopCount(-1);
        }
        catch(Exception exception) { }
    }

    public void play()
    {
        try
        {
            player.start();
        }
        catch(Exception exception) { }
    }

    public void stop()
    {
        try
        {
            player.stop();
        }
        catch(Exception exception) { }
    }

    public void close()
    {
        try
        {
            player.close();
        }
        catch(Exception exception) { }
    }
}
