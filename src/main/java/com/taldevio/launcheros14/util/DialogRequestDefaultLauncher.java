/*
 * Asks, through a service, for this app to be made the default home app once another launcher has
 * taken that place. check() gets a status callback from Utils.checkDefaultLauncher. On a "this
 * launcher" result it records that this app had been the default and re-arms the request. On any
 * other result it resolves the current home package and starts OverlayService with the request
 * action. Two static flags hold the state between calls.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.taldevio.launcheros14.service.OverlayService;
import com.pelvero.base.utils.Log;

public class DialogRequestDefaultLauncher {

    /**
     * Becomes true once this launcher has been seen as the default, and is never cleared here. No
     * request is made before that.
     */
    private static boolean isDefaulLauncher = false;
    /**
     * Limits requests not made from a screen to one, until this launcher is seen as the default
     * again.
     */
    private static boolean isShowed = false;

    public static void  check(final Context mContext, boolean isFromScreen){

        Utils.checkDefaultLauncher(mContext,new Utils.UtilsListener(){
            @Override
            public void resultDefaultLauncher(int status) {
                if(status == Utils.DEFAULT_LAUNCHER_THIS){
                    //This launcher is the default; allow the request to be shown again later
                    isDefaulLauncher = true;
                    isShowed = false;

                }else{
                    String currentHomePackage = getLauncherPackageName(mContext);
                    // Requires a real package name: it rules out the "android" fallback from
                    // getLauncherPackageName and any name without a dot.
                    if(!currentHomePackage.equals("android") && currentHomePackage.contains(".") && isDefaulLauncher){
                        //Show Request
                        if(isFromScreen){
                            show(mContext);
                        }else{
                            //first time only
                            if(!isShowed){
                                show(mContext);
                                isShowed = true;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows no UI itself; OverlayService handles the request action.
     */
    private static void show(Context mContext){

        Log.v("show request default launcher");
        Intent intent = new Intent(mContext, OverlayService.class);
        intent.setAction(OverlayService.ACION_REQUEST_DEFAULT_LAUNCHER);
        mContext.startService(intent);

    }

    /**
     * Resolves which activity currently answers the home intent. Any exception, including a null
     * resolve result, yields "android".
     */
    private static String getLauncherPackageName(Context mContext) {
        try {
            final PackageManager packageManager = mContext.getPackageManager();
            final Intent intent =new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final ResolveInfo defaultLauncher = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return defaultLauncher.activityInfo.packageName;
        } catch (Exception ignored) {

        }
        return "android";
    }
}
