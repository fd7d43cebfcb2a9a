import javax.microedition.lcdui.Graphics;

/** SKELETON: replaced by issue 4. */
public class Camera {
  public static float fieldOfView = 45.0F;
  public static void setFieldOfView(float degrees) { }
  public static void beginFrame(Graphics g) { }
  public static void endFrame(Graphics g) { }
}
