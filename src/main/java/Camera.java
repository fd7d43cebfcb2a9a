import javax.microedition.lcdui.Graphics;

/**
 * Perspective projection of the play field onto the lcdui Graphics. These phones have no 3D API, so
 * the corridor, bricks, ball and paddle are plain projected shapes. Field coordinates are fixed
 * point (256 to a unit): x across 0..FIELD_W, y up from the floor, z away from the player
 * 0..FIELD_D. The eye stands behind the near edge, high enough to see the whole floor.
 */
public class Camera {
  static final int FIELD_W = 160;
  static final int FIELD_D = 240;
  public static float fieldOfView = 45.0F;
  static Graphics g;
  static int width, height, focal, dist, eyeY, horizon;

  public static void setFieldOfView(float degrees) {
    fieldOfView = degrees;
    setViewport(width, height);
  }

  /** The near edge spans the width; the floor spans from h/8 (far edge) to h - h/14 (near edge). */
  static void setViewport(int w, int h) {
    width = w;
    height = h;
    // Focal length in pixels for the horizontal field of view. setFieldOfView reuses the last
    // viewport, so setViewport must have run once.
    focal = (int) ((w >> 1) / Math.tan(Math.toRadians(fieldOfView / 2)));
    // Eye distance in whole units so that the near edge plus 2 units each side fills the width. At
    // w 240, x 0 maps to about 120 - 80 * 120 / 82, near pixel 3.
    dist = (FIELD_W / 2 + 2) * focal / (w >> 1);
    int top = h >> 3;
    int bottom = h - h / 14;
    // Solved so the floor's near edge (y 0, z 0) lands on bottom and its far edge on top. eyeY and
    // dist are whole units, not fixed point.
    eyeY = (bottom - top) * dist * (FIELD_D + dist) / (focal * FIELD_D);
    horizon = bottom - eyeY * focal / dist;
  }

  static int sx(int x, int z) {
    // FIELD_W << 7 is half the width in fixed point, so x is measured from the centre; the divisor
    // is the depth from the eye.
    return (width >> 1) + (x - (FIELD_W << 7)) * focal / (z + (dist << 8));
  }

  static int sy(int y, int z) {
    return horizon + ((eyeY << 8) - y) * focal / (z + (dist << 8));
  }

  static int scale(int size, int z) {
    return size * focal / (z + (dist << 8));
  }

  /** A horizontal face (constant y). */
  static void flat(int x0, int x1, int y, int z0, int z1) {
    quad(sx(x0, z0), sy(y, z0), sx(x1, z0), sx(x1, z1), sy(y, z1), sx(x0, z1));
  }

  /** A face across the corridor (constant z): a plain rectangle on screen. */
  static void front(int x0, int x1, int y0, int y1, int z) {
    int l = sx(x0, z);
    int t = sy(y1, z);
    g.fillRect(l, t, sx(x1, z) - l + 1, sy(y0, z) - t + 1);
  }

  /** A side wall (constant x) from the floor up to y. */
  static void side(int x, int y, int z0, int z1) {
    int a = sx(x, z0);
    int b = sx(x, z1);
    int y0 = sy(0, z0);
    int y1 = sy(y, z0);
    int y2 = sy(y, z1);
    int y3 = sy(0, z1);
    g.fillTriangle(a, y0, a, y1, b, y2);
    g.fillTriangle(a, y0, b, y2, b, y3);
  }

  /** A quad whose near and far edges are horizontal on screen. */
  private static void quad(int x0, int y0, int x1, int x2, int y1, int x3) {
    // x0 and x1 lie on the near row y0, x2 and x3 on the far row y1.
    g.fillTriangle(x0, y0, x1, y0, x2, y1);
    g.fillTriangle(x0, y0, x2, y1, x3, y1);
  }

  public static void beginFrame(Graphics gr) {
    // The shape methods draw on g, so they only work between beginFrame and endFrame.
    g = gr;
    gr.setColor(0x101828);
    gr.fillRect(0, 0, width, height);
  }

  public static void endFrame(Graphics gr) {
    g = null;
  }
}
