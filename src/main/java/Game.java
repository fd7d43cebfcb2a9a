/*
 * Keeps the whole game as static state driven by outside callers. initTables parses the level
 * strings, and startLevel copies one level into bricks, carrying health and score for the mode.
 * tick then runs once per frame and returns 0 to go on, 4 for pause, 5 for a cleared wall, 6 for a
 * lost ball with health left and 7 when health runs out. After a round ends, finishRound merges
 * the round's counts into the statistics, updates progress, unlocks and achievements, and saves.
 * Each extra screen follows enter, update, paint, key: the key handler stores a result, and update
 * hands it back once through take. The demo reuses startLevel and tick with the demo flag set, so
 * nothing it does is counted.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: the player's paddle at the near end of a corridor bounces a ball into a wall of bricks
 * at the far end (coordinates as in Camera, fixed point, 256 to a unit). Also its modes (1 arcade,
 * 2 story, 3 a chosen level, 4 the level event 2 names), progress and unlocks, and the screens
 * around play: result, summary, level select, info and the demo.
 */
public class Game {
  /**
   * Mode 0 is used by initGame and while the demo runs.
   */
  public static int mode;
  public static boolean cheatsEnabled;
  public static boolean hintsEnabled;
  public static boolean bonusStage;
  public static boolean gameOver;
  public static int music;
  public static int frameEvents;
  /**
   * Counted in milliseconds; the statistics page shows playTime / 60000 as minutes.
   */
  public static int playTime;
  public static int summaryTicks;
  public static int levelSelectTicks;
  public static int infoTicks;
  public static int summaryScroll;
  public static int statGames, statWins, statLosses, statBricks, statBallsLost, statBonuses,
      statBestCombo, statPerfectLevels, statShots, statPowerUps, statLevelsCleared, statBestTime,
      statTotalScore;
  public static int arcadeRetries, storyRestarts, shownBest, arcadeBest, storyStage, storyLevel,
      storyHealth, arcadeLevel, arcadeHealth, arcadeScore, arcadeBonus, lastLevelPlayed;
  public static int requestedLevel, currentLevel, currentScore, currentBonus, currentHealth;
  public static int levelIndex, phase, introTimer, credits;
  /**
   * One empty row until initTables replaces it.
   */
  public static int[][] levelTable = new int[1][];
  /**
   * Per level: 0 not cleared, 1 cleared, 2 cleared without losing a ball.
   */
  public static byte[] levelProgress = new byte[1];
  /**
   * refreshProgress only ORs into these, so an unlocked mode stays unlocked.
   */
  public static boolean[] unlockedModes = new boolean[5];
  /**
   * 16 level achievements plus 5 goals times 5 doublings.
   */
  public static boolean[] achievements = new boolean[41];
  public static Image loadingPreview;

  /**
   * BRICK_W and BRICK_D are in whole units, BALL_R and PADDLE_Z in fixed point. COLS * BRICK_W is
   * 160, which is FIELD_W, so a row spans the corridor.
   */
  static final int COLS = 8, ROWS = 5, BRICK_W = 20, BRICK_D = 10, BALL_R = 4 << 8,
      PADDLE_Z = 12 << 8;
  /**
   * ROWS rows of COLS cells per level, far row first: 0 none, 1 brick, 2 hard (two hits), 3 drops
   * a power-up, 4 bonus. The last level, and any level in mode 4, is a bonus stage.
   */
  private static final String LEVELS = "0000000000011000000330000001100000000000"
      + "0000000011111111113113111111111100000000" + "1010101001310131101010100101010100000000"
      + "2200002221100112111331110111111000111100" + "1111111120000002231441322000000211111111"
      + "4400004422222222131111312222222200000000" + "2222222221111112213443122111111222222222"
      + "4444444444444444000000004444444400000000";
  /**
   * Achievements 0-7 clear level n, 8-15 clear it without losing a ball, 16-40 reach GOALS[i % 5]
   * doubled i / 5 times in the statistic labelled GOAL_TEXTS[i % 5].
   */
  private static final int[] GOALS = {100, 3, 5, 2, 1000};
  /**
   * Text ids in the order of the goal values in finishRound: bricks, best combo, levels cleared,
   * power-ups, total score.
   */
  private static final int[] GOAL_TEXTS = {243, 246, 250, 249, 252};
  /**
   * The current wall in row-major order (index r * COLS + c), far row first, with values as in
   * LEVELS.
   */
  static int[] bricks = new int[COLS * ROWS];
  /**
   * bx, bz give the ball's centre and vx, vz its step per tick. px is the paddle's centre and pw
   * its half-width. item is -1 for none, 0 for a wider paddle or 1 for a health, and it falls from
   * ix, iz.
   */
  static int bricksLeft, bx, bz, vx, vz, px, pw, speed, moveDir, ix, iz, item = -1, wideTime, combo,
      levelTime, savedMode, screenResult, selected;
  static boolean demo, pause, perfect;
  /** This round's bricks, balls lost, bonuses, shots, power-ups, points and best combo. */
  static int[] roundCounts = new int[7];
  /**
   * The last merged round's counts, kept for the result screen after roundCounts is replaced.
   */
  static int[] shown = roundCounts;
  private static String[] lines;

