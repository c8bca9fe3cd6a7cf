/*
 * Writes SettingsStore's requestPermissionFirstLaunch into the preference_setting file with
 * commit, a synchronous write on whichever thread runs it; the field is unboxed, so it must be
 * non-null when this runs.
 */
package unnamed;

import android.content.SharedPreferences;

final class SaveRequestPermissionTask implements Runnable {
  private final SettingsStore settings;

  private SaveRequestPermissionTask(SettingsStore settings) {
    this.settings = settings;
  }

  public static Runnable create(SettingsStore settings) {
    return new SaveRequestPermissionTask(settings);
  }

  @Override
  public final void run() {
    String settingsName = "preference_setting";
    SharedPreferences sharedPreferences = SettingsStore.appContext.getSharedPreferences(settingsName, 0);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    String prefName = "requestPermissionFirstLaunch";
    editor.putBoolean(prefName, settings.requestPermissionFirstLaunch);
    editor.commit();
  }
}
