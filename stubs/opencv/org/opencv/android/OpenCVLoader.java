/*
 * Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader), which ships only in
 * OpenCV's Android SDK. On the JVM it loads the desktop natives of the served OpenCV jar.
 */
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
