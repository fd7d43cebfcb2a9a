/*
 * Runs a game on the MIDP lcdui platform. A staged start-up is spread over several advance calls,
 * and after it each frame's update, paint and key handling is dispatched on the scene number of
 * the current SceneManager. The public static hooks (scene enter, load, event, condition and menu
 * building) all take the shared state array, so they and the instance methods communicate through
 * that array, through the Game, Renderer and LinkCatalog statics, and through the static fields
 * here. Scene updates produce a target that is passed to goTo, and the screen menu's selection can
 * redirect it again in the same frame. Progress is kept in the "wallrs" record, settings in
 * "settings" and scores in "hs", and the progress reader and writer must keep the same field
 * order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads in steps spread over frames, then hands update, paint and keys to the current scene. The
 * shared state array holds: [0] the combo ring buffer, [1] boolean flags, [2] ints (last music
 * id, chosen language with -1 for none, round end code, combo press count, popup time left),
 * [3] this game, [4] the last entered item, [5] the popup, [6] and [7] the language menus, [8]
 * wrapped text lines, [9] an image.
 */
public class DCWall3D extends BaseGame {
  /**
   * False until the last start-up step has run, and until then advance does only start-up work.
   */
  private boolean loaded;
  /**
   * True from the first advance call until loading completes. While it is set, paintScreen draws
   * the start-up bar, and onKeyEvent and onAction ignore input.
   */
  private boolean starting;
  /**
   * Start-up progress: stepIndex counts the steps already run out of stepCount, which is 6, and
   * paintScreen maps it to 0–50 percent.
   */
  private int stepIndex;
  private int stepCount;
  /**
   * Scene manager built in start-up step 3. restart unloads its scenes and onAction reads its
   * status. It becomes the displayed screen only through nextScreen, once loading completes.
   */
  private SceneManager pendingScreen;
  /**
   * The screen that is updated, painted and given keys. At the start of each update it is replaced
   * by nextScreen when the two differ.
   */
  private SceneManager currentScreen;
  private SceneManager nextScreen;
  /**
   * Guards loadResources so the item table is registered once. restart clears it to force
   * registration again.
   */
  private boolean resourcesLoaded;
  private int screenStatus;
  /**
   * Saved with the progress. The first check of node 48 or 55 clears it, and resetSave sets it
   * again. While it is false, the loading screen for scene 37 shows a preview.
   */
  private static boolean firstRun = true;
  /**
   * frameTime and lastTickTime are wall-clock milliseconds. The game clock advances only once at
   * least 25 ms have passed since lastTickTime.
   */
  private static long frameTime;
  private static int secondsElapsed;
  /**
   * Milliseconds below one 25 ms tick, carried over to the next frame. onSceneEnter(31) zeroes it
   * so a new game does not inherit a partial tick.
   */
  private static int frameRemainder = 0;
  private static int fpsFrames;
  private static long lastTickTime;
  /**
   * Countdown in milliseconds for scenes 24, 25 and 37. Update subtracts each frame's delta and
   * leaves the scene once the value goes below zero, and a fire press sets it to 0. onSceneEnter
   * sets 5000 for scene 25 and 5000000 for scene 37, while scene 24 starts from whatever value the
   * field holds.
   */
  private static int idleBudget = 3000;
  /**
   * Story-mode lives, saved with the progress. A new story sets 4, consumeLife takes one when
   * storyHealth is used up, and node 52 and the result mode test it against 0.
   */
  public static int lives;