  public static void initGame() {
    mode = 0;
    requestedLevel = -1;
  }

  public static void initTables() {
    // 320 characters at 40 cells per level give 8 levels.
    int n = LEVELS.length() / (COLS * ROWS);
    levelTable = new int[n][COLS * ROWS];
    for (int i = 0; i < n * COLS * ROWS; i++) {
      // The digits '0' to '4' become brick types 0 to 4.
      levelTable[i / (COLS * ROWS)][i % (COLS * ROWS)] = LEVELS.charAt(i) - '0';
    }
    refreshProgress();
  }

  static int rowZ(int row) {
    // The shift binds after the subtractions, so the whole result is scaled. Row 0 is at 220 units
    // and row 4 at 180, which leaves a 10-unit gap before the back wall at 240.
    return Camera.FIELD_D - 10 - (row + 1) * BRICK_D << 8;
  }

  public static int tick(int ms) {
    BaseGame.repaintNeeded = true;
    // A pause is consumed in one tick, stops steering and moves nothing.
    if (pause) {
      pause = false;
      moveDir = 0;
      return 4;
    }
    // During the intro nothing moves, not even the paddle.
    if (introTimer > 0) {
      introTimer -= ms;
      return 0;
    }
    levelTime += ms;
    // Steering moves 5 units per tick whatever ms is.
    movePaddle(moveDir * (5 << 8));
    // When the wide time runs out, movePaddle(0) re-clamps px to the narrower paddle and carries a
    // waiting ball along.
    if (wideTime > 0 && (wideTime -= ms) <= 0) {
      pw = 16 << 8;
      movePaddle(0);
    }
    // A power-up falls 2 units per tick. Once it passes the paddle it is caught if within pw + 4
    // units across, and it is cleared either way.
    if (item >= 0 && (iz -= 2 << 8) < PADDLE_Z) {
      if (Math.abs(ix - px) < pw + (4 << 8)) {
        roundCounts[4]++;
        if (item == 0) {
          pw = 24 << 8;
          wideTime = 10000;
          movePaddle(0);
        } else if (currentHealth < 5) {
          currentHealth++;
        }
      }
      item = -1;
    }
    // In phase 1 the ball waits on the paddle; phase 2 is play.
    if (phase == 1) {
      return 0;
    }
    // The axes move separately, so a hit reverses only the axis that caused it. The step is undone
    // first, so the ball does not stay inside a wall or brick.
    bx += vx;
    if (bx < BALL_R || bx > (Camera.FIELD_W << 8) - BALL_R || hit()) {
      bx -= vx;
      vx = -vx;
    }
    bz += vz;
    // There is no wall at the near end: a ball that passes z 0 is lost below.
    if (bz > (Camera.FIELD_D << 8) - BALL_R || hit()) {
      bz -= vz;
      vz = -vz;
    } else if (vz < 0 && bz - BALL_R <= PADDLE_Z && bz - BALL_R - vz > PADDLE_Z
        && Math.abs(bx - px) <= pw + BALL_R) {
      bz = PADDLE_Z + BALL_R;
      vz = -vz;
      // The angle comes from where the ball hits. With speed 768, pw 4096 and an offset of 2560,
      // vx = 2560 * 768 / 5120 = 384; at the centre vx is 0 and at the edge it is plus or minus
      // speed.
      vx = (bx - px) * speed / (pw + BALL_R);
      combo = 0;
    }
    if (bricksLeft == 0) {
      return 5;
    }
    if (bz >= 0) {
      return 0;
    }
    // The ball is lost: the round is no longer perfect and the combo restarts.
    roundCounts[1]++;
    perfect = false;
    combo = 0;
    if (bonusStage) {
      // The bonus stage ends with its ball: what was hit is kept.
      bricksLeft = 0;
      return 5;
    }
    phase = 1;
    serve();
    // Returns 6 while health remains, else 7; only arcade marks game over.
    if (--currentHealth > 0) {
      return 6;
    }
    gameOver = mode == 1;
    return 7;
  }

