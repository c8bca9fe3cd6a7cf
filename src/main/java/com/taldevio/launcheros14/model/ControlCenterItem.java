/*
 * Holds one control-centre tile row. The id, position and name are fixed once read, and only
 * status changes, which moves the tile between the used and more lists.
 */
package com.taldevio.launcheros14.model;

/**
 * One control-centre tile as stored in the control_center table. The id names the tile (1
 * flashlight, 2 location, 3 auto-brightness, 4 camera, 5 alarm, 6 calendar, 7 battery, 8 screen
 * recording, 9 contacts, 10 phone, 11 search, 12 mail, 13 date and time, 14 language, 15 security,
 * 16 storage, 17 calculator); status 1 means the tile is in use, 0 that it is offered under "more".
 */
public class ControlCenterItem {
    private int id;
    /**
     * Orders the tile within its list. It is not changed here when the status flips.
     */
    private int position;
    private int status;
    /**
     * Display text kept with the row. The id, not this name, identifies the tile.
     */
    private String name;

    public ControlCenterItem(int id, int position, int status, String name) {
        this.id = id;
        this.position = position;
        this.status = status;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Moves the tile between the used (1) and the more (0) list; saved by DBHelper.saveControlCenters.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }
}
