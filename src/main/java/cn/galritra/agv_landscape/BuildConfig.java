package cn.galritra.agv_landscape;

/**
 * Written by hand in the form Android's build generates it: the build's own settings.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.galritra.agv_landscape";
  // Field from build config: true blanks the branding on the splash screen
  public static final boolean is_agv_nologo = false;
}