  private static void movePaddle(int d) {
    // Keeps the paddle inside the corridor. With pw 4096, px stays within 4096 to 36864.
    px = Math.max(pw, Math.min((Camera.FIELD_W << 8) - pw, px + d));
    // A waiting ball follows the paddle.
    if (phase == 1) {
      serve();
    }
  }

  private static void serve() {
    bx = px;
    bz = PADDLE_Z + BALL_R;
  }

  /** Hits the first brick the ball overlaps, if any. */
  private static boolean hit() {
    // Rows are checked far to near, and the first brick found is the only one hit in this step.
    for (int r = 0; r < ROWS; r++) {
      int z = rowZ(r);
      if (bz + BALL_R > z && bz - BALL_R < z + (BRICK_D << 8)) {
        // Columns come from the ball's x extent, 20 units each, capped at COLS - 1. The start is
        // never negative because the x wall test runs before hit() and short-circuits.
        for (int c = (bx - BALL_R) / (BRICK_W << 8);
            c <= Math.min(COLS - 1, (bx + BALL_R) / (BRICK_W << 8)); c++) {
          if (bricks[r * COLS + c] != 0) {
            smash(r * COLS + c, z);
            return true;
          }
        }
      }
    }
    return false;
  }

  private static void smash(int i, int z) {
    int type = bricks[i];
    // A hard brick only softens to type 1, with no score.
    if (type == 2) {
      bricks[i] = 1;
      return;
    }
    bricks[i] = 0;
    bricksLeft--;
    roundCounts[0]++;
    combo++;
    roundCounts[6] = Math.max(roundCounts[6], combo);
    // The n-th brick since the last paddle touch scores 5 + 5n: 10, then 15, then 20.
    score(5 + 5 * combo);
    if (type == 3) {
      // The item type follows the parity of the bricks left: even gives 0 (wide paddle), odd gives
      // 1 (health). A new item replaces one still falling.
      item = bricksLeft & 1;
      ix = bx;
      iz = z;
    } else if (type == 4) {
      roundCounts[2]++;
      currentBonus += 50;
      score(50);
    }
  }

  private static void score(int points) {
    currentScore += points;
    roundCounts[5] += points;
  }

  public static void keyGame(int keyCode, int eventType) {
    // Digits are compared as character codes: 52, 53 and 54 are '4', '5' and '6'.
    int d = Platform.getKeyDigit(keyCode);
    if (eventType == 0 || eventType == 2) {
      if (d == 52 || d == 54) {
        moveDir = d == 52 ? -1 : 1;
        // A press also steps 6 units at once, on top of the per-tick steering.
        movePaddle(moveDir * (6 << 8));
      } else if (d == 53 && phase == 1 && introTimer <= 0) {
        phase = 2;
        vz = speed;
        vx = 0;
        roundCounts[3]++;
      } else if (keyCode == '#') {
        pause = true;
      }
    } else if (eventType == 1 && (d == 52 || d == 54)) {
      moveDir = 0;
    } else if (eventType == 3 && Platform.getKeyType(keyCode) == 2) {
      pause = true;
    }
  }

  /** Merges this round's counts into the statistics (the demo's are dropped). */
  private static void merge() {
    if (!demo) {
      statBricks += roundCounts[0];
      statBallsLost += roundCounts[1];
      statBonuses += roundCounts[2];
      statShots += roundCounts[3];
      statPowerUps += roundCounts[4];
      statTotalScore += roundCounts[5];
      statBestCombo = Math.max(statBestCombo, roundCounts[6]);
    }
    shown = roundCounts;
    // roundCounts is replaced rather than cleared, so shown keeps the finished round's numbers.
    roundCounts = new int[7];
  }

