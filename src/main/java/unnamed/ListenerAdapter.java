/*
 * Adapts an App to the Listener callbacks: showing adds the held command to the app, errors go to
 * app.showError, and hiding does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;

final class ListenerAdapter implements Listener
{
  public ListenerAdapter(App app, Command command)
  {
    this.app = app;
    this.command = command;
  }

  public final void onShow()
  {
    app.addCommand(command);
  }
  
  public final void onHide() {}

  public final void onError(Exception e)
  {
    app.showError(e);
  }

  private final App app;
  private final Command command;
}