  /**
   * Start-up needs stepCount + 2 calls. The first call only arms the sequence, each of the next
   * six runs one case and returns, and the call after step 5 marks loading done and hands
   * pendingScreen to nextScreen. Example: the eighth call ends loading and the ninth is the first
   * to update a scene. After that, each call either lets the screen keep loading toward its target
   * scene or runs the scene update and then resolves the screen menu's selection.
   */
  public final void advance(int delta) {
    if (!loaded) {
      if (!starting) {
        starting = true;
        stepCount = 6;
        stepIndex = 0;
        return;
      }
      if (stepIndex < stepCount) {
        switch (stepIndex) {
          case 0:
            Resources.init();
            break;
          case 1:
            try {
              // The fonts are built before anything that measures text. An IOException from
              // GameFont is caught and ignored, which skips the rest of this block's assignments.
              Font smallPlain = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
              Font smallBold = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
              Font largeBold = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
              plainSmallFont = new GameFont(smallPlain, -1);
              boldSmallFont = new GameFont(smallBold, 0xffffff);
              boldLargeFont = new GameFont(largeBold, 0xffffff);
              activeFont = boldSmallFont;
              Menu.headerFont = boldLargeFont;
              Menu.itemFont = plainSmallFont;
              Menu.selectedFont = boldSmallFont;
              Platform.setFont(boldSmallFont);
            } catch (IOException ex) {
            }
            break;
          case 2:
            // Each frame set is loaded from three identical ids. The four sprites frame the menus,
            // and the loops below measure them.
            short[][] topFrames = Resources.loadFrames(new int[]{0x00030019, 0x00030019, 0x00030019},
            false);
            short[][] bottomFrames = Resources.loadFrames(new int[]{0x00040027, 0x00040027, 0x00040027},
            false);
            Sprite topSprite = new Sprite(topFrames, true);
            Sprite bottomSprite = new Sprite(bottomFrames, true);
            Menu.topSprite = topSprite;
            Menu.bottomSprite = bottomSprite;
            Menu.topSpriteHeight = 0;
            // Each frame is selected in turn so that bounds describes that frame, and the menu
            // reserves the tallest frame plus 2 pixels. Example: frame heights 10, 14 and 12 give
            // topSpriteHeight 16.
            for (int i = 0; i < topSprite.frames.length; i++) {
              topSprite.selectFrame(i, -1, true);
              Menu.topSpriteHeight = Math.max(Menu.topSpriteHeight, topSprite.bounds[3] + 2);
            }
            Menu.bottomSpriteHeight = 0;
            for (int i = 0; i < bottomSprite.frames.length; i++) {
              bottomSprite.selectFrame(i, -1, true);
              Menu.bottomSpriteHeight = Math.max(Menu.bottomSpriteHeight, bottomSprite.bounds[3] + 2);
            }
            short[][] leftFrames = Resources.loadFrames(new int[]{0x00040007, 0x00040007, 0x00040007},
            false);
            short[][] rightFrames = Resources.loadFrames(new int[]{0x00030010, 0x00030010, 0x00030010},
            false);
            Sprite leftSprite = new Sprite(leftFrames, true);
            Sprite rightSprite = new Sprite(rightFrames, true);
            // The side sprites are measured by width (bounds[2]) rather than height, again as the
            // widest frame plus 2.
            Menu.leftSpriteWidth = 0;
            Menu.rightSpriteWidth = 0;
            for (int i = 0; i < leftSprite.frames.length; i++) {
              leftSprite.selectFrame(i, -1, true);
              Menu.leftSpriteWidth = Math.max(Menu.leftSpriteWidth, leftSprite.bounds[2] + 2);
            }
            for (int i = 0; i < rightSprite.frames.length; i++) {
              rightSprite.selectFrame(i, -1, true);
              Menu.rightSpriteWidth = Math.max(Menu.rightSpriteWidth, rightSprite.bounds[2] + 2);
            }
            Menu.leftSprite = leftSprite;
            Menu.rightSprite = rightSprite;
            break;
          case 3:
            // The ten-slot state array is shared by every hook. initSession fills slots 1–3, the
            // first scene-0 key press creates slot 0, onSceneEnter sets slot 4, the combo sets
            // slot 5, onItemAction sets slots 6 and 7, and onSceneLoad sets slots 8 and 9.
            Object[] state = new Object[10];
            initSession(state, this, boldLargeFont);
            // The scene manager is given the same array, so its callbacks see what initSession
            // stored.
            this.pendingScreen = new SceneManager(0x10007, state);
            break;
          case 4:
            // This does nothing when initSession has already registered the items through restart
            // after finding a settings record.
            loadResources();
            break;
          case 5:
            // getPendingCount() is read once, as each loadNext lowers it.
            for (int i = 0, n = Resources.getPendingCount(); i < n; i++) {
              Resources.loadNext();
            }
            break;
          default:
            break;
        }
        stepIndex++;
        return;
      }
      // Loading ends only on the call after the last step, so the start-up bar can reach 6 * 50 /
      // 6 = 50 percent before starting is cleared.
      loaded = true;
      starting = false;
      nextScreen = pendingScreen;
      onLoadComplete();
      return;
    }
    if (nextScreen != currentScreen) {
      currentScreen = nextScreen;
    }
    if (currentScreen != null) {
      SceneManager screen = currentScreen;
      // While the manager is loading toward a target scene, no scene update runs and no menu
      // selection is resolved.
      if (screen.targetScene != -1) {
        screen.continueLoading();
      } else {
        Object[] state = screen.state;
        int scene = screen.scene;
        // elapsed starts as the frame delta. Scenes 31 and 37 replace it with their own wall-clock
        // gap, and that gap then also drives the popup timer.
        int elapsed = delta;
        // Every scene except 31 asks for a repaint on every frame.
        if (scene != 31) {
          BaseGame.repaintNeeded = true;
        }
        int next;
        // The labelled block computes next. Each scene case either breaks out with a target or
        // reaches the end, where next becomes -1, so goTo receives -1 when no change was chosen.
        update: {
          // Flag 6 comes from onAction(5) and sends the screen to scene 0. Flag 0 comes from
          // onAction(1) on resume: in scene 31 it goes to scene 17, and elsewhere it refreshes the
          // music.
          if (((boolean[]) state[1])[6]) {
            ((boolean[]) state[1])[6] = false;
            next = 0;
          } else {
            ((boolean[]) state[1])[2] = false;
            if (((boolean[]) state[1])[0]) {
              ((boolean[]) state[1])[0] = false;
              if (scene == 31) {
                next = 17;
                break update;
              }
              updateMusic(state, scene);
            }
            sceneUpdate: {
              switch (scene) {
                case 24:
                case 25:
                  // Scenes 24 and 25 leave with target -2 once the countdown drops below zero.
                  // Example: 5000 ms with 40 ms frames lasts 126 frames, because 5000 - 125 * 40 =
                  // 0 is not yet negative.
                  if ((idleBudget -= elapsed) < 0) {
                    next = -2;
                    break update;
                  }
                  break;
                case 27: {
                  BaseGame.repaintNeeded = true;
                  // linkResult is 0 to keep the catalog open, 1 when a link was opened, and 2 when
                  // the catalog was left without one.
                  int linkResult = 0;
                  LinkCatalog.ticks += elapsed;
                  int outcome;
                  // With no links at all, the scene ends at once with result 2.
                  if (LinkCatalog.links.length == 0) {
                    outcome = 2;
                  } else {
                    Menu page = null;
                    // pageIndex picks the wanted menu: 0 or above is a catalog page, -1 is the
                    // opening menu and -2 is the no-link menu.
                    if (LinkCatalog.pageIndex >= 0) {
                      page = LinkCatalog.pages[LinkCatalog.pageIndex];
                    } else if (LinkCatalog.pageIndex == -1) {
                      page = LinkCatalog.openingMenu;
                    } else if (LinkCatalog.pageIndex == -2) {
                      page = LinkCatalog.noLinkMenu;
                    }
                    // A newly wanted menu is only activated on this frame, and its selections are
                    // read from the next frame on. shownPage records which menu is active.
                    if (LinkCatalog.activeMenu != null && LinkCatalog.activeMenu == page) {
                      int[] selection;
                      if ((selection = LinkCatalog.activeMenu.update(elapsed)) != null) {
                        // When shownPage is -2, the screen returns to the page that led there.
                        // When it is -1, the scene ends with result 2.
                        if (LinkCatalog.shownPage < 0) {
                          if (LinkCatalog.shownPage == -2) {
                            LinkCatalog.pageIndex = LinkCatalog.returnPage;
                          } else {
                            linkResult = 2;
                          }
                        } else if (selection[1] == LinkCatalog.selectCommand) {
                          // The link text "nolink" marks a page without a link: the no-link menu
                          // is shown and returnPage remembers the page. If the platform fails to
                          // open a real link, the opening menu is shown instead.
                          if ((LinkCatalog.selectedLink = LinkCatalog.links[LinkCatalog.shownPage]).equals("nolink")) {
                            LinkCatalog.returnPage = LinkCatalog.shownPage;
                            LinkCatalog.pageIndex = -2;
                          } else if (BaseGame.openLink(LinkCatalog.selectedLink)) {
                            linkResult = 1;
                          } else {
                            LinkCatalog.pageIndex = -1;
                          }
                        } else {
                          linkResult = 2;
                        }
                      }
                    } else {
                      LinkCatalog.shownPage = LinkCatalog.pageIndex;
                      LinkCatalog.activeMenu = page;
                      page.activate();
                    }
                    // Any nonzero result resets the page position and drops the menus and arrow
                    // images, so onSceneLoad(27) has to build the catalog again before it can be
                    // shown.
                    if (linkResult != 0) {
                      LinkCatalog.shownPage = 0;
                      LinkCatalog.pageIndex = 0;
                      Platform.clearChannels();
                      LinkCatalog.activeMenu = null;
                      LinkCatalog.pages = null;
                      LinkCatalog.openingMenu = null;
                      LinkCatalog.noLinkMenu = null;
                      LinkCatalog.leftArrow = null;
                      LinkCatalog.rightArrow = null;
                    }
                    outcome = linkResult;
                  }
                  if (outcome != 0) {
                    // Result 1 sets flag 1, which makes the next onSceneEnter skip its music
                    // update once.
                    if (outcome == 1) {
                      ((boolean[]) state[1])[1] = true;
                    }
                    // Both nonzero results leave the scene with target -3.
                    next = -3;
                    break update;
                  }
                  break;
                }
                case 28:
                case 29:
                case 30:
                case 40:
                case 41: {
                  int menuResult;
                  // The controller returns 0 while it is open, and any other result ends the
                  // scene. Result 4 sets flag 5, which makes getMenuTitle use text 505 for row 0
                  // of menu 2. Scene 30 leaves with -3 and the others with -2.
                  if ((menuResult = menuController.update(elapsed)) != 0) {
                    ((boolean[]) state[1])[5] = menuResult == 4;
                    next = scene == 30 ? -3 : -2;
                    break update;
                  }
                  break;
                }
                case 37:
                  // Scene 37 checks its countdown first and then runs the same timed loop as scene
                  // 31, with the ticks going to the demo instead of the game.
                  if ((idleBudget -= elapsed) < 0) {
                    next = -2;
                    break update;
                  }
                  // falls through
                case 31: {
                  frameTime = System.currentTimeMillis();
                  elapsed = (int) (frameTime - lastTickTime);
                  // Frames less than 25 ms apart do nothing and keep lastTickTime, so the time
                  // builds up until a later frame. Larger gaps are capped at 80 ms before being
                  // split into ticks. Example: a carried 10 ms plus a 47 ms gap gives 57 ms, which
                  // is two ticks with 7 ms carried. A 300 ms pause gives 80 ms, which is three
                  // ticks with 5 ms carried.
                  if (elapsed >= 25) {
                    lastTickTime = frameTime;
                    secondsElapsed += elapsed;
                    int step = Math.min(elapsed, 80);
                    // playTime grows by the capped step, so any pause longer than 80 ms counts as
                    // 80.
                    Game.playTime += step;
                    int result = 0;
                    // whole 25 ms ticks to run, the rest is carried over
                    int ticks = (frameRemainder += step) / 25;
                    frameRemainder -= ticks * 25;
                    fpsFrames++;
                    // secondsElapsed and fpsFrames start again each time a second of gaps has
                    // built up.
                    if (secondsElapsed >= 1000) {
                      secondsElapsed = 0;
                      fpsFrames = 0;
                    }
                    // The game loop stops at the first nonzero tick result, so the rest of that
                    // frame's ticks are dropped. The demo leaves with -2 on any result other than
                    // -1.
                    for (int t = 0; t < ticks; t++) {
                      if (scene == 37) {
                        if ((result = Game.tickDemo(demoSession, 25)) != -1) {
                          next = -2;
                          break update;
                        }
                      } else if ((result = Game.tick(25)) != 0) {
                        break;
                      }
                    }
                    Game.frameEvents = 0;
                    // Tick results map to scenes: 4 goes to 17, 6 goes to 20, and 5 and 7 call
                    // finishRound(-1) and then go to 19 and 21. Any other result stays in the
                    // scene.
                    if (result == 4) {
                      next = 17;
                      break update;
                    }
                    if (result == 5) {
                      Game.finishRound(-1);
                      next = 19;
                      break update;
                    }
                    if (result == 6) {
                      next = 20;
                      break update;
                    }
                    if (result == 7) {
                      Game.finishRound(-1);
                      next = 21;
                      break update;
                    }
                    break;
                  }
                  // When fewer than 25 ms have passed, this break also skips the popup countdown
                  // after the switch, so in scenes 31 and 37 the popup timer runs only on frames
                  // that ticked.
                  break sceneUpdate;
                }
                case 32:
                case 39: {
                  ScoreBoard board = scoreBoard;
                  BaseGame.repaintNeeded = true;
                  int closed = 0;
                  // The score board menus are created on first use. info[3] selects the menu
                  // shown, and -7 means closed.
                  if (board.menus == null) {
                    board.open();
                  }
                  if (board.current != board.menus[ScoreBoard.info[3]]) {
                    board.current = board.menus[ScoreBoard.info[3]];
                    // Menu 1 is the score list. Its back target is menu 0 when info[0] counts more
                    // than one table, and -7 (close) otherwise. Its title and score text are set
                    // for table info[2] each time it is entered.
                    if (ScoreBoard.info[3] == 1) {
                      if (ScoreBoard.info[0] > 1) {
                        board.backTargets[1] = 0;
                      } else {
                        board.backTargets[1] = -7;
                      }
                      board.current.setTitle(ScoreBoard.titles[ScoreBoard.info[2]][0], null);
                      String text = ScoreBoard.formatScores(ScoreBoard.info[2], 1);
                      board.current.addItem(0, 1, text, null, -1);
                      board.current.fitTo(Platform.getWidth(), Platform.getHeight(), false);
                    }
                    board.current.activate();
                  } else {
                    int[] selection;
                    if ((selection = board.current.update(elapsed)) != null) {
                      closed = 0;
                      // Command 5 on a type-0 selection steps back through backTargets. A type-1
                      // selection on menu 0 picks table selection[1] and opens menu 1. Example:
                      // with one table, back from menu 1 gives -7, which closes the board and
                      // drops its menus.
                      if (selection[0] == 0) {
                        if (selection[1] == 5) {
                          ScoreBoard.info[3] = board.backTargets[ScoreBoard.info[3]];
                          if (ScoreBoard.info[3] == -7) {
                            closed = 1;
                            board.current = null;
                            board.menus = null;
                          }
                        }
                      } else if (selection[0] == 1 && ScoreBoard.info[3] == 0) {
                        ScoreBoard.info[2] = selection[1];
                        ScoreBoard.info[3] = 1;
                      }
                    }
                  }
                  if (closed != 0) {
                    next = -2;
                    break update;
                  }
                  break;
                }
                case 33:
                case 34: {
                  // Result 1 goes to 16 and result 2 to -3. The summary tick counter is cleared
                  // after every update.
                  int result = Game.updateSummary(elapsed);
                  Game.summaryTicks = 0;
                  if (result == 1) {
                    next = 16;
                    break update;
                  }
                  if (result == 2) {
                    next = -3;
                    break update;
                  }
                  break;
                }
                case 35:
                case 36: {
                  // Scene 36 passes true. Result 1 goes to 14 and result 2 to -3, and the tick
                  // counter is cleared after every update.
                  int result = Game.updateLevelSelect(elapsed, scene == 36);
                  Game.levelSelectTicks = 0;
                  if (result == 1) {
                    next = 14;
                    break update;
                  }
                  if (result == 2) {
                    next = -3;
                    break update;
                  }
                  break;
                }
                case 38: {
                  // Result 1 goes to 15, and any other result stays in the scene.
                  int result = Game.updateInfo(elapsed);
                  Game.infoTicks = 0;
                  if (result == 1) {
                    next = 15;
                    break update;
                  }
                  break;
                }
                case 42: {
                  int result;
                  // The result screen returns -1 to stay, and any other value is used directly as
                  // the target.
                  if ((result = Game.updateResult(resultSession, elapsed)) != -1) {
                    next = result;
                    break update;
                  }
                  break;
                }
                default:
                  break;
              }
              // the popup closes once its display time has run out
              if (((int[]) state[2])[4] > 0) {
                ((int[]) state[2])[4] -= elapsed;
                if (((int[]) state[2])[4] <= 0) {
                  if (state[5] != null) {
                    ((Menu) state[5]).close();
                    state[5] = null;
                  }
                }
              }
            }
            next = -1;
          }
        }
        // The screen menu is consulted only after goTo(next) has run, and its selection can call
        // goTo again in the same frame.
        screen.goTo(next);
        if (screen.menu != null) {
          int[] selection = screen.menu.update(delta);
          // The highlighted row is stored per scene as a byte, so an index above 127 would wrap
          // negative.
          screen.selections[screen.scene] = (byte) screen.menu.selectedIndex;
          if (selection != null) {
            // A type-1 selection carries a scene target in selection[1]. A type-0 selection
            // carries a command that is looked up in this scene's transitions.
            if (selection[0] == 1) {
              screen.goTo(selection[1]);
            } else if (selection[0] == 0) {
              boolean handled = false;
              short[] links;
              // transitions holds flat command/target pairs. Every pair whose command matches
              // calls goTo, so duplicate commands all fire in order. Example: the pairs {5, 12, 7,
              // 3} with command 7 go to scene 3.
              if ((links = screen.transitions[screen.scene]) != null) {
                int n = 0;
                while (n < links.length) {
                  short command = links[n++];
                  short target = links[n++];
                  if (command == selection[1]) {
                    screen.goTo(target);
                    handled = true;
                  }
                }
              }
              if (!handled) {
                // A command that matches no pair leaves with -3 when its key type is 2.
                if (Platform.getKeyType(selection[1]) == 2) {
                  screen.goTo(-3);
                }
              }
            }
          }
        }
      }
      // screenStatus starts at 0 and follows getStatus() only until that returns -1, after which
      // it stays -1. Until then paintScreen draws only the full progress bar.
      if (screenStatus != -1) {
        screenStatus = currentScreen.getStatus();
      }
    }
  }