  /** Ends the round after a clear (time and perfect bonus) or the last health lost, and saves. */
  public static void finishRound(int code) {
    boolean won = bricksLeft == 0;
    if (won) {
      // 10 points per whole second under 60, plus 100 for a perfect round. For example, 42500 ms
      // gives 18 * 10 + 100 = 280; after 60 s only the perfect bonus is left.
      int b = Math.max(0, 60 - levelTime / 1000) * 10 + (perfect ? 100 : 0);
      currentBonus += b;
      score(b);
    }
    merge();
    if (demo) {
      return;
    }
    if (won) {
      statLevelsCleared++;
      // Credits are capped at 9.
      credits = Math.min(9, credits + 1);
      int s = levelTime / 1000 + 1;
      // A value of 0 means no best time yet.
      statBestTime = statBestTime == 0 ? s : Math.min(statBestTime, s);
      if (perfect) {
        statPerfectLevels++;
      }
      // Progress only rises.
      levelProgress[levelIndex] = (byte) Math.max(levelProgress[levelIndex], perfect ? 2 : 1);
    } else {
      statLosses++;
    }
    if (mode == 1) {
      arcadeHealth = currentHealth;
      if (won) {
        // Arcade moves to the next level only on a win; health is carried either way.
        arcadeLevel++;
        arcadeScore = currentScore;
        arcadeBonus = currentBonus;
      }
      gameOver = !won;
      arcadeBest = Math.max(arcadeBest, currentScore);
      shownBest = Math.max(shownBest, currentScore);
    } else if (mode == 2) {
      storyHealth = currentHealth;
      // Story counts a win when it advances past the last level.
      if (won && ++storyLevel == levelTable.length) {
        statWins++;
      }
      storyStage = storyLevel / 2;
    } else if (won) {
      statWins++;
    }
    int[] v = {statBricks, statBestCombo, statLevelsCleared, statPowerUps, statTotalScore};
    for (int i = 0; i < 25; i++) {
      // The shift binds tighter than >=. For example, i = 7 needs levels cleared >= 5 << 1 = 10.
      // The |= keeps achievements once earned.
      achievements[16 + i] |= v[i % 5] >= GOALS[i % 5] << i / 5;
    }
    for (int l = 0; l < 8; l++) {
      achievements[l] |= levelProgress[l] > 0;
      achievements[8 + l] |= levelProgress[l] > 1;
    }
    refreshProgress();
    // Saves after every round that is not the demo.
    DCWall3D.saveGame();
  }

  /** Called on resume and on entering play: keys released during an interruption are not seen. */
  public static void resetTimers() {
    moveDir = 0;
  }

  public static int getGameMusic() {
    // The high 16 bits hold 1; the low bits hold 1 in a bonus stage and 9 otherwise.
    return (1 << 16) + (bonusStage ? 1 : 9);
  }

  public static void resize(int w, int h) {
    Renderer.setViewport(w, h);
  }

  /** Counts what is left of an abandoned round before a new one. */
  public static void prepareLevel() {
    merge();
    gameOver = false;
  }

  /** Sets up the level the mode names: arcade and story carry health and score over. */
  public static void startLevel() {
    speed = 3 << 8;
    if (mode == 1) {
      currentLevel = arcadeLevel;
      currentScore = arcadeScore;
      currentHealth = arcadeHealth;
      currentBonus = arcadeBonus;
      levelIndex = currentLevel % levelTable.length;
      // Arcade speeds up by 64 each time it loops through the table. For example, level 10 of 8
      // plays level index 2 at speed 768 + 64 = 832.
      speed += currentLevel / levelTable.length << 6;
    } else if (mode == 2) {
      currentLevel = storyLevel;
      currentHealth = storyHealth;
      levelIndex = clampLevel(storyLevel);
      if (storyLevel == 0) {
        currentScore = 0;
        currentBonus = 0;
      }
    } else {
      // Modes 3 and 4 take requestedLevel, which is 1-based; mode 0 keeps the levelIndex its
      // caller set.
      if (mode > 2) {
        levelIndex = clampLevel(requestedLevel - 1);
      }
      currentLevel = levelIndex;
      currentHealth = 5;
      currentScore = 0;
      currentBonus = 0;
    }
    bonusStage = mode == 4 || levelIndex == levelTable.length - 1;
    bricksLeft = 0;
    // A hard brick counts once here, since its first hit does not lower bricksLeft.
    for (int i = 0; i < bricks.length; i++) {
      bricks[i] = levelTable[levelIndex][i];
      if (bricks[i] != 0) {
        bricksLeft++;
      }
    }
    if (!demo) {
      statGames++;
      lastLevelPlayed = levelIndex;
    }
    gameOver = false;
    perfect = true;
    phase = 1;
    // The intro lasts 3000 ms of tick time before play or launch.
    introTimer = 3000;
    levelTime = 0;
    combo = 0;
    item = -1;
    wideTime = 0;
    moveDir = 0;
    pw = 16 << 8;
    px = Camera.FIELD_W << 7;
    serve();
  }

