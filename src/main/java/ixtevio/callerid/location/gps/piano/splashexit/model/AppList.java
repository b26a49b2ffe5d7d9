/*
 * Plain holder for one promoted app; the parser fills it from app_name, app_image and app_url, and
 * unset fields stay null.
 */
package ixtevio.callerid.location.gps.piano.splashexit.model;

/**
 * One promoted app of an app list: its name, its icon's address and its store link.
 */
public class AppList {
    private String appName;
    private String appImage;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
