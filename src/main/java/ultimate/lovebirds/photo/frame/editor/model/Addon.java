package ultimate.lovebirds.photo.frame.editor.model;

/**
 * A sticker, held as its drawable resource id.
 */
public class Addon {
    private int id;

    public Addon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
