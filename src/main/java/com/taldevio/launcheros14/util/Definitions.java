/*
 * Holds app-wide static constants, two enums, a labelled list of page transformers, and the
 * builder for a default-app package list. addPackageNameDefault rebuilds the shared static lists
 * packageNameDefaultApps and packageNameDefaultContacts from scratch, slot by slot in a fixed
 * order. Most slots take the package saved in AppSettings.appDefault(n) when it is non-empty and
 * installed. Otherwise they ask PackageManager for activities that handle a sample intent and take
 * the first one, or else store "". getDefaultSmsAppPackageName fills the SMS slot. Each slot adds
 * exactly one entry, so a slot's index depends on every add made before it.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;

import com.taldevio.launcheros14.transformers.AccordionPageTransformer;
import com.taldevio.launcheros14.transformers.AlphaPageTransformer;
import com.taldevio.launcheros14.transformers.CubePageTransformer;
import com.taldevio.launcheros14.transformers.DefaultTransformer;
import com.taldevio.launcheros14.transformers.DepthPageTransformer;
import com.taldevio.launcheros14.transformers.FlipPageTransformer;
import com.taldevio.launcheros14.transformers.InRightDownTransformer;
import com.taldevio.launcheros14.transformers.InRightUpTransformer;
import com.taldevio.launcheros14.transformers.ItemTransformer;
import com.taldevio.launcheros14.transformers.RotatePageTransformer;
import com.taldevio.launcheros14.transformers.ZoomCenterPageTransformer;
import com.taldevio.launcheros14.transformers.ZoomFadePageTransformer;
import com.taldevio.launcheros14.transformers.ZoomPageTransformer;
import com.taldevio.launcheros14.transformers.ZoomStackPageTransformer;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class Definitions {
    public static final int NO_SCALE = -1;
    public static final String INT_SEP = "#";

    public enum ItemPosition {
        Dock,
        Desktop
    }

    /**
     * Filled only by addPackageNameDefault. Index 0 is this app's own package, then phone 1, SMS
     * 2, browser 3, settings 4, contacts 5, calendar 6, camera 7, clock 8, maps 9, store 10,
     * calculator 11, gallery 12, files 13, music 14, recorder 15, YouTube 16 and e-mail 17. After
     * these come 54 fixed package names, 72 entries in all; "" marks a slot where no app was
     * found.
     */
    public static ArrayList<String> packageNameDefaultApps = new ArrayList<>();
    /**
     * After a rebuild this holds exactly two activity class names: index 0 for the phone slot and
     * index 1 for the contacts slot, each "" when nothing matched. Every branch of those two slots
     * adds to both lists together.
     */
    public static ArrayList<String> packageNameDefaultContacts = new ArrayList<>();

    public static final boolean ENABLE_ITEM_TOUCH_LISTENER = false;

    public enum ItemState {
        Hidden,
        Visible,
        Gone
    }

    /**
     * Each entry pairs a display label with one transformer instance, created once when the class
     * loads, so every use of an entry shares that instance. Index 0 is the Default entry.
     */
    public static ItemTransformer[] listTransformer = {
            new ItemTransformer("Default", new DefaultTransformer()),
            new ItemTransformer("Accordion", new AccordionPageTransformer()),
            new ItemTransformer("Alpha", new AlphaPageTransformer()),
            new ItemTransformer("Cube", new CubePageTransformer()),
            new ItemTransformer("Depth", new DepthPageTransformer()),
            new ItemTransformer("Flip", new FlipPageTransformer()),
            new ItemTransformer("In Right Down", new InRightDownTransformer()),
            new ItemTransformer("In Right Up", new InRightUpTransformer()),
            new ItemTransformer("Rotate", new RotatePageTransformer()),
            new ItemTransformer("Zoom Center", new ZoomCenterPageTransformer()),
            new ItemTransformer("Zoom Fade", new ZoomFadePageTransformer()),
            new ItemTransformer("Zoom Page", new ZoomPageTransformer()),
            new ItemTransformer("Zoom Stack", new ZoomStackPageTransformer()),
    };

    /**
     * Rebuilds both default lists for the current device on the caller's thread. It makes up to
     * twelve queryIntentActivities calls plus the SMS lookup and many AppSettings reads, so each
     * call does real package-manager work.
     */
    public static void addPackageNameDefault(Context context) {
        // Clearing first makes a repeated call replace the lists rather than append to them, so
        // every slot keeps its index.
        packageNameDefaultApps.clear();
        packageNameDefaultContacts.clear();
        PackageManager packageManager = context.getPackageManager();

        // This is always true right after the clears above, so the body runs on every call.
        if(packageNameDefaultApps.size() == 0) {
            // The slot size checks further down count from this single leading entry.
            packageNameDefaultApps.add(context.getPackageName());

            //Phone
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+34666777888", null));
            // This list is reused as the working list: later slots clear it and addAll their own
            // query results into it.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(phoneIntent, 0);
            // Saved choice 9 wins only when it is set and installed. Even then, it is used only if
            // one of the dial-intent resolvers has that exact package, and that resolver's
            // activity class name is recorded too.
            if(!AppSettings.get().appDefault(9).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(9))) {
                for(ResolveInfo resolveInfo : resolveInfos) {
                    if(resolveInfo.activityInfo.packageName.equals(AppSettings.get().appDefault(9))) {
                        packageNameDefaultApps.add(resolveInfo.activityInfo.packageName);
                        packageNameDefaultContacts.add(resolveInfo.activityInfo.name);
                        break;
                    }
                }
                // Only index 0 precedes this slot, so size 1 means no resolver matched the saved
                // package, for example one that is installed but cannot handle the dial intent.
                // Adding "" to both lists keeps them aligned.
                if(packageNameDefaultApps.size() == 1) {
                    packageNameDefaultApps.add("");
                    packageNameDefaultContacts.add("");
                }
            }
            else if(resolveInfos.size() > 0) {
                // With no usable saved choice, the first resolver in the platform's list fills the
                // slot.
                packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                packageNameDefaultContacts.add(resolveInfos.get(0).activityInfo.name);
            }
            else {
                packageNameDefaultApps.add("");
                packageNameDefaultContacts.add("");
            }

            //SMS
            packageNameDefaultApps.add(Definitions.getDefaultSmsAppPackageName(context));

            //Browser
            if(!AppSettings.get().appDefault(1).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(1))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(1));
            }
            else {
                // The fallback is a fixed package added without an install check. When no choice
                // was saved, it is also passed as choice 1 to the two-argument appDefault, so a
                // later call takes the first branch only if that package is installed.
                packageNameDefaultApps.add("com.android.chrome");
                if(AppSettings.get().appDefault(1).isEmpty())
                    AppSettings.get().appDefault(1, "com.android.chrome");
            }

            //Settings
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            // The phone query results are discarded here, and each later query refills the same
            // list.
            resolveInfos.clear();
            resolveInfos.addAll(packageManager.queryIntentActivities(settingsIntent, 0));
            if(resolveInfos.size() > 0) {
                // The settings slot has no saved-choice override and records no activity name.
                packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
            }
            else {
                packageNameDefaultApps.add("");
            }

            //Contact
            Intent contactIntent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
            resolveInfos.clear();
            resolveInfos.addAll(packageManager.queryIntentActivities(contactIntent, 0));
            // Works like the phone slot, using saved choice 10 and the contacts view intent.
            if(!AppSettings.get().appDefault(10).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(10))) {
                for(ResolveInfo resolveInfo : resolveInfos) {
                    if(resolveInfo.activityInfo.packageName.equals(AppSettings.get().appDefault(10))) {
                        packageNameDefaultApps.add(resolveInfo.activityInfo.packageName);
                        packageNameDefaultContacts.add(resolveInfo.activityInfo.name);
                        break;
                    }
                }
                // Five entries precede this slot (own, phone, SMS, browser, settings), so size 5
                // means the loop added nothing. Adding "" keeps apps index 5 and contacts index 1
                // filled.
                if(packageNameDefaultApps.size() == 5) {
                    packageNameDefaultApps.add("");
                    packageNameDefaultContacts.add("");
                }
            }
            else if(resolveInfos.size() > 0) {
                packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                packageNameDefaultContacts.add(resolveInfos.get(0).activityInfo.name);
            }
            else {
                packageNameDefaultApps.add("");
                packageNameDefaultContacts.add("");
            }

            //Calendar
            if(!AppSettings.get().appDefault(2).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(2))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(2));
            }
            else {
                // An edit intent on the calendar event item type finds event editors. The title
                // and description extras play no part in matching.
                Intent intentCalendar = new Intent(Intent.ACTION_EDIT);
                intentCalendar.setType("vnd.android.cursor.item/event");
                intentCalendar.putExtra("title", "Some title");
                intentCalendar.putExtra("description", "Some description");
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentCalendar, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            // Camera
            if(!AppSettings.get().appDefault(3).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(3))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(3));
            }
            else {
                // The image-capture action finds camera apps; with none, the slot is "".
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentCamera, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            //Clock
            if(!AppSettings.get().appDefault(4).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(4))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(4));
            }
            else {
                // The set-alarm action finds clock apps.
                Intent intentClock = new Intent(AlarmClock.ACTION_SET_ALARM);
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentClock, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            //MAP
            packageNameDefaultApps.add("com.google.android.apps.maps");

            //Play Store
            packageNameDefaultApps.add("com.android.vending");

            //Calculator
            Intent intentCalculator = new Intent();
            intentCalculator.setAction(Intent.ACTION_MAIN);
            // The calculator slot has no saved choice. A MAIN action with the app-calculator
            // category finds it.
            intentCalculator.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            resolveInfos.clear();
            resolveInfos.addAll(packageManager.queryIntentActivities(intentCalculator, 0));
            if(resolveInfos.size() > 0) {
                packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
            }
            else {
                packageNameDefaultApps.add("");
            }

            //Gallery
            if(!AppSettings.get().appDefault(5).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(5))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(5));
            }
            else {
                // Viewing the internal images collection URI finds an activity that can show
                // pictures.
                Intent intentGallery = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/internal/images/media"));
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentGallery, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            //Files
            if(!AppSettings.get().appDefault(6).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(6))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(6));
            }
            else {
                Intent intentFiles = new Intent(Intent.ACTION_GET_CONTENT);
                // Only activities that declare this literal MIME type for GET_CONTENT match; if
                // none do, the slot is "".
                intentFiles.setType("file/*");
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentFiles, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            //Music
            Intent intentMusic = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
            // The music slot has no saved choice. Media-search play handlers are queried with a
            // media-focus extra.
            intentMusic.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, "vnd.android.cursor.item/*");
            resolveInfos.clear();
            resolveInfos.addAll(packageManager.queryIntentActivities(intentMusic, 0));
            if(resolveInfos.size() > 0) {
                // When the first handler's package contains the YouTube package name, the music
                // slot gets "". YouTube keeps its own fixed slot at index 16.
                if(resolveInfos.get(0).activityInfo.packageName.contains("com.google.android.youtube"))
                    packageNameDefaultApps.add("");
                else
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
            }
            else {
                packageNameDefaultApps.add("");
            }

            //Recorder
            if(!AppSettings.get().appDefault(7).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(7))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(7));
            }
            else {
                // The record-sound action finds recorder apps, unless saved choice 7 is installed.
                Intent intentRecorder = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentRecorder, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            //Youtube
            packageNameDefaultApps.add("com.google.android.youtube");

            //E-Mail
            if(!AppSettings.get().appDefault(8).isEmpty() && BaseUtils.isInstalled(context, AppSettings.get().appDefault(8))) {
                packageNameDefaultApps.add(AppSettings.get().appDefault(8));
            }
            else {
                // SENDTO with a bare mailto: URI matches mail clients. The extras are sample
                // values and do not affect matching.
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                intentEmail.setData(Uri.parse("mailto:"));
                intentEmail.putExtra(Intent.EXTRA_EMAIL, "emailaddress@emailaddress.com");
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intentEmail.putExtra(Intent.EXTRA_TEXT, "I'm email body.");
                resolveInfos.clear();
                resolveInfos.addAll(packageManager.queryIntentActivities(intentEmail, 0));
                if(resolveInfos.size() > 0) {
                    packageNameDefaultApps.add(resolveInfos.get(0).activityInfo.packageName);
                }
                else {
                    packageNameDefaultApps.add("");
                }
            }

            // From here every entry is a fixed package name, added whether installed or not: 54
            // names at indexes 18 to 71.
            packageNameDefaultApps.add("com.linecorp.b612.android");
            packageNameDefaultApps.add("com.behance.behance");
            packageNameDefaultApps.add("vStudio.Android.Camera360");
            packageNameDefaultApps.add("com.google.android.apps.docs");
            packageNameDefaultApps.add("com.facebook.katana");
            packageNameDefaultApps.add("org.mozilla.firefox");
            packageNameDefaultApps.add("com.google.android.inputmethod.latin");
            packageNameDefaultApps.add("com.lazada.android");
            packageNameDefaultApps.add("com.google.android.apps.books");
            packageNameDefaultApps.add("com.google.android.calculator");
            packageNameDefaultApps.add("com.google.android.calendar");
            packageNameDefaultApps.add("com.google.android.apps.docs.editors.docs");
            packageNameDefaultApps.add("com.google.android.apps.tachyon");
            packageNameDefaultApps.add("com.google.android.keep");
            packageNameDefaultApps.add("com.google.android.videos");
            packageNameDefaultApps.add("com.google.android.music");
            packageNameDefaultApps.add("com.google.android.apps.magazines");
            packageNameDefaultApps.add("com.google.android.apps.pdfviewer");
            packageNameDefaultApps.add("com.google.android.ims");
            packageNameDefaultApps.add("com.niksoftware.snapseed");
            packageNameDefaultApps.add("com.google.android.apps.docs.editors.sheets");
            packageNameDefaultApps.add("com.google.android.apps.translate");
            packageNameDefaultApps.add("com.google.android.apps.wallpaper");
            packageNameDefaultApps.add("com.google.android.apps.youtube.kids");
            packageNameDefaultApps.add("com.google.android.gm");
            packageNameDefaultApps.add("com.google.android.apps.photos");
            packageNameDefaultApps.add("com.grabtaxi.passenger");
            packageNameDefaultApps.add("com.instagram.android");
            packageNameDefaultApps.add("jp.naver.line.android");
            packageNameDefaultApps.add("com.zing.zalo");
            packageNameDefaultApps.add("com.facebook.orca");
            packageNameDefaultApps.add("com.microsoft.office.excel");
            packageNameDefaultApps.add("com.microsoft.office.onenote");
            packageNameDefaultApps.add("com.microsoft.office.outlook");
            packageNameDefaultApps.add("com.microsoft.office.powerpoint");
            packageNameDefaultApps.add("com.microsoft.office.word");
            packageNameDefaultApps.add("com.microsoft.skydrive");
            packageNameDefaultApps.add("com.pinterest");
            packageNameDefaultApps.add("com.shopee.vn");
            packageNameDefaultApps.add("com.skype.raider");
            packageNameDefaultApps.add("com.snapchat.android");
            packageNameDefaultApps.add("com.twitter.android");
            packageNameDefaultApps.add("com.ubercab");
            packageNameDefaultApps.add("com.viber.voip");
            packageNameDefaultApps.add("com.tencent.mm");
            packageNameDefaultApps.add("com.whatsapp");
            packageNameDefaultApps.add("com.microsoft.xboxone.smartglass");
            packageNameDefaultApps.add("com.google.android.play.games");
            packageNameDefaultApps.add("com.dropbox.android");
            packageNameDefaultApps.add("com.garena.gaslite");
            packageNameDefaultApps.add("com.google.android.talk");
            packageNameDefaultApps.add("com.sec.android.app.shealth");
            packageNameDefaultApps.add("com.UCMobile.intl");
            packageNameDefaultApps.add("com.zing.mp3");

        }
    }

    /**
     * Returns the default SMS package. It returns "" when no activity resolves on older releases,
     * or when the lookup throws. On API 19 and above, the value comes from the platform, and ""
     * is returned when the platform reports none.
     */
    public static String getDefaultSmsAppPackageName(Context context) {
        try {
            // Telephony.Sms.getDefaultSmsPackage is available from API 19, so older releases fall
            // back to the intent query.
            if (Build.VERSION.SDK_INT >= 19) {
                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                return defaultSmsPackage != null ? defaultSmsPackage : "";
            } else {
                // The view intent with the mms-sms directory type is matched only by messaging
                // activities in the default category.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setType("vnd.android-dir/mms-sms");
                List<ResolveInfo> resolveInfos = context.getPackageManager()
                        .queryIntentActivities(smsIntent, 0);
                if (resolveInfos == null || resolveInfos.isEmpty()) return "";
                // The first resolver's package is returned; no other ordering or preference is
                // applied here.
                return resolveInfos.get(0).activityInfo.packageName;
            }
        } catch (Exception e) {
            // The exception message is logged, and control falls through to the final return.
            Log.e("error get default packageName sms: " + e.getMessage());
        }
        return "";
    }
}
