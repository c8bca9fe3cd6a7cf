/*
 * Keeps notification data in step between the server list, a NotificationDb table of JSON rows and
 * PrefStore. mergeNotifications stores the valid incoming items, rebuilds the full list from the
 * table and records the revision. filterNotifications and the banner methods read the table back
 * and prune rows that are no longer valid, and checkBannerImages hands each valid banner with no
 * stored image to an a task. Most methods are static synchronized and hold the class lock while
 * they use the table; clearAll and the revision and timestamp getters are not.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.naver.common.android.notice.notification.a;

import org.json.JSONException;

public final class NotificationDataManager {
    private static Logger logger = new Logger("LAN-NDManager");
    /**
     * In-memory list that setNotifications replaces as a whole; the getter returns that same list,
     * not a copy.
     */
    private static List<Notification> notifications = new ArrayList<Notification>();

    public static synchronized List<Notification> getNotifications() {
        return notifications;
    }

    public static synchronized void setNotifications(List<Notification> notifications) {
        NotificationDataManager.notifications = notifications;
    }

    /**
     * The revision and both timestamps live in PrefStore, and the getters return 0 when nothing
     * was saved.
     */
    private static synchronized void saveLastRevision(long rv) {
        PrefStore.putLong("notice_last_revision", rv);
    }

    public static synchronized void saveServerTimestamp(long timestamp) {
        PrefStore.putLong("notice_server_timestamp", timestamp);
    }

    public static synchronized void saveLocalTimestamp(long timestamp) {
        PrefStore.putLong("notice_local_timestamp", timestamp);
    }

    public static long getLastRevision() {
        return PrefStore.getLong("notice_last_revision", 0L);
    }

    public static long getServerTimestamp() {
        return PrefStore.getLong("notice_server_timestamp", 0L);
    }

    public static long getLocalTimestamp() {
        return PrefStore.getLong("notice_local_timestamp", 0L);
    }

    public static synchronized List<Notification> mergeNotifications(List<Notification> currentNoticeList, long rv) {
        NotificationDb dbAccess = new NotificationDb(NoticeConfig.getContext());
        JsonMapper<Notification> mapper = new JsonMapper<Notification>(new NotificationJsonConverter());
        List<Notification> notificationList = new ArrayList<Notification>();
        boolean insertRet = true;
        // Valid items are collected and written through insertRow, while invalid ones are removed
        // from the table by id.
        for (Notification notification : currentNoticeList) {
            if (NotificationPolicy.isValid(notification)) {
                notificationList.add(notification);
                try {
                    insertRet = dbAccess.insertRow((notification.getId()), mapper.toJson(notification), 0L);
                    // The first failed insert stops the loop, so later items are neither stored
                    // nor deleted. insertRet stays false, so the revision below is not saved.
                    if (!insertRet) {
                        logger.error("mergeToNotificationListInDB insertRet:" + insertRet);
                        break;
                    }
                } catch (JSONException e) {
                    // A JSON error on one item is logged and the loop goes on, with insertRet
                    // keeping its last value.
                    logger.error("mergeToNotificationListInDB id:" + notification.getId(), e);
                }
            } else {
                dbAccess.deleteRow((notification.getId()));
            }
        }

        List<Notification> mergedNoticeList = new ArrayList<Notification>();
        List<NotificationDb.NotificationRow> allRows = dbAccess.getAllRows();
        logger.debug("notification db size : " + allRows.size());

        // Every stored row, old or new, is parsed back. A row not in this batch that is no longer
        // valid is deleted and left out, and rows that fail to parse are logged but stay in the
        // table.
        for (NotificationDb.NotificationRow row : allRows) {
            try {
                Notification notification = mapper.fromJson((row.json));
                if (notification != null) {
                    if (!containsId(notificationList, notification.getId()) && (!NotificationPolicy
                            .isValid(notification))) {
                        dbAccess.deleteRow(row.id);
                    } else {
                        mergedNoticeList.add(notification);
                    }
                } else {
                    logger.error("db data to notiData error JsonData : " + row.json);
                }
            } catch (JSONException e) {
                logger.error("NoticePrefData json", e);
            }
        }
        // An rv of 0 is never saved, and any other value is saved only when no insert failed; for
        // example, rv 42 becomes the last revision once all inserts succeed.
        if (0 != rv && insertRet) {
            logger.error("NoticePrefData saveLocalRvAtPreference data");
            saveLastRevision(rv);
        }
        return mergedNoticeList;
    }

    /**
     * Reads banner2 and bannerlg rows and deletes those that are no longer valid. Each kept banner
     * gets its chosen image URL and, if stored, its image bytes.
     */
    private static synchronized List<Notification> getBannerNotifications(boolean validOnly) {
        NotificationDb dbAccess = new NotificationDb(NoticeConfig.getContext());
        JsonMapper<Notification> mapper = new JsonMapper<Notification>(new NotificationJsonConverter());

        List<Notification> bannerNotifications = new ArrayList<Notification>();

        List<NotificationDb.NotificationRow> allRows = dbAccess.getAllRows();
        logger.debug("getBannerNotificationListInDB");
        for (NotificationDb.NotificationRow row : allRows) {
            try {
                Notification notification = mapper.fromJson(row.json);
                if (notification != null && (NotificationType.fromCode(notification.type) == NotificationType.banner2 ||
                        NotificationType.fromCode(notification.type) == NotificationType.bannerlg)) {
                    if (NotificationPolicy.isValid(notification)) {
                        bannerNotifications.add(notification);

                        // The display's densityDpi is the key looked up in imageMap, and a banner
                        // with no map uses its imageUrl for the lookup instead.
                        int currentDensity = NoticeConfig.getContext().getResources().getDisplayMetrics().densityDpi;
                        HashMap<String, String> imageMap = notification.getImageMap();
                        String effectImgUrl = null;

                        if (imageMap != null && imageMap.size() > 0) {
                            effectImgUrl = imageMap.get(String.valueOf(currentDensity));
                            if (effectImgUrl == null) {
                                // no image for this density: take the one with the nearest density
                                Iterator<String> densities = imageMap.keySet().iterator();
                                // findKey 0 means no key has been chosen yet. With densityDpi 320
                                // and keys "240" and "480", the gaps are 80 and 160, so "240"
                                // wins, and on equal gaps the key met first in HashMap order
                                // stays, because the test is strict. Keys must parse as integers,
                                // since the catch here handles only JSONException, not the
                                // NumberFormatException that Integer.parseInt throws.
                                int findKey = 0;
                                int index = 0;
                                while (densities.hasNext()) {
                                    int key = Integer.parseInt(densities.next());
                                    if (findKey == 0) {
                                        index = Math.abs(key - currentDensity);
                                        findKey = key;
                                    } else {
                                        int scale = Math.abs(key - currentDensity);
                                        if (index > scale) {
                                            index = scale;
                                            findKey = key;
                                        }
                                    }
                                }
                                effectImgUrl = imageMap.get(String.valueOf(findKey));
                            }
                            // Only the map case sets bannerUrl; the direct imageUrl path leaves it
                            // unchanged.
                            notification.setBannerUrl(effectImgUrl);
                        } else {
                            effectImgUrl = notification.getImageUrl();
                        }

                        // Image bytes are looked up by URL, and when none are stored the banner
                        // keeps no image, which is the condition checkBannerImages tests.
                        byte[] bannerImg = dbAccess.loadImage(effectImgUrl);
                        if (bannerImg != null) {
                            notification.setBannerImage(bannerImg);
                            logger.debug("bannerImg exist id : " + notification.getId() +
                                    notification.getTitle());
                        } else {
                            logger.debug("bannerImg null id : " + notification.getId() + " " + notification.getTitle());
                        }
                    } else {
                        dbAccess.deleteRow((row.id));
                    }
                }
            } catch (JSONException e) {
                logger.error("NoticePrefData json", e);
            }
        }

        return bannerNotifications;
    }


    public static synchronized void checkBannerImages() {
        logger.debug("checkBannerImage");
        // Banners that are no longer valid are deleted from the table as a side effect of this
        // read.
        List<Notification> banners = getBannerNotifications(true);
        for (Notification banner : banners) {
            // A banner with no stored bytes gets an a built from its density-matched URL and its
            // id, and f is called on it.
            if (banner.getBannerImage() == null) {
                a imageTask = new a(densityImageUrl(banner), banner.getId());
                imageTask.f(new Void[0]);
            } else {
                logger.debug("checkBannerImage image exist " + banner.getImageUrl());
            }
        }
    }

    public static synchronized List<Notification> filterNotifications(List<Notification> notifications, NoticeRequest condition, jp.naver.common.android.notice.notification.h.a checkType) {
        NotificationPolicy.Filter filterCondition = null;
        // When the request has no categoryFilter, this stays null, and it is used as the filter
        // unless checkType is ddN.
        if (condition.categoryFilter != null) {
            filterCondition = new NotificationPolicy.CategoryFilter(condition.categoryFilter);
        }

        NotificationPolicy.Filter typeFilterCondition = null;
        // For ddN, a DefaultFilter replaces the category filter entirely.
        if (checkType == jp.naver.common.android.notice.notification.h.a.ddN) {
            typeFilterCondition = new NotificationPolicy.DefaultFilter();
        } else {
            typeFilterCondition = filterCondition;
        }

        List<Notification> list = NotificationPolicy.filter(notifications, typeFilterCondition);

        // NotificationFilter splits the filtered list into a result list and a removable list;
        // removable items are deleted from the table and only the result is returned.
        NotificationFilter filter = new NotificationFilter(list);
        List<Notification> removeList = filter.getRemovable();

        NotificationDb dbAccess = new NotificationDb(NoticeConfig.getContext());
        Iterator<Notification> iterator = removeList.iterator();
        while (iterator.hasNext()) {
            Notification removeNotice = iterator.next();
            dbAccess.deleteRow(removeNotice.getId());
        }
        return filter.getResult();
    }

    /**
     * Makes the same choice as getBannerNotifications: the exact density key, else the nearest
     * key, else imageUrl when there is no map. With densityDpi 480 and keys "320" and "640", both
     * gaps are 160, so the key met first in HashMap order is kept.
     */
    private static String densityImageUrl(Notification banner) {
        HashMap<String, String> imageMap = banner.getImageMap();
        if (imageMap == null || imageMap.size() == 0) {
            return banner.getImageUrl();
        }
        int currentDensity = NoticeConfig.getContext().getResources().getDisplayMetrics().densityDpi;
        String url = imageMap.get(String.valueOf(currentDensity));
        if (url != null) {
            return url;
        }
        int findKey = 0;
        int index = 0;
        for (String density : imageMap.keySet()) {
            int key = Integer.parseInt(density);
            int scale = Math.abs(key - currentDensity);
            if (findKey == 0 || index > scale) {
                index = scale;
                findKey = key;
            }
        }
        return imageMap.get(String.valueOf(findKey));
    }

    /**
     * Linear scan of the batch list by id.
     */
    private static boolean containsId(List<Notification> list, long id) {
        for (Notification notification : list) {
            if (notification.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes all table rows and then calls PrefStore.clear; NoticeConfig.savePrefIfChanged calls
     * this method and writes its keys back afterwards.
     */
    public static void clearAll() {
        (new NotificationDb(NoticeConfig.getContext())).deleteAll();
        PrefStore.clear();
    }
}