  /**
   * Layout: a count byte, then 10 bytes per entry: a command byte, a big-endian int text id,
   * a big-endian int image id (-1 for none), and a type byte. The count is a signed byte, so it
   * holds at most 127 entries.
   */
  private void loadResources() {
    if (resourcesLoaded) {
      return;
    }
    byte[] data = Platform.getResource(0x00060008);
    int off = 0;
    int count = data[off++];
    for (int i = 0; i < count; i++) {
      int command = data[off++];
      // Each byte is masked with 0xff so its sign bit does not spread into the upper bits.
      // Example: the bytes FF FF FF FF assemble to -1, the no-image value.
      int textId = (data[off++] & 0xff) << 24 | (data[off++] & 0xff) << 16 |
          (data[off++] & 0xff) << 8 | (data[off++] & 0xff);
      int imageId = (data[off++] & 0xff) << 24 | (data[off++] & 0xff) << 16 |
          (data[off++] & 0xff) << 8 | (data[off++] & 0xff);
      int type = data[off++];
      Image image = null;
      // For a real image id, the resource loader is tried first, and the platform image is the
      // fallback when it returns null.
      if (imageId != -1) {
        image = Resources.loadImage(imageId, 0, 65536);
        if (image == null) {
          image = Platform.createImage(imageId);
        }
      }
      Platform.registerItem(command, textId, image, type);
    }
    resourcesLoaded = true;
  }

