package unnamed;

public abstract class TimedScreen extends Screen implements Runnable
{
  public TimedScreen(Screen next)
  {
    this.next = next;
  }   

  public TimedScreen(Screen next, long time)
  {
    this.next  = next;
    this.delay = time;
  }    

  /**
   * Runs on the thread started by onEnter(). After delay milliseconds (2000 unless given), it
   * replaces this screen with next, even if the sleep was interrupted.
   */
  public void run()
  {
    try
    {
      Thread.sleep(delay);
    } catch(InterruptedException e){}

    ScreenStack.getInstance().replace(next);
  }

  public void onEnter()
  {
    thread = new Thread(this);
    thread.start();
  }

  private       long        delay = 2000;
  private       Thread      thread;
  private       Screen      next;
}
