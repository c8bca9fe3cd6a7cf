/*
 * Precomputed EventBus subscriber index that lets EventBus find subscriber methods through a map
 * lookup. Its only entry registers OverlayService, whose onMessageEvent takes an EventBusEventItem
 * on the main thread.
 */
package com.taldevio.launcheros14.util;

import com.taldevio.launcheros14.service.OverlayService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to also check the subscriber's superclasses.
        putIndex(new SimpleSubscriberInfo(OverlayService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", EventBusEventItem.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes missing from the map give null, and EventBus then finds their methods another
        // way.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
