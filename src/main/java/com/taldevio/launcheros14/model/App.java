/*
 * App models one launchable entry on the launcher. The entry can come from a package-manager
 * ResolveInfo, from a dynamic shortcut, or from an explicit label, package and class. Empty
 * strings and a null icon provider mean "not derived yet". The getters fill these values on first
 * use, from the ResolveInfo or from the launcher's own settings entry, and cache them in the
 * fields. The icon is chosen by where the package name sits in Definitions.packageNameDefaultApps:
 * listed positions get a bundled drawable in an iOS or Android style, and other packages fall back
 * to the activity's own icon.
 */
package com.taldevio.launcheros14.model;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.WeatherDetailActivity;
import com.taldevio.launcheros14.util.BaseIconProvider;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.SimpleIconProvider;
import com.pelvero.os14.fix.BaseConfig;

/**
 * Instances are compared by package and class name alone, so a ResolveInfo-based App and an
 * explicitly built App count as equal when those two values resolve to the same strings.
 */
public class App {

	/**
	 * Only the ResolveInfo constructor sets this. The other constructors leave it null, so the
	 * lazy fallbacks that read info.activityInfo or call loadLabel/loadIcon must not be reached
	 * for them.
	 */
	public ResolveInfo info;
	/**
	 * An empty string means "derive on first getLabel call", so an explicitly passed empty label
	 * is also replaced by a derived one.
	 */
	private String label = "";
	/**
	 * Stays empty for the ResolveInfo constructor until getPackageName copies it from
	 * info.activityInfo.
	 */
	private String packageName = "";
	/**
	 * Stays empty until getClassName resolves it, either to the launcher's settings activity or to
	 * the resolved activity's name.
	 */
	private String className = "";
	/**
	 * Only the shortcut constructor sets this; every other entry keeps the empty string.
	 */
	private String shortcutUrl = "";
	/**
	 * Used to reach the PackageManager and string resources, and compared against each entry's
	 * package to detect the launcher itself.
	 */
	private Context context;
	/**
	 * Null until getIconProvider picks one, unless the shortcut constructor or setIconProvider
	 * supplies it first.
	 */
	private BaseIconProvider iconProvider;

	/**
	 * Every string field stays empty, so each getter derives its value from the ResolveInfo the
	 * first time it is called.
	 */
	public App(Context context, ResolveInfo source) {
		this.info = source;
		this.context = context;
	}

	/**
	 * The icon provider is created eagerly here, so getIconProvider returns it without running the
	 * package lookup. The class name is set to the package name too, so two such shortcuts are
	 * equal whenever their package names match.
	 */
	public App(Context context, BaseConfig.shortcut_dynamic source) {
		this.context = context;
		this.label = source.getName_shotcut();
		this.iconProvider = new SimpleIconProvider(source.getIconDrawable(context));
		this.packageName = source.getPackage_name();
		this.className = source.getPackage_name();
		this.shortcutUrl = source.getLink();
	}

	/**
	 * Leaves info and the icon provider null. getIconProvider special-cases such entries only when
	 * className names WeatherDetailActivity.
	 */
	public App(Context context, String label, String packageName, String className) {
		this.context = context;
		this.label = label;
		this.packageName = packageName;
		this.className = className;
	}

	/**
	 * Returns the empty string for entries not built from a shortcut, so callers can test for
	 * emptiness to tell shortcuts apart.
	 */
	public String getShortcutUrl() {
		return shortcutUrl;
	}

	/**
	 * Goes through the getters rather than the fields, so comparing two Apps may trigger the lazy
	 * filling of package and class name on both objects. The label and shortcut URL play no part
	 * in the comparison.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof App) {
			App app = (App) other;
			// Both values must match: the same package with a different activity class counts as a
			// different App.
			if (getPackageName().equals(app.getPackageName()) && getClassName().equals(app.getClassName())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Derives the label once and caches it in the field, so later calls skip the PackageManager.
	 */
	public String getLabel() {
		if (label.equals("")) {
			// For the launcher's own package the label is built from two string resources joined
			// by a single space, and the activity's own label is not used.
			if (getPackageName().equals(context.getPackageName())) {
				label = context.getString(R.string.app_name_tini)
						+ " " + context.getString(R.string.ol_settings);
			} else {
				// Needs a non-null info, which only the ResolveInfo constructor provides.
				label = info.loadLabel(context.getPackageManager()).toString();
			}
		}
		return label;
	}

	public String getPackageName() {
		// Copies the package of the resolved activity on first use; later calls return the cached
		// value.
		if (packageName.equals("")) {
			packageName = info.activityInfo.packageName;
		}
		return packageName;
	}

