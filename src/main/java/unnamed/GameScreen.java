/*
 * Runs one egg-catching game. tick moves four lanes of eggs on a timer and scores catches or takes
 * lives; at zero lives it stacks the game-over screens over a new menu. handleKeys sets which of
 * four sides the player faces. render draws the ramps, eggs, player, score, lives and countdown
 * from the same shared fields. onEnter must run before render or tick, because it creates the
 * lanes and loads every image. Lanes 0 and 1 are the upper and lower right ramps, lanes 2 and 3
 * the upper and lower left ones, and each egg's Counter value 0 to 3 is its step along its ramp.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Screen
{
  public GameScreen() {}

  /**
   * Two fixed layouts are used. Canvases 170 pixels wide or wider use the large offsets and
   * images, and narrower ones use the small set loaded in onEnter().
   */
  public final void render(Graphics graphics, boolean focus)
  {
    int i, k;

    // Clears the whole canvas to black each frame, since every element is redrawn from state.
    graphics.setColor(0x000000);
    graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    
    if(canvas.getWidth() >= 170)
    {
        graphics.drawImage(rightSideImage, canvas.getWidth(), canvas.getHeight()-40, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawImage(leftSideImage, 0, canvas.getHeight()-40, Graphics.BOTTOM | Graphics.LEFT);

        // Sides 0 and 2 draw the player 5 pixels left of centre and sides 1 and 3 draw it 5 pixels
        // right, each side with its own image.
        if(playerSide == 0)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2-5, canvas.getHeight()-15, Graphics.BOTTOM | Graphics.HCENTER);
        else if(playerSide == 1)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2+5, canvas.getHeight()-15, Graphics.BOTTOM | Graphics.HCENTER);
        else if(playerSide == 2)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2-5, canvas.getHeight()-15, Graphics.BOTTOM | Graphics.HCENTER);
        else if(playerSide == 3)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2+5, canvas.getHeight()-15, Graphics.BOTTOM | Graphics.HCENTER);

        // Each egg is placed by its step: step 0 sits at the ramp's outer end and step 3 nearest
        // the centre, alternating the two egg images. Only values 0 to 3 are drawn, because
        // Lane.advance removes the first egg in the lane when an egg reaches 4.
        final Vector lowerRightEggs = lanes[1].eggs;

        for (i = 0; i < lowerRightEggs.size(); i++)
        {
          k = ((Counter)lowerRightEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, canvas.getWidth()-20, canvas.getHeight()-51, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 1)
            graphics.drawImage(eggImageB, canvas.getWidth()-33, canvas.getHeight()-47, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 2)
            graphics.drawImage(eggImageA, canvas.getWidth()-45, canvas.getHeight()-44, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 3)
            graphics.drawImage(eggImageB, canvas.getWidth()-60, canvas.getHeight()-37, Graphics.BOTTOM | Graphics.RIGHT);
        }

        // The upper right ramp uses the same x offsets as the lower one, drawn 23 to 25 pixels
        // higher.
        final Vector upperRightEggs = lanes[0].eggs;

        for (i = 0; i < upperRightEggs.size(); i++)
        {
          k = ((Counter)upperRightEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, canvas.getWidth()-20, canvas.getHeight()-76, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 1)
            graphics.drawImage(eggImageB, canvas.getWidth()-33, canvas.getHeight()-71, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 2)
            graphics.drawImage(eggImageA, canvas.getWidth()-45, canvas.getHeight()-67, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 3)
            graphics.drawImage(eggImageB, canvas.getWidth()-60, canvas.getHeight()-60, Graphics.BOTTOM | Graphics.RIGHT);
        }

        // Left ramps mirror the right ones, with the same distances measured from the left edge
        // and left anchoring.
        final Vector lowerLeftEggs = lanes[3].eggs;

        for (i = 0; i < lowerLeftEggs.size(); i++)
        {
          k = ((Counter)lowerLeftEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, 20, canvas.getHeight()-51, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 1)
            graphics.drawImage(eggImageB, 33, canvas.getHeight()-47, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 2)
            graphics.drawImage(eggImageA, 45, canvas.getHeight()-44, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 3)
            graphics.drawImage(eggImageB, 60, canvas.getHeight()-37, Graphics.BOTTOM | Graphics.LEFT);
        }

        final Vector upperLeftEggs = lanes[2].eggs;

        for (i = 0; i < upperLeftEggs.size(); i++)
        {
          k = ((Counter)upperLeftEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, 20, canvas.getHeight()-76, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 1)
            graphics.drawImage(eggImageB, 33, canvas.getHeight()-71, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 2)
            graphics.drawImage(eggImageA, 45, canvas.getHeight()-67, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 3)
            graphics.drawImage(eggImageB, 60, canvas.getHeight()-60, Graphics.BOTTOM | Graphics.LEFT);
        }

        graphics.setColor(0xc8c8c8);
        graphics.drawImage(scoreIcon, 10, 10, Graphics.TOP | Graphics.LEFT);

        // Each score character picks its digit image by subtracting the code of '0'. For score 47,
        // '4' and '7' select digitImages[4] and [7], drawn 9 pixels apart starting at x 58.
        for(i=0; i<scoreText.length(); i++)
          graphics.drawImage(digitImages[scoreText.charAt(i) - 0x30], 58+i*9, 12, Graphics.TOP | Graphics.LEFT);

        // Draws one egg per remaining life, right-aligned and stepping 10 pixels left; with 3
        // lives they end 10, 20 and 30 pixels from the right edge.
        for (i = 0; i<lives; i++)
          graphics.drawImage(eggImageA, canvas.getWidth()-10-i*10, 10, Graphics.TOP | Graphics.RIGHT);


        // A non-zero missCountdown is the pause at the start or after a miss. With lives left it
        // shows the start image over the countdown digit 3, 2 or 1; otherwise it shows the
        // game-over image.
        if (missCountdown != 0)
        {
          if (lives != 0)
          {
              graphics.drawImage(startImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
              graphics.drawImage(digitImages[missCountdown], canvas.getWidth() / 2, canvas.getHeight() / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER);
          }
          else
            graphics.drawImage(gameOverImage, canvas.getWidth()/2, canvas.getHeight()/2, Graphics.BOTTOM | Graphics.HCENTER);

          // The miss image moves toward the outer edge as the countdown falls, from x 60 at 3 to
          // 33 at 2 to 5 at 1. With missSide -1, as at the start, no miss image is drawn.
          if (missSide == 0)
            if (missCountdown == 3)
              graphics.drawImage(missImage, 60, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else if (missCountdown == 2)
              graphics.drawImage(missImage, 33, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else
              graphics.drawImage(missImage, 5, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
          else if (missSide == 1)
            if (missCountdown == 3)
              graphics.drawImage(missImage, canvas.getWidth()-60, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else if (missCountdown == 2)
              graphics.drawImage(missImage, canvas.getWidth()-33, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else
              graphics.drawImage(missImage, canvas.getWidth()-5, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
    else
    {
        // The small layout repeats the large one with tighter offsets, so a change to one branch
        // usually needs the matching change in the other.
        graphics.drawImage(rightSideImage, canvas.getWidth(), canvas.getHeight()-30, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawImage(leftSideImage, 0, canvas.getHeight()-30, Graphics.BOTTOM | Graphics.LEFT);

        if(playerSide == 0)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2-5, canvas.getHeight()-5, Graphics.BOTTOM | Graphics.HCENTER);
        else if(playerSide == 1)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2+5, canvas.getHeight()-5, Graphics.BOTTOM | Graphics.HCENTER);
        else if(playerSide == 2)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2-5, canvas.getHeight()-5, Graphics.BOTTOM | Graphics.HCENTER);
        else if(playerSide == 3)
          graphics.drawImage(playerImages[playerSide], canvas.getWidth()/2+5, canvas.getHeight()-5, Graphics.BOTTOM | Graphics.HCENTER);

        final Vector lowerRightEggs = lanes[1].eggs;

        for (i = 0; i < lowerRightEggs.size(); i++)
        {
          k = ((Counter)lowerRightEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, canvas.getWidth()-12, canvas.getHeight()-39, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 1)
            graphics.drawImage(eggImageB, canvas.getWidth()-23, canvas.getHeight()-36, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 2)
            graphics.drawImage(eggImageA, canvas.getWidth()-35, canvas.getHeight()-33, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 3)
            graphics.drawImage(eggImageB, canvas.getWidth()-45, canvas.getHeight()-26, Graphics.BOTTOM | Graphics.RIGHT);
        }

        final Vector upperRightEggs = lanes[0].eggs;

        for (i = 0; i < upperRightEggs.size(); i++)
        {
          k = ((Counter)upperRightEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, canvas.getWidth()-12, canvas.getHeight()-56, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 1)
            graphics.drawImage(eggImageB, canvas.getWidth()-25, canvas.getHeight()-51, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 2)
            graphics.drawImage(eggImageA, canvas.getWidth()-37, canvas.getHeight()-47, Graphics.BOTTOM | Graphics.RIGHT);
          if (k == 3)
            graphics.drawImage(eggImageB, canvas.getWidth()-45, canvas.getHeight()-43, Graphics.BOTTOM | Graphics.RIGHT);
        }

        final Vector lowerLeftEggs = lanes[3].eggs;

        for (i = 0; i < lowerLeftEggs.size(); i++)
        {
          k = ((Counter)lowerLeftEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, 12, canvas.getHeight()-39, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 1)
            graphics.drawImage(eggImageB, 23, canvas.getHeight()-36, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 2)
            graphics.drawImage(eggImageA, 35, canvas.getHeight()-33, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 3)
            graphics.drawImage(eggImageB, 45, canvas.getHeight()-26, Graphics.BOTTOM | Graphics.LEFT);
        }

        final Vector upperLeftEggs = lanes[2].eggs;

        for (i = 0; i < upperLeftEggs.size(); i++)
        {
          k = ((Counter)upperLeftEggs.elementAt(i)).value;
          if (k == 0)
            graphics.drawImage(eggImageA, 12, canvas.getHeight()-56, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 1)
            graphics.drawImage(eggImageB, 25, canvas.getHeight()-51, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 2)
            graphics.drawImage(eggImageA, 37, canvas.getHeight()-47, Graphics.BOTTOM | Graphics.LEFT);
          if (k == 3)
            graphics.drawImage(eggImageB, 45, canvas.getHeight()-43, Graphics.BOTTOM | Graphics.LEFT);
        }

        graphics.setColor(0xc8c8c8);
        graphics.drawImage(scoreIcon, 2, 2, Graphics.TOP | Graphics.LEFT);

        // The small score row starts at x 50, with digits 9 pixels apart as in the large layout.
        for(i=0; i<this.scoreText.length(); i++)
          graphics.drawImage(digitImages[this.scoreText.charAt(i) - 0x30], 50+i*9, 4, Graphics.TOP | Graphics.LEFT);

        for (i = 0; i<lives; i++)
          graphics.drawImage(eggImageA, canvas.getWidth()-2-i*10, 2, Graphics.TOP | Graphics.RIGHT);


        if (missCountdown != 0)
        {
          if (lives != 0)
          {
              graphics.drawImage(startImage, canvas.getWidth() / 2, canvas.getHeight() / 2 - 20, Graphics.BOTTOM | Graphics.HCENTER);
              graphics.drawImage(digitImages[missCountdown], canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
          }
          else
            graphics.drawImage(gameOverImage, canvas.getWidth()/2, canvas.getHeight()/2-20, Graphics.BOTTOM | Graphics.HCENTER);

          // Small-layout miss positions run 45, 23 and 5 pixels from the side edge.
          if (missSide == 0)
            if (missCountdown == 3)
              graphics.drawImage(missImage, 45, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else if (missCountdown == 2)
              graphics.drawImage(missImage, 23, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else
              graphics.drawImage(missImage, 5, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
          else if (missSide == 1)
            if (missCountdown == 3)
              graphics.drawImage(missImage, canvas.getWidth()-45, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else if (missCountdown == 2)
              graphics.drawImage(missImage, canvas.getWidth()-23, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
            else
              graphics.drawImage(missImage, canvas.getWidth()-5, canvas.getHeight()-3, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
  }

  /**
   * Nothing advances unless active is true. elapsed accumulates frame time and drives both the
   * egg steps and the pause countdown.
   */
  public final void tick(boolean active)
  {
       int k;
       if(active)
       {
          // FrameLimiter.getFrameDelta() gives the time since the previous frame, and elapsed adds
          // it up across ticks.
          this.elapsed += FrameLimiter.getFrameDelta();

           // While missCountdown is 0 the game runs; otherwise only the pause below counts down.
           if(this.missCountdown == 0)
           {
                // This is reached once the last life's pause has run out. replace puts a new menu
                // in this screen's place, and then the upload prompt and the score message are
                // pushed after it, in that order. The prompt gets this screen as its listener.
                if ((this.lives == 0) && (this.missCountdown == 0))
                {
                    MessageScreen s = new MessageScreen();
                    s.alignment = 2;
                    s.addLine("Game Over");
                    s.addLine("Your Points : "+this.score);
                    s.addLine(null);
                    s.addLine("Press 5");

                    MessageScreen2 m = new MessageScreen2("Upload", "Yes", "No");
                    m.addLine("Upload your score to server?");
                    m.listener = this;

                    ScreenStack.getInstance().replace(new MenuScreen());
                    ScreenStack.getInstance().push(m);
                    ScreenStack.getInstance().push(s);
                }

                // interval is the step time in the same units as elapsed. Each step advances all
                // four lanes once and then adds exactly one new egg.
                if(this.elapsed >= this.interval)
                {
                    // All lanes advance before the new egg is added, so a new egg starts at step 0
                    // and first moves on the next step.
                    for (k=0; k<4; k++)
                    {
                        // advance() returns true when an egg reached step 4 and the lane's first
                        // egg was removed.
                        if(this.lanes[k].advance())
                        {
                            // An egg reached the end of lane k; it is caught only if the player faces that lane
                            boolean caught = false;
                            // Side 3 catches the upper right lane 0, side 1 the lower right lane
                            // 1, side 2 the upper left lane 2 and side 0 the lower left lane 3.
                            // This matches where render draws the player for each side.
                            if ((k == 0) && (this.playerSide == 3))
                                caught = true;
                            else if ((k == 1) && (this.playerSide == 1))
                                caught = true;
                            else if ((k == 2) && (this.playerSide == 2))
                                caught = true;
                            else if ((k == 3) && (this.playerSide == 0))
                                caught = true;

                            if (caught)
                            {
                                this.score = this.score + 1;
                                // scoreText is rebuilt from score so that render can draw its
                                // digits.
                                this.scoreText.setLength(0);
                                this.scoreText.append(score);

                                // Each catch shortens the interval by 5. Once it falls below
                                // minInterval, it resets to 800 and the floor drops by 50 while it
                                // is above 250. For example, from 800 with floor 500, the 61st
                                // catch gives 495, which resets it to 800 and the floor to 450.
                                this.interval -= 5;

                                if (this.interval < this.minInterval)
                                {
                                    this.interval = 800;
                                    if (this.minInterval > 250)
                                        this.minInterval = this.minInterval - 50;
                                }
                            }
                            else
                            {
                                // A miss restores the full 800 interval, takes a life and starts
                                // the 3-step pause. Lanes 0 and 1 are the right ramps, so they set
                                // missSide 1 and render shows the miss on that side.
                                this.interval = 800;
                                this.lives = this.lives - 1;
                                this.missCountdown = 3;

                                if ((k == 0) || (k == 1))
                                    this.missSide = 1;
                                else
                                    this.missSide = 0;
                            }
                        }
                    }

                    // nextInt() % 4 lies in -3 to 3, and negating the negative values folds the
                    // result into 0 to 3.
                    k = this.random.nextInt() %4;
                    if(k < 0)
                      k = (-k);

                    // Draws again until the lane differs from the previous egg's lane, so no lane
                    // gets two eggs in a row; with lastLane at -1 the first pick may be any lane.
                    while (k == this.lastLane)
                    {
                        k = this.random.nextInt() %4;
                        if(k < 0)
                          k = (-k);
                    }

                    this.lastLane = k;

                    // A new Counter starts at step 0, the outer end of the ramp.
                    final Counter egg = new Counter();
                    this.lanes[k].eggs.addElement(egg);

                    // Set to zero rather than reduced by interval, so any overshoot past the interval is
                    // dropped.
                    this.elapsed = 0;
                }
           }
           else
            if (this.elapsed >= 800L)
            {
                // During the pause, each 800 units of elapsed time lower missCountdown by one, so
                // a pause of 3 lasts three such periods before play resumes.
                this.elapsed = 0;
                this.missCountdown = this.missCountdown - 1;
            }
      }
  }


  /**
   * Indexed by digit value and used both for score characters and for the countdown digits 1 to 3.
   */
  private final Image[]           digitImages  = new Image[10];
  /**
   * One image per player side 0 to 3, created in onEnter.
   */
  private       Image[]           playerImages;
  private       Image             rightSideImage;
  private       Image             leftSideImage;
  /**
   * The two egg images alternate along the ramp steps, and eggImageA also marks each life.
   */
  private       Image             eggImageA;
  private       Image             eggImageB;
  /**
   * Drawn at the bottom on missSide while a pause runs.
   */
  private       Image             missImage;
  private       Image             scoreIcon;
  private       Image             startImage;
  private       Image             gameOverImage;
  /**
   * The player's catch position, 0 to 3, set by handleKeys and read by tick and render.
   */
  private       int               playerSide;
  /**
   * Filled with empty lanes in onEnter(). Index meaning matches render and the catch check in tick.
   */
  private final Lane[]            lanes = new Lane[4];
  private final Random            random = new Random();
  /**
   * Time added up from frame deltas since the last egg step or countdown step.
   */
  private       long              elapsed = 0;
  /**
   * Current step time: 800 at start and after each miss, and lowered by 5 per catch.
   */
  private       long              interval = 800;
  /**
   * Floor for interval. It falls by 50 each time interval drops below it, while above 250, giving
   * 500, 450, 400, 350, 300 and then 250.
   */
  private       int               minInterval = 500;
  private       int               score = 0;
  private final StringBuffer      scoreText = new StringBuffer();
  /**
   * Starts at 3. Lives are drawn as eggs, and reaching 0 ends the game after the last pause.
   */
  private       int               lives = 3;
  /**
   * Starts at 3, so the game opens with a countdown before any egg moves; 0 means play is running.
   */
  private       int               missCountdown = 3;
  /**
   * 0 for the left side, 1 for the right, and -1 before any miss.
   */
  private       int               missSide = -1;
  /**
   * Lane of the most recent egg, or -1 before the first egg.
   */
  private       int               lastLane = -1;

  /**
   * Key 0 returns to the menu. The right-handed scheme uses 4, 5, 1 and 2 for sides 0 to 3, and the
   * left-handed scheme uses 5, 6, 2 and 3. At most one branch acts per frame.
   */
  public final void handleKeys()
  {
   // poll here and endFrame at the end bracket this frame's key checks.
   KeyState.poll(canvas);

   if (Settings.isRightHanded())
   {
      // Key 0 is tested first, so it wins when pressed with a side key. Because this is an else-if
      // chain, only the first matching key is consumed.
      if (KeyState.consumeKey(Canvas.KEY_NUM0))
      {
        // Replacing this screen with a new menu ends the game without the game-over screens or a
        // score upload.
        ScreenStack.getInstance().replace(new MenuScreen());
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM4))
      {
        this.playerSide = 0;
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM5))
      {
        this.playerSide = 1;
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM1))
      {
        this.playerSide = 2;
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM2))
      {
        this.playerSide = 3;
      }
    }
    else
    {
      if (KeyState.consumeKey(Canvas.KEY_NUM0))
      {
        ScreenStack.getInstance().replace(new MenuScreen());
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM5))
      {
          this.playerSide = 0;
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM6))
      {
        this.playerSide = 1;
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM2))
      {
        this.playerSide = 2;
      }
      else if (KeyState.consumeKey(Canvas.KEY_NUM3))
      {
        this.playerSide = 3;
      }
    }

    KeyState.endFrame();
  }

  public final void onExit() {}

  public final void onEnter()
  {
    // Only score and lives are reset here; the other counters keep their field initial values,
    // which holds because each New Game creates a fresh GameScreen.
    this.score = 0;
    this.scoreText.append(this.score);
    this.lives = 3;

    this.playerImages = new Image[4];

    // Lanes are created here rather than in the field initializer, so render and tick need onEnter
    // to have run first.
    for (int i = 0; i<4; i++)
        this.lanes[i] = new Lane();

    // If any createImage throws IOException, the loads after it are skipped and those images stay
    // null.
    try
    {
        // Uses the same 170-pixel width test as render, so the loaded image set matches the
        // offsets it draws with.
        if(canvas.getWidth() >= 170)
        {
            this.playerImages[0] = Image.createImage("/lnl.png");
            this.playerImages[1] = Image.createImage("/lnp.png");
            this.playerImages[2] = Image.createImage("/llw.png");
            this.playerImages[3] = Image.createImage("/lpw.png");
            this.rightSideImage = Image.createImage("/kuryP.png");
            this.leftSideImage = Image.createImage("/kuryL.png");
            this.eggImageA = Image.createImage("/egg1.png");
            this.eggImageB = Image.createImage("/egg2.png");
            this.missImage = Image.createImage("/egg3.png");
        }
        else
        {
            this.playerImages[0] = Image.createImage("/lnls.png");
            this.playerImages[1] = Image.createImage("/lnps.png");
            this.playerImages[2] = Image.createImage("/llws.png");
            this.playerImages[3] = Image.createImage("/lpws.png");
            this.rightSideImage = Image.createImage("/kuryPs.png");
            this.leftSideImage = Image.createImage("/kuryLs.png");
            this.eggImageA = Image.createImage("/egg1s.png");
            this.eggImageB = Image.createImage("/egg2s.png");
            this.missImage = Image.createImage("/egg3s.png");
        }

        this.playerSide = 0;
        this.scoreIcon = Image.createImage("/score.png");
        this.digitImages[0] = Image.createImage("/0.png");
        this.digitImages[1] = Image.createImage("/1.png");
        this.digitImages[2] = Image.createImage("/2.png");
        this.digitImages[3] = Image.createImage("/3.png");
        this.digitImages[4] = Image.createImage("/4.png");
        this.digitImages[5] = Image.createImage("/5.png");
        this.digitImages[6] = Image.createImage("/6.png");
        this.digitImages[7] = Image.createImage("/7.png");
        this.digitImages[8] = Image.createImage("/8.png");
        this.digitImages[9] = Image.createImage("/9.png");
        this.startImage = Image.createImage("/startin.png");
        this.gameOverImage = Image.createImage("/gover.png");
    } catch(IOException e){}
  }

  /**
   * Hands this game's final score to HighScores.
   */
  public final void saveScore()
  {
	HighScores.getInstance().submitScore(this.score);
  }
}
