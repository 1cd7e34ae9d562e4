/*
 * Detects once, at class load, whether this platform paints the earlier of two overlapping sibling
 * components above the later one, and can reverse a container tree's child order so a layout built
 * for either convention looks the same. assumeZOrder reverses only when the caller's convention
 * differs from the detected one.
 */
package symantec.itools.util;

import java.awt.Component;
import java.awt.Container;

import symantec.itools.lang.OS;

public final class ZOrderUtils
{
  private static boolean m_IsFirstDrawnOverSecond;

  // Decide from the platform and VM which of two overlapping components gets painted on top
  static
  {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("S") || osName.startsWith("Kona") || osName.startsWith("AIX") || osName.startsWith("OSF"))
    {
      m_IsFirstDrawnOverSecond = true;
    }
    else
    {
      String vendor = System.getProperty("java.vendor");
      boolean isNetscape = vendor.startsWith("Netscape");
      String version = System.getProperty("java.version");
      if (OS.isWindows() && isNetscape && version.equals("1.02"))
        m_IsFirstDrawnOverSecond = true;
      else if (OS.isMacintosh() && (isNetscape || (vendor.startsWith("Apple") && !version.equals("1.02"))))
        m_IsFirstDrawnOverSecond = true;
      else
        m_IsFirstDrawnOverSecond = false;
    }
  }

  private ZOrderUtils()
  {
  }

  public static boolean isFirstDrawnOverSecond()
  {
    return m_IsFirstDrawnOverSecond;
  }

  public static boolean isSecondDrawnOverFirst()
  {
    return !m_IsFirstDrawnOverSecond;
  }

  public static void reverseContainersZOrder(Container container)
  {
    Component components[] = container.getComponents();
    // Clearing first makes each add append, so children A, B, C come back as C, B, A.
    container.removeAll();
    for (int i = components.length - 1; i >= 0; i--)
    {
      Component component = components[i];
      container.add(component);
      // Nested containers are reversed too, so the whole tree flips.
      if (component instanceof Container)
        reverseContainersZOrder((Container)component);
    }

  }

  public static boolean assumeZOrder(Container container, boolean firstDrawnOverSecond)
  {
    // Each mismatching call reverses the tree again, so a second such call undoes the first.
    if (firstDrawnOverSecond == isFirstDrawnOverSecond())
      return false;
    reverseContainersZOrder(container);
    return true;
  }
}