	public String getClassName() {
		if (className.equals("")) {
			// Entries in the launcher's own package resolve to the settings activity name reported
			// by Application.get(), not to the activity found in info.
			if (getPackageName().equals(context.getPackageName())) {
				className = Application.get().getSettingsActivityName(true);
			} else {
				// activityInfo.name is the activity class name from the resolved intent; it is
				// stored as-is and compared as-is by equals.
				className = info.activityInfo.name;
			}
		}
		return className;
	}

	/**
	 * Replaces any cached provider, including one chosen by getIconProvider, so the next
	 * getIconProvider call returns this one without a lookup.
	 */
	public void setIconProvider(BaseIconProvider iconProvider) {
		this.iconProvider = iconProvider;
	}

	/**
	 * Chooses an icon once and caches it. Because the style flag is only consulted while
	 * iconProvider is null, switching between iOS and Android styles later does not change an icon
	 * that is already chosen unless setIconProvider resets it.
	 */
	public BaseIconProvider getIconProvider() {
		// Read on every call, even when a cached provider makes it unneeded.
		boolean isIOs = ((Application) context.getApplicationContext()).isIOS();

		if (this.iconProvider == null) {
			// Reads the className field directly, not getClassName, so this matches only when a
			// constructor stored the weather activity's name explicitly and no ResolveInfo exists.
			if (info == null && className.equals(WeatherDetailActivity.class.getName())) {
				// This branch reads the style flag through Application.get() instead of the local
				// isIOs read from the application context.
				if (Application.get().isIOS()) {
					this.iconProvider = new SimpleIconProvider(R.drawable.slide_menu_ic_weather);
				} else {
					this.iconProvider = new SimpleIconProvider(R.drawable.slide_menu_ic_weather_android);
				}
			} else {
				// Known default apps get a bundled icon; anything else uses the app's own icon
				switch (Definitions.packageNameDefaultApps.indexOf(getPackageName())) {
					// The switch value is the package's position in
					// Definitions.packageNameDefaultApps, and -1 when the package is absent.
					// Reordering or inserting into that list therefore changes which bundled icon
					// each package gets. Example: a package at position 0 with isIOs true yields
					// SimpleIconProvider(ic_app_launcher).
					case 0: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_app_launcher);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_app_launcher_android);
						}
						break;
					}
					// Each case sets the provider and breaks, so the order of cases in the source
					// has no effect except where a break is deliberately left out further down.
					case 2: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_sms);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_sms);
						}
						break;
					}
					case 3: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_web);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_web);
						}
						break;
					}
					case 4: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_settings);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_settings);
						}
						break;
					}
					// Positions 1 and 5 share one branch, and the class name chooses the icon. The
					// phone-call drawable is used only when the class name is the first entry of
					// packageNameDefaultContacts. Any other position, or -1 when the class is
					// absent from that list, gives the contacts drawable.
					case 1:
					case 5: {
						// Calls getClassName, which may lazily fill className from info or from
						// the settings activity before the lookup.
						if (Definitions.packageNameDefaultContacts.indexOf(this.getClassName()) == 0) {
							if (isIOs) {
								this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_phonecall);
							} else {
								this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_phonecall);
							}
						} else {
							if (isIOs) {
								this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_contacts);
							} else {
								this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_contacts);
							}
						}
						break;
					}
					case 6: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_calendar);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_calendar);
						}
						break;
					}
					case 7: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_camera);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_camera);
						}
						break;
					}
					case 8: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_clock);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_clock);
						}
						break;
					}
					case 9: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_maps);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_maps);
						}
						break;
					}
					case 10: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_store);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_store);
						}
						break;
					}
					case 11: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_calculator);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_calculator);
						}
						break;
					}
					case 12: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gallery);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gallery);
						}
						break;
					}
					case 13: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_filemanager);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_filemanager);
						}
						break;
					}
					case 14: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_music_player);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_music_player);
						}
						break;
					}
					case 15: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_record_audio);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_record_audio);
						}
						break;
					}
					case 16: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_youtube);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_youtube);
						}
						break;
					}
					case 17: {
						// For position 17 the app's own icon is loaded unless the package is
						// exactly com.google.android.gm. The break sits inside the if, so moving
						// it outside would stop that package from reaching case 42.
						if (!this.getPackageName().equals("com.google.android.gm")) {
							// Like the default branch, this asks the PackageManager through info
							// for the activity's own icon.
							this.iconProvider = new SimpleIconProvider(info.loadIcon(context.getPackageManager()));
							break;
						}
						// Gmail falls through to the Gmail icon
					}
					// Reached both when the package sits at list position 42 and by fall-through
					// from position 17.
					case 42: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gmail);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gmail);
						}
						break;
					}
					// Case labels follow no numeric order: 47 appears between 42 and 43. Only the
					// list positions matter, and each label must appear exactly once in the
					// switch.
					case 47: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_zalo);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_zalo);
						}
						break;
					}
					case 43: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_google_image);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_google_image);
						}
						break;
					}
					case 48: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_messages);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_messages);
						}
						break;
					}
					case 18: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_b612);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_b612);
						}
						break;
					}
					case 19: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_behance);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_behance);
						}
						break;
					}
					case 20: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_camera360);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_camera360);
						}
						break;
					}
					case 21: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_drive);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_drive);
						}
						break;
					}
					case 22: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_facebook);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_facebook);
						}
						break;
					}
					case 41: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_you_kid);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_you_kid);
						}
						break;
					}
					case 44: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_grab);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_grab);
						}
						break;
					}
					case 45: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_instagram);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_instagram);
						}
						break;
					}
					case 46: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_line);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_line);
						}
						break;
					}
					// Position 71 is the highest label in this switch. A package placed at a
					// higher position in the list matches no case and takes the default branch.
					case 71: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_mp3_zing);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_mp3_zing);
						}
						break;
					}
					case 49: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_microsoft_excel);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_microsoft_excel);
						}
						break;
					}
					case 50: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_microsoft_one_note);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_microsoft_one_note);
						}
						break;
					}
					case 51: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_microsoft_outlook);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_microsoft_outlook);
						}
						break;
					}
					case 52: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_microsoft_powerpoint);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_microsoft_powerpoint);
						}
						break;
					}
					case 53: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_microsoft_word);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_microsoft_word);
						}
						break;
					}
					case 54: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_one_drive);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_one_drive);
						}
						break;
					}
					case 55: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_pinterest);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_pinterest);
						}
						break;
					}
					// Positions 24 to 41 are spread across the rest of the switch out of order. To
					// find an index, search for its label rather than relying on nearby cases.
					case 34: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_news);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_news);
						}
						break;
					}
					case 25: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_lazada);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_lazada);
						}
						break;
					}
					case 56: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_shopee);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_shopee);
						}
						break;
					}
					case 57: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_skype);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_skype);
						}
						break;
					}
					case 58: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_snapchat);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_snapchat);
						}
						break;
					}
					case 36: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_service);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_service);
						}
						break;
					}
					case 59: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_twitter);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_twitter);
						}
						break;
					}
					case 33: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_music);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_music);
						}
						break;
					}
					case 40: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_wallpaper);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_wallpaper);
						}
						break;
					}
					case 60: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_uber);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_uber);
						}
						break;
					}
					case 61: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_viber);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_viber);
						}
						break;
					}
					case 39: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_translate);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_translate);
						}
						break;
					}
					case 62: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_wechat);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_wechat);
						}
						break;
					}
					case 38: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_sheet);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_sheet);
						}
						break;
					}
					case 63: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_whatsapp);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_whatsapp);
						}
						break;
					}
					// Positions 69 and 70 sit here, ahead of 64 to 68, with no effect on dispatch
					// because every one of these cases ends in break.
					case 70: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_uc_browser);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_uc_browser);
						}
						break;
					}
					case 69: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_ss_health);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_ss_health);
						}
						break;
					}
					case 64: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_xbox);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_xbox);
						}
						break;
					}
					case 65: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_game);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_game);
						}
						break;
					}
					case 66: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_dropbox);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_dropbox);
						}
						break;
					}
					case 28: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_calendar);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_calendar);
						}
						break;
					}
					case 35: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_open_pdf);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_open_pdf);
						}
						break;
					}
					case 67: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_garena);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_garena);
						}
						break;
					}
					case 68: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_hangouts);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_hangouts);
						}
						break;
					}
					case 27: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_calculator);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_calculator);
						}
						break;
					}
					case 26: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_book);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_book);
						}
						break;
					}
					case 24: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gboard);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gboard);
						}
						break;
					}
					case 23: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_firefox);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_firefox);
						}
						// Each bundled pair follows the same naming scheme, ic_ios_ and
						// ic_android_ plus a shared suffix. Adding a list entry therefore needs
						// both drawables and a new case label.
						break;
					}
					case 29: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_docs);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_docs);
						}
						break;
					}
					case 30: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_duo);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_duo);
						}
						break;
					}
					case 31: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_keep);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_keep);
						}
						break;
					}
					case 32: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_movies);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_movies);
						}
						break;
					}
					case 37: {
						if (isIOs) {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_ios_gg_snapseed);
						} else {
							this.iconProvider = new SimpleIconProvider(R.drawable.ic_android_gg_snapseed);
						}
						break;
					}
					// Reached for every position without a case, including -1 for packages not in
					// the list. The icon comes from the resolved activity through the
					// PackageManager, so this path depends on info.
					default: {
						this.iconProvider = new SimpleIconProvider(info.loadIcon(context.getPackageManager()));
						break;
					}
				}
			}
		}
		// Returns the provider cached by an earlier call, or the one just chosen above. The
		// shortcut constructor and setIconProvider can also have supplied it.
		return this.iconProvider;
	}

}
