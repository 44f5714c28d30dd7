import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it creates the game canvas once, runs its timers while the application is active
 * and shows the screens the canvas asks for.
 */
public class Exodus extends MIDlet
{
    private MathUtil canvas;

    protected void startApp()
    {
        // init runs before restart and startTimers, which use what it creates
        if(canvas == null)
        {
            canvas = new MathUtil();
            canvas.init(this);
            canvas.onStart();
        }
        canvas.startTimers();
        showCanvas(canvas);
    }

    protected void pauseApp()
    {
        canvas.stopTimers();
    }

    protected void destroyApp(boolean unconditional)
    {
        canvas.stopTimers();
    }

    public void showCanvas(Displayable screen)
    {
        Display.getDisplay(this).setCurrent(screen);
    }

    public void exitGame()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
