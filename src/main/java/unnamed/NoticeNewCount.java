/*
 * Holds a total new-notice count and an optional per-category list, which
 * NewCountJsonConverter.fromJson fills. categoryCounts stays null unless set, and the setter keeps
 * the caller's list itself rather than a copy. toString produces JSON through JsonUtils.
 */
package unnamed;

import java.util.ArrayList;

public final class NoticeNewCount {
    private int newCount;
    private ArrayList<CategoryNewCount> categoryCounts;
    private boolean dirty = false;

    public final int getNewCount() {
        return newCount;
    }

    public final void setNewCount(int count) {
        this.newCount = count;
    }

    public final void setCategoryCounts(ArrayList<CategoryNewCount> categoryCounts) {
        this.categoryCounts = categoryCounts;
    }

    public final ArrayList<CategoryNewCount> getCategoryCounts() {
        return categoryCounts;
    }

    @Override
    public final String toString() {
        return JsonUtils.toJsonString(this);
    }
}
