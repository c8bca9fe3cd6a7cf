/*
 * Runs one-time upgrade steps when the app's version code differs from the saved one, then saves
 * the current code so the steps run once per change. Steps are chosen by the range holding the old
 * code: a watermark change, new-filter flags and entries in FilterStore, and the starting filter
 * in the shared currentFilter selection.
 */
package unnamed;

import com.foodcam.selfiefood.camera.camera.model.FoodFilters;
import com.foodcam.selfiefood.camera.infra.model.FilterDefaults;

import java.util.Locale;

public final class VersionMigrator {
  public static FilterSelection currentFilter = new FilterSelection(FilterSelection.FilterMode.INITIAL, FilterDefaults.DEFAULT);

  int currentVersionCode;
  int savedVersionCode;

  public final void migrateIfUpgraded() {
    savedVersionCode = AppVersionStore.getInstance().getSavedVersionCode();
    currentVersionCode = ScreenInfo.getVersionCode();
    if (savedVersionCode != currentVersionCode) {
      // Codes of 0 or below skip these ranges. The filter ranges do not overlap, so at most one
      // sets currentFilter, but this watermark range overlaps the first: a saved code of 110 turns
      // the watermark off and adds the three 120 filters, while 155 falls in 150 to 160 and adds
      // five.
      if (savedVersionCode > 0 && savedVersionCode < 102) {
        SettingsStore.getInstance().setWaterMark(false);
      }
      if (savedVersionCode > 0 && savedVersionCode < 120) {
        FilterStore.getInstance().setHasNewFilter(true);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_120_FIRST);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_120_SECOND);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_120_THIRD);
        currentFilter.filter = FoodFilters.FilterType.NEW_IN_120_FIRST;
      }
      if (savedVersionCode >= 120 && savedVersionCode < 123) {
        FilterStore.getInstance().setHasNewFilter(true);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_123);
        currentFilter.filter = FoodFilters.FilterType.NEW_IN_123;
      }
      if (savedVersionCode >= 123 && savedVersionCode < 150) {
        FilterStore.getInstance().setHasNewFilter(true);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_150_FIRST);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_150_SECOND);
        currentFilter.filter = FoodFilters.FilterType.NEW_IN_150_FIRST;
      }
      if (savedVersionCode >= 150 && savedVersionCode < 160) {
        FilterStore.getInstance().setHasNewFilter(true);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_160_FIRST);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_160_SECOND);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_160_THIRD);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_160_FOURTH);
        FilterStore.getInstance().addNewFilter(FoodFilters.FilterType.NEW_IN_160_FIFTH);
        currentFilter.filter = FoodFilters.FilterType.NEW_IN_160_FIRST;
      }
      if (savedVersionCode >= 160 && savedVersionCode < 210) {
        FilterStore.getInstance().setHasNewFilter(true);
        FilterStore.getInstance().setFilterListUpdated(true);
        currentFilter.filter = FoodFilters.FilterType.NEW_IN_210;
        currentFilter.mode = FilterSelection.FilterMode.UPDATED;
      }
      Locale locale = Locale.getDefault();
      // This check has no lower bound and runs after the first one, so for saved code 100 under
      // the China locale the watermark is turned off and then on again.
      if (savedVersionCode < 162 && Locale.CHINA.getCountry().equals(locale.getCountry())) {
        SettingsStore.getInstance().setWaterMark(true);
      }
      AppVersionStore.getInstance().setSavedVersionCode(currentVersionCode);
    }
  }
}