  /**
   * Picks what to draw by phase: the start-up bar, then a full bar until the screen status
   * settles, then a loading screen while the manager loads, and otherwise the scene's own picture
   * with the screen menu drawn over it.
   */
  public final void paintScreen(Graphics gr) {
    if (starting) {
      // Example: after 3 of 6 steps the bar shows 3 * 50 / 6 = 25 percent.
      int progress = stepIndex * 50 / stepCount;
      drawProgressBar(gr, progress);
      return;
    }
    if (currentScreen != null) {
      if (screenStatus != -1) {
        drawProgressBar(gr, 100);
        return;
      }
      SceneManager screen = currentScreen;
      if (screen.loading) {
        int percent;
        if (screen.unloading) {
          // stays at 100 while unloading
          percent = 100;
        } else {
          // Example: loadStep 1 of 5 shows (1 + 1) * 100 / 5 = 40. min keeps a step past the last
          // one from going above 100.
          percent = Math.min(100, (screen.loadStep + 1) * 100 / screen.loadSteps);
        }
        // A forcedProgress other than -1 overrides both values.
        if (SceneManager.forcedProgress != -1) {
          percent = SceneManager.forcedProgress;
        }
        drawLoadingScreen(gr, percent, screen.targetScene);
      } else {
        Object[] state = screen.state;
        int scene = screen.scene;
        // Scene 24 shows the image in state[9] centred on white. Scene 25 shows the wrapped lines
        // in state[8], centred as one block.
        if (scene == 24) {
          gr.setColor(0xffffff);
          gr.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
          gr.drawImage((Image) state[9], Platform.getWidth() >> 1, Platform.getHeight() >> 1,
              Graphics.HCENTER | Graphics.VCENTER);
        } else if (scene == 25) {
          gr.setColor(0xffffff);
          gr.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
          int h = menuFont.getHeight();
          for (int i = 0; i < ((String[]) state[8]).length; i++) {
            // Lines are h + 1 pixels apart, and the block starts at (height - lines * h) / 2
            // because the shift binds after the subtraction. Example: height 320 and 4 lines of 14
            // pixels start at 132, 147, 162 and 177.
            menuFont.drawString(gr, ((String[]) state[8])[i], Platform.getWidth() >> 1,
                      (Platform.getHeight() - ((String[]) state[8]).length * h >> 1) + i * (h +
                1),
                      Graphics.TOP | Graphics.HCENTER);
          }
        } else if (scene == 27) {
          // Scene 27 draws the 3D view first, behind the catalog menus.
          Camera.beginFrame(gr);
          Renderer.render3D();
          Camera.endFrame(gr);
          if (LinkCatalog.shownPage < 0) {
            if (LinkCatalog.shownPage == -1) {
              LinkCatalog.openingMenu.paintAt(gr, 0, 0);
            }
            if (LinkCatalog.shownPage == -2) {
              LinkCatalog.noLinkMenu.paintAt(gr, 0, 0);
            }
          } else {
            if (LinkCatalog.activeMenu != null) {
              int menuX = 0;
              // With more than one page, the menu is moved right by the arrow width plus 5, and
              // both arrows bob outward by 0 to 4 pixels. Example: ticks 1450 give 1450 / 120 % 5
              // = 2.
              if (LinkCatalog.pageCount > 1) {
                menuX = LinkCatalog.rightArrow.getWidth() + 5;
              }
              LinkCatalog.activeMenu.paintAt(gr, menuX, 0);
              if (LinkCatalog.shownPage > -1) {
                if (LinkCatalog.pageCount > 1) {
                  int bob = LinkCatalog.ticks / 120 % 5;
                  gr.drawImage(LinkCatalog.leftArrow, 5 - bob, Platform.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
                  gr.drawImage(LinkCatalog.rightArrow, Platform.getWidth() - 5 + bob, Platform.getHeight() / 2, Graphics.RIGHT | Graphics.VCENTER);
                }
              }
            }
          }
        } else if (scene == 28 || scene == 29 || scene == 30 || scene == 40 ||
                   scene == 41) {
          clearScreen(gr);
          MenuController controller = menuController;
          if (!controller.hidden && controller.menu != null) {
            controller.menu.paintAt(gr, 0, 0);
          }
        } else if (scene == 31) {
          Renderer.paintGame(gr);
        } else if (scene == 32 || scene == 39) {
          clearScreen(gr);
          ScoreBoard board = scoreBoard;
          if (board.current != null) {
            board.current.paintAt(gr, 0, 0);
          }
        } else if (scene == 33) {
          Game.paintSummary(gr, false);
        } else if (scene == 34) {
          Game.paintSummary(gr, true);
        } else if (scene == 35) {
          Game.paintLevelSelect(gr, false);
        } else if (scene == 36) {
          Game.paintLevelSelect(gr, true);
        } else if (scene == 37) {
          Game.paintDemo(demoSession, gr);
        } else if (scene == 38) {
          Game.paintInfo(gr);
        } else if (scene == 42) {
          Game.paintResult(resultSession, gr);
        }
        // The screen menu is drawn after any scene picture. Popup layouts fill white first and
        // others are cleared, and in scene 0 the popup in state[5] is drawn on top.
        if (screen.menu != null) {
          Menu item = screen.menu;
          if (isPopupLayout(item)) {
            gr.setColor(0xffffff);
            gr.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
          } else {
            clearScreen(gr);
          }
          item.paint(gr);
          if (scene == 0) {
            if (state[5] != null) {
              Menu popup = (Menu) state[5];
              popup.paint(gr);
            }
          }
        }
      }
      // The overlay is drawn for loading screens and for most scenes, but not for scenes 31, 5, 6,
      // 37, 24 or 28.
      if (screen.scene != 31 && screen.scene != 5 && screen.scene != 6 && screen.scene != 37 &&
          screen.scene != 24 && screen.scene != 28) {
        Renderer.paintOverlay(gr);
      }
    }
  }

  /**
   * Keys are ignored during start-up and while the screen loads. The screen menu gets the key
   * first and then the scene's own handler, so both may react to one key.
   */
  public final void onKeyEvent(int keyCode, int eventType) {
    if (starting) {
      return;
    }
    if (currentScreen != null) {
      SceneManager screen = currentScreen;
      if (!screen.loading) {
        if (screen.menu != null) {
          screen.menu.handleKey(keyCode, eventType);
        }
        if (screen.state != null) {
          Object[] state = screen.state;
          int digit = Platform.getKeyDigit(keyCode);
          // A fire press is either a press event (0) with digit 53, or event 3 on a key whose type
          // is 0.
          boolean isFirePress = (eventType == 0 && digit == 53) ||
              ((eventType == 3) && (Platform.getKeyType(keyCode) == 0));
          switch (screen.scene) {
            case 0:
              // Cheat entry listens only to press events, and only when feature 16 is present.
              // state[0] is a ring buffer as long as comboSequence, and state[2][3] counts presses. The
              // newest digit goes into slot count % length, and the check then reads from slot
              // (count + 1) % length onward, which is oldest to newest. Example with 8 slots: on
              // the 8th press the count is 7, so the digit lands in slot 7 and the compare starts
              // at slot 0.
              if ((eventType != 0) || (Platform.getFeature(16) == null)) {
                break;
              }
              if (((int[]) state[0]) == null) {
                state[0] = new int[comboSequence.length];
              }
              ((int[]) state[0])[((int[]) state[2])[3] %
                  comboSequence.length] = digit;
              boolean match = false;
              // The loop sets match at the first slot that differs, so !match after the loop means
              // every slot, read oldest to newest, equals comboSequence.
              for (int n = 0; ((!match) && (n < comboSequence.length));
                   n++) {
                if (((int[]) state[0])[(((int[]) state[2])[3] + n + 1) %
                    comboSequence.length] != comboSequence[n]) {
                  match = true;
                }
              }
              if (!match) {
                // Once set, cheatUnlocked makes saveGame write nothing for the rest of the
                // session. The popup covers 3/4 of the width and 3/4 of the height minus the soft
                // keys, is centred, and update closes it after 2000 ms through state[2][4].
                cheatUnlocked = true;
                Game.cheatsEnabled = true;
                // Example: at 240 by 320 with 20-pixel soft keys, the popup is 180 by 220 at (30,
                // 50).
                int popupW = Platform.getWidth() - ((Platform.getWidth() >> 2));
                int popupH = Platform.getHeight() - (Platform.getHeight() >> 2) - Platform.getSoftKeyHeight();
                int popupX = Platform.getWidth() - popupW >> 1;
                int popupY = Platform.getHeight() - popupH >> 1;
                ((int[]) state[2])[4] = 2000;
                state[5] = new Menu();
                ((Menu) state[5]).configure(1, 1, 3);
                ((Menu) state[5]).addItem(0, 1, Platform.getText(504), null, -1);
                ((Menu) state[5]).itemValues[0] = 1;
                ((Menu) state[5]).setStyle(4);
                ((Menu) state[5]).setBounds(popupX, popupY, popupW,
                                popupH);
              }
              ((int[]) state[2])[3]++;
              break;
            case 24:
            case 25:
            case 37:
              if (isFirePress) {
                // A budget of 0 is not yet below zero. The next update subtracts a positive delta,
                // which makes it negative and leaves the scene.
                idleBudget = 0;
                break;
              }
              break;
            case 6:
              // state[6] is read after the screen menu has handled the key, so the preview follows
              // the newly highlighted language.
              if ((eventType == 0) && ((digit == 50) || (digit == 56))) {
                int language = ((Menu) state[6]).selectedIndex;
                // Column 1 of the language table is passed for the preview, while column 0 is the
                // name that setupItem lists.
                Platform.previewLanguage(Platform.getLanguages()[language][1]);
                break;
              }
              break;
            case 28:
            case 29:
            case 30:
            case 40:
            case 41:
              // Scenes 28–30, 40 and 41 pass keys to the controller's menu only while it is shown.
              if (!DCWall3D.menuController.hidden && DCWall3D.menuController.menu != null) {
                DCWall3D.menuController.menu.handleKey(keyCode, eventType);
              }
              break;
            case 27:
              if (LinkCatalog.activeMenu != null) {
                if (LinkCatalog.pages != null) {
                  int dir = 0;
                  // Only press events turn pages: 52 goes back and 54 goes forward, wrapping at
                  // both ends, and only while a catalog page is shown rather than the opening or
                  // no-link menu. Example: with 3 pages, index 0 and digit 52 give 2.
                  if (eventType == 0) {
                    dir = Platform.getKeyDigit(keyCode);
                  }
                  if (LinkCatalog.shownPage >= 0) {
                    if (dir == 52) {
                      LinkCatalog.pageIndex--;
                      if (LinkCatalog.pageIndex < 0) {
                        LinkCatalog.pageIndex = LinkCatalog.pages.length - 1;
                      }
                    } else if (dir == 54) {
                      LinkCatalog.pageIndex++;
                      if (LinkCatalog.pageIndex > LinkCatalog.pages.length - 1) {
                        LinkCatalog.pageIndex = 0;
                      }
                    }
                  }
                }
                // The active menu still gets the key after paging, and the next update sees the
                // changed pageIndex and swaps menus.
                LinkCatalog.activeMenu.handleKey(keyCode, eventType);
              }
              break;
            case 31:
              Game.keyGame(keyCode, eventType);
              break;
            case 32:
            case 39:
              ScoreBoard board = scoreBoard;
              if (board.current != null) {
                board.current.handleKey(keyCode, eventType);
              }
              break;
            case 33:
              Game.keySummary(keyCode, eventType, false);
              break;
            case 34:
              Game.keySummary(keyCode, eventType, true);
              break;
            case 35:
              Game.keyLevelSelect(keyCode, eventType, false);
              break;
            case 36:
              Game.keyLevelSelect(keyCode, eventType, true);
              break;
            case 38:
              Game.keyInfo(keyCode, eventType);
              break;
            case 42:
              Object[] session = resultSession;
              // Result keys are dropped while no result session exists.
              if (session != null) {
                Game.keyResult(session, keyCode, eventType);
              }
              break;
          }
        }
      }
    }
  }

  /**
   * Action 1 resumes: it clears the remembered music id so the music is played again, and it
   * raises the resume flag when the pending screen's status is -1. Action 5 requests a return to
   * scene 0 on the next update.
   */
  public final void onAction(int actionId) {
    if (starting) {
      return;
    }
    if (currentScreen != null) {
      SceneManager screen = currentScreen;
      Object[] state = screen.state;
      if (actionId == 1) {
        Game.resetTimers();
        // state[3] is this game, so pending is the scene manager built at start-up.
        SceneManager pending = ((DCWall3D) state[3]).pendingScreen;
        if (pending != null) {
          if (pending.getStatus() == -1) {
            ((boolean[]) state[1])[0] = true;
          }
        }
        ((int[]) state[2])[0] = -1;
        // The menu is activated again only when the screen is not loading.
        if (screen.menu != null && !screen.loading) {
          screen.menu.activate();
        }
      } else if (actionId == 5) {
        ((boolean[]) state[1])[6] = true;
      }
    }
  }

  /**
   * Builds five one-entry rows from texts 440–444, looked up afresh on each call.
   */
  public final String[][] getMenuLabels() {
    return new String[][] {
        {Platform.getText(440)}, {Platform.getText(441)}, {Platform.getText(442)}, {Platform.getText(443)},
        {Platform.getText(444)}
    };
  }

  public final String intToString(int v) {
    return v + "";
  }

  /**
   * Before loading completes, only the language and the item table change. After it, the manager's
   * scenes are unloaded from the last index down, the scene being shown becomes the target unless
   * one is already pending, and the scene is set to -1 with loading off. initSession calls this
   * with a saved language, and events 39 and 43 call it from the menus.
   */
  private void restart(int language) {
    if (loaded) {
      SceneManager screen = pendingScreen;
      int i = screen.sceneCount;
      while (--i >= 0) {
        screen.unload(i);
      }
      if (screen.targetScene == -1) {
        screen.targetScene = screen.scene;
      }
      screen.scene = -1;
      screen.loading = false;
    }
    Platform.setLanguage(language);
    // Clearing the guard makes loadResources register the item table again after the language
    // change.
    resourcesLoaded = false;
    loadResources();
  }

  /**
   * The bar is half the width and 8/208 of the height, at least 5 pixels, centred, with a 2-pixel
   * inner margin. Example: at 240 by 320 it is 120 by 12 at (60, 154), and 50 percent fills 116 *
   * 50 / 100 = 58 pixels.
   */
  private static void drawProgressBar(Graphics g, int percent) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
    int barW = Platform.getWidth() * 88 / 176;
    int barH = (Platform.getHeight() << 3) / 208;
    if (barH < 5) {
      barH = 5;
    }
    int bx = Platform.getWidth() - barW >> 1;
    int by = Platform.getHeight() - barH >> 1;
    int fill = (barW - 4) * percent / 100;
    g.setColor(0);
    g.drawRect(bx, by, barW - 1, barH - 1);
    g.fillRect(bx + 2, by + 2, fill, barH - 4);
  }

