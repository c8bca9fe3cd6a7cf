/*
 * Holds the app's remote configuration as a tree of plain value holders: update info, app links,
 * ad network names and ids, ad timing, list ad spacing, promoted apps, popup ads and theme
 * settings. The no-arg constructor creates every section with defaults, so getters hand back
 * objects before any data is loaded. The SerializedName annotations show the tree is meant to be
 * mapped from JSON with Gson. initMoreApps is the main method with behaviour: once the lists are
 * filled, it drops entries whose package is already installed and starts asynchronous icon loads
 * for the remaining popup ads. thumnail_config holds the arithmetic that interleaves ad slots into
 * a list.
 */
package com.pelvero.os14.fix;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.SerializedName;
import com.pelvero.base.R;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseConfig {
    private Update update;
    private Config_apps config_apps;
    private key key;
    private config_ads config_ads;
    private ads_network_new ads_network_new;
    private thumnail_config thumnail_config;
    private native_launcher native_launcher;
    private referer_link referer_link;
    /**
     * Entries whose package is installed are removed by initMoreApps, so after that call this list
     * holds only apps not on the device.
     */
    private ArrayList<more_apps> more_apps;
    /**
     * Pruned the same way as more_apps by initMoreApps, which then starts an icon load for each
     * remaining entry.
     */
    private ArrayList<ads_popup> ads_popup;
    private themes themes;

    /**
     * Every section and both lists are created here, so an instance built through this constructor
     * returns defaults, not null, from each getter.
     */
    public BaseConfig() {
        this.update = new Update();
        this.config_apps = new Config_apps();
        this.key = new key();
        this.config_ads = new config_ads();
        this.ads_network_new = new ads_network_new();
        this.thumnail_config = new thumnail_config();
        this.native_launcher = new native_launcher();
        this.referer_link = new referer_link();
        this.more_apps = new ArrayList<>();
        this.ads_popup = new ArrayList<>();
        this.themes = new themes();
    }


    public Config_apps getConfig_apps() {
        return config_apps;
    }

    public referer_link getReferer_link() {
        return referer_link;
    }

    public themes getThemes() {
        return themes;
    }

    /**
     * Call this after the lists are filled, with a Context that can query installed packages and
     * start Glide loads. Both lists are changed in place, and callers holding them through the
     * getters see the removals.
     */
    public void initMoreApps(Context context) {
        try {
            // Removes by index and advances i only when nothing was removed, because remove shifts
            // the next element into slot i. For example, [A installed, B, C installed]: A is
            // removed at 0, B is checked at 0 and kept, then C is removed at 1, leaving [B].
            for (int i = 0; i < more_apps.size(); ) {
                if (BaseUtils.isInstalled(context, more_apps.get(i).getPackagename())) {
                    more_apps.remove(i);
                } else {
                    i++;
                }
            }

            for (int i = 0; i < ads_popup.size(); ) {
                if (BaseUtils.isInstalled(context, ads_popup.get(i).getPackage_name())) {
                    ads_popup.remove(i);
                } else {
                    i++;
                }
            }
        } catch (Exception e) {
            // An exception in either loop ends both pruning passes at that point and is logged, so
            // later entries keep their place unchecked.
            Log.e("error initMoreApps: " + e.getMessage());
        }
        try {
            // Starts icon loads only for the popup ads that survived pruning; more_apps icons are
            // not loaded here. An exception here is swallowed and ends the loop, so the items
            // after it get no load started.
            for (ads_popup item : ads_popup) {
                item.initIconDrawale(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-static inner class, like most sections here, so each instance holds a reference to its
     * enclosing BaseConfig. The link strings start as empty strings rather than null.
     */
    public class referer_link {
        private String touch;
        private String faq;
        private String video_tutorial;

        public referer_link() {
            touch = "";
            faq = "";
            video_tutorial = "";
        }

        public String getTouch() {
            return touch;
        }

        public String getFaq() {
            return faq;
        }

        public String getVideo_tutorial() {
            return video_tutorial;
        }
    }

    /**
     * Two int flags with defaults search_screen 1 and home_screen 0. The setters let callers
     * override them after loading.
     */
    public class native_launcher {
        private int search_screen;
        private int home_screen;

        public native_launcher() {
            this.search_screen = 1;
            this.home_screen = 0;
        }

        public int getHome_screen() {
            return home_screen;
        }

        public int getSearch_screen() {
            return search_screen;
        }

        public void setHome_screen(int home_screen) {
            this.home_screen = home_screen;
        }

        public void setSearch_screen(int search_screen) {
            this.search_screen = search_screen;
        }
    }

    public class themes {
        private String priority;
        private int full_screen;

        public themes() {
            this.priority = "ios";
            this.full_screen = 0;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public int getFull_screen() {
            return full_screen;
        }

        public void setFull_screen(int full_screen) {
            this.full_screen = full_screen;
        }
    }

    /**
     * The field initializers set empty strings, and the constructor then replaces them with
     * "admob". A constructed instance therefore names that network for all three slots. thumbai
     * has no setter.
     */
    public class ads_network_new {
        String banner = "";
        String popup = "";
        String thumbai = "";

        public ads_network_new() {
            this.banner = "admob";
            this.popup = "admob";
            this.thumbai = "admob";
        }

        public String getBanner() {
            return banner;
        }

        public String getPopup() {
            return popup;
        }

        public String getThumbai() {
            return thumbai;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setPopup(String popup) {
            this.popup = popup;
        }
    }

    /**
     * Promoted-app entry. The strings start empty and iconDrawable stays null until
     * initIconDrawale has completed.
     */
    public class more_apps implements Serializable {
        String title = "";
        String description = "";
        String packagename = "";
        String type = "";
        String icon = "";
        String url_store = "";
        String banner = "";
        String thumbai = "";
        String popup = "";
        Drawable iconDrawable = null;

        /**
         * Falls back to thumbai when popup is null or empty, so an entry without its own popup
         * value reuses its thumbnail value.
         */
        public String getPopup() {
            if (popup == null || popup.equals("")) {
                return thumbai;
            }
            return popup;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl_store() {
            return url_store;
        }

        public String getBanner() {
            return banner;
        }

        public String getThumbai() {
            return thumbai;
        }

        public Drawable getIconDrawable() {
            return iconDrawable;
        }

        /**
         * Starts a load only while iconDrawable is null. The load is asynchronous, so
         * getIconDrawable returns null until onResourceReady or onLoadFailed runs. A failed load
         * stores the bundled default icon, so a finished load still leaves a drawable to show.
         */
        public void initIconDrawale(final Context context) {
            if (iconDrawable == null) {
                Glide.with(context).load(getIcon()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setIconDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setIconDrawable(context.getResources().getDrawable(R.drawable.ic_more_app_default));
                    }
                });
            }
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }
    }

    /**
     * Static nested class, so it can be created without a BaseConfig. Unlike the other entry
     * types, its only constructor takes every value.
     */
    public static class shortcut_dynamic {

        private int id;
        private String icon;
        private String name_shotcut;
        private String link;
        private String package_name;
        Drawable iconDrawable;


        /**
         * The defaults assigned first are overwritten right after by the arguments, so each field
         * holds the caller's value, null included. Only iconDrawable keeps its null start.
         */
        public shortcut_dynamic(int id, String icon, String name_shotcut, String link, String package_name) {
            this.id = -1;
            this.icon = "";
            this.name_shotcut = "";
            this.link = "";
            this.package_name = "";
            this.iconDrawable=null;
            this.id = id;
            this.icon = icon;
            this.name_shotcut = name_shotcut;
            this.link = link;
            this.package_name = package_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName_shotcut() {
            return name_shotcut;
        }

        public void setName_shotcut(String name_shotcut) {
            this.name_shotcut = name_shotcut;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        /**
         * Returns the bundled default icon while no image has been stored. That default is fetched
         * on each call and not kept, so a later successful load still replaces it.
         */
        public Drawable getIconDrawable(Context context) {
            if(iconDrawable==null){
                return context.getResources().getDrawable(R.drawable.ic_android_default);
            }
            return iconDrawable;
        }

        /**
         * The target reports a fixed 192 by 192 size at once through onSizeReady, so
         * removeCallback has no pending callback to drop. Only success stores a drawable. After a
         * failed load iconDrawable stays null and getIconDrawable keeps returning the default.
         */
        public void initIconDrawale(final Context context) {
            if (iconDrawable == null) {
                BaseTarget target = new BaseTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable drawable, @Nullable Transition<? super BitmapDrawable> transition) {
                        setIconDrawable(drawable);
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        cb.onSizeReady(192, 192);
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }
                };
                Glide.with(context).load(getIcon()).into(target);
            }
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }
    }


    /**
     * Static popup-ad entry whose no-arg constructor starts every string empty. initMoreApps
     * removes entries whose package_name is installed and then loads icons for the rest.
     */
    public static class ads_popup {

        private int id;
        private String icon;
        private String banner;
        private String description;
        private String link;
        private String package_name;
        private String name_ads;
        Drawable iconDrawable;

        public ads_popup() {
            this.id = -1;
            this.icon = "";
            this.banner = "";
            this.description = "";
            this.link = "";
            this.package_name = "";
            this.name_ads = "";
            this.iconDrawable=null;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getName_ads() {
            return name_ads;
        }

        public void setName_ads(String name_ads) {
            this.name_ads = name_ads;
        }

        public Drawable getIconDrawable() {
            return iconDrawable;
        }

        /**
         * Same pattern as more_apps: loads only while iconDrawable is null and stores the bundled
         * default icon on failure. getIconDrawable returns null until the asynchronous load
         * finishes.
         */
        public void initIconDrawale(final Context context) {
            if (iconDrawable == null) {
                Glide.with(context).load(getIcon()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setIconDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setIconDrawable(context.getResources().getDrawable(R.drawable.ic_more_app_default));
                    }
                });
            }
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }
    }

    /**
     * Places ad slots in a list: one at position start, then one after every offset items, so each
     * cycle is offset items plus one ad. The start and offset getters turn a stored 0 into a
     * built-in default (6, 6, 4, 10, 8), so zero there means unset. The random_* getters return
     * the stored value as is.
     */
    public class thumnail_config {
        int start_video_show_thumbai;
        int offset_video_to_show_thumbai;
        int random_show_thumbai_hdv;
        int random_show_thumbai_detail_hdv;
        int start_show_thumbai_detail_news;
        int offset_show_thumbai_detail_news;
        int random_show_popup_hdv;
        int offset_show_thumbai_end_detail_news;

        public thumnail_config() {
            this.start_video_show_thumbai = 6;
            this.offset_video_to_show_thumbai = 6;
            this.random_show_thumbai_hdv = 0;
            this.random_show_thumbai_detail_hdv = 50;
            this.start_show_thumbai_detail_news = 4;
            this.offset_show_thumbai_detail_news = 10;
            this.random_show_popup_hdv = 20;
            this.offset_show_thumbai_end_detail_news = 8;
        }

        /**
         * Returns the list length once ad slots are inserted among itemCount items, using the same
         * start and offset as isAds. With defaults 6 and 6, 20 items go through the else branch:
         * div is 3, itemCount becomes 21, and (21-7)/6 adds 2. The result is 23, which matches ads
         * at 6, 13 and 20.
         */
        public int getSizeList(int itemCount) {
            if (getStart_video_show_thumbai() == 0) {
                //kieu ads o dau tien
                itemCount++;
                int div = (itemCount - (getStart_video_show_thumbai() + 1)) / getOffset_video_to_show_thumbai();
                return itemCount + div;
            } else {
                //kieu ads o giua
                int div = itemCount / getStart_video_show_thumbai();
                // Fewer items than start leaves no room for a slot. For example, 5 items with
                // start 6 gives div 0, and 5 is returned unchanged.
                if (div < 1) {
                    return itemCount;
                }
                itemCount++;
                // The increment above accounts for the first ad. This division adds one more slot
                // for each full offset of items beyond it. For example, 6 items become 7 and
                // (7-7)/6 adds nothing, giving one ad at position 6.
                div = (itemCount - (getStart_video_show_thumbai() + 1)) / getOffset_video_to_show_thumbai();
                return itemCount + div;
            }
        }

        /**
         * A negative minus means the position is before start and is not an ad. From start on,
         * every (offset+1)th position is an ad; with defaults that is 6, 13, 20 and so on.
         */
        public boolean isAds(int position) {
            int minus = position - getStart_video_show_thumbai();
            if (minus >= 0 && minus % (getOffset_video_to_show_thumbai() + 1) == 0) {
                return true;
            }
            return false;
        }

        /**
         * Maps an adapter position that is not an ad to an index in the data list by subtracting
         * the ad slots before it. With defaults, 5 stays 5, 7 becomes 7-1-0=6, and 14 becomes
         * 14-1-(7/7)=12, because ads sit at 6 and 13.
         */
        public int getRealPosition(int position) {
            if (position >= getStart_video_show_thumbai()) {
                position = position - 1 - (position - (getStart_video_show_thumbai() + 1)) / (getOffset_video_to_show_thumbai() + 1);
            }
            return position;
        }

        public int getRandom_show_popup_hdv() {
            return random_show_popup_hdv;
        }

        /**
         * Zero is returned as 6. This also keeps the divisions in getSizeList from dividing by
         * zero.
         */
        public int getOffset_video_to_show_thumbai() {
            if (offset_video_to_show_thumbai == 0) {
                return 6;
            }
            return offset_video_to_show_thumbai;
        }

        public int getRandom_show_thumbai_hdv() {
            return random_show_thumbai_hdv;
        }

        public int getRandom_show_thumbai_detail_hdv() {
            return random_show_thumbai_detail_hdv;
        }

        /**
         * A stored 0 is returned as 6, so 0 never reaches the slot arithmetic in getSizeList,
         * isAds or getRealPosition.
         */
        public int getStart_video_show_thumbai() {
            if (start_video_show_thumbai == 0) {
                return 6;
            }
            return start_video_show_thumbai;
        }

        /**
         * As with the other start and offset getters, a stored 0 yields the built-in default
         * instead.
         */
        public int getOffset_show_thumbai_detail_news() {
            if (offset_show_thumbai_detail_news == 0) {
                return 10;
            }
            return offset_show_thumbai_detail_news;
        }

        public int getStart_show_thumbai_detail_news() {
            if (start_show_thumbai_detail_news == 0) {
                return 4;
            }
            return start_show_thumbai_detail_news;
        }

        public int getOffset_show_thumbai_end_detail_news() {
            if (offset_show_thumbai_end_detail_news == 0) {
                return 8;
            }
            return offset_show_thumbai_end_detail_news;
        }

        public void setRandom_show_popup_hdv(int random_show_popup_hdv) {
            this.random_show_popup_hdv = random_show_popup_hdv;
        }

        public void setRandom_show_thumbai_hdv(int random_show_thumbai_hdv) {
            this.random_show_thumbai_hdv = random_show_thumbai_hdv;
        }
    }

    /**
     * Ad timing and click-limit values with the defaults set below. The time fields are plain ints
     * whose units are fixed by the code that reads them. Only two fields have setters.
     */
    public class config_ads {
        int time_start_show_popup;
        int offset_time_show_popup;
        int time_hidden_to_click_banner;
        int time_hidden_to_click_popup;
        private int max_click_ads;
        int time_start_show_popup_setting_launcher;
        int offset_time_show_popup_setting_launcher;

        public config_ads() {
            this.time_start_show_popup = 200;
            this.offset_time_show_popup = 10800;
            this.time_hidden_to_click_banner = 0;
            this.time_hidden_to_click_popup = 0;
            this.max_click_ads = 4;
            this.time_start_show_popup_setting_launcher = 0;
            this.offset_time_show_popup_setting_launcher = 50;
        }

        public int getMax_click_ads() {
            return max_click_ads;
        }

        public int getOffset_time_show_popup() {
            return offset_time_show_popup;
        }

        public void setOffset_time_show_popup(int offset_time_show_popup) {
            this.offset_time_show_popup = offset_time_show_popup;
        }

        public int getTime_hidden_to_click_banner() {
            return time_hidden_to_click_banner;
        }

        public int getTime_hidden_to_click_popup() {
            return time_hidden_to_click_popup;
        }

        public int getTime_start_show_popup() {
            return time_start_show_popup;
        }

        public void setTime_start_show_popup(int time_start_show_popup) {
            this.time_start_show_popup = time_start_show_popup;
        }

        public int getTime_start_show_popup_setting_launcher() {
            return time_start_show_popup_setting_launcher;
        }

        public int getOffset_time_show_popup_setting_launcher() {
            return offset_time_show_popup_setting_launcher;
        }

    }

    /**
     * touch_config defaults to 1 and is the only field with a setter. The link strings default to
     * empty rather than null.
     */
    public class Config_apps {
        private int touch_config;
        private String chat_support;
        private String chat_support_pro;
        private String fanpage;

        public Config_apps() {
            this.touch_config = 1;
            this.chat_support = "";
            this.chat_support_pro = "";
            this.fanpage = "";
        }

        public String getFanpage() {
            return fanpage;
        }

        public String getChat_support() {
            return chat_support;
        }

        public String getChat_support_pro() {
            return chat_support_pro;
        }

        public int getTouch_config() {
            return touch_config;
        }

        public void setTouch_config(int touch_config) {
            this.touch_config = touch_config;
        }
    }

    /**
     * All fields default to 0 or empty strings. There are no setters, so values change only
     * through direct field access in this package or reflective mapping such as Gson.
     */
    public class Update {
        int status;
        int offset_show;
        String title;
        String description;
        String url_store;
        String type;
        String version;
        String packagename;

        public Update() {
            this.status = 0;
            this.offset_show = 0;
            this.title = "";
            this.description = "";
            this.url_store = "";
            this.type = "";
            this.version = "";
            this.packagename = "";
        }

        public int getStatus() {
            return status;
        }

        public int getOffset_show() {
            return offset_show;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl_store() {
            return url_store;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getPackagename() {
            return packagename;
        }
    }

    public Update getUpdate() {
        return update;
    }

    public key getKey() {
        return key;
    }

    public config_ads getConfig_ads() {
        return config_ads;
    }

    public ads_network_new getAds_network_new() {
        return ads_network_new;
    }

    public native_launcher getNative_launcher() {
        return native_launcher;
    }

    public thumnail_config getThumnail_config() {
        return thumnail_config;
    }

    /**
     * Returns the live list, not a copy, so pruning by initMoreApps shows through it and changes
     * made by a caller change this config.
     */
    public ArrayList<more_apps> getMore_apps() {
        return more_apps;
    }

    public ArrayList<ads_popup> getAds_popup() {
        return ads_popup;
    }

    /**
     * Groups the per-network id holders. Each is created in the constructor, so the getters return
     * objects with default ids.
     */
    public class key {
        admob admob;
        facebook facebook;
        huawei huawei;

        public key() {
            this.admob = new admob();
            this.facebook = new facebook();
            this.huawei = new huawei();
        }

        public admob getAdmob() {
            return admob;
        }

        public facebook getFacebook() {
            return facebook;
        }

        public huawei getHuawei() {
            return huawei;
        }


        /**
         * Each getter returns the id for one ad slot of this network. All four start as the fixed
         * strings set in the constructor.
         */
        public class facebook {
            String banner;
            private String banner_native;
            String popup;
            String thumbai;

            public facebook() {
                this.banner = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
                this.banner_native = "YOUR_FACEBOOK_BANNER_NATIVE_PLACEMENT_ID";
                this.popup = "YOUR_FACEBOOK_POPUP_PLACEMENT_ID";
                this.thumbai = "YOUR_FACEBOOK_THUMBAI_PLACEMENT_ID";
            }

            public String getPopup() {
                return popup;
            }

            public String getBanner() {
                return banner;
            }

            public String getThumbai() {
                return thumbai;
            }

            public String getBanner_native() {
                return banner_native;
            }
        }

        /**
         * All ids default to empty strings. The SerializedName annotation maps the JSON key
         * "native", a Java keyword, onto nativeKey. appid has no getter.
         */
        public class admob {
            private String appid;
            private String banner;
            private String popup;
            @SerializedName("native")
            private String nativeKey;

            public admob() {
                this.appid = "";
                this.banner = "";
                this.popup = "";
                this.nativeKey = "";
            }

            public String getBanner() {
                return banner;
            }

            public String getPopup() {
                return popup;
            }

            public String getNativeKey() {
                return nativeKey;
            }

        }

        /**
         * Uses the same "native" key mapping as admob. The constructor sets fixed default ids for
         * all three slots.
         */
        public class huawei {
            private String banner;
            private String popup;
            @SerializedName("native")
            private String nativeKey;

            public huawei() {
                this.banner = "testw6vs28auh3";
                this.popup = "testb4znbuh3n2";
                this.nativeKey = "testy63txaom86";
            }

            public String getBanner() {
                return banner;
            }

            public String getPopup() {
                return popup;
            }

            public String getNativeKey() {
                return nativeKey;
            }

        }
    }

}
