/*
 * Holds one slide-menu section row with its stored id, name, display order and shown-or-more
 * status.
 */
package com.taldevio.launcheros14.model;

/**
 * One section of the slide menu as stored in the slide_menu table: id 1 applications, 2 contacts,
 * 3 weather. Status 1 means the section is shown, 0 that it is offered under "more".
 */
public class SlideMenuItem {
    private int id;
    private String name;
    /**
     * The section's order within its list, as read from the table.
     */
    private int position;
    private int status;

    public SlideMenuItem(int id, String name, int position, int status) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Moves the section between the shown (1) and the more (0) list; saved by DBHelper.saveSlideMenu.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
