/*
 * Pairs a photo string with an int id. The fields are package-private, so classes in the model
 * package can read and write them without the accessors.
 */
package ultimate.lovebirds.photo.frame.editor.model;

public class MyCreationModel {
    String myPhoto;
    int photoId;

    public MyCreationModel(String myPhoto, int photoId) {
        this.myPhoto = myPhoto;
        this.photoId = photoId;
    }

    public String getMyPhoto() {
        return myPhoto;
    }

    public void setMyPhoto(String myPhoto) {
        this.myPhoto = myPhoto;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }
}
