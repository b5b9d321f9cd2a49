package unnamed;

import java.util.Vector;

public final class Lane
{
  // Moves every egg one step down the ramp; returns true when an egg fell off the end
  public final boolean advance()
  {
    boolean fell = false;

    for (int i=0; i<this.eggs.size(); i++)
    {
      final Counter egg = (Counter)this.eggs.elementAt(i);
      if (++egg.value == 4)
          fell = true;
    }

    // Eggs are appended in order and all advance together, so only the front egg can reach 4. At
    // most one egg is removed per call.
    if (fell)
        this.eggs.removeElementAt(0);

    return fell;
  }

  public Vector eggs = new Vector();
}