  /** A story stage is two levels. */
  public static void selectStage(int stage) {
    storyStage = stage;
    // Choosing the stage already in progress keeps the level reached within it.
    if (storyLevel / 2 != stage) {
      storyLevel = stage * 2;
    }
  }

  /** Entering play (not on resume): the projection for the current screen. */
  public static void loadGame() {
    Renderer.prepare();
  }

  public static void refreshProgress() {
    if (levelProgress.length != levelTable.length) {
      // A new array, all zeros, whenever the level count changes.
      levelProgress = new byte[levelTable.length];
    }
    for (int a = 0; a < 5; a++) {
      unlockedModes[a] |= isModeUnlocked(a);
    }
  }

  /** Mode a opens once more than a distinct levels are cleared. */
  public static boolean isModeUnlocked(int a) {
    int n = 0;
    for (int l = 0; l < levelProgress.length; l++) {
      if (levelProgress[l] > 0) {
        n++;
      }
    }
    // For example, two levels cleared open modes 0 and 1.
    return cheatsEnabled || n > a;
  }

  static boolean isOpen(int l) {
    // A level is open if it is the first, the one before it is cleared, or it is cleared itself.
    return cheatsEnabled || l == 0 || levelProgress[l - 1] > 0 || levelProgress[l] > 0;
  }

  public static boolean checkAdvance() {
    return mode == 1 ? !gameOver : mode == 2 && storyLevel < levelTable.length;
  }

  /** After an arcade game over, a credit buys a retry with full health. */
  public static boolean checkRetry() {
    if (mode != 1 || !gameOver || credits <= 0) {
      return false;
    }
    credits--;
    arcadeRetries++;
    arcadeHealth = 5;
    gameOver = false;
    return true;
  }

  public static int clampLevel(int level) {
    return Math.max(0, Math.min(levelTable.length - 1, level));
  }

  public static int getCurrentLevel() {
    return lastLevelPlayed;
  }

  public static void clearScores() {
    statGames = statWins = statLosses = statBricks = statBallsLost = statBonuses = 0;
    statBestCombo = statPerfectLevels = statShots = statPowerUps = statLevelsCleared = 0;
    statBestTime = statTotalScore = storyRestarts = credits = shownBest = 0;
  }

  /** A run's score enters its table once the run is over: arcade table 0, story table 1. */
  public static void commitResult() {
    if (mode == 1 && gameOver) {
      ScoreBoard.addScore(0, currentScore);
    } else if (mode == 2 && (storyLevel >= levelTable.length || DCWall3D.lives <= 0 && storyHealth <= 0)) {
      ScoreBoard.addScore(1, currentScore);
    }
  }

  /** Menu 11: one row per level, command 33; levels not reached yet are locked. */
  public static void fillOptions(Menu menu) {
    menu.configure(11, levelTable.length, 1);
    for (int l = 0; l < levelTable.length; l++) {
      int p = levelProgress[l];
      // The substring gives "" for progress 0, " *" for 1 and " **" for 2.
      menu.addItem(l, 0, Renderer.t(201) + " " + (l + 1) + " **".substring(0, p == 0 ? 0 : p + 1),
          null, 33);
      menu.itemLocked[l] = isOpen(l) ? 0 : 1;
    }
    menu.refresh();
  }

  /** 1 for fire or the left soft key, 2 for the right soft key, else the digit pressed or 0. */
  private static int key(int code, int type) {
    if (type == 3) {
      return Platform.getKeyType(code) == 2 ? 2 : 1;
    }
    int d = type == 0 ? Platform.getKeyDigit(code) : 0;
    // Only presses give digits, so releases and repeats map to 0, and '5' counts as fire.
    return d == 53 ? 1 : d;
  }

  private static int take() {
    // Hands a screen's result out once and resets it.
    int r = screenResult;
    screenResult = 0;
    return r;
  }

