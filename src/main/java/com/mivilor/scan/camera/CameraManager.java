package com.mivilor.scan.camera;

import android.hardware.Camera;

/**
 * Holder of the camera that code scanning opens. get() is null until a scan has opened the
 * camera; this build has no scan screen, so it stays null.
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;

    public static CameraManager get() {
        return cameraManager;
    }

    /** Releases the camera, if open. */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
