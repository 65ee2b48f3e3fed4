package ultimate.lovebirds.photo.frame.editor.model;

/**
 * One entry of the "our apps" list: the app's title, its icon URL and its package name.
 */
public class OurApps {
    private String title;
    private String imgurl;
    private String packageN;

    public OurApps(String title, String imgurl, String packageN) {
        this.title = title;
        this.imgurl = imgurl;
        this.packageN = packageN;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPackageN() {
        return packageN;
    }
}