  /** Scene 33 the statistics, 34 the achievements. */
  public static void enterSummary(boolean second) {
    screenResult = 0;
    if (second) {
      summaryScroll = 0;
      lines = new String[41];
      for (int i = 0; i < 41; i++) {
        // k is negative below 16 but is only used from 16 on, because the condition skips
        // GOAL_TEXTS[k] there.
        int k = (i - 16) % 5;
        lines[i] = (i < 16 ? Renderer.t(260 + i / 8) + " " + (i % 8 + 1) : Renderer.t(GOAL_TEXTS[k])
            + " " + (GOALS[k] << (i - 16) / 5)) + "\t" + (achievements[i] ? "*" : "-");
      }
      return;
    }
    int[] v = {statGames, statWins, statLosses, statBricks, statBallsLost, statBonuses,
        statBestCombo, statPerfectLevels, statShots, statPowerUps, statLevelsCleared, statBestTime,
        statTotalScore, playTime / 60000, arcadeRetries, storyRestarts};
    lines = new String[v.length];
    for (int i = 0; i < v.length; i++) {
      lines[i] = Renderer.t(240 + i) + "\t" + v[i];
    }
  }

  public static int updateSummary(int delta) {
    return take();
  }

  public static void paintSummary(Graphics g, boolean second) {
    Renderer.page(g, true, Renderer.t(second ? 218 : 220), lines, summaryScroll, Renderer.t(212));
  }

  public static void keySummary(int keyCode, int eventType, boolean second) {
    int k = key(keyCode, eventType);
    if (k == 50 || k == 56) {
      // '2' gives (50 - 53) / 3 = -1 and '8' gives +1. The clamp keeps the last page full and
      // falls back to 0 when there are fewer lines than rows.
      summaryScroll = Math.max(0, Math.min(lines.length - Renderer.rows(), summaryScroll + (k - 53) / 3));
    } else if (k == 1 || k == 2) {
      screenResult = k;
    }
  }

  public static void loadLevelSelect() {
    refreshProgress();
  }

  public static void enterLevelSelect(boolean second, int level) {
    selected = level;
    screenResult = 0;
  }

  public static int updateLevelSelect(int delta, boolean second) {
    return take();
  }

  /** The chosen level's wall in the corridor, its number and how far it was played. */
  public static void paintLevelSelect(Graphics g, boolean second) {
    Camera.beginFrame(g);
    Renderer.field(levelTable[selected], false);
    Camera.endFrame(g);
    // Open levels show text 214 plus their progress; locked levels show 213.
    int p = isOpen(selected) ? 214 + levelProgress[selected] : 213;
    Renderer.page(g, false, Renderer.t(228), new String[] {Renderer.t(201) + " " + (selected + 1)
        + "\t" + Renderer.t(p)}, 0, Renderer.t(217));
  }

  public static void keyLevelSelect(int keyCode, int eventType, boolean second) {
    int k = key(keyCode, eventType);
    if (k == 52 || k == 54) {
      // '4' moves one level back and '6' one level on.
      selected = clampLevel(selected + k - 53);
    } else if (k == 1 && isOpen(selected)) {
      mode = 3;
      // Stored 1-based, since startLevel subtracts 1.
      requestedLevel = selected + 1;
      screenResult = 1;
    } else if (k == 2) {
      screenResult = 2;
    }
  }

  public static void unloadLevelSelect() {
    screenResult = 0;
  }

  public static void enterInfo() {
    int n = 0;
    for (int a = 0; a < achievements.length; a++) {
      n += achievements[a] ? 1 : 0;
    }
    lines = new String[] {Renderer.t(222), Renderer.t(223), Renderer.t(224), Renderer.t(225),
        Renderer.t(226), Renderer.t(227), "", Renderer.t(218) + "\t" + n + "/41",
        Renderer.t(219) + "\t" + credits};
    screenResult = 0;
  }

  public static int updateInfo(int delta) {
    return take();
  }

  public static void paintInfo(Graphics g) {
    Renderer.page(g, true, Renderer.t(221), lines, 0, Renderer.t(212));
  }

  public static void keyInfo(int keyCode, int eventType) {
    int k = key(keyCode, eventType);
    if (k == 1 || k == 2) {
      screenResult = 1;
    }
  }

  public static void createDemo(Object[] session) {
    session[0] = new int[1];
  }

