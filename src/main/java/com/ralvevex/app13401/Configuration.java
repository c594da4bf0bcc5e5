/*
 * Holds the app's fixed settings as static constants. Each server URL is built by appending a path
 * to one base URL read from a system property. Each local path is built under one folder on
 * external storage.
 */
package com.ralvevex.app13401;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

public class Configuration {

    public static final int APP_ID = 13401;

    /** The one setting that points the app at its server: -Dapp.server.url=... (with its trailing slash). */
    private static final String ACTUAL_SERVER_API_URL = System.getProperty("app.server.url", "https://api.appbackend.example/");
    /**
     * Alias of the base URL. All server paths below are appended to it, so the base must end with
     * a slash; a base ending in api without one would give apisignalr.
     */
    private static final String GEEK_APPS_URL = ACTUAL_SERVER_API_URL;
    public static final String SERVER_API_URL = ACTUAL_SERVER_API_URL;
    public static final String SERVER_CHAT_URL = GEEK_APPS_URL + "signalr";
    public static final String SERVER_FILES_CATEGORY = GEEK_APPS_URL + "uploads/files/";
    public static final String SERVER_SOUND_CATEGORY = GEEK_APPS_URL + "uploads/sounds/";
    public static final String SERVER_IMAGE_CATEGORY = GEEK_APPS_URL + "uploads/images/";
    public static final String SERVER_VIDEO_CATEGORY = GEEK_APPS_URL + "uploads/videos/";
    public static final String LOGIN_REDIRECT_URL = GEEK_APPS_URL + "account/loginRedirect/";
    /**
     * Parsed once when the class loads. A base that is not a valid URI makes URI.create throw, so
     * the class fails to initialize. A base with no host part gives null.
     */
    public static final String LOGIN_REDIRECT_HOST = java.net.URI.create(LOGIN_REDIRECT_URL).getHost();

    public static final boolean SHOW_LOGS = false;
    public static final boolean USE_MOCKED_CREDS = false;

    public static final long TIMEOUT_SECONDS = 60L;

    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds, one hour.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 60 * 60 * 1000L;
    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;

    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator + "com.ralvevex.app13401" + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic" + ".png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic" + ".png";

    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Read once when the class loads, so a later change to the JVM default zone is not seen here.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

}