  private static void initSession(Object[] state, DCWall3D game, GameFont font) {
    // Sets up the shared scene state, then loads the saved progress and settings.
    state[1] = new boolean[8];
    state[2] = new int[5];
    ((int[]) state[2])[0] = -1;
    ((int[]) state[2])[1] = -1;
    ((boolean[]) state[1])[5] = false;
    state[3] = game;
    Game.initGame();
    Game.initTables();
    Renderer.create();
    ((boolean[]) state[1])[7] = true;
    Renderer.setViewport(Platform.getWidth(), Platform.getHeight());
    Renderer.prepare();
    Renderer.reset();
    lastTickTime = System.currentTimeMillis();
    menuFont = font;
    ((boolean[]) state[1])[4] = Platform.getFeature(5) != null;
    scoreBoard = Platform.getScoreBoard();
    menuController = Platform.getMenuController();
    ((boolean[]) state[1])[5] = true;
    try {
      titleFont = new GameFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), -1);
    } catch (IOException ex) {
    }
    // Fields are read in exactly the order saveGame writes them, so any change must be made in
    // both. The number of level bytes follows levelTable.length, so a different table length
    // shifts every later field. A read failure is caught, which leaves the fields read so far in
    // place.
    byte[] raw = Platform.loadRecord("wallrs");
    if (raw != null) {
      try {
        ByteArrayInputStream bin = new ByteArrayInputStream(raw);
        DataInputStream din = new DataInputStream(bin);
        Game.statGames = din.readInt();
        Game.statWins = din.readInt();
        Game.statLosses = din.readInt();
        Game.statBricks = din.readInt();
        Game.statBallsLost = din.readInt();
        Game.statBonuses = din.readInt();
        Game.statBestCombo = din.readInt();
        Game.statPerfectLevels = din.readInt();
        Game.statShots = din.readInt();
        Game.statPowerUps = din.readInt();
        Game.statLevelsCleared = din.readInt();
        Game.statBestTime = din.readInt();
        Game.arcadeRetries = din.readInt();
        Game.statTotalScore = din.readInt();
        Game.storyRestarts = din.readInt();
        Game.playTime = din.readInt();
        firstRun = (din.readByte() == 1);
        // The saved arcade best also becomes the shown best.
        Game.shownBest = (Game.arcadeBest = din.readInt());
        Game.storyStage = din.readInt();
        lives = din.readInt();
        Game.storyLevel = din.readInt();
        Game.storyHealth = din.readInt();
        Game.arcadeLevel = din.readInt();
        Game.arcadeHealth = din.readInt();
        Game.arcadeScore = din.readInt();
        Game.arcadeBonus = din.readInt();
        Game.lastLevelPlayed = din.readInt();
        // refreshProgress runs before levelProgress is read. Modes are only switched on here, from
        // isModeUnlocked, and never switched off.
        Game.refreshProgress();
        for (int a = 0; a < Game.levelTable.length; a++) {
          Game.levelProgress[a] = din.readByte();
        }
        for (int a = 0; a < 5; a++) {
          if (Game.isModeUnlocked(a)) {
            Game.unlockedModes[a] = true;
          }
        }
        for (int a = 0; a < 41; a++) {
          Game.achievements[a] = (din.readByte() == 1);
        }
        Game.credits = din.readInt();
      } catch (IOException iOException) {
      }
    } else {
      // With no record, the defaults are set and written at once, so the next start finds a
      // record.
      resetSave();
      saveGame();
    }
    ((int[]) state[2])[0] = -1;
    ((boolean[]) state[1])[2] = false;
    // Feature 7 takes the platform's language, and a single language becomes index 0. Otherwise
    // the value stays -1, so node 43 is true and scene 6 can be selected. A settings record
    // overrides all of these.
    if (Platform.getFeature(7) != null) {
      ((int[]) state[2])[1] = Platform.getLanguage();
    } else if (Platform.getLanguages().length == 1) {
      ((int[]) state[2])[1] = 0;
    }
    byte[] settingsData = Platform.loadRecord("settings");
    if (settingsData != null) {
      ((int[]) state[2])[1] = settingsData[0];
      game.restart(((int[]) state[2])[1]);
      Game.hintsEnabled = settingsData[3] == 1;
      ((boolean[]) state[1])[3] = settingsData[4] == 1;
    }
    Renderer.refreshLabels();
  }

  /**
   * Prepares scene-specific state on entry. It then updates the music unless flag 1 asks to skip
   * once, and finally stores the scene's menu in state[4] for the events that read selections from
   * it.
   */
  public static final void onSceneEnter(Object[] state, int fromNode, int scene,
                                        Menu menu) {
    switch (scene) {
      case 11:
        Game.fillOptions(menu);
        break;
      case 25:
        idleBudget = 5000;
        break;
      case 31:
        frameRemainder = 0;
        Platform.clearChannels();
        // Game music starts on cleared channels: track 1 for a bonus stage and track 9 otherwise.
        if (Game.bonusStage) {
          Platform.startTrack(1, 0);
        } else {
          Platform.startTrack(9, 0);
        }
        Game.resetTimers();
        break;
      case 33:
        Game.enterSummary(false);
        break;
      case 34:
        Game.enterSummary(true);
        break;
      case 35:
        Game.enterLevelSelect(false, Game.clampLevel(Game.getCurrentLevel()));
        break;
      case 36:
        Game.enterLevelSelect(true, Game.clampLevel(Game.getCurrentLevel()));
        break;
      case 37:
        // The demo's countdown is set far above its normal length, so it ends mainly through a
        // fire press or the demo's own result.
        idleBudget = 5000000;
        Object[] gameState = new Object[12];
        Game.createDemo(gameState);
        demoSession = gameState;
        Game.startDemo(gameState);
        break;
      case 38:
        Game.enterInfo();
        break;
      case 42:
        // The result is committed and saved when arriving from node 51, from node 52 in mode 1, or
        // from scene 31 with round end code 5, which event 21 sets.
        if ((fromNode == 51) || ((fromNode == 52) && (Game.mode == 1)) ||
            ((fromNode == 31) && (((int[]) state[2])[2] == 5))) {
          Game.commitResult();
          saveGame();
        }
        // The result screen gets mode 2 from node 51, 1 from node 52, and the round end code from
        // scene 31. Otherwise it gets 3 when story lives or an arcade run with health remain, and
        // 0 if not. Example: Game.mode 2 with lives 2 gives 3.
        int mode = 0;
        if (fromNode == 51) {
          mode = 2;
        } else if (fromNode == 52) {
          mode = 1;
        } else if (fromNode == 31) {
          mode = ((int[]) state[2])[2];
        } else {
          switch (Game.mode) {
            case 2:
              mode = ((lives > 0)) ? 3 : 0;
              break;
            case 1:
              mode = ((Game.arcadeLevel != 0) && (Game.arcadeHealth > 0)) ? 3 : 0;
              break;
          }
        }
        Game.enterResult(resultSession, mode, Game.mode);
        break;
    }
    if (((boolean[]) state[1])[1]) {
      ((boolean[]) state[1])[1] = false;
    } else {
      updateMusic(state, scene);
    }
    state[4] = menu;
  }

  private static void clearScreen(Graphics g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
  }

  /**
   * Answers branch questions by node number, and unknown nodes give false.
   */
  public static final boolean checkCondition(Object[] state, int node) {
    switch (node) {
      case 47:
        return menuController.query(5);
      case 45:
        return true;
      case 56:
        return menuController.query(3);
      case 44:
        return menuController.query(2);
      case 48:
      case 55:
        // True only on the first check after a reset. That check clears firstRun and saves it, so
        // later checks return false even after the game starts again.
        boolean t = firstRun;
        if (t) {
          firstRun = false;
          saveGame();
        } else {
          return false;
        }
        return true;
      case 54:
        if (Game.checkRetry() == false) {
          return false;
        } else {
          return true;
        }
      case 49:
        if ((Game.mode == 4) || (Game.mode == 3)) {
          return true;
        } else {
          return false;
        }
      case 53:
        return true;
      case 52:
        // Node 52 is true for an arcade game that is not over or a story with lives left. Node 51
        // is false only for an arcade game that is not over.
        if ((Game.mode == 1 && !Game.gameOver) || (Game.mode == 2 && lives > 0)) {
          return true;
        } else {
          return false;
        }
      case 51:
        if ((Game.mode == 1) && !Game.gameOver) {
          return false;
        } else {
          return true;
        }
      case 50:
        if (Game.checkAdvance() == false) {
          return false;
        } else {
          return true;
        }
      case 46:
        // Node 46 only picks the score board's first menu, which is menu 1 when there is exactly
        // one table, and it always returns false.
        if (ScoreBoard.info[0] != 1) {
          ScoreBoard.info[3] = 0;
        } else {
          ScoreBoard.info[3] = 1;
        }
        return false;
      case 43:
        if (((int[]) state[2])[1] == -1) {
          return true;
        } else {
          return false;
        }
      case 57:
        return false;
      default:
        return false;
    }
  }

  /**
   * Applies menu events: mode choices, level starts, sound and hint toggles, language changes,
   * saving and reset. Events that change settings write the settings record, and level starts
   * write the progress record.
   */
  public static final void onSceneEvent(Object[] state, int eventId) {
    switch (eventId) {
      case 2:
        Game.mode = 4;
        Game.requestedLevel = 4;
        break;
      case 1:
        Game.mode = 3;
        return;
      case 3:
        BaseGame.app.exitRequested = true;
        return;
      case 24:
      case 35:
        return;
      case 5:
        saveGame();
        return;
      case 28:
      case 29:
      case 4:
        // Events 28 and 29 also set hints (on for 28) and save the settings. All three events
        // resume arcade mode 1 from the stored arcade level, score and bonus.
        if (eventId != 4) {
          Game.hintsEnabled = eventId == 28;
          saveSettings(state);
        }
        Game.mode = 1;
        Game.currentLevel = Game.arcadeLevel;
        Game.currentScore = Game.arcadeScore;
        Game.currentBonus = Game.arcadeBonus;
        break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
        // Events 8–13 start a level. 12 resets the level index, 11 continues arcade, 10 starts a
        // fresh arcade run with health 5, 9 continues the story after consumeLife, 8 starts a new
        // story with 4 lives, and the others only prepare. Progress is saved after startLevel.
        Game.resize(Platform.getWidth(), Platform.getHeight());
        Game.prepareLevel();
        if (eventId == 12) {
          Game.levelIndex = 0;
        } else if (eventId == 11) {
          Game.currentLevel = Game.arcadeLevel;
          Game.currentHealth = Game.arcadeHealth;
          Game.currentScore = Game.arcadeScore;
          Game.currentBonus = Game.arcadeBonus;
        } else if (eventId == 10) {
          Game.arcadeLevel = 0;
          Game.arcadeScore = 0;
          Game.arcadeHealth = 5;
          Game.arcadeRetries = 0;
          Game.arcadeBonus = 0;
          Game.arcadeBest = 0;
        } else if (eventId == 9) {
          consumeLife(false);
          Game.currentHealth = Game.storyHealth;
          Game.currentLevel = Game.storyLevel;
          Game.selectStage(Game.storyStage);
        } else if (eventId == 8) {
          consumeLife(true);
          Game.storyStage = 0;
          lives = 4;
          Game.storyLevel = 0;
          Game.storyHealth = 5;
          Game.storyRestarts++;
          Game.selectStage(Game.storyStage);
        }
        Game.phase = 1;
        Game.startLevel();
        saveGame();
        break;
      case 20:
        ((int[]) state[2])[2] = 4;
        break;
      case 21:
        ((int[]) state[2])[2] = 5;
        break;
      case 22:
        // Event 22 sets the intro timer and flag 2, the flag that makes onSceneLoad(31) skip
        // loading the saved game.
        Game.introTimer = 3000;
        ((boolean[]) state[1])[2] = true;
        break;
      case 27:
        saveGame();
        break;
      case 30:
      case 31:
      case 32:
        if (eventId != 30) {
          Game.hintsEnabled = eventId == 31;
          saveSettings(state);
        }
        Game.mode = 2;
        Game.currentLevel = Game.storyLevel;
        return;
      case 33:
        Game.mode = 3;
        // The level is the row selected in the menu that onSceneEnter stored, counted from 1.
        Game.requestedLevel = ((Menu) state[4]).selectedIndex + 1;
        break;
      case 34:
        Game.summaryScroll = 0;
        break;
      case 23:
      case 36:
        // The sound toggle is row 1 of that menu and the hints toggle is row 4, matching what
        // onItemAction fills for menus 3 and 8.
        setSoundOn((((Menu) state[4]).toggleValues[1]) != 0);
        Platform.playSound((1 << 16) + 4, 1);
        saveSettings(state);
        break;
      case 26:
      case 38:
        Game.hintsEnabled = (((Menu) state[4]).toggleValues[4]) == 1;
        saveSettings(state);
        break;
      case 25:
      case 37:
        break;
      case 41:
        setSoundOn(true);
        // Both sound choices drop titleFont, so menus 5 and 6 set up afterward pass null to
        // setFonts.
        titleFont = null;
        break;
      case 42:
        setSoundOn(false);
        titleFont = null;
        break;
      case 40:
        resetSave();
        saveGame();
        break;
      case 39:
        ((int[]) state[2])[1] = ((Menu) state[7]).selectedIndex;
        if (((int[]) state[2])[1] != Platform.getLanguage()) {
          ((DCWall3D) state[3]).restart(((int[]) state[2])[1]);
          Renderer.refreshLabels();
          saveSettings(state);
        }
        break;
      case 43:
        ((int[]) state[2])[1] = ((Menu) state[6]).selectedIndex;
        ((DCWall3D) state[3]).restart(((int[]) state[2])[1]);
        Renderer.refreshLabels();
        saveSettings(state);
        state[6] = null;
        break;
    }
  }

  /**
   * Clears scores and progress in memory and writes the zeroed score table to "hs" as ints, table
   * by table. It does not write "wallrs" itself, so both callers follow it with saveGame. The b
   * loop covers only index 0, and a write failure is ignored.
   */
  private static void resetSave() {
    Game.clearScores();
    for (int a = 0; a < ScoreBoard.info[0]; a++) {
      for (int b = 0; b < 1; b++) {
        for (int c = 0; c < ScoreBoard.info[1]; c++) {
          ScoreBoard.scores[a][b][c] = 0;
        }
      }
    }
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      DataOutputStream dout = new DataOutputStream(bout);
      for (int a = 0; a < ScoreBoard.info[0]; a++) {
        for (int b = 0; b < 1; b++) {
          for (int c = 0; c < ScoreBoard.info[1]; c++) {
            dout.writeInt(ScoreBoard.scores[a][b][c]);
          }
        }
      }
      Platform.saveRecord("hs", bout.toByteArray());
      dout.close();
      bout.close();
    } catch (Exception ex) {
    }
    Game.refreshProgress();
    Game.playTime = 0;
    Game.lastLevelPlayed = -1;
    // firstRun becomes true again, so node 48 or 55 passes once more.
    firstRun = true;
    Game.requestedLevel = -1;
    Game.arcadeBest = 0;
    Game.arcadeBonus = 0;
    Game.hintsEnabled = false;
    for (int a = 0; a < 41; a++) {
      Game.achievements[a] = false;
    }
    Game.storyStage = 0;
    lives = 0;
    Game.storyLevel = 0;
    Game.storyHealth = 5;
    Game.arcadeLevel = 0;
    Game.arcadeHealth = 5;
    Game.arcadeScore = 0;
    Game.arcadeRetries = 0;
    for (int i = 0; i < Game.levelTable.length; i++) {
      Game.levelProgress[i] = 0;
    }
    for (int a = 0; a < 5; a++) {
      Game.unlockedModes[a] = false;
    }
  }

  /**
   * A story with no health left costs a life and refills health to 5. Example: storyHealth 0 and
   * lives 3 become health 5 and lives 2. A full reset then sets 4 lives, stage 0, level 0 and
   * health 5.
   */
  private static void consumeLife(boolean full) {
    if (Game.storyHealth <= 0) {
      lives--;
      Game.storyHealth = 5;
    }
    if (full) {
      Game.storyStage = 0;
      lives = 4;
      Game.storyLevel = 0;
      Game.storyHealth = 5;
    }
  }

  /**
   * Overrides row titles: row 0 of menu 2 uses text 505 while flag 5 is set, row 0 of menu 0 uses
   * 542, and row 12 of menu 0 has no title. All other rows look up textId.
   */
  public static final String getMenuTitle(Object[] state, int menuId, int textId,
                                          int row) {
    if (menuId == 2) {
      if ((row == 0) && ((boolean[]) state[1])[5]) {
        textId = 505;
      }
    } else if (menuId == 0) {
      if (row == 0) {
        return Platform.getText(542);
      } else if (row == 12) {
        return null;
      }
    }
    return Platform.getText(textId);
  }

  public static final void onItemAction(Object[] state, int menuId, Menu item,
                                        int phase) {
    // Phase 1 runs as a menu is created: menus 5 and 6 get titleFont, and menus 6 and 7 are kept
    // in state for the language events. Phase 2 refreshes item texts, locks and toggles from the
    // current game state.
    switch (phase) {
      case 1:
        if (menuId == 5) {
          item.setFonts(null, titleFont, titleFont);
        } else if (menuId == 6) {
          state[6] = item;
          item.setFonts(null, titleFont, titleFont);
        } else if (menuId == 7) {
          state[7] = item;
        }
        break;
      case 2:
        int soundOn = (Platform.getVolume() != 0) ? 1 : 0;
        String str;
        switch (menuId) {
          case 0:
            // Row 2 reads text 379 while an arcade run can be continued (level not 0 and health
            // left), and 378 otherwise. Rows 4 and 5 stay locked (1) until modes 0 and 1 unlock.
            str = Platform.getText(((Game.arcadeLevel != 0) && (Game.arcadeHealth > 0)) ? 379 : 378);
            item.itemTexts[2] = str;
            item.itemLocked[4] = !Game.unlockedModes[0] ? 1 : 0;
            item.itemLocked[5] = !Game.unlockedModes[1] ? 1 : 0;
            item.refresh();
            break;
          case 12:
            // Rows 1–3 of menu 12 stay locked until modes 2, 3 and 4 unlock.
            item.itemLocked[1] = !Game.unlockedModes[2] ? 1 : 0;
            item.itemLocked[2] = !Game.unlockedModes[3] ? 1 : 0;
            item.itemLocked[3] = !Game.unlockedModes[4] ? 1 : 0;
            item.refresh();
            break;
          case 3:
          case 8:
            // soundOn is 1 for any nonzero platform volume.
            item.toggleValues[1] = soundOn;
            item.toggleValues[4] = (Game.hintsEnabled ? 1 : 0);
            break;
          default:
            break;
        }
        break;
    }
  }

  public static final boolean canSelect(Object[] state, int scene) {
    // The language scenes 6 and 7 cannot be selected when only one language exists. Scene 6 is
    // also blocked once a language has been chosen.
    if ((scene == 6) || (scene == 7)) {
      if ((scene == 6) && (((int[]) state[2])[1] != -1)) {
        return false;
      }
      if (Platform.getLanguages().length == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * True only for mode 0 with choice 1.
   */
  public static boolean isYes(int mode, int choice) {
    if (mode == 0) {
      if (choice == 1) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Flag 0 reports 0 from start-up until menu 0 is first initialised, which clears state[1][7],
   * and 1 afterward. Other flags report 0.
   */
  public static final int getMusicFlag(Object[] state, int flag) {
    switch (flag) {
      case 0:
        return (((boolean[]) state[1])[7]) ? 0 : 1;
    }
    return 0;
  }

  public static final void onMenuInit(Object[] state, int menuId) {
    switch (menuId) {
      case 0:
        ((boolean[]) state[1])[7] = false;
        break;
      case 4:
        // Menu 4 drops the image and wrapped text loaded for scenes 24 and 25.
        state[9] = state[8] = null;
        break;
    }
  }

  /**
   * Gives the number of loading steps for each scene, and 0 for unlisted scenes.
   */
  public static int getLoadSteps(int scene) {
    switch (scene) {
      case 24:
      case 26:
      case 27:
      case 28:
      case 30:
      case 32:
      case 35:
      case 36:
      case 42:
        return 3;
      case 25:
      case 37:
        return 11;
      case 31:
        return 5;
    }
    return 0;
  }

  /**
   * Forgetting the music id makes the next updateMusic play the track again even in the same
   * scene.
   */
  public static final void setPaused(Object[] state, boolean paused) {
    if (paused) {
      Platform.stopSound();
      Platform.releaseAudio();
      ((int[]) state[2])[0] = -1;
    }
  }

  /**
   * Runs one loading step for a scene. Most scenes do their work in step 0 (scene 27 in step 2)
   * and sleep 100 ms on their other steps. Scenes 25 and 37 hand every step to Renderer.loadStep.
   */
  public static final void onSceneLoad(Object[] state, int scene, int step) {
    boolean sleep = false;
    switch (scene) {
      case 24:
        if (step == 0) {
          state[9] = Resources.loadImage(0x00030005, 0, 65536);
        } else {
          sleep = true;
        }
        break;
      case 25:
        if (step == 0) {
          state[8] = Menu.wrapText(Platform.getText(377), menuFont, Platform.getWidth() - 12);
        }
        // falls through
      case 37:
        Renderer.loadStep(step);
        break;
      case 27:
        if (step == 2) {
          ((boolean[]) state[1])[3] = true;
          saveSettings(state);
          byte[] data = Platform.getResource(0x00020027);
          ByteArrayInputStream bin = new ByteArrayInputStream(data);
          DataInputStream din = new DataInputStream(bin);
          try {
            // The resource is a signed count byte followed by that many records of four big-endian
            // ints. They are stored column-wise, so entries[b] holds field b of every record. A
            // failed read is caught and leaves the remaining entries at 0.
            byte count = din.readByte();
            LinkCatalog.entries = new int[4][count];
            for (int a = 0; a < count; a++) {
              for (int b = 0; b < 4; b++) {
                LinkCatalog.entries[b][a] = din.readInt();
              }
            }
            din.close();
            bin.close();
          } catch (IOException iOException) {
          }
          Platform.registerItem(34, 543, null, 0);
          String[] titles = LinkCatalog.readTitles();
          // build takes the fields in the order 1, 3, 0, 2, followed by the titles, command 34
          // (just registered with text 543) and 0x05.
          LinkCatalog.build(LinkCatalog.entries[1], LinkCatalog.entries[3], LinkCatalog.entries[0], LinkCatalog.entries[2], titles,
                         34, 0x05);
        } else {
          sleep = true;
        }
        break;
      case 30:
        if (step == 0) {
          menuController.query(4);
          menuController.open();
        } else {
          sleep = true;
        }
        break;
      case 28:
        if (step == 0) {
          menuController.open();
        } else {
          sleep = true;
        }
        break;
      case 32:
        if (step == 0) {
          scoreBoard.open();
        } else {
          sleep = true;
        }
        break;
      case 31:
        // While flag 2 is set, no step loads the saved game and no step sleeps.
        if (!((boolean[]) state[1])[2]) {
          if (step == 0) {
            Game.loadGame();
          } else {
            sleep = true;
          }
        }
        break;
      case 35:
      case 36:
        if (step == 0) {
          Game.loadLevelSelect();
        } else {
          sleep = true;
        }
        break;
      case 42:
        if (step == 0) {
          Object[] gameState = new Object[5];
          Game.createResult(gameState);
          resultSession = gameState;
          Game.startResult(gameState);
        } else {
          sleep = true;
        }
        break;
    }
    if (sleep) {
      try {
        Thread.sleep(100);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Scene 37 stops the demo and resets the camera field of view to 45, then does the level-select
   * cleanup it shares with scenes 35 and 36. Scene 42 releases the result session. A garbage
   * collection is requested for every scene.
   */
  public static void releaseResources(int sceneId) {
    switch (sceneId) {
      case 37:
        Game.stopDemo();
        demoSession = null;
        Camera.fieldOfView = 45.0F;
        Camera.setFieldOfView(45.0F);
        // falls through
      case 35:
      case 36:
        Game.refreshProgress();
        Game.unloadLevelSelect();
        break;
      case 42:
        Game.releaseResult(resultSession);
        resultSession = null;
        break;
    }
    System.gc();
  }

  /**
   * Music and effects share one level: 3 when on and 0 when off.
   */
  private static void setSoundOn(boolean on) {
    int volume = 0;
    if (on) {
      volume = 3;
    }
    Platform.setMusicVolume(volume);
    Platform.setEffectsVolume(volume);
  }

  /**
   * -1 stops the music, which is also what every unlisted scene gets. Any other value plays only
   * when it differs from the last one stored in state[2][0], so re-entering with the same value
   * does not restart it.
   */
  private static void updateMusic(Object[] state, int scene) {
    int v = -1;
    switch (scene) {
      case 8:
      case 9:
      case 5:
      case 6:
      case 24:
      case 7:
      case 3:
      case 21:
        v = -1;
        break;
      case 1:
      case 37:
      case 12:
      case 13:
      case 16:
      case 18:
      case 19:
      case 2:
      case 11:
      case 17:
      case 0:
      case 10:
      case 14:
      case 22:
      case 4:
      case 20:
      case 33:
      case 15:
      case 38:
      case 34:
      case 25:
      case 35:
      case 36:
        v = (1 << 16) + 3;
        break;
      case 27:
      case 28:
      case 40:
      case 29:
      case 41:
      case 39:
      case 30:
      case 32:
      case 26:
        v = -1;
        break;
      case 31:
        // Scene 31 also stores the chosen game music in Game.music.
        v = Game.music = Game.getGameMusic();
        break;
      case 42:
        v = (1 << 16) + 6;
        break;
      case 44:
      case 46:
      case 56:
      case 47:
        v = -1;
        break;
    }
    if (v == -1) {
      Platform.stopSound();
    } else {
      if (v != ((int[]) state[2])[0]) {
        Platform.playSound(v, -1);
      }
    }
    ((int[]) state[2])[0] = v;
  }

  /**
   * Writes five bytes: the language, two zero bytes, hints and flag 3. The language int is cast to
   * a byte, so -1 is stored as 0xff and initSession reads it back as -1.
   */
  private static void saveSettings(Object[] state) {
    byte[] data = new byte[5];
    int off = 0;
    data[off++] = ((byte) ((int[]) state[2])[1]);
    data[off++] = ((byte) 0);
    data[off++] = ((byte) 0);
    data[off++] = ((byte) ((Game.hintsEnabled) ? 1 : 0));
    data[off++] = ((byte) (((boolean[]) state[1])[3] ? 1 : 0));
    Platform.writeRecord("settings", data);
  }

  /**
   * Writes progress to "wallrs" in the field order that initSession reads. Once cheatUnlocked is
   * set, nothing is written. An IOException ends the writes, but the bytes gathered so far are
   * still saved.
   */
  public static void saveGame() {
    if (!cheatUnlocked) {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      DataOutputStream dout = new DataOutputStream(bout);
      try {
        dout.writeInt(Game.statGames);
        dout.writeInt(Game.statWins);
        dout.writeInt(Game.statLosses);
        dout.writeInt(Game.statBricks);
        dout.writeInt(Game.statBallsLost);
        dout.writeInt(Game.statBonuses);
        dout.writeInt(Game.statBestCombo);
        dout.writeInt(Game.statPerfectLevels);
        dout.writeInt(Game.statShots);
        dout.writeInt(Game.statPowerUps);
        dout.writeInt(Game.statLevelsCleared);
        dout.writeInt(Game.statBestTime);
        dout.writeInt(Game.arcadeRetries);
        dout.writeInt(Game.statTotalScore);
        dout.writeInt(Game.storyRestarts);
        dout.writeInt(Game.playTime);
        dout.writeByte((firstRun ? 1 : 0));
        dout.writeInt(Game.arcadeBest);
        dout.writeInt(Game.storyStage);
        dout.writeInt(lives);
        dout.writeInt(Game.storyLevel);
        dout.writeInt(Game.storyHealth);
        dout.writeInt(Game.arcadeLevel);
        dout.writeInt(Game.arcadeHealth);
        dout.writeInt(Game.arcadeScore);
        dout.writeInt(Game.arcadeBonus);
        dout.writeInt(Game.lastLevelPlayed);
        for (int a = 0; a < Game.levelTable.length; a++) {
          dout.writeByte(Game.levelProgress[a]);
        }
        for (int a = 0; a < 41; a++) {
          dout.writeByte((Game.achievements[a] ? 1 : 0));
        }
        dout.writeInt(Game.credits);
      } catch (IOException iOException) {
      }
      Platform.saveRecord("wallrs", bout.toByteArray());
    }
  }

  /**
   * Layout types 4 and 5 count as popups for painting and for centerItem.
   */
  private static boolean isPopupLayout(Menu item) {
    if ((item.layoutType != 4) && (item.layoutType != 5)) {
      return false;
    }
    return true;
  }

  /**
   * Decides which rows menus 0, 3 and 8 show, and rows not named are shown. With flag 4 set, menu
   * 0 shows row 1 until flag 3 is set and row 8 after it, and row 0 needs text 542. Menu 3 hides
   * its row 3 when there is at most one language.
   */
  private static boolean isItemVisible(Object[] state, int menuId,
                                       int row) {
    if (menuId == 0) {
      if (row == 9) {
        return false;
      }
      if (row == 8) {
        if ((((boolean[]) state[1])[4]) && (((boolean[]) state[1])[3])) {
          return true;
        } else {
          return false;
        }
      }
      if (row == 1) {
        if ((((boolean[]) state[1])[4]) && (!((boolean[]) state[1])[3])) {
          return true;
        } else {
          return false;
        }
      }
      if (row == 0) {
        if (Platform.getText(542) != null) {
          return true;
        } else {
          return false;
        }
      }
      if (row == 12) {
        return false;
      }
    } else if (menuId == 3) {
      if (row == 1) {
        return true;
      }
      if (row == 0) {
        return false;
      }
      if (row == 2) {
        return false;
      }
      if (row == 3) {
        if (Platform.getLanguages().length <= 1) {
          return false;
        }
      }
    } else if (menuId == 8) {
      if (row == 1) {
        return true;
      }
      if (row == 2) {
        return false;
      }
      if (row == 3) {
        return false;
      }
    }
    return true;
  }

  /**
   * Language menus 6 and 7 get one row per language, named by column 0, with command 43 for menu 6
   * and 39 for menu 7, matching the events that read them. Other menus use the given row count,
   * and menu 0 starts on row 1.
   */
  public static void setupItem(int menuId, Menu item, int id, int rowCount,
                               int align) {
    if ((menuId == 6) || (menuId == 7)) {
      String[][] lang = Platform.getLanguages();
      item.configure(id, lang.length, align);
      int command = (menuId == 6) ? 43 : 39;
      for (int a = 0; a < lang.length; a++) {
        item.addItem(a, 0, lang[a][0], null, command);
      }
    } else {
      item.configure(id, rowCount, align);
      if (menuId == 0) {
        item.initialSelection = 1;
      }
    }
  }

  /**
   * A sprite replaces the text title, and hasSprites stays true once any sprite has been given.
   */
  public static void setItemText(Menu item, String text, Sprite sprite) {
    item.setTitle(sprite == null ? text : null, null);
    item.hasSprites |= sprite != null;
    item.titleSprite = sprite;
  }

  public static void setItemImage(Menu item, String text, Image image) {
    item.setTitle(image == null ? text : null, image);
  }

  public static void setItemIndex(Menu item, int value, int row) {
    item.itemValues[row] = value;
  }

  public static final void addTextItem(Object[] state, int menuId, Menu item,
                                       int row, int type, String text,
                                       Sprite sprite, Image[] images, int command) {
    // Hidden rows are skipped and their index stays empty. With a sprite, no images are passed and
    // the sprite is stored per row.
    if (!isItemVisible(state, menuId, row)) {
      return;
    } else {
      if (sprite != null) {
        item.addItem(row, type, text, null, command);
        item.itemSprites[row] = sprite;
      } else {
        item.addItem(row, type, text, images, command);
      }
    }
  }

  public static final void addChoiceItem(Object[] state, int menuId, Menu item,
                                         int row, String text, Sprite sprite,
                                         Image[] images, String[] options,
                                         Sprite optionSprite, Image[] optionImages,
                                         int command) {
    if (!isItemVisible(state, menuId, row)) {
      return;
    } else {
      if ((sprite != null) || (optionSprite != null)) {
        item.addChoice(row, text, null, options, null, command);
        // The choice count is raised to at least the option sprite's frame count.
        item.choiceCounts[row] = Math.max(item.choiceCounts[row],
                                      (optionSprite !=
                                       null) ? optionSprite.frames.length : 0);
        item.itemSprites[row] = sprite;
        item.choiceSprites[row] = optionSprite;
      } else {
        item.addChoice(row, text, images, options, optionImages, command);
      }
    }
  }

  public static final void addLabelItem(Object[] state, int menuId, Menu item,
                                        int row, String text,
                                        Sprite sprite, Image[] images,
                                        int subType, int imageOffset,
                                        int group) {
    if (!isItemVisible(state, menuId, row)) {
      return;
    } else {
      if (sprite != null) {
        item.addLabel(row, text, null, subType, imageOffset, group);
        item.itemSprites[row] = sprite;
      } else {
        item.addLabel(row, text, images, subType, imageOffset, group);
      }
    }
  }

  public static void addSplitItem(Menu item, int row, int kind, String left,
                                  String right, Sprite sprite, Image[] images,
                                  int align, int align2) {
    if (sprite != null) {
      item.addPair(row, kind, left, right, null, align, align2);
      item.itemSprites[row] = sprite;
    } else {
      item.addPair(row, kind, left, right, images, align, align2);
    }
  }

  public static void layoutItem(Menu item, int layout) {
    item.setStyle(layout);
  }

  /**
   * Popup layouts take their preferred size and are centred above the soft keys, while other
   * layouts fill the screen. Example: width 240, 300 pixels above the soft keys and a preferred
   * 200 by 100 give (20, 100).
   */
  public static void centerItem(Menu item) {
    int w = Platform.getWidth();
    int h = Platform.getHeight();
    int x = 0;
    int y = 0;
    if (isPopupLayout(item)) {
      int fullW = Platform.getWidth();
      int availH = Platform.getHeight() - Platform.getSoftKeyHeight();
      w = item.preferredWidth(fullW);
      h = item.preferredHeight(w, availH);
      x = fullW - w >> 1;
      y = availH - h >> 1;
    }
    item.setBounds(x, y, w, h);
  }

  /**
   * Scenes 24, 25, 5 and 6 have no back command.
   */
  public static boolean hasBackCommand(int scene) {
    switch (scene) {
      case 24:
      case 25:
      case 5:
      case 6:
        return false;
      default:
        return true;
    }
  }

  /**
   * Scene 37 shows a game preview unless this is the first run. The preview is created once and
   * dropped for any other scene, and with it the bar moves to height - 7 * box and narrows to a
   * third of the width. Example without a preview at width 240: the span is 120, the boxes are 10
   * pixels, the frame is 122 wide and starts at 59.
   */
  private static void drawLoadingScreen(Graphics g, int percent, int scene) {
    int w = Platform.getWidth();
    int h = Platform.getHeight();
    g.setColor(0xbaeb);
    g.fillRect(0, 0, w, h);
    int box = h >> 6;
    if (scene == 37 && !firstRun) {
      if (Game.loadingPreview == null) {
        Game.createLoadingPreview();
      }
    } else {
      Game.loadingPreview = null;
    }
    int fillY;
    int span;
    if (Game.loadingPreview != null) {
      fillY = Platform.getHeight() - (box * 7);
      span = w / 3;
      Game.paintLoadingPreview(g);
    } else {
      fillY = Platform.getHeight() - box >> 1;
      span = w >> 1;
    }
    int fillW = span / 11;
    int barW = fillW * 10 + 22;
    int fillH = fillW + 4;
    int fillX = w - barW >> 1;
    g.setColor(0xffffff);
    g.drawRect(fillX, fillY, barW + 1, fillH + 1);
    g.setColor(0xffffff);
    for (int i = 0; i < 10; i++) {
      // Boxes are filled for each i up to percent / 10, so 0 percent fills one box and 90 or more
      // fills all ten. Example: 45 percent fills boxes 0 to 4.
      if ((percent / 10) >= i) {
        g.fillRect(fillX + 1 + 2, fillY + 1 + 2, fillW, fillW);
        fillX += fillW + 2;
      }
    }
  }

  /**
   * Static, so once the combo matches it stays set until the application ends.
   */
  private static boolean cheatUnlocked;
  /**
   * The digits that the ring buffer in state[0] must equal, compared oldest first.
   */
  private static int[] comboSequence = (new int[] {
     55, 52, 54, 52, 55, 54, 54, 52});

  public static GameFont plainSmallFont;
  public static GameFont boldSmallFont;
  public static GameFont boldLargeFont;
  public static GameFont activeFont;
  /**
   * The score board and the menu controller come from the platform in initSession.
   */
  private static ScoreBoard scoreBoard;
  public static MenuController menuController;
  private static GameFont titleFont;
  private static GameFont menuFont;
  /**
   * Session arrays created for scenes 37 and 42, and cleared by releaseResources.
   */
  private static Object[] demoSession;
  private static Object[] resultSession;

  /**
   * Checks the state of 1 and then of 3, and restarts at most one of them per call when its state
   * is 14.
   */
  public static void restartStoppedTracks() {
    if (Platform.getTrackState(1) == 14) {
      Platform.startTrack(1, 1);
    } else {
      if (Platform.getTrackState(3) == 14) {
        Platform.startTrack(1, 3);
      }
    }
  }
}
