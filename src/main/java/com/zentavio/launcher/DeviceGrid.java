package com.zentavio.launcher;

import android.content.Context;

/**
 * The home screen grid: how many cells a workspace page and the hotseat have, and the device
 * profile with their sizes.
 */
public class DeviceGrid {
    /** How many pages the workspace always has; stored items on later screens add more. */
    static final int NUM_PAGES = 3;
    public final int numColumns;
    public final int numRows;
    public final int numHotseatIcons;
    /** The span of the widget last dropped on the workspace, bound at this size. */
    public int[] dropSize = new int[] {1, 1};
    private final DeviceProfile deviceProfile;

    DeviceGrid(Context context, int numColumns, int numRows, int numHotseatIcons) {
        this.numColumns = numColumns;
        this.numRows = numRows;
        this.numHotseatIcons = numHotseatIcons;
        this.deviceProfile = new DeviceProfile(context, numColumns, numRows);
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    /** Pixel width and height of a span of cells, less the cell padding when asked. */
    public int[] getSize(int spanX, int spanY, boolean withoutPadding) {
        int padding = withoutPadding ? 2 * deviceProfile.cellPadding : 0;
        return new int[] {spanX * deviceProfile.cellWidth - padding, spanY * deviceProfile.cellHeight - padding};
    }
}
