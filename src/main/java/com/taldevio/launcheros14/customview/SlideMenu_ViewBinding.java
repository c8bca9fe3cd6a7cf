/*
 * Binds SlideMenu's view fields, by id, to the views of its layout: blur backgrounds, the action
 * bar with its search box, and the applications, request-default, contacts, weather,
 * search-extension and app-lock sections, plus the edit label. The constructor looks up each view
 * in source and checks its class. unbind clears the same fields, so the menu keeps no references
 * to these views afterwards. Any change to SlideMenu's bound fields or to the layout ids must be
 * made in both methods here.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.widget.BlurView;
import com.pelvero.base.view.TextViewExt;

public class SlideMenu_ViewBinding implements Unbinder {
    /**
     * The menu whose fields are filled; unbind sets it to null to mark the bindings as released.
     */
    private SlideMenu target;

    /**
     * Uses the menu as both the target and the search root, for the case where the menu view
     * itself holds the whole layout.
     */
    public SlideMenu_ViewBinding(SlideMenu target) {
        this(target, target);
    }

    public SlideMenu_ViewBinding(SlideMenu target, View source) {
        this.target = target;

        // The six BlurView fields are bound first. Each id must resolve to a BlurView or a
        // subclass, or the constructor throws an IllegalStateException that names the field from
        // the quoted description.
        target.actionbarBlurView = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_blurView, "field 'actionbarBlurView'", BlurView.class);
        target.applicationsBlurView = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_applications_blurView, "field 'applicationsBlurView'", BlurView.class);
        target.contactsBlurView = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_blurView, "field 'contactsBlurView'", BlurView.class);
        target.weatherBlurView = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_weather_blurView, "field 'weatherBlurView'", BlurView.class);
        target.searchExtBlurView = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_blurView, "field 'searchExtBlurView'", BlurView.class);
        target.editBlurView = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_edit_blurView, "field 'editBlurView'", BlurView.class);
        // Lookups run in order and independently of each other. If one fails, the fields assigned
        // above it stay set on the target, even though construction does not finish.
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_rlActionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_content, "field 'llContent'", LinearLayout.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_svContent, "field 'svContent'", NestedScrollView.class);
        // These are the action bar's search controls. etSearch must be an AppCompatEditText, so a
        // plain EditText under this id would fail the cast.
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
        target.ivGoogle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_ivGoogle, "field 'ivGoogle'", ImageView.class);
        // The applications section takes five lookups here and five matching lines in unbind;
        // changing its structure in the layout means changing both groups.
        target.applicationsRl = Utils.findRequiredViewAsType(source, R.id.view_slide_applications, "field 'applicationsRl'", RelativeLayout.class);
        target.applicationsRlTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_title, "field 'applicationsRlTitle'", RelativeLayout.class);
        target.applicationsTvTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_title_tv, "field 'applicationsTvTitle'", TextViewExt.class);
        target.applicationsIvExt = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_title_ivExt, "field 'applicationsIvExt'", ImageView.class);
        target.rcApplications = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_rc, "field 'rcApplications'", RecyclerView.class);
        // btRequestDefault is a TextViewExt rather than a button class, so the layout element
        // under this id must be a TextViewExt as well.
        target.rlRequestDefault = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_rlDefault, "field 'rlRequestDefault'", RelativeLayout.class);
        target.tvRequestDefault = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_default_tv, "field 'tvRequestDefault'", TextViewExt.class);
        target.btRequestDefault = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_default_bt, "field 'btRequestDefault'", TextViewExt.class);
        // The contacts permission block and the contacts search block are bound separately, and
        // every lookup is required, so both must be present in the inflated layout.
        target.rlContacts = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts, "field 'rlContacts'", RelativeLayout.class);
        target.contactsPermissionLl = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_permission, "field 'contactsPermissionLl'", LinearLayout.class);
        target.contactsPermissionTvMsg = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_permission_tvMsg, "field 'contactsPermissionTvMsg'", TextViewExt.class);
        target.contactsPermissiontvTvGrant = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_permission_tvGrant, "field 'contactsPermissiontvTvGrant'", TextViewExt.class);
        target.llContactsSearch = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_search, "field 'llContactsSearch'", LinearLayout.class);
        target.contactsRlTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_search_title, "field 'contactsRlTitle'", RelativeLayout.class);
        target.contactsTvTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_search_title_tv, "field 'contactsTvTitle'", TextViewExt.class);
        // The id ends in tvExt but is cast to ImageView; the class check, not the id, decides what
        // the layout must contain here.
        target.contactsIvExt = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_search_title_tvExt, "field 'contactsIvExt'", ImageView.class);
        target.rcContacts = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_content_search_rc, "field 'rcContacts'", RecyclerView.class);
        // The weather section takes ten lookups here: the section, its permission and today
        // blocks, the settings and status images, and five TextViewExt labels. All ten must be
        // present in the layout.
        target.rlWeather = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_weather, "field 'rlWeather'", RelativeLayout.class);
        target.permissionWeather = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_weather_content_permission, "field 'permissionWeather'", LinearLayout.class);
        target.weatherLlToDay = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_weather_content_today, "field 'weatherLlToDay'", LinearLayout.class);
        target.weatherIvSettings = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_weather_content_today_title_ivSettings, "field 'weatherIvSettings'", ImageView.class);
        target.weatherIvStatus = Utils.findRequiredViewAsType(source, R.id.view_slide_weather_ivStatus, "field 'weatherIvStatus'", ImageView.class);
        target.weatherTvLocation = Utils.findRequiredViewAsType(source, R.id.view_slide_weather_tvLocation, "field 'weatherTvLocation'", TextViewExt.class);
        target.weatherTvStatus = Utils.findRequiredViewAsType(source, R.id.view_slide_weather_tvStatus, "field 'weatherTvStatus'", TextViewExt.class);
        target.weatherTempTvCurrent = Utils.findRequiredViewAsType(source, R.id.view_slide_weather_tvTemp, "field 'weatherTempTvCurrent'", TextViewExt.class);
        target.weatherTvFeelsLike = Utils.findRequiredViewAsType(source, R.id.view_slide_weather_tvFeelsLike, "field 'weatherTvFeelsLike'", TextViewExt.class);
        target.tvWeatherSource = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_weather_api_source_tv, "field 'tvWeatherSource'", TextViewExt.class);
        // The search-extension row: three RelativeLayout containers, each paired with one
        // ImageView.
        target.rlExt = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext, "field 'rlExt'", RelativeLayout.class);
        target.rlWeb = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_rlWeb, "field 'rlWeb'", RelativeLayout.class);
        target.ivWeb = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_web_iv, "field 'ivWeb'", ImageView.class);
        target.rlStore = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_rlStore, "field 'rlStore'", RelativeLayout.class);
        target.ivStore = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_store_iv, "field 'ivStore'", ImageView.class);
        target.rlMap = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_rlMap, "field 'rlMap'", RelativeLayout.class);
        target.ivMap = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_map_iv, "field 'ivMap'", ImageView.class);
        // The app-lock block and its close image; like every lookup here they are required, so a
        // layout without them cannot be bound.
        target.rlAppLock = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_rlAppLock, "field 'rlAppLock'", RelativeLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_app_lock_ivClose, "field 'ivClose'", ImageView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_tvEdit, "field 'tvEdit'", TextViewExt.class);
    }

    /**
     * Releases every field the constructor set, in the same order, and marks this binding as used.
     */
    @Override
    public void unbind() {
        SlideMenu target = this.target;
        // A second call throws here, because the first call already nulled the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the check above catches any repeated
        // call.
        this.target = null;

        // Each field assigned in the constructor is nulled here. A field bound above but left out
        // here would keep holding its view after unbind.
        target.actionbarBlurView = null;
        target.applicationsBlurView = null;
        target.contactsBlurView = null;
        target.weatherBlurView = null;
        target.searchExtBlurView = null;
        target.editBlurView = null;
        target.rlActionbar = null;
        target.llContent = null;
        target.svContent = null;
        target.ivSearch = null;
        target.etSearch = null;
        target.ivGoogle = null;
        target.applicationsRl = null;
        target.applicationsRlTitle = null;
        target.applicationsTvTitle = null;
        target.applicationsIvExt = null;
        target.rcApplications = null;
        target.rlRequestDefault = null;
        target.tvRequestDefault = null;
        target.btRequestDefault = null;
        target.rlContacts = null;
        target.contactsPermissionLl = null;
        target.contactsPermissionTvMsg = null;
        target.contactsPermissiontvTvGrant = null;
        target.llContactsSearch = null;
        target.contactsRlTitle = null;
        target.contactsTvTitle = null;
        target.contactsIvExt = null;
        target.rcContacts = null;
        target.rlWeather = null;
        target.permissionWeather = null;
        target.weatherLlToDay = null;
        target.weatherIvSettings = null;
        target.weatherIvStatus = null;
        target.weatherTvLocation = null;
        target.weatherTvStatus = null;
        target.weatherTempTvCurrent = null;
        target.weatherTvFeelsLike = null;
        target.tvWeatherSource = null;
        target.rlExt = null;
        target.rlWeb = null;
        target.ivWeb = null;
        target.rlStore = null;
        target.ivStore = null;
        target.rlMap = null;
        target.ivMap = null;
        target.rlAppLock = null;
        target.ivClose = null;
        // This is the last field; the 49 lines here match the constructor's 49 lookups one for
        // one.
        target.tvEdit = null;
    }
}
