/*
 * An LCDUI Command that also carries group, value and hint strings. Both public constructors
 * delegate to the private one, and the four-argument form leaves group and hint null. The label,
 * type and priority go to Command itself, and the getters return the stored strings unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Command;

final class LabeledCommand extends Command
{
  private LabeledCommand(String group, int type, int priority, String value, String hint, String label, Runnable action)
  {
    super(label, type, priority);
    this.group  = group;
    this.value  = value;
    this.hint   = hint;
    this.action = null;
  }

  public LabeledCommand(String group, int type, int priority, String value, String hint, String label)
  {
    this(group, type, priority, value, hint, label, null);
  }

  public LabeledCommand(String value, String label, int type, int priority)
  {
    this(null, type, priority, value, null, label, null);
  }

  public final String getGroup()
  {
    return this.group;
  }

  public final String getHint()
  {
    return this.hint;
  }

  public final String getValue()
  {
    return this.value;
  }

  public final Runnable getAction()
  {
    return this.action;
  }

  private final String   group;
  private final String   hint;
  private final String   value;
  private final Runnable action;
}