  /** The demo plays a level with the game's own rules, steering by itself; it counts nothing. */
  public static void startDemo(Object[] session) {
    demo = true;
    savedMode = mode;
    mode = 0;
    // Picks one of the levels other than the last, the bonus stage, from the clock.
    levelIndex = (int) (System.currentTimeMillis() % (levelTable.length - 1));
    startLevel();
    introTimer = 1000;
  }

  public static int tickDemo(Object[] session, int ms) {
    int[] t = (int[]) session[0];
    // Aims at the ball's x shifted by -10, 0 or +10 units, changing every 3 s of demo time, with a
    // 2-unit dead zone around the paddle.
    int target = bx + (t[0] / 3000 % 3 - 1) * (10 << 8);
    moveDir = target > px + 512 ? 1 : target < px - 512 ? -1 : 0;
    keyGame(-5, 0);
    int r = tick(ms);
    // Returns 0 to end the demo when tick reports anything or after 60 s, else -1; the clock only
    // advances while tick returns 0.
    return r != 0 || (t[0] += ms) > 60000 ? 0 : -1;
  }

  public static void paintDemo(Object[] session, Graphics g) {
    Renderer.paintGame(g);
  }

  public static void stopDemo() {
    demo = false;
    mode = savedMode;
    roundCounts = new int[7];
  }

  /** The loading screen before the demo shows the wall of the level played last. */
  public static void createLoadingPreview() {
    int w = Platform.getWidth();
    int h = Platform.getHeight();
    loadingPreview = Image.createImage(w, h >> 1);
    // The projection is switched to the half-height image and then restored to the full screen.
    Renderer.setViewport(w, h >> 1);
    Camera.beginFrame(loadingPreview.getGraphics());
    Renderer.field(levelTable[clampLevel(lastLevelPlayed)], false);
    Camera.endFrame(null);
    Renderer.setViewport(w, h);
  }

  public static void paintLoadingPreview(Graphics g) {
    g.drawImage(loadingPreview, Platform.getWidth() >> 1, Platform.getHeight() >> 3,
        Graphics.TOP | Graphics.HCENTER);
  }

  public static void createResult(Object[] session) {
    session[0] = new int[3];
  }

  public static void startResult(Object[] session) {
    session[1] = null;
  }

  /** resultMode (onSceneEnter): 0 over, 1 round, 2 final, 3 more to play, 4 left, 5 cleared. */
  public static void enterResult(Object[] session, int resultMode, int gameMode) {
    int[] s = (int[]) session[0];
    s[0] = resultMode;
    s[1] = gameMode;
    s[2] = 0;
    // Mode 4 shows the unfinished round's counts; the others show the last merged ones.
    int[] n = resultMode == 4 ? roundCounts : shown;
    session[1] = new String[] {Renderer.t(200) + "\t" + currentScore,
        Renderer.t(201) + "\t" + (levelIndex + 1), Renderer.t(211) + "\t" + n[0],
        Renderer.t(210) + "\t" + levelTime / 1000 + " s", Renderer.t(204) + "\t" + currentBonus,
        Renderer.t(236) + "\t" + n[6], gameMode == 2 ? Renderer.t(203) + "\t" + DCWall3D.lives
        : Renderer.t(205) + "\t" + shownBest};
  }

  /** Fire goes on playing where the game goes on (event node 111 arcade, 109 story), else -2. */
  public static int updateResult(Object[] session, int delta) {
    int[] s = (int[]) session[0];
    if (s[2] == 0) {
      // -1 keeps the screen up until a key is chosen.
      return -1;
    }
    // Fire continues play unless resultMode is 4; the right soft key always returns -2.
    if (s[2] == 1 && s[0] != 4) {
      if (mode == 1 && !gameOver && arcadeHealth > 0) {
        return 111;
      }
      if (mode == 2 && storyLevel < levelTable.length && (storyHealth > 0 || DCWall3D.lives > 0)) {
        return 109;
      }
    }
    return -2;
  }

  public static void paintResult(Object[] session, Graphics g) {
    Renderer.page(g, true, Renderer.t(230 + ((int[]) session[0])[0]), (String[]) session[1], 0,
        Renderer.t(212));
  }

  public static void keyResult(Object[] session, int keyCode, int eventType) {
    int k = key(keyCode, eventType);
    if (k == 1 || k == 2) {
      ((int[]) session[0])[2] = k;
    }
  }

  public static void releaseResult(Object[] session) {
    session[1] = null;
  }
}
